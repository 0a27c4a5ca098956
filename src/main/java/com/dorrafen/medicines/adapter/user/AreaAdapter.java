/*
 * Lists strings as single-line text rows built in code and highlights one chosen row. getView
 * creates or reuses a TextView and styles it by whether its position equals selectedPosition, then
 * gives it a click handler. A click stores that position, redraws the list and then tells the
 * optional listener. Callers can preset the highlight with setSelectedPositionNoNotify, which
 * needs a refresh of its own, and change text size with setTextSize.
 */
package com.dorrafen.medicines.adapter.user;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrafen.medicines.R;

import java.util.List;

/**
 * 地区/科室选择列表的适配器，每行是一个代码创建的TextView，选中行高亮
 */
public class AreaAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mListData;
    private int normalColorRes;
    private int selectedColorRes;
    private float textSize = 15f;
    /**
     * -1 matches no position, so no row is highlighted until a click or a preset.
     */
    private int selectedPosition = -1;
    private OnItemClickListener mOnItemClickListener;

    /**
     * @param _normalColorRes   普通行的背景颜色
     * @param _selectedColorRes 选中行的背景颜色
     */
    public AreaAdapter(Context _context, List<String> _listData, int _normalColorRes, int _selectedColorRes) {
        this.mContext = _context;
        this.mListData = _listData;
        this.normalColorRes = _normalColorRes;
        this.selectedColorRes = _selectedColorRes;
    }

    public void setTextSize(float _textSize) {
        this.textSize = _textSize;
    }

    /**
     * 设置选中行，不刷新列表
     */
    public void setSelectedPositionNoNotify(int _position) {
        this.selectedPosition = _position;
    }

    public void setOnItemClickListener(OnItemClickListener _onItemClickListener) {
        this.mOnItemClickListener = _onItemClickListener;
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null) {
            // Row height and side padding are given in dp and multiplied by density: at density
            // 2.0 a row is 90 px high with 30 px padding on each side.
            float density = mContext.getResources().getDisplayMetrics().density;
            textView = new TextView(mContext);
            textView.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (45 * density)));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding((int) (15 * density), 0, (int) (15 * density), 0);
            textView.setSingleLine(true);
        } else {
            textView = (TextView) convertView;
        }
        // Text, size and colours are set on every call, new or reused, so a recycled row never
        // keeps the previous row's look.
        textView.setText(mListData.get(position));
        textView.setTextSize(textSize);
        if (position == selectedPosition) {
            textView.setBackgroundColor(mContext.getResources().getColor(selectedColorRes));
            textView.setTextColor(mContext.getResources().getColor(R.color.color_blue));
        } else {
            textView.setBackgroundColor(mContext.getResources().getColor(normalColorRes));
            textView.setTextColor(mContext.getResources().getColor(R.color.black));
        }
        // A fresh listener is set each time so a reused view reports its current position, not the
        // one it was first built for.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                // Redrawing all rows is what moves the highlight from the old row to the new one.
                notifyDataSetChanged();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
        return textView;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
