/*
 * Full-screen image browser. It reads image URLs, a start index and an optional list of deletable
 * certificate images from the intent, pages through them as zoomable PhotoViews, and shows an
 * "n/total" counter. Tapping an image closes the screen. When a delete list is given, the delete
 * icon posts the visible image's id to the server. On success it returns RESULT_OK with the id and
 * URL in the result intent and finishes. Each loaded bitmap is scaled down to fit the screen
 * before it is shown.
 */
package com.dorrafen.medicines.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dorrafen.medicines.MeApplication;
import com.dorrafen.medicines.R;
import com.dorrafen.medicines.adapter.doctor.DelCertificateImageBean;
import com.dorrafen.medicines.base.BaseActivity;
import com.dorrafen.medicines.bean.base.BaseStatusBean;
import com.dorrafen.medicines.bean.base.ErrorBean;
import com.dorrafen.medicines.bean.doctor.DelImageResultBean;
import com.dorrafen.medicines.components.view.PhotoView;
import com.dorrafen.medicines.components.view.PhotoViewAttacher;
import com.dorrafen.medicines.global.GlobalConstant;
import com.dorrafen.medicines.global.URLConstants;
import com.dorrafen.medicines.net.JsonObjectPostRequest;
import com.dorrafen.medicines.scaleiamgeview.HackyViewPager;
import com.dorrafen.medicines.util.AccountUtils;
import com.dorrafen.medicines.util.DisplayUtils;
import com.dorrafen.medicines.util.ImageLoaderUtil;
import com.dorrafen.medicines.util.ParseHandleJsonDataUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ImageViewActivity extends BaseActivity implements View.OnClickListener {

    private static final String VOLLEY_TAG = "ImageViewActivity";
    private TextView mPicIdxView;
    private HackyViewPager mPicViewPager;
    private ArrayList<String> imageUrls;
    /**
     * Zero-based index of the visible page; it drives both the counter and which delete entry
     * checkDel picks.
     */
    private int currentImg;
    private ImageView ivDelImageView;//删除图片
    private String accountId;//登陆账号的id
    /**
     * Read by position with currentImg, so it must line up entry for entry with imageUrls.
     */
    private ArrayList<DelCertificateImageBean> delCertificateImageInfoList;//删除医师证书信息列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.images_view_activity);

        // getData must come first, because initView reads imageUrls and the delete list.
        getData();

        initView();
        setListener();

        // Read before any delete request, which sends it as "user_id".
        accountId = AccountUtils.readAccountId(this);

        setAdapter();
    }

    @Override
    protected void initView() {
        mPicIdxView = (TextView) findViewById(R.id.tv_pic_index);
        mPicViewPager = (HackyViewPager) findViewById(R.id.vp_pictures);
        ivDelImageView = (ImageView) findViewById(R.id.iv_del_image);
        // 只有传入了可删除的证书信息时才显示删除按钮
        if (delCertificateImageInfoList != null && delCertificateImageInfoList.size() > 0) {
            ivDelImageView.setVisibility(View.VISIBLE);
        } else {
            ivDelImageView.setVisibility(View.GONE);
        }

        // A single image hides the counter; otherwise it is one-based, e.g. currentImg 0 of 3
        // shows "1/3". The "image_url" extra is required, since a null list throws here.
        if (imageUrls.size() == 1) {
            mPicIdxView.setVisibility(View.GONE);
        } else {
            mPicIdxView.setText(currentImg + 1 + "/" + imageUrls.size());
        }
    }

    private void setAdapter() {
        mPicViewPager.setAdapter(new FullSizePagerAdapter());
        // Set after the adapter so the page exists. The listener is attached afterwards and does
        // not fire for this start page, which is why initView already wrote the counter.
        mPicViewPager.setCurrentItem(currentImg);
        mPicViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int _currentIdx) {
                mPicIdxView.setText(_currentIdx + 1 + "/" + imageUrls.size());
                // Keeps currentImg in step with the pager, so a delete targets the image on
                // screen.
                currentImg = _currentIdx;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    private void getData() {
        Intent intent = this.getIntent();
        imageUrls = (ArrayList<String>) intent.getSerializableExtra("image_url");
        // Defaults to the first image when no index is passed.
        currentImg = intent.getIntExtra("current_img", 0);
        delCertificateImageInfoList = (ArrayList<DelCertificateImageBean>) intent.getSerializableExtra("del_image_info_list");
    }

    @Override
    public void onBackPressed() {
        finish();
    }


    @Override
    public void onClick(View _view) {
        switch (_view.getId()) {
            case R.id.iv_del_image:
                // The dialog is shown before the check and dismissed in the request callbacks,
                // or at once when no request is sent.
                showLoadingDialog();
                // The delete icon is only visible when the delete list is non-empty, so this path
                // always has entries to check.
                checkDel();

                break;
            default:
                break;
        }

    }

    @Override
    protected void setListener() {
        ivDelImageView.setOnClickListener(this);
    }

    private boolean checkDel() {
        if (delCertificateImageInfoList != null && delCertificateImageInfoList.size() > 0) {
            //判断图片id是否有效
            DelCertificateImageBean delCertificateImageBean = delCertificateImageInfoList.get(currentImg);
            if (delCertificateImageBean != null) {
                // An id of 0 or less marks an image not yet uploaded; the toast tells the user it
                // can only be deleted after upload.
                if (delCertificateImageBean.getImageId() > 0) {
                    delImage(Integer.toString(delCertificateImageBean.getImageId()), delCertificateImageBean.getImageURL());
                } else {
                    dismissLoadingDialog();
                    Toast.makeText(this, "上传之后才可以进行删除", Toast.LENGTH_SHORT).show();
                }
            } else {
                dismissLoadingDialog();
            }
        }
        return false;
    }

    /**
     * 删除单张医师证书图片
     *
     * @param _delImageIds 医师证书图片id
     */
    private void delImage(final String _delImageIds, final String _url) {

        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("user_id", accountId);
        // A single image id, sent as its decimal string.
        paramsMap.put("ids", _delImageIds);
        Log.v("del --delImageIds ", _delImageIds);

        JsonObjectPostRequest jsonObjectDelImageRequest = new JsonObjectPostRequest(URLConstants.getDelCertificateImage(),
                paramsMap,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.v("del image --result ", response.toString());
                        ParseHandleJsonDataUtil<BaseStatusBean> parseHandleJsonDataUtil = new ParseHandleJsonDataUtil<BaseStatusBean>();
                        BaseStatusBean baseStatusBean = parseHandleJsonDataUtil.parseResult(response, DelImageResultBean.class);
                        // Dismissed before the result is examined, so the dialog closes on every
                        // response path.
                        dismissLoadingDialog();
                        if (baseStatusBean != null) {
                            if (baseStatusBean.getState() == GlobalConstant.STATUS_SUCCESS) {//请求数据成功
                                Toast.makeText(ImageViewActivity.this, "删除成功！", Toast.LENGTH_SHORT).show();
                                Intent intent = getIntent();
                                // Reuses the launching intent, so its original extras come back
                                // with "ids" and "images_url", and the caller can drop the deleted
                                // image.
                                intent.putExtra("ids", _delImageIds);
                                intent.putExtra("images_url", _url);
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                // A non-success result is expected to have been parsed as an
                                // ErrorBean, whose description is shown to the user.
                                Toast.makeText(ImageViewActivity.this, ((ErrorBean) baseStatusBean).getDescription(), Toast.LENGTH_SHORT).show();
                                Log.d("del image result", "result = " + ((ErrorBean) baseStatusBean).getDescription());
                            }
                        }
                    }


                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError _error) {
                // On a network error only the dialog is closed and the error logged; the screen
                // stays open.
                dismissLoadingDialog();
                Log.v("Information err resp:-", _error.toString());
            }
        });

        MeApplication.getInstance(this).add2VolleyRequestQueue(jsonObjectDelImageRequest,
                VOLLEY_TAG);
    }


    class FullSizePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // One page per URL; the "image_url" list must not be null.
            return imageUrls.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // A new PhotoView is built for each position and removed in destroyItem; views are not
            // reused.
            PhotoView photoView = new PhotoView(ImageViewActivity.this);
            // The listener resizes the bitmap once it has loaded; until then the view shows
            // whatever the display options give.
            ImageLoaderUtil.getInstance().displayImage(imageUrls.get(position), photoView,
                    ImageLoaderUtil.getNormalDisplayImageOptionsWithRounded(),
                    new ImgDisplayListener());
            // 图片单击事件
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

                @Override
                public void onPhotoTap() {
                    onBackPressed();
                }
            });
            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning false leaves the long click unconsumed.
                    return false;
                }
            });
            photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            container.addView(photoView);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes exactly the view instantiateItem returned for this position.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /* 图像加载时使用该类，进行图片的缩放，将图片显示在屏幕的中间 */
    class ImgDisplayListener extends SimpleImageLoadingListener {

        /**
         * Runs after the loader delivers a bitmap; it replaces the view's image with a scaled copy
         * and sizes the view to match.
         */
        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            // 使图片始终在视图中间
            int width = loadedImage.getWidth();// 图片宽度
            int height = loadedImage.getHeight();// 图片高度
            float fwidth = DisplayUtils.getScreenWidth(ImageViewActivity.this);// 屏幕宽度
            float fheight = DisplayUtils.getScreenHeight(ImageViewActivity.this);// 屏幕高度
            // Scale stays 1 unless the image exceeds the screen in width or height; then the
            // smaller of the width and height ratios is kept, so the image fits the screen.
            // Example: 1080x1920 screen, 2000x4000 image: 1920/4000 = 0.48 is below
            // 1080/2000 = 0.54, so the scale is 0.48.
            float xScale = 1;
            if (width > fwidth || height > fheight) {
                if (fwidth / width < fheight / height) {
                    xScale = fwidth / width;
                } else {
                    xScale = fheight / height;
                }
            }
            Matrix matrix = new Matrix(); // 图片缩放
            matrix.postScale(xScale, xScale);
            // Builds a new bitmap at the scaled size with filtering on; at scale 1 it keeps the
            // original dimensions.
            Bitmap bitmap = Bitmap.createBitmap(loadedImage, 0, 0, width,
                    height, matrix, true);
            ((ImageView) view).setImageBitmap(bitmap);
            // 保存缩放后的图像大小
            ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
            // The view takes the scaled size, e.g. a 2000x4000 image at 0.48 becomes 960x1920.
            lp.width = (int) (xScale * width);
            lp.height = (int) (xScale * height);
            view.setLayoutParams(lp);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending delete so its callbacks do not run after the activity is destroyed.
        MeApplication.getInstance(this).cancelVolleyRequestQueue(VOLLEY_TAG);
    }



}
