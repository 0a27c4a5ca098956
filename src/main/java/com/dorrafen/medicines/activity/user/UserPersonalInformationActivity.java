/*
 * Shows the account's profile, lets the user edit it, and posts the edits to the server. onCreate
 * reads the account id, fetches the profile over Volley when a network is present, and fills the
 * text views from the reply. A tip dialog appears once and reappears only after the back icon
 * resets its preference flag. Edits land in the text views, either from popups or from child
 * screens via onActivityResult, while a camera or gallery image is cropped and queued as bytes in
 * wrapParams. Saving reads the text views, adds them to that same wrapParams and uploads
 * everything as one form request.
 */
package com.dorrafen.medicines.activity.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorrafen.medicines.MeApplication;
import com.dorrafen.medicines.R;
import com.dorrafen.medicines.base.BaseActivity;
import com.dorrafen.medicines.bean.base.BaseStatusBean;
import com.dorrafen.medicines.bean.base.ErrorBean;
import com.dorrafen.medicines.bean.base.FileBean;
import com.dorrafen.medicines.bean.base.WrapFormDataBean;
import com.dorrafen.medicines.bean.user.UserChangePersonalInformationBean;
import com.dorrafen.medicines.bean.user.UserPersonalInformationBean;
import com.dorrafen.medicines.components.view.AgeSelectPopupWindow;
import com.dorrafen.medicines.components.view.HeadPictureSelectPopupWindow;
import com.dorrafen.medicines.components.view.SexSelectPopupWindow;
import com.dorrafen.medicines.global.GlobalConstant;
import com.dorrafen.medicines.global.URLConstants;
import com.dorrafen.medicines.net.JsonObjectPostRequest;
import com.dorrafen.medicines.net.UploadPostRequest;
import com.dorrafen.medicines.util.AccountUtils;
import com.dorrafen.medicines.util.AppCacheDirUtil;
import com.dorrafen.medicines.util.ByteArrayUtil;
import com.dorrafen.medicines.util.ImageLoaderUtil;
import com.dorrafen.medicines.util.ImageUtils;
import com.dorrafen.medicines.util.NetWorkUtils;
import com.dorrafen.medicines.util.ParseHandleJsonDataUtil;
import com.dorrafen.medicines.util.SharedPrefrencesUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserPersonalInformationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tag on both Volley requests, so onDestroy can cancel them together by this one value.
     */
    private static final String VOLLEY_TAG = "UserPersonalInformationActivity";

    /**
     * Image picked for the avatar. It is set when a camera or gallery result arrives, read when
     * the crop result comes back, and carried across recreation through the saved-instance bundle.
     */
    private FileBean mFileBean = new FileBean();
    /**
     * Form data shared by the image and text steps. onActivityResult puts the cropped image here
     * under "file", and a later save adds the text fields, so one upload carries both.
     */
    private WrapFormDataBean wrapParams = new WrapFormDataBean();
    private String accountId;
    /**
     * Copy of the tip-dialog preference; only onCreate reads it.
     */
    private boolean isNeedShow = true;
    /**
     * Set only by the fetch callback, and read by setInformationData and the click handlers.
     */
    private UserPersonalInformationBean userPersonalInformationBean;
    private File imageFile;
    private HeadPictureSelectPopupWindow headPictureSelectPopupWindow;
    private SexSelectPopupWindow mSexSelectPopupWindow;
    private AgeSelectPopupWindow mAgeSelectPopupWindow;
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    private LinearLayout linearLayoutPersonalInformation;
    private ImageView ivBackView;
    private RelativeLayout rlHeadLayout;
    private RelativeLayout rlNameLayout;
    private RelativeLayout rlAgeLayout;
    private RelativeLayout rlSexLayout;
    private RelativeLayout rlEmailLayout;
    private RelativeLayout rlAddressLayout;
    private TextView tvPreservedView;
    private ImageView ivHeadView;
    private TextView tvNameView;
    private TextView tvSexView;
    private TextView tvAgeView;
    private TextView tvEmailView;
    private TextView tvAddressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_personal_information_activity);

        Log.e("-----", "----onCreate---");

        // initView must run before setListener, because setListener calls setOnClickListener on
        // the fields that initView assigns; the other order throws NullPointerException.
        initView();
        setListener();

        // Read before the fetch, because callPersonalInformation sends it as user_id.
        accountId = AccountUtils.readAccountId(this);

        // Without a connection no fetch is made, so the views keep their layout text and the bean
        // stays null.
        if (!NetWorkUtils.isNetConnected(this)) {

            Toast.makeText(this, "请先检查网络", Toast.LENGTH_SHORT).show();
        } else {
            callPersonalInformation();
        }

        // The flag defaults to true, so the very first visit shows the dialog. It is saved as
        // false right after, so later visits skip it until the back icon stores true again.
        isNeedShow = SharedPrefrencesUtil.get(this, "is_need_show_tip_dialog_common", true);
        if (isNeedShow) {

            showPerfectDialog();
            SharedPrefrencesUtil.save(this, "is_need_show_tip_dialog_common", false);
        }
    }

    /**
     * Builds a new dialog from perfect_information_dialog on each call. builder and dialog are
     * fields so the anonymous listener below can dismiss the dialog.
     */
    private void showPerfectDialog() {

        builder = new AlertDialog.Builder(this);
        View mView = LayoutInflater.from(this).inflate(R.layout.perfect_information_dialog, null);
        builder.setView(mView);
        dialog = builder.create();
        dialog.show();
        // Looked up on the inflated view, not the activity, because tv_sure belongs to the dialog
        // layout.
        TextView tvSureView = (TextView) mView.findViewById(R.id.tv_sure);
        tvSureView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
    }

    @Override
    protected void initView() {

        linearLayoutPersonalInformation = (LinearLayout) findViewById(R.id.linear_layout_personal_information);
        ivBackView = (ImageView) findViewById(R.id.iv_personal_information_back);
        tvPreservedView = (TextView) findViewById(R.id.tv_preserved);

        rlHeadLayout = (RelativeLayout) findViewById(R.id.rl_change_person_head);
        ivHeadView = (ImageView) findViewById(R.id.iv_personal_information_user_head);

        rlNameLayout = (RelativeLayout) findViewById(R.id.rl_change_personal_information_name);
        tvNameView = (TextView) findViewById(R.id.tv_personal_information_user_name);

        rlAgeLayout = (RelativeLayout) findViewById(R.id.rl_change_personal_information_age);
        tvAgeView = (TextView) findViewById(R.id.tv_personal_information_user_age);

        rlSexLayout = (RelativeLayout) findViewById(R.id.rl_personal_information_user_sex);
        tvSexView = (TextView) findViewById(R.id.tv_personal_information_user_sex);

        rlEmailLayout = (RelativeLayout) findViewById(R.id.rl_personal_information_user_email);
        tvEmailView = (TextView) findViewById(R.id.tv_personal_information_email);

        rlAddressLayout = (RelativeLayout) findViewById(R.id.rl_change_personal_information_address);
        tvAddressView = (TextView) findViewById(R.id.tv_personal_information_address);
    }

    @Override
    protected void setListener() {

        ivBackView.setOnClickListener(this);
        tvPreservedView.setOnClickListener(this);
        rlHeadLayout.setOnClickListener(this);
        rlNameLayout.setOnClickListener(this);
        rlAgeLayout.setOnClickListener(this);
        rlSexLayout.setOnClickListener(this);
        rlEmailLayout.setOnClickListener(this);
        rlAddressLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // The edit cases read userPersonalInformationBean, which is assigned only when the fetch
        // returns state 0. Until then the editors open empty and the popups at their defaults.
        switch (v.getId()) {

            // Storing true makes the tip dialog show again on the next visit to this screen.
            case R.id.iv_personal_information_back:

                SharedPrefrencesUtil.save(this, "is_need_show_tip_dialog_common", true);
                finish();
                break;
            case R.id.tv_preserved:

                surePreservedInformation();
                break;

            case R.id.rl_change_person_head:

                // A new popup is built on each tap and handed the bean, which may be null; it is
                // anchored at the bottom of the root layout.
                headPictureSelectPopupWindow = new HeadPictureSelectPopupWindow(this, userPersonalInformationBean);
                headPictureSelectPopupWindow.showAtLocation(linearLayoutPersonalInformation, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.rl_change_personal_information_name:

                Intent userSettingNameIntent = new Intent(this, UserSettingNameActivity.class);
                // The current name goes out as an extra; the edited name comes back through
                // onActivityResult under NAME_RESULT_OK.
                userSettingNameIntent.putExtra("name", userPersonalInformationBean == null ? null : userPersonalInformationBean.getDescription().getUserInfo().getUser_name());
                startActivityForResult(userSettingNameIntent, GlobalConstant.DEFAULT_REQUEST_CODE);
                break;
            case R.id.rl_change_personal_information_age:

                // The popup is given tvAgeView, the view the save reads the age from;
                // onActivityResult never sets that view. With a bean, the stored age is passed in
                // as well.
                mAgeSelectPopupWindow = userPersonalInformationBean == null ? new AgeSelectPopupWindow(this, tvAgeView)
                        : new AgeSelectPopupWindow(this, tvAgeView, userPersonalInformationBean.getDescription().getUserInfo().getAge());
                mAgeSelectPopupWindow.showAtLocation(linearLayoutPersonalInformation, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.rl_personal_information_user_sex:

                // Same pattern as age, using tvSexView and the stored sex code.
                mSexSelectPopupWindow = userPersonalInformationBean == null ? new SexSelectPopupWindow(this, tvSexView)
                        : new SexSelectPopupWindow(this, tvSexView, userPersonalInformationBean.getDescription().getUserInfo().getSex());
                mSexSelectPopupWindow.showAtLocation(linearLayoutPersonalInformation, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.rl_personal_information_user_email:

                Intent userSettingEmailIntent = new Intent(this, UserSettingEmailActivity.class);
                // The result returns under EMAIL_RESULT_OK, with the new value in the "email"
                // extra.
                userSettingEmailIntent.putExtra("email", userPersonalInformationBean == null ? null : userPersonalInformationBean.getDescription().getUserInfo().getEmail());
                startActivityForResult(userSettingEmailIntent, GlobalConstant.DEFAULT_REQUEST_CODE);
                break;
            case R.id.rl_change_personal_information_address:

                Intent userSettingContactAddressIntent = new Intent(this, UserSettingContactAddressActivity.class);
                // The result returns under ADDRESS_RESULT_OK, with the new value in the "address"
                // extra.
                userSettingContactAddressIntent.putExtra("address", userPersonalInformationBean == null ? null : userPersonalInformationBean.getDescription().getUserInfo().getAddress());
                startActivityForResult(userSettingContactAddressIntent, GlobalConstant.DEFAULT_REQUEST_CODE);
                break;
            default:
                break;
        }
    }

    /**
     * Sends what the views show, not the fetched bean. Edits made in popups and child screens are
     * what gets saved, even if the fetch never succeeded.
     */
    private void surePreservedInformation() {

        String  name =  tvNameView.getText().toString().trim();
        String sexStr = tvSexView.getText().toString().trim();
        String  age = tvAgeView.getText().toString().trim();
        String  email = tvEmailView.getText().toString().trim();
        String address = tvAddressView.getText().toString().trim();

        if (!NetWorkUtils.isNetConnected(this)) {

            Toast.makeText(this, "请先检查网络", Toast.LENGTH_SHORT).show();
        } else {

            if (name == null || sexStr == null || age == null || email == null || address == null) {

                Toast.makeText(this, "请完善内容", Toast.LENGTH_SHORT).show();
            } else {

                // Only the exact text "女" maps to SEX_FEMALE; anything else, empty text included,
                // is sent as SEX_MALE. For example, a view showing "女 " trims to "女" and is sent
                // as female.
                int sex = GlobalConstant.SEX_MALE;
                if ("女".equals(sexStr)) {

                    sex = GlobalConstant.SEX_FEMALE;
                }
                callChangePersonalInformation(name, sex, age, email, address);
            }
        }
    }

    /**
     * POSTs user_id and passes a successful reply to setInformationData. A null parse result is
     * dropped and STATUS_NOT_LOGIN_ERROR does nothing. Any other state is cast to ErrorBean and
     * its description is toasted; network errors are only logged.
     */
    private void callPersonalInformation() {

        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("user_id", accountId);
        JsonObjectPostRequest jsonObjectGetInformationRequest = new JsonObjectPostRequest(URLConstants.getCommonUserInformationURL(), paramsMap,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        Log.v("Information --result ", response.toString());
                        ParseHandleJsonDataUtil parseHandleJsonDataUtil = new ParseHandleJsonDataUtil();
                        // parseResult is given the success type. The branches below rely on
                        // getting that type on success and an ErrorBean otherwise.
                        BaseStatusBean baseStatusBean = (BaseStatusBean) parseHandleJsonDataUtil.parseResult(response, UserPersonalInformationBean.class);
                        if (baseStatusBean != null) {

                            if (baseStatusBean.getState() == GlobalConstant.STATUS_SUCCESS) {

                                // Stored before setInformationData runs, because that method reads
                                // the field rather than taking a parameter.
                                userPersonalInformationBean = (UserPersonalInformationBean) baseStatusBean;
                                Log.v("getInformation", userPersonalInformationBean.toString());

                                setInformationData();
                            } else if (baseStatusBean.getState() == GlobalConstant.STATUS_NOT_LOGIN_ERROR) {

                            } else {

                                Toast.makeText(UserPersonalInformationActivity.this, ((ErrorBean) baseStatusBean).getDescription(), Toast.LENGTH_SHORT).show();
                                Log.d("Information", "Information = " + ((ErrorBean) baseStatusBean).getDescription());
                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                Log.v("Mation err response:-", error.toString());
            }
        });

        // Volley calls the listeners later, so the bean is still null when onCreate returns.
        MeApplication.getInstance(this).add2VolleyRequestQueue(jsonObjectGetInformationRequest, VOLLEY_TAG);
    }

    /**
     * Copies the bean into the views, stopping silently at the first null level: bean, description
     * or user info.
     */
    private void setInformationData() {

        if (userPersonalInformationBean != null) {

            UserPersonalInformationBean.DescriptionBean descriptionBean = userPersonalInformationBean.getDescription();

            if (descriptionBean != null) {

                UserPersonalInformationBean.DescriptionBean.UserInfoBean userInfoBean = descriptionBean.getUserInfo();

                if (userInfoBean != null) {

                    // The avatar URL goes to the image loader with the circle-view avatar options.
                    ImageLoaderUtil.getInstance().displayImage(userInfoBean.getHead_img(), ivHeadView, ImageLoaderUtil.getAvatarDisplayImageOptionsForCircleView());

                    tvNameView.setText(userInfoBean.getUser_name());

                    // Any sex code other than SEX_MALE shows "女", which the save maps back to
                    // SEX_FEMALE.
                    if (userInfoBean.getSex() == GlobalConstant.SEX_MALE) {

                        tvSexView.setText("男");
                    } else {

                        tvSexView.setText("女");
                    }

                    // The age is shown as decimal text, so 42 becomes "42", and the save later
                    // sends that text unchanged.
                    tvAgeView.setText(Integer.toString(userInfoBean.getAge()));

                    tvEmailView.setText(userInfoBean.getEmail());

                    tvAddressView.setText(userInfoBean.getAddress());
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * paramsMap stays empty. Every field travels as text in wrapParams' form parameters, next to
     * any image queued there by onActivityResult.
     */
    private void callChangePersonalInformation(String name, int sex, String age, String email, String address) {

        Map<String, String> paramsMap = new HashMap<String, String>();

        wrapParams.putTextValue("username", name);
        // sex is sent as the decimal string of the GlobalConstant code.
        wrapParams.putTextValue("sex", Integer.toString(sex));
        wrapParams.putTextValue("age", age);
        wrapParams.putTextValue("email", email);
        wrapParams.putTextValue("address", address);
        // accountId may have been replaced by onRestoreInstanceState after recreation.
        wrapParams.putTextValue("user_id", accountId);

        UploadPostRequest uploadPostRequest = new UploadPostRequest(URLConstants.getChangeInformationURL(), paramsMap, wrapParams.getFormRequestParams(),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        Log.v("getChange --result ", response.toString());
                        ParseHandleJsonDataUtil parseHandleJsonDataUtil = new ParseHandleJsonDataUtil();
                        BaseStatusBean baseStatusBean = (BaseStatusBean) parseHandleJsonDataUtil.parseResult(response, UserChangePersonalInformationBean.class);
                        if (baseStatusBean != null) {

                            // On success the screen closes right after the toast, so the next
                            // visit fetches the data again.
                            if (baseStatusBean.getState() == GlobalConstant.STATUS_SUCCESS) {

                                UserChangePersonalInformationBean userChangePersonalInformationBean = (UserChangePersonalInformationBean) baseStatusBean;
                                Log.v("getChangeInformation", userChangePersonalInformationBean.toString());

                                Toast.makeText(UserPersonalInformationActivity.this, "修改信息成功", Toast.LENGTH_SHORT).show();
                                finish();
                            } else if (baseStatusBean.getState() == GlobalConstant.STATUS_NOT_LOGIN_ERROR) {

                                Toast.makeText(UserPersonalInformationActivity.this, "未登录", Toast.LENGTH_SHORT).show();
                            } else {

                                // Other states are cast to ErrorBean, as in the fetch.
                                Toast.makeText(UserPersonalInformationActivity.this, ((ErrorBean) baseStatusBean).getDescription(), Toast.LENGTH_SHORT).show();
                                Log.d("ChangeInformation", "ChangeInformation = " + ((ErrorBean) baseStatusBean).getDescription());
                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                Log.v("Change err response:- ", error.toString());
            }
        });

        // Sent under the same tag as the fetch.
        MeApplication.getInstance(this).add2VolleyRequestQueue(uploadPostRequest, VOLLEY_TAG);
    }

    /**
     * Two independent switches run in turn. The first checks resultCode for values returned by the
     * name, email and address screens; the second checks requestCode for the avatar steps.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (resultCode) {

            case GlobalConstant.NAME_RESULT_OK:

                // data is read without a null check, so a child screen returning these codes must
                // supply an Intent.
                String name = data.getStringExtra("name");
                tvNameView.setText(name);
                break;

            case GlobalConstant.EMAIL_RESULT_OK:

                String email = data.getStringExtra("email");
                tvEmailView.setText(email);
                break;

            case GlobalConstant.ADDRESS_RESULT_OK:

                String address = data.getStringExtra("address");
                tvAddressView.setText(address);
                break;
            default:
                break;
        }

        switch (requestCode) {

            // 拍照返回
            case 3001:

                // Backing out of the camera leaves no photo to crop.
                if (resultCode != RESULT_OK) {
                    break;
                }

                // The photo is located by the path and name stored under these preference keys.
                // The cache dir and a fresh image name are the defaults when nothing was stored.
                String filePath = SharedPrefrencesUtil.get(this, "photo_image_file_path", AppCacheDirUtil.getCacheDirPath());

                String fileName = SharedPrefrencesUtil.get(this, "photo_image_file_name", ImageUtils.getImageName());

                Log.v("photo_image_file_path", filePath.toString());

                imageFile = new File(filePath, fileName);
                // mFileBean keeps this file so the crop branch below knows what to read.
                mFileBean = new FileBean(imageFile, fileName);

                Uri uri = Uri.fromFile(imageFile);
                // Crops to 800 by 800. The crop result returns with CROP_PICTURE_RESULT_OK as its
                // request code.
                ImageUtils.startImageCrop(this, uri, 800, 800, GlobalConstant.CROP_PICTURE_RESULT_OK);
                // Reads the whole file only to log its size before cropping.
                Log.e("photo imageName", "---change before-----" + ByteArrayUtil.byteConversionGBMBKB(ByteArrayUtil.file2Byte(imageFile).length));

                break;

            // 相册返回
            case 3002:

                // With no Intent there is no picked image URI, so the crop is skipped.
                if (data != null) {

                    String avatarFilePath = AppCacheDirUtil.getPath();
                    String avatarFileName = ImageUtils.getImageName();
                    // The crop target is a new file with a fresh name. It is handed to the cropper
                    // and kept in mFileBean for the crop branch.
                    imageFile = new File(avatarFilePath, avatarFileName);
                    mFileBean = new FileBean(imageFile, avatarFileName);

                    ImageUtils.startImageCropAvatar(this, data.getData(), 800, 800, GlobalConstant.CROP_PICTURE_RESULT_OK, imageFile);
                }
                break;
            // 裁剪返回
            case GlobalConstant.CROP_PICTURE_RESULT_OK:

                // A cancelled crop wrote nothing; the avatar queued before, if any, stays.
                if (resultCode != RESULT_OK) {
                    break;
                }

                String fileUri = "file://" + Uri.fromFile(mFileBean.getFile()).getPath();


                // Clearing first keeps only the newest crop: picking twice before saving uploads
                // just the second image.
                wrapParams.removeAllImageValue();
                // The bytes are read now, so the upload carries the file as it was at crop time.
                wrapParams.putImageValue("file", mFileBean.getFileName(), ByteArrayUtil.file2Byte(mFileBean.getFile()));
                Log.e("photo imageName", "---photo image name-----" + mFileBean.getFileName());
                // Reads the file a second time, only to log its size.
                Log.e("photo imageName", "---change after-----" + ByteArrayUtil.byteConversionGBMBKB(ByteArrayUtil.file2Byte(mFileBean.getFile()).length));
                break;
            default:
                break;
        }
    }

    /**
     * 保存用户 id 和头像文件，以便活动被系统回收后恢复
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // mFileBean is stored with putSerializable, so FileBean must be Serializable.
        super.onSaveInstanceState(outState);

        Log.e("UserPersonInfor", "-------onSaveInstanceState");
        outState.putString("user_id", accountId);
        outState.putSerializable("all_image_file", mFileBean);
    }

    /**
     * onCreate方法中的参数savedInstanceState
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // This runs after onCreate, so it overwrites the id read from AccountUtils; the fetch
        // started in onCreate has already used that earlier value.
        accountId = savedInstanceState.getString("user_id");
        // Restored before onActivityResult is delivered, so a crop result that reaches a recreated
        // activity still finds the file to read.
        mFileBean = (FileBean) savedInstanceState.getSerializable("all_image_file");
        Log.e("onRestoreInstanceState", "---UserPersonInformationActivity  onRestoreInstanceState user id = " + accountId);
    }

    @Override
    protected void onPause() {
        super.onPause();

        Log.e("", "----onPause---");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("", "----onStop---");
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        Log.e("", "----onRestart---");
    }

    @Override
    public void onStart() {
        super.onStart();

        Log.e("", "----onStart---");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Both requests were queued with VOLLEY_TAG, the tag passed here as the activity is
        // destroyed.
        MeApplication.getInstance(this).cancelVolleyRequestQueue(VOLLEY_TAG);
        Log.e("", "----onDestroy---");
    }
}
