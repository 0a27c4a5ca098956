/*
 * Base list adapter: counts and items come straight from the list it was given. Each row comes
 * from ViewHolder.get with the context, convertView, parent and item layout id. The subclass's
 * convert fills that row with the item and its position, and the holder's view is returned.
 */
package com.dorrafen.medicines.adapter.image;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorrafen.medicines.util.ViewHolder;

import java.util.List;

/**
 * 通用列表适配器，子类只需实现convert填充每一项
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    private Context mContext;
    private List<T> mDatas;
    private final int mItemLayoutId;

    public CommonAdapter(Context _context, List<T> _datas, int _itemLayoutId) {
        this.mContext = _context;
        // The list is held by reference, not copied, so changes to it appear after
        // notifyDataSetChanged.
        this.mDatas = _datas;
        this.mItemLayoutId = _itemLayoutId;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId);
        convert(viewHolder, getItem(position), position);
        return viewHolder.getConvertView();
    }

    public abstract void convert(ViewHolder helper, T item, int position);
}
