/*
 * Feeds a grid of picture cells from a list of image URL strings, with one extra cell after the
 * last URL that shows an add icon. The adapter keeps the caller's list itself rather than a copy,
 * so tapping a cell's delete button removes that URL from the caller's list as well. showDelImage
 * turns the delete buttons on or off for every picture cell, and each deletion turns them off
 * again before the grid is redrawn.
 */
package com.dorrafen.medicines.adapter.doctor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorrafen.medicines.R;
import com.dorrafen.medicines.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class AddCertificatePictureGridViewAdapter extends BaseAdapter {

    private Context mContext;

    private LayoutInflater mLayoutInflater;

    /**
     * The constructor and addData replace this list, so the empty starting list only matters
     * before then; the list must not be null when the grid asks for its count.
     */
    private List<String> imageURLList = new ArrayList<String>(0);

    private boolean isShowDelImage = false;

    /**
     * Constructor
     *
     * @param _mContext
     * @param _imageURLList
     */
    public AddCertificatePictureGridViewAdapter(Context _mContext, List<String> _imageURLList) {
        mContext = _mContext;
        imageURLList = _imageURLList;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * add data();
     *
     * @param _imageURL;
     */
    public void addData(List<String> _imageURL) {
        imageURLList = _imageURL;
        notifyDataSetChanged();
    }

    /**
     * if show delete image
     *
     * @param _isShowDelImage
     */
    public void showDelImage(boolean _isShowDelImage) {
        isShowDelImage = _isShowDelImage;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The extra cell is the add tile; two URLs give a count of three, with positions 0 and 1
        // showing pictures and position 2 the add icon.
        return imageURLList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return imageURLList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.picture_grid_item, null);
            viewHolder = new ViewHolder();
            viewHolder.picture = (ImageView) view.findViewById(R.id.iv_picture);
            viewHolder.delPictureView = (ImageView) view.findViewById(R.id.iv_delete_picture);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // A position equal to the list size is the trailing add tile, which never shows a delete
        // button.
        if (position == imageURLList.size()) {
            viewHolder.picture.setImageResource(R.mipmap.invitationpage_add);
            viewHolder.delPictureView.setVisibility(View.INVISIBLE);
        } else {

            // set image data
            ImageLoaderUtil.getInstance().displayImage(imageURLList.get(position),
                    viewHolder.picture,
                    ImageLoaderUtil.getNormalDisplayImageOptionsWithRounded());

            // Invisible keeps the button's space, so cell sizes stay the same in both modes.
            viewHolder.delPictureView.setVisibility(isShowDelImage ? View.VISIBLE : View.INVISIBLE);
            // The listener captures the position at bind time; the redraw after a removal rebinds
            // every cell, so each listener then holds its shifted position.
            viewHolder.delPictureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imageURLList != null && imageURLList.size() > 0) {
                        imageURLList.remove(position);
                        // Leaves delete mode after a single removal, so showDelImage(true) must be
                        // called again to delete another picture.
                        isShowDelImage = false;
                        notifyDataSetChanged();
                    }
                }
            });
        }
        return view;
    }

    private static class ViewHolder {
        public ImageView picture;
        public ImageView delPictureView;
    }
}
