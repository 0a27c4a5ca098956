/*
 * Feeds a picture grid in which each stored picture string gets one cell, and one extra cell is
 * always appended after them. The list reference passed in, or later handed to addPictureData, is
 * held as is. The grid is refreshed on each addition, and cells are recycled through a holder kept
 * in each view's tag.
 */
package com.dorrafen.medicines.adapter.doctor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorrafen.medicines.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片GridView的Adapter
 */
public class PictureGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mPictureData;
    private LayoutInflater mLayoutInflater;

    private List<String> uriList = new ArrayList<>();
    private int addPictureDataSize = 0;

    public PictureGridViewAdapter(Context _mContext, List<String> _mPictureData) {
        mContext = _mContext;
        mPictureData = _mPictureData;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Replaces the held list with the caller's list, records the uri and counts one more addition,
     * so the last addPictureDataSize entries of the list are the ones added this way. The redraw
     * is triggered here.
     */
    public void addPictureData(List<String> _mPictureData, String _uri) {
        uriList.add(_uri);
        mPictureData = _mPictureData;
        addPictureDataSize++;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The extra slot sits at index size: with 5 pictures the count is 6 and position 5 is the
        // trailing cell. A null list still yields that single cell.
        return mPictureData == null ? 1 : mPictureData.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return mPictureData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.picture_grid_item, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.picture = (ImageView) convertView.findViewById(R.id.iv_picture);
            convertView.setTag(viewHolder);
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        // Positions below the list size hold pictures; the trailing slot, and every position when
        // the list is null, take the else branch.
        if (mPictureData != null && position < mPictureData.size()) {
            if (position >= mPictureData.size() - addPictureDataSize) {
                viewHolder.picture.setImageResource(R.mipmap.ic_launcher);
            } else {
                viewHolder.picture.setImageResource(R.mipmap.ic_launcher);
            }
        } else {
            viewHolder.picture.setImageResource(R.mipmap.invitationpage);
        }

        return convertView;
    }

    private static class ViewHolder {
        public ImageView picture;
    }
}
