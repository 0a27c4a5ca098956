/*
 * Lets the user pick images, either by taking a new photo with the camera or by choosing files
 * from a grid of one folder, and returns them to the caller as the activity result. onCreate reads
 * the limits and any earlier selection from the launching intent, builds the views, then starts a
 * worker thread that queries the media store and groups image paths by parent folder. When that
 * thread posts the load-complete message, the handler fills the grid with the first folder found
 * and builds the folder popup. Picking a folder in the popup rebuilds the grid. In single-select
 * mode a tap returns one file URI at once, while in multi-select mode taps toggle entries in
 * mSelectedUris until the complete button or the camera returns the whole list.
 */
package com.dorrafen.medicines.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrafen.medicines.R;
import com.dorrafen.medicines.adapter.image.GridViewImageAdapter;
import com.dorrafen.medicines.base.BaseActivity;
import com.dorrafen.medicines.bean.base.ImageListModel;
import com.dorrafen.medicines.components.view.MoreImageListPopup;
import com.dorrafen.medicines.global.LoadConstant;
import com.dorrafen.medicines.util.DateFormatUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

/**
 * 选中图片
 */
public class SelectPictureActivity extends BaseActivity implements View.OnClickListener, MoreImageListPopup.OnImageDirSelected, GridViewImageAdapter.OnImageSelected {

    /* Member Variables. */
    private ImageView mBackView;
    private RelativeLayout mAllImagesLayout;
    private TextView mCompleteView;
    private GridView mPicturesView;
    private GridViewImageAdapter mPicturesAdapter;
    /**
     * Filled by the scan thread with one entry per distinct folder, then handed to the folder
     * popup once the handler builds it.
     */
    private ArrayList<ImageListModel> mImageFloders = new ArrayList<>();
    /**
     * Folder whose images the grid shows; set to the first folder the scan meets, then replaced
     * when another folder is picked in the popup.
     */
    private File mImageDir;
    /**
     * Absolute path of mImageDir, used to build file URIs from grid file names and to tell whether
     * a popup choice is the folder already shown.
     */
    private String mSelectedDir;
    /**
     * Folder paths the scan has already counted, so that each folder gets exactly one
     * ImageListModel.
     */
    private HashSet<String> mPirctureDirs = new HashSet<>();
    /**
     * File names shown in the grid, with a null entry at index 0 that stands for the camera cell.
     */
    private ArrayList<String> mImagePathList;
    private MyHandler myHandler;
    private MoreImageListPopup mMoreImageListPopup;
    private int mScreenHeight;
    private File mImageFile;
    private String mCameraPickPath;
    /**
     * Overall image limit from the image_select_size extra, defaulting to 1; a value of 1 puts the
     * screen in single-select mode.
     */
    private int limitImageSize;
    /**
     * Count of images the caller already holds; it is added to the selection size in each limit
     * check and in the complete button count.
     */
    private int addedImageSize;
    private int selectedAndAddedImages;
    /**
     * URIs picked in multi-select mode, seeded from the images extra and returned under the same
     * key.
     */
    private ArrayList<Uri> mSelectedUris = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_image_activity);
        /*Get screen height*/
        mScreenHeight = getScreenHeight(this);
        getIntentData();
        // initView must run before initData, because initView creates myHandler and the scan
        // thread posts to it when it finishes.
        initView();
        initData();
        setListener();
    }

    /**
     * Get display height
     */
    public static int getScreenHeight(Context context) {

        int screenH = 0;
        DisplayMetrics metric = new DisplayMetrics();
        if (context instanceof Activity) {
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);
            screenH = metric.heightPixels;
        }

        return screenH;
    }

    private void getIntentData() {
        // Both counts default to 1 when the caller leaves the extra out.
        limitImageSize = getIntent().getIntExtra("image_select_size", 1);
        addedImageSize = getIntent().getIntExtra("post_added_image_size", 1);
        ArrayList<Uri> selectedImages = (ArrayList<Uri>) getIntent().getSerializableExtra("images");
        // Without the images extra, mSelectedUris keeps its empty list.
        if (selectedImages != null) {
            mSelectedUris = selectedImages;
        }
    }

    /**
     * Runs the media store scan on a worker thread, and its results reach the views only through
     * myHandler.
     */
    private void initData() {
        /*Determine whether the memory card*/
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "内存不足", Toast.LENGTH_SHORT).show();
            onBackPressed();
            finish();
        }
        /*Scan viewed all images thread*/
        new Thread(new Runnable() {
            @Override
            public void run() {

                String mFirstImagePath = null;
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                try {
                    // Asks for the file path column of JPEG, PNG and GIF rows, ordered by
                    // modification date, so the first row decides which folder is shown first.
                    Cursor mCursor = getContentResolver().query(mImageUri, new String[]{MediaStore.Images.Media.DATA}, "mime_type=? or mime_type=? or mime_type=? or mime_type=?", new String[]{"image/jpeg", "image/jpg", "image/png", "image/gif"}, MediaStore.Images.Media.DATE_MODIFIED);

                    /*Traverse the data*/
                    while (mCursor != null && mCursor.moveToNext()) {

                        /*Get image path*/
                        String mImagePath = mCursor.getString(0);
                        if (mFirstImagePath == null) {
                            mFirstImagePath = mImagePath;
                        }

                        /*Get parent file image*/
                        File mParentFile = new File(mImagePath).getParentFile();
                        if (mParentFile != null) {
                            String mImageDirPath = mParentFile.getAbsolutePath();
                            // The first folder met becomes the folder the grid opens with.
                            if (mImageDir == null) {
                                mImageDir = mParentFile;
                                mSelectedDir = mImageDirPath;
                            }
                            // Each folder is counted once; later images from the same folder skip
                            // this block.
                            if (!mPirctureDirs.contains(mImageDirPath)) {
                                mPirctureDirs.add(mImageDirPath);
                                // A folder's cover image is the first of its images met in cursor
                                // order.
                                mFirstImagePath = mImagePath;
                                // The count comes from listing the folder on disk by extension,
                                // not from cursor rows, so it can differ from the number of rows
                                // for that folder.
                                String[] imageList = mParentFile.list(new FilenameFilter() {
                                    @Override
                                    public boolean accept(File file, String filename) {
                                        return filename.endsWith(".jpg") || filename.endsWith(".JPG") ||
                                                filename.endsWith(".png") || filename.endsWith(".PNG") ||
                                                filename.endsWith(".jpeg") || filename.endsWith(".JPEG") ||
                                                filename.endsWith(".gif") || filename.endsWith(".GIF");
                                    }
                                });

                                // Stays 0 when list returns null, as it does when the path cannot
                                // be listed as a directory.
                                int mImageCount = 0;
                                if (imageList != null) {
                                    mImageCount = imageList.length;
                                }
                                ImageListModel mImageFloder = new ImageListModel(mImageDirPath, mFirstImagePath, mImageCount);
                                mImageFloders.add(mImageFloder);
                            }
                        }
                    }
                    /*Close cursor*/
                    if (mCursor != null) {
                        mCursor.close();
                    }
                    /*Release resources*/
                    mPirctureDirs = null;
                    /*Scan done, notify handler scan is done and can use data*/
                    myHandler.sendEmptyMessage(LoadConstant.LOAD_IMAGE_COMPLETE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    @Override
    protected void initView() {
        mPicturesView = (GridView) findViewById(R.id.gv_images);
        mAllImagesLayout = (RelativeLayout) findViewById(R.id.rl_more_images);
        mBackView = (ImageView) findViewById(R.id.iv_back);
        // For example, two incoming URIs and an added size of 1 give 3, shown as 完成(3).
        selectedAndAddedImages = mSelectedUris.size() + addedImageSize;
        mCompleteView = (TextView) findViewById(R.id.tv_complete);
        if (limitImageSize == 1) {
            mCompleteView.setVisibility(View.GONE);
        } else {
            mCompleteView.setVisibility(View.VISIBLE);
            mCompleteView.setText("完成(" + selectedAndAddedImages + ")");
        }
        myHandler = new MyHandler(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK || requestCode != LoadConstant.TAKE_PIC) {
            return;
        }
        // The launching intent is reused as the result, so its original extras go back to the
        // caller along with the new data.
        Intent intent = getIntent();
        if (mImageFile != null) {
            if (limitImageSize == 1) {
                /*Put camera data to intent*/
                intent.setData(Uri.fromFile(mImageFile));
            } else {
                mSelectedUris.add(Uri.fromFile(mImageFile));
                intent.putExtra("images", mSelectedUris);
            }
        }
        setResult(RESULT_OK, intent);
        onBackPressed();
    }

    @Override
    protected void setListener() {
        mAllImagesLayout.setOnClickListener(this);
        mBackView.setOnClickListener(this);
        mCompleteView.setOnClickListener(this);
        /*GridView list click event*/
        mPicturesView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is the camera cell, because setAdapter puts a null entry first.
                if (position == 0) {
                    // Example: with a limit of 9, 3 added images and 6 picks, 6 + 3 >= 9 blocks
                    // the camera.
                    if (mSelectedUris.size() + addedImageSize >= limitImageSize) {
                        Toast.makeText(SelectPictureActivity.this, String.format("您最多只能添加%1$d张图片", limitImageSize), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    /*Create new Intent for launching camera*/
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    /*Create a folder to storage camera pick image*/
                    mCameraPickPath = getCameraPickPath();
                    if (mCameraPickPath == null) {
                        Toast.makeText(SelectPictureActivity.this, "文件路径没有找到", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // getImageFile creates an empty file at the target path, and its file URI is
                    // passed to the camera as the output location.
                    mImageFile = getImageFile();
                    /*Add camera output*/
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mImageFile));
                    startActivityForResult(intent, LoadConstant.TAKE_PIC);
                    /*Follow into gallery*/
                    MediaScannerConnection.scanFile(SelectPictureActivity.this, new String[]{mImageFile.toString()}, null, null);
                } else {
                    Intent intent = getIntent();
                    if (limitImageSize == 1) {
                        // Any other position maps to a file name in the current folder, and
                        // single-select returns its file URI at once.
                        intent.setData(Uri.parse("file://" + mSelectedDir + "/" + mImagePathList.get(position)));
                        setResult(RESULT_OK, intent);
                        onBackPressed();
                    } else {
                        doMultiSelect(view, position);
                    }
                }
            }
        });
    }

    /**
     * Get image file
     */
    protected File getImageFile() {
        File dirFile = new File(mCameraPickPath);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        String mImageName = getImageName();
        mImageFile = new File(dirFile, mImageName + ".jpg");
        if (mImageFile.exists()) {
            mImageFile.delete();
        }
        try {
            mImageFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mImageFile;
    }

    /**
     * The name has one-second resolution, so two photos in the same second share a name and the
     * later one replaces the earlier.
     */
    private String getImageName() {
        return DateFormatUtil.getDateTime("yyyyMMddHHmmss");
    }

    /**
     * Get picture sava path
     */
    protected String getCameraPickPath() {
        if (Environment.MEDIA_UNMOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        } else {
            return Environment.getExternalStorageDirectory().toString() + "/yiji/image";
        }
    }

    /**
     * Toggle selection of an image in multi-select mode
     */
    protected void doMultiSelect(View mView, int mPosition) {
        ImageView imageView = (ImageView) mView.findViewById(R.id.iv_item_image);
        ImageView checkedView = (ImageView) mView.findViewById(R.id.iv_select_image);

        if (mSelectedUris.contains(Uri.parse("file://" + mSelectedDir + "/" + mImagePathList.get(mPosition)))) {
            mSelectedUris.remove(Uri.parse("file://" + mSelectedDir + "/" + mImagePathList.get(mPosition)));
            imageView.setColorFilter(null);
            checkedView.setImageDrawable(null);
            setSelectedImageCount();
        } else {
            int oneImagesLimit = LoadConstant.POST_ADD_IMAGE_ONE_COUNT_LIMIT;
            if (mSelectedUris.size() >= oneImagesLimit) {
                Toast.makeText(this, String.format("您最多只能添加%1$d张图片", oneImagesLimit), Toast.LENGTH_SHORT).show();
            } else if (mSelectedUris.size() + addedImageSize >= limitImageSize) {
                Toast.makeText(this, String.format("您最多只能添加%1$d张图片", limitImageSize), Toast.LENGTH_SHORT).show();
            } else {
                mSelectedUris.add(Uri.parse("file://" + mSelectedDir + "/" + mImagePathList.get(mPosition)));
                // A translucent white tint marks a chosen cell; clearing the filter above removes
                // it.
                imageView.setColorFilter(Color.parseColor("#66FFFFFF"));
                checkedView.setImageResource(R.drawable.checked);
                setSelectedImageCount();
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View mView) {

        switch (mView.getId()) {
            case R.id.iv_back:/*Back*/
                onBackPressed();
                break;
            case R.id.tv_complete:/*Complete selected*/
                Intent intent = getIntent();
                // Returns the whole multi-select list, even when it is empty.
                intent.putExtra("images", mSelectedUris);
                setResult(RESULT_OK, intent);
                onBackPressed();
                break;
            case R.id.rl_more_images:/*All folders*/
                // Until the folder popup has been built, a tap here does nothing.
                if (mMoreImageListPopup != null) {
                    // The popup exists only after message 1 has been handled, so a tap before the
                    // scan ends does nothing; the window dims to half alpha until the dismiss
                    // listener restores 1.
                    mMoreImageListPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    mMoreImageListPopup.setAnimationStyle(R.style.add_content_dialog);
                    mMoreImageListPopup.showAsDropDown(mAllImagesLayout, 0, -mAllImagesLayout.getHeight());
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    lp.alpha = 0.5f;
                    getWindow().setAttributes(lp);
                }
                break;
            default:
                break;
        }
    }

    @SuppressLint("InflateParams")
    private void initListDirPopupWindw() {
        if (mImageFloders != null) {
            mMoreImageListPopup = new MoreImageListPopup(WindowManager.LayoutParams.MATCH_PARENT, (int) (mScreenHeight * 0.65), mImageFloders, LayoutInflater.from(this).inflate(R.layout.select_image_more_popup, null));
            mMoreImageListPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1f;
                    getWindow().setAttributes(lp);
                }
            });
            mMoreImageListPopup.setOnImageDirSelected(this);
        }
    }

    /**
     * Fill the grid with the images of the current folder
     */
    private void loadImage2View() {
        if (mImageDir == null) {
            Toast.makeText(getApplicationContext(), "没有图片", Toast.LENGTH_SHORT).show();
        }
        setAdapter();
    }

    /**
     * Rebuilds the grid from the files of mImageDir whose names end in an image extension. A null
     * entry is appended and the list reversed, so the null lands at index 0 as the camera cell and
     * the files follow in reverse listing order: files a, b become null, b, a. dirPath stays null
     * when no folder is known.
     */
    private void setAdapter() {
        ArrayList<String> loadingImageList;
        String dirPath = null;
        if (mImageDir != null) {
            String[] imageDirList = mImageDir.list(new FilenameFilter() {
                @Override
                public boolean accept(File file, String filename) {
                    return filename.endsWith(".jpg") || filename.endsWith(".JPG") ||
                            filename.endsWith(".png") || filename.endsWith(".PNG") ||
                            filename.endsWith(".jpeg") || filename.endsWith(".JPEG") ||
                            filename.endsWith(".gif") || filename.endsWith(".GIF");
                }
            });
            if (imageDirList != null) {
                loadingImageList = new ArrayList<>(Arrays.asList(imageDirList));
            } else {
                loadingImageList = new ArrayList<>();
            }
            mImagePathList = loadingImageList;
            dirPath = mImageDir.getAbsolutePath();
        } else {
            loadingImageList = new ArrayList<>();
            mImagePathList = loadingImageList;
        }
        mImagePathList.add(null);
        Collections.reverse(mImagePathList);
        /*Instantiation grid view adapter*/
        mPicturesAdapter = new GridViewImageAdapter(this, mImagePathList, R.layout.select_image_item, dirPath);
        mPicturesAdapter.setOnImageSelected(this);
        mPicturesView.setAdapter(mPicturesAdapter);
    }

    @Override
    public void onSelectedHandler(ImageListModel floder) {
        if (mSelectedDir.equals(floder.getDir())) {
            mMoreImageListPopup.dismiss();
        } else {
            mSelectedDir = floder.getDir();
            mImageDir = new File(floder.getDir());
            setAdapter();
            mMoreImageListPopup.dismiss();
        }
    }

    @Override
    public void setSelectedImageCount() {
        int imageSelectCount = mSelectedUris.size() + addedImageSize;
        String mComplete = "完成";
        if (imageSelectCount == 0) {
            mCompleteView.setText(mComplete);
        } else {
            mCompleteView.setText(mComplete + "(" + imageSelectCount + ")");
        }
    }

    /**
     * Return all can use image
     */
    public ArrayList<Uri> getSelectImages() {
        // Returns the live list that later picks keep changing.
        return mSelectedUris;
    }

    /**
     * Holds the activity through a weak reference, so a pending message does not keep a finished
     * activity reachable.
     */
    static class MyHandler extends Handler {
        WeakReference<SelectPictureActivity> mActivity;

        MyHandler(SelectPictureActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SelectPictureActivity theActivity = mActivity.get();
            if (msg.what == LoadConstant.LOAD_IMAGE_COMPLETE) {
                theActivity.loadImage2View();/*Fill in data*/
                theActivity.initListDirPopupWindw();/*Initial popop all image layout*/
            }
        }
    }
}
