/*
 * Fills an image grid cell by cell: each item names a file in one directory, while a null or empty
 * item shows a camera drawable instead. Every call first resets the image, scale type, check mark
 * and color filter, because cells are recycled and would otherwise keep a previous item's state.
 * Selection is read from the activity set through setOnImageSelected, which must happen before the
 * grid draws.
 */
package com.dorrafen.medicines.adapter.image;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.dorrafen.medicines.R;
import com.dorrafen.medicines.activity.SelectPictureActivity;
import com.dorrafen.medicines.util.ViewHolder;

import java.util.List;

public class GridViewImageAdapter extends CommonAdapter<String> {

    private int ivSize = 0;
    private DisplayMetrics metrics;
    private SelectPictureActivity mSelectPictureActivity;
    private String mDirPath;

    public GridViewImageAdapter(Context context, List<String> mDatas, int itemLayoutId, String dirPath) {
        super(context, mDatas, itemLayoutId);
        mDirPath = dirPath;
        metrics = context.getResources().getDisplayMetrics();
        // Three cells per row with 20 pixels reserved: a 1080-pixel-wide screen gives (1080 - 20)
        // / 3 = 353 pixels per cell, with integer division dropping the remainder.
        ivSize = (metrics.widthPixels - 20) / 3;
    }

    @Override
    public void convert(ViewHolder helper, String item, int position) {
        // 重置控件状态
        helper.setImageResource(R.id.iv_item_image,
                R.drawable.picturebg,ivSize);

        // 重置缩放类型
        ((ImageView) (helper.getView(R.id.iv_item_image) ))
                .setScaleType(ImageView.ScaleType.CENTER);
        // 重置选择控件
        helper.setImageBitmap(R.id.iv_select_image, null);

        // 若 item 为空,则为非法图片,显示默认添加图片. 否则与其他图片一样
        if (item == null || "".equals(item)) {
            helper.setImageResource(R.id.iv_item_image, R.drawable.camrea,
                    ivSize);
        } else {
            helper.setImageByUrl(R.id.iv_item_image, mDirPath + "/" + item,
                    ivSize);
            ((ImageView) (helper.getView(R.id.iv_item_image) ))
                    .setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // 设置遮罩效果
        ImageView mImageView = (ImageView) helper.getView(R.id.iv_item_image);
        mImageView.setColorFilter(null);
        // A cell counts as selected when the activity's selection holds the file Uri built from
        // the directory and the item. Selected cells get the check mark and a translucent tint.
        if (mSelectPictureActivity.getSelectImages().contains(
                Uri.parse("file://" + mDirPath + "/" + item))) {
            ((ImageView) (helper.getView(R.id.iv_select_image)))
                    .setImageResource(R.drawable.checked);
            mImageView.setColorFilter(Color.parseColor("#66FFFFFF"));
        }
    }

    public interface OnImageSelected {
        void setSelectedImageCount();
    }

    public void setOnImageSelected(OnImageSelected _mImageSelected) {
        // The listener is cast to SelectPictureActivity, so any other implementation throws
        // ClassCastException here.
        this.mSelectPictureActivity = (SelectPictureActivity) _mImageSelected;
    }

}
