/*
 * Backs a picture grid with a list of image URLs plus one final cell that shows an add-image icon.
 * The list passed to the constructor or to addData is held by reference, and a delete tap removes
 * the URL from that same list. The delete buttons on all picture cells follow the flag set by
 * showDelImage, and a deletion clears that flag so the grid comes back without delete buttons.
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

/**
 * add picture show
 */
public class AddPictureGridAdapter extends BaseAdapter {
    private Context mContext;

    /**
     * Replaced as soon as the constructor runs; whatever list is stored must be non-null because
     * the count is read from it.
     */
    private List<String> imageURLList = new ArrayList<String>(0);

    private LayoutInflater mLayoutInflater;

    private boolean isShowDelImage = false;

    /**
     * Constructor
     *
     * @param _mContext
     * @param _imageURLList
     */
    public AddPictureGridAdapter(Context _mContext, List<String> _imageURLList) {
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
        // One cell more than the URLs: three URLs give four cells, and position 3 is the add-image
        // cell.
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

        // The last position has no URL behind it, so it gets the add icon and a hidden delete
        // button.
        if (position == imageURLList.size()) {
            viewHolder.picture.setImageResource(R.mipmap.add_image);
            viewHolder.delPictureView.setVisibility(View.INVISIBLE);
        } else {

            // set image data
            ImageLoaderUtil.getInstance().displayImage(imageURLList.get(position),
                    viewHolder.picture,
                    ImageLoaderUtil.getNormalDisplayImageOptionsWithRounded());

            // Invisible rather than gone keeps the cell layout stable.
            viewHolder.delPictureView.setVisibility(isShowDelImage ? View.VISIBLE : View.INVISIBLE);

            // Each bind sets a new listener for the current position, so a recycled cell never
            // keeps the position of the row it showed before.
            viewHolder.delPictureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The size check skips removal when the list is already empty.
                    if (imageURLList != null && imageURLList.size() > 0) {
                        imageURLList.remove(position);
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
