/*
 * Lists notices by title, one text row per entry in the bean's description list, and reuses
 * recycled rows through a cached ViewHolder.
 */
package com.dorrafen.medicines.adapter.doctor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrafen.medicines.R;
import com.dorrafen.medicines.bean.NoticeListBean;

/**
 * 通知列表
 */
public class NoticeListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Built once from the context, so new rows are inflated without looking the inflater up again.
     */
    private LayoutInflater mLayoutInflater;
    /**
     * Must hold a non-null description list; only the constructor assigns it, so the list shows
     * whatever that list contains.
     */
    private NoticeListBean noticeListBean;

    public NoticeListAdapter(Context _mContext, NoticeListBean _noticeListBean) {
        mContext = _mContext;
        noticeListBean = _noticeListBean;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return noticeListBean.getDescription().size();
    }

    @Override
    public Object getItem(int position) {
        return noticeListBean.getDescription().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a new row is inflated; a recycled row keeps its holder in the tag and just gets the
        // new title.
        if (null == convertView) {
            convertView = mLayoutInflater.inflate(R.layout.notice_list_view_item, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.notice = (TextView)convertView.findViewById(R.id.tv_notice);
            convertView.setTag(viewHolder);
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        NoticeListBean.DescriptionBean noticeDescriptionBean = noticeListBean.getDescription().get(position);
        viewHolder.notice.setText(noticeDescriptionBean.getTitle());
        return convertView;
    }

    private static class ViewHolder{
        public TextView notice;
    }
}
