/*
 * Shows a full-width panel at the bottom of an Activity with three actions: take a photo, pick
 * from the album, or cancel. The constructor inflates the layout, sends all three text views'
 * clicks to onClick, then configures the window and dims the Activity's background, which the
 * dismiss listener restores to full opacity. Both picture actions dismiss first and then call
 * startActivityForResult on the hosting Activity, request code 3001 for the camera and 3002 for
 * the picker, so results arrive in that Activity and not here.
 */
package com.dorrafen.medicines.components.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrafen.medicines.R;
import com.dorrafen.medicines.activity.SelectPictureActivity;
import com.dorrafen.medicines.util.AppCacheDirUtil;
import com.dorrafen.medicines.util.DialogUtils;
import com.dorrafen.medicines.util.ImageUtils;
import com.dorrafen.medicines.util.SharedPrefrencesUtil;

/**
 * 底部弹出图片选择PopupWindow
 */
public class PictureSelectPopupWindow extends PopupWindow implements View.OnClickListener {
    private Context context;
    private View mView;
    private LayoutInflater mLayoutInflater;
    //取消
    private TextView tvCancelView;

    //拍照
    private TextView tvSelectPictureTakeView;
    //相册
    private TextView tvSelectPicturePhotoView;

    /**
     * The context must be an Activity, because it is cast to one for dimming and for
     * startActivityForResult. The three setup calls must run in this order, since setListener and
     * setPopupWindow use views that initView finds.
     */
    public PictureSelectPopupWindow(Context context) {
        super();
        this.context = context;
        initView();
        setListener();
        setPopupWindow();
    }

    private void initView() {
        mLayoutInflater = LayoutInflater.from(context);
        mView = mLayoutInflater.inflate(R.layout.picture_select_popup_window, null);
        tvSelectPictureTakeView = (TextView) mView.findViewById(R.id.tv_select_picture_take);
        tvSelectPicturePhotoView = (TextView) mView.findViewById(R.id.tv_select_picture_photo);
        tvCancelView = (TextView) mView.findViewById(R.id.tv_cancel);
    }

    private void setListener() {
        tvCancelView.setOnClickListener(this);
        tvSelectPictureTakeView.setOnClickListener(this);
        tvSelectPicturePhotoView.setOnClickListener(this);
    }

    private void setPopupWindow() {
        this.setContentView(mView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the window receive key events, so Back can dismiss it. The dimming below
        // is applied as soon as the window is built, before it is shown, and only the dismiss
        // listener undoes it.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupWindowBottomAnimation);
        this.setAnimationStyle(R.style.PopupWindowBottomAnimation);

        //设置背景颜色变暗
        DialogUtils.backgroundAlpha((Activity) context, 0.4f);
        //添加pop窗口关闭事件
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                DialogUtils.backgroundAlpha((Activity) context, 1f);
            }
        });

        //mainView触屏监听
        mView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                // A touch on the root that lifts above the inner panel's top edge dismisses the
                // window. For example, with the panel's top at 500px, lifting at y=200 dismisses
                // and lifting at y=650 does not. Returning true consumes every touch that reaches
                // the root.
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

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_select_picture_take:
                dismiss();
                // Dismissing first fires the dismiss listener, which restores the background
                // before the camera opens. The capture target is a new file in the app cache
                // directory, passed as a file Uri under the output extra, and return-data false
                // asks for no bitmap in the result.
                Intent takePhotoIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                String filePath = AppCacheDirUtil.getPath();
                String fileName = ImageUtils.getImageName();
                Uri uri = Uri.fromFile(AppCacheDirUtil.creatImageFile(filePath, fileName));
                takePhotoIntent.putExtra("return-data", false);
                takePhotoIntent.putExtra("output",  uri);
                takePhotoIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                takePhotoIntent.putExtra("noFaceDetection", true);
                // The directory and name are saved under fixed keys, so the file's location can
                // still be read after this popup is gone.
                SharedPrefrencesUtil.save(context, "photo_image_file_path", filePath);
                SharedPrefrencesUtil.save(context, "photo_image_file_name", fileName);
                ((Activity)context).startActivityForResult(takePhotoIntent, 3001);
                break;
            case R.id.tv_select_picture_photo:
                dismiss();
                // Results come back to the host Activity under request code 3002, and
                // SelectPictureActivity reads the two extras.
                Intent mIntent = new Intent(context, SelectPictureActivity.class);
                mIntent.putExtra("image_select_size", 5);
                mIntent.putExtra("post_added_image_size", 0);
                ((Activity)context).startActivityForResult(mIntent, 3002);
                break;
            default:
                break;
        }
    }

}
