/*
 * Lists image directories in a popup ListView and shows, for each, its name, its first image as a
 * thumbnail, its image count, and a check mark on the selected row. Directories with no images are
 * filtered out before display, so row positions and the stored selected index refer to the
 * filtered list. A tap passes the tapped model to the registered OnImageDirSelected listener and
 * records that row as selected. initViews must run before initEvents, because initEvents attaches
 * the click listener to the list that initViews looks up.
 */
package com.dorrafen.medicines.components.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorrafen.medicines.R;
import com.dorrafen.medicines.adapter.image.CommonAdapter;
import com.dorrafen.medicines.bean.base.ImageListModel;
import com.dorrafen.medicines.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MoreImageListPopup extends BasePopupWindowForListView<ImageListModel> {

    private ListView mListDir;

    private OnImageDirSelected mImageDirSelected;

    /**
     * An index into the filtered list; 0 marks the first non-empty directory as selected before
     * any tap.
     */
    private int selectDirIdx = 0;

    /**
     * Set only by the four-argument constructor; thumbnails are one sixth of the screen width, for
     * example 180 pixels on a screen 1080 pixels wide.
     */
    private DisplayMetrics metrics;

    public MoreImageListPopup(int width, int height, List<ImageListModel> datas,
                          View convertView) {
        super(convertView, width, height, true, datas);

        metrics = mContext.getResources().getDisplayMetrics();
    }

    public MoreImageListPopup(Context context) {
        super(context);
    }

    @Override
    protected void beforeInitWeNeedSomeParams(Object... params) {

    }

    @Override
    public void initViews(List<ImageListModel> mDatas) {
        // Filtering into a new list leaves the caller's list unchanged, and a null input gives an
        // empty list.
        List<ImageListModel> imgModelDataStore = new ArrayList<ImageListModel>(0);

        if (mDatas != null) {
            for (ImageListModel imageListModel : mDatas) {
                if (imageListModel.getCount() > 0) {
                    imgModelDataStore.add(imageListModel);
                }
            }
        }
        mListDir = (ListView) findViewById(R.id.lv_floders);

        mListDir.setAdapter(new CommonAdapter<ImageListModel>(mContext,
                imgModelDataStore, R.layout.select_image_more_item) {

            @Override
            public void convert(ViewHolder helper, ImageListModel item, int position) {
                // Compares against the filtered position, so the check mark follows selectDirIdx
                // as rows are bound.
                if(selectDirIdx == position) {
                    helper.getView(R.id.iv_checked).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.iv_checked).setVisibility(View.GONE);
                }
                helper.setText(R.id.tv_dir_name, item.getName());

                helper.setImageByUrl(R.id.iv_image, item.getFirstImagePath(), metrics.widthPixels / 6);

                helper.setText(R.id.tv_count, "(" + item.getCount() + ")");

            }
        });
    }

    @Override
    public void init() {
    }

    public void setOnImageDirSelected(OnImageDirSelected mImageDirSelected) {
        this.mImageDirSelected = mImageDirSelected;
    }

    @Override
    public void initEvents() {

        mListDir.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Without a listener, taps are ignored and the selected index does not change.
                if (mImageDirSelected != null) {
                    mImageDirSelected.onSelectedHandler((ImageListModel) parent.getItemAtPosition(position));
                    selectDirIdx = position;
                }
            }
        });
    }

    /**
     * 选中的interface
     */
    public interface OnImageDirSelected {
        /**
         * Receives the directory model of the tapped row.
         */
        void onSelectedHandler(ImageListModel item);
    }

}
