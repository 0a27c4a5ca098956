/*
 * Inflates a list of section names into this layout and reports the one the user taps. Only the
 * constructor that takes a list supplies data. init attaches the adapter and the click handler
 * only when that list is non-empty. A tap both records the name as showText and passes it to the
 * listener.
 */
package com.dorrafen.medicines.components.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dorrafen.medicines.R;
import com.dorrafen.medicines.adapter.user.AreaAdapter;

import java.util.List;

/**
 * 科室组件
 */
public class SectionRelativeLayout extends RelativeLayout implements BaseActionView {

    private ListView mListView;
    private AreaAdapter adapter;
    /**
     * Keeps this placeholder until a row is tapped while a listener is set, because taps with no
     * listener leave it unchanged.
     */
    private String showText = "item1";
    private List<String> sectionData;
    private Context context;

    public SectionRelativeLayout(Context context, List<String> sections) {
        super(context);
        this.context = context;
        sectionData = sections;
        init(context);
    }
    public String getShowText() {
        return showText;
    }

    /**
     * sectionData stays null with this constructor and the next, so init attaches no adapter.
     */
    public SectionRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SectionRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.section_choose, this, true);
        mListView = (ListView) findViewById(R.id.section_list_view);
        adapter = new AreaAdapter(context, this.sectionData,
                R.color.white, R.color.white);
        adapter.setTextSize(17f);
        // The adapter is built either way; only attaching it and the click handler depend on the
        // list having entries.
        if(sectionData != null && sectionData.size() > 0 ) {
            mListView.setAdapter(adapter);
            adapter.setOnItemClickListener(new AreaAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    if (mOnSelectListener != null) {
                        showText = sectionData.get(position);
                        mOnSelectListener.onSelect(sectionData.get(position));
                    }
                }
            });
        }
    }

    private OnSelectListener mOnSelectListener;
    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.mOnSelectListener = onSelectListener;
    }

    public interface OnSelectListener{
        void onSelect(String value);
    }

    @Override
    public void hide() {

    }

    @Override
    public void show() {

    }
}
