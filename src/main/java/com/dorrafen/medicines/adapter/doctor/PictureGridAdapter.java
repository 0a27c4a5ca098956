/*
 * Shows a case's pictures in a grid: the case detail's doc_img string is split on commas, and each
 * piece becomes one cell loaded through the shared image loader.
 */
package com.dorrafen.medicines.adapter.doctor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorrafen.medicines.R;
import com.dorrafen.medicines.bean.CaseDetailBean;
import com.dorrafen.medicines.util.ImageLoaderUtil;

/**
 * 病例详情---抢单页面(图片)
 */
public class PictureGridAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private String[] pictureData;
    private CaseDetailBean caseDetailBean;

    public PictureGridAdapter(Context _mContext, CaseDetailBean _CaseDetailBean) {
        mContext = _mContext;
        caseDetailBean = _CaseDetailBean;
        mLayoutInflater = LayoutInflater.from(mContext);
        // The URLs are split once here, e.g. "a.jpg,b.jpg" gives two cells. A null bean leaves
        // pictureData null and the count at 0. A non-null bean needs a description and a doc_img
        // to split.
        if (null != caseDetailBean) {
            pictureData = caseDetailBean.getDescription().getDoc_img().split(",");
        }
    }

    @Override
    public int getCount() {
        return pictureData == null ? 0 : pictureData.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns that cell's URL string.
        return pictureData[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = mLayoutInflater.inflate(R.layout.common_picture_grid_item, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.picture = (ImageView) convertView.findViewById(R.id.iv_picture);
            convertView.setTag(viewHolder);
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        // The image is loaded on every bind, so a recycled cell switches to this position's URL.
        ImageLoaderUtil.getInstance().displayImage
                (pictureData[position], viewHolder.picture);
        return convertView;
    }

    private static class ViewHolder {
        public ImageView picture;
    }
}
