/*
 * Shows a bottom popup with four options for a user's profile picture: view the current avatar,
 * take a photo, pick from the device's images, or cancel. The photo and gallery options close the
 * window and start another activity for a result on the host Activity, with request code 3001 for
 * the camera and 3002 for the picker, so the host's result handling tells them apart by code. For
 * the camera, the target file's directory and name are saved in shared preferences so the image
 * can be found afterwards. Building the window dims the host background, and dismissing it
 * restores full opacity.
 */
package com.dorrafen.medicines.components.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrafen.medicines.R;
import com.dorrafen.medicines.activity.AvatarActivity;
import com.dorrafen.medicines.activity.SelectPictureActivity;
import com.dorrafen.medicines.bean.user.UserPersonalInformationBean;
import com.dorrafen.medicines.util.AppCacheDirUtil;
import com.dorrafen.medicines.util.DialogUtils;
import com.dorrafen.medicines.util.ImageUtils;
import com.dorrafen.medicines.util.SharedPrefrencesUtil;

/**
 *  select Picture
 */
public class HeadPictureSelectPopupWindow extends PopupWindow implements View.OnClickListener {

    private LayoutInflater mLayoutInflater;

    private View mView;

    private TextView tvCancelView;
    private TextView tvAvatarView;
    private TextView tvSelectPictureTakeView;
    private TextView tvSelectPicturePhotoView;

    private Context context;

    /**
     * May be null; in that case the avatar viewer receives a null URL.
     */
    private UserPersonalInformationBean userPersonalInformationBean;

    /**
     * The context must be an Activity, since the dimming and startActivityForResult both cast it.
     */
    public HeadPictureSelectPopupWindow(Context _context,UserPersonalInformationBean _userPersonalInformationBean){

        this.context = _context;
        this.userPersonalInformationBean = _userPersonalInformationBean;

        initView();

        setListener();

        setPopupWindow();
    }

    private void initView(){

        mLayoutInflater = LayoutInflater.from(context);
        mView = mLayoutInflater.inflate(R.layout.head_picture_select_popup_window,null);

        tvAvatarView = (TextView) mView.findViewById(R.id.tv_avatar);
        tvSelectPictureTakeView = (TextView)mView.findViewById(R.id.tv_select_picture_take);
        tvSelectPicturePhotoView = (TextView)mView.findViewById(R.id.tv_select_picture_photo);
        tvCancelView = (TextView)mView.findViewById(R.id.tv_cancel);
    }

    private void setListener(){

        tvCancelView.setOnClickListener(this);
        tvSelectPictureTakeView.setOnClickListener(this);
        tvSelectPicturePhotoView.setOnClickListener(this);
        tvAvatarView.setOnClickListener(this);
    }

    private void setPopupWindow(){

        this.setContentView(mView);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupWindowBottomAnimation);

        DialogUtils.backgroundAlpha((Activity)context, 0.4f);

        this.setOnDismissListener(new PopupWindow.OnDismissListener(){
            @Override
            public void onDismiss() {
                DialogUtils.backgroundAlpha((Activity)context, 1.0f);
            }
        });

        // Closes the window on a release above the top of the picture_popup_window panel; every
        // touch on the root view is consumed.
        mView.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int height = mView.findViewById(R.id.picture_popup_window).getTop();
                int y = (int) event.getY();

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }

                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_avatar:
                // Opens the avatar viewer without dismissing this window.
                Intent intent = new Intent(context, AvatarActivity.class);
                // Only the bean itself is checked for null; the nested description and user info
                // are read directly.
                intent.putExtra("avatar_url",userPersonalInformationBean == null ? null : userPersonalInformationBean.getDescription().getUserInfo().getHead_img());
                context.startActivity(intent);
                break;

            // take a photo
            case R.id.tv_select_picture_take:
                dismiss();
                // Asks the camera app to write the image to the file behind uri, as set through
                // EXTRA_OUTPUT below.
                Intent takePhotoIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                String filePath = AppCacheDirUtil.getPath();
                String fileName = ImageUtils.getImageName();
                Uri uri = Uri.fromFile(AppCacheDirUtil.creatImageFile(filePath, fileName));
                takePhotoIntent.putExtra("return-data",false);
                takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                takePhotoIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                takePhotoIntent.putExtra("noFaceDetection", true);
                // Saved so the handling for request code 3001 can rebuild the file location after
                // the camera returns.
                SharedPrefrencesUtil.save(context,"photo_image_file_path",filePath);
                SharedPrefrencesUtil.save(context,"photo_image_file_name",fileName);
                ((Activity)context).startActivityForResult(takePhotoIntent, 3001);

                break;
            // select picture
            case R.id.tv_select_picture_photo:
                dismiss();
                Intent mIntent = new Intent(context, SelectPictureActivity.class);
                // Passes image_select_size 1 and post_added_image_size 0 to the picker; its result
                // comes back to the host under code 3002.
                mIntent.putExtra("image_select_size",1);
                mIntent.putExtra("post_added_image_size",0);
                ((Activity)context).startActivityForResult(mIntent, 3002);

                break;
        }
    }
}
