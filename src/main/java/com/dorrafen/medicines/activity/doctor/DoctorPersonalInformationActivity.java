/*
 * Shows a doctor's profile and collects edits to it before one save. onCreate reads the account id
 * and posts it to fetch the profile, and setInformationData fills both the row labels and the
 * draft fields (doctorName, doctorTitle and the rest) from the reply. Each row opens an editor
 * screen, and onActivityResult copies the returned value into the matching draft field and label.
 * The photo request codes chain camera or gallery into a crop, then put the cropped file's bytes
 * into wrapParams. Saving sends every draft field through that same wrapParams bean and closes the
 * screen on success.
 */
package com.dorrafen.medicines.activity.doctor;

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
import com.dorrafen.medicines.components.view.HeadPictureSelectPopupWindow;
import com.dorrafen.medicines.global.GlobalConstant;
import com.dorrafen.medicines.global.URLConstants;
import com.dorrafen.medicines.net.JsonObjectPostRequest;
import com.dorrafen.medicines.net.UploadPostRequest;
import com.dorrafen.medicines.util.AccountUtils;
import com.dorrafen.medicines.util.AppCacheDirUtil;
import com.dorrafen.medicines.util.ByteArrayUtil;
import com.dorrafen.medicines.util.FormatUtil;
import com.dorrafen.medicines.util.ImageLoaderUtil;
import com.dorrafen.medicines.util.ImageUtils;
import com.dorrafen.medicines.util.ParseHandleJsonDataUtil;
import com.dorrafen.medicines.util.SharedPrefrencesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的(医生)
 */
public class DoctorPersonalInformationActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Both requests are queued under this tag, and onDestroy passes the same tag to the
     * application's cancel call.
     */
    private final static String VOLLEY_TAG = "DoctorInformationAcy";

    private ImageView ivBackView;
    private TextView tvPreservationView;
    private LinearLayout llPhoneNumberLayout;
    private ImageView ivHeadView;
    private TextView tvPhoneNumberView;
    private TextView tvDoctorIdView;
    private RelativeLayout rlNameLayout;
    private TextView tvNameView;
    private RelativeLayout rlProfessionLayout;
    private TextView tvProfessionView;
    private RelativeLayout rlTitleLayout;
    private TextView tvTitleView;
    private RelativeLayout rlHospitalLevelLayout;
    private TextView tvHospitalLevelView;
    private RelativeLayout rlHospitalAddressLayout;
    private TextView tvHospitalAddressView;
    private RelativeLayout rlGoodAtProfessionalLayout;
    private TextView tvGoodAtProfessionalView;
    private RelativeLayout rlEmailLayout;
    private TextView tvEmailView;
    private RelativeLayout rlWorkCertificateLayout;
    private TextView tvWorkCertificateView;
    private RelativeLayout rlPersonalProfileLayout;
    private TextView tvPersonalProfileView;
    private LinearLayout linearLayoutDoctorInformationView;
    private HeadPictureSelectPopupWindow headPictureSelectPopupWindow;

    /**
     * Reassigned by the camera (3001) and gallery (3002) branches before the crop starts.
     */
    private File   imageFile;//选取头像的照片文件
    /**
     * The image being worked on. It is replaced at 3001 and 3002 and read back at 3003, so it must
     * survive the trip through the camera and crop screens; onSaveInstanceState stores it for that
     * reason.
     */
    private FileBean mFileBean=new FileBean();
    /**
     * Holds the text values written at save time and the image staged by the crop step; its form
     * parameters become the body of the save request.
     */
    private WrapFormDataBean wrapParams=new WrapFormDataBean();

    /**
     * Null until the profile fetch succeeds; the head-picture popup receives it as is, so a tap
     * before loading passes null.
     */
    private UserPersonalInformationBean userPersonalInformationBean;
    /**
     * The doctor* drafts start from the fetched profile, are overwritten by editor results, and
     * are sent as they stand on save; any that were never filled go out null.
     */
    private String doctorName;
    private String doctorTitle;
    private String doctorIntroduction;
    private String doctorProfession;
    private String doctorLevel;
    /**
     * Only the address editor's result sets this; the fetch fills doctorHospital but never the id.
     */
    private String doctorHospitalId;
    private String doctorHospital;
    private String doctorEmail;
    /**
     * Comma-joined form of the specialty list, the shape both the section editor returns and the
     * save request sends.
     */
    private String doctorBranceIds;
    private String accountId;//账户Id
    /**
     * Starts empty and is replaced only when the server reply carries a list.
     */
    private List<String> branceIds = new ArrayList<>();

    private AlertDialog.Builder builder;
    private AlertDialog dialog;

    private boolean isNeedShow = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_personal_information_activity);

        initView();
        setListener();

        // Must be read before the fetch, which posts it as user_id.
        accountId=AccountUtils.readAccountId(this);
        callPersonalInformation();

        // The preference defaults to true and is set to false right after the dialog opens, so the
        // tip appears only on the first visit.
        isNeedShow = SharedPrefrencesUtil.get(this, "is_need_show_tip_dialog_doctor", true);
        if (isNeedShow) {
            showPerfectDialog();

            SharedPrefrencesUtil.save(this, "is_need_show_tip_dialog_doctor", false);

        }

    }

    /**
     * Keeps builder and dialog in fields so the button listener can reach the dialog; the sure
     * button only dismisses it.
     */
    private void showPerfectDialog() {
        builder = new AlertDialog.Builder(this);
        View mView = LayoutInflater.from(this).inflate(R.layout.perfect_information_dialog, null);
        builder.setView(mView);
        dialog = builder.create();
        dialog.show();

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
        // Used only as the anchor view for the head-picture popup.
        linearLayoutDoctorInformationView = (LinearLayout) findViewById(R.id.linear_layout_doctor_information);

        ivBackView = (ImageView) findViewById(R.id.iv_doctor_personal_information_back);
        tvPreservationView = (TextView) findViewById(R.id.tv_doctor_information_preservation);
        llPhoneNumberLayout = (LinearLayout) findViewById(R.id.ll_doctor_personal_information);
        ivHeadView = (ImageView) findViewById(R.id.iv_doctor_personal_information_head);
        tvPhoneNumberView = (TextView) findViewById(R.id.tv_doctor_personal_information_phone_number);
        tvDoctorIdView = (TextView) findViewById(R.id.tv_doctor_personal_information_id);
        rlNameLayout = (RelativeLayout) findViewById(R.id.rl_doctor_personal_information_name);
        tvNameView = (TextView) findViewById(R.id.tv_doctor_personal_information_name);
        rlProfessionLayout = (RelativeLayout) findViewById(R.id.rl_doctor_personal_information_profession);
        tvProfessionView = (TextView) findViewById(R.id.tv_doctor_personal_information_profession);
        rlTitleLayout = (RelativeLayout) findViewById(R.id.rl_personal_information_title);
        tvTitleView = (TextView) findViewById(R.id.tv_doctor_personal_information_title);
        rlHospitalLevelLayout = (RelativeLayout) findViewById(R.id.rl_doctor_personal_information_hospital_level);
        tvHospitalLevelView = (TextView) findViewById(R.id.tv_doctor_personal_information_hospital_level);
        rlHospitalAddressLayout = (RelativeLayout) findViewById(R.id.rl_doctor_personal_information_hospital_address);
        tvHospitalAddressView = (TextView) findViewById(R.id.tv_doctor_personal_information_hospital_address);
        rlGoodAtProfessionalLayout = (RelativeLayout) findViewById(R.id.rl_doctor_personal_information_good_at_professional);
        tvGoodAtProfessionalView = (TextView) findViewById(R.id.tv_doctor_personal_information_good_at_professional);
        rlEmailLayout = (RelativeLayout) findViewById(R.id.rl_doctor_personal_information_email);
        tvEmailView = (TextView) findViewById(R.id.tv_doctor_personal_information_email);
        rlWorkCertificateLayout = (RelativeLayout) findViewById(R.id.rl_doctor_personal_information_work_certificate);
        tvWorkCertificateView = (TextView) findViewById(R.id.tv_doctor_personal_information_work_certificate);
        rlPersonalProfileLayout = (RelativeLayout) findViewById(R.id.rl_doctor_personal_information_personal_profile);
        tvPersonalProfileView = (TextView) findViewById(R.id.tv_doctor_personal_information_personal_profile);
    }

    @Override
    protected void setListener() {
        // Every row plus back and save route to onClick, which dispatches on view id.
        ivBackView.setOnClickListener(this);
        tvPreservationView.setOnClickListener(this);
        llPhoneNumberLayout.setOnClickListener(this);
        rlNameLayout.setOnClickListener(this);
        rlProfessionLayout.setOnClickListener(this);
        rlTitleLayout.setOnClickListener(this);
        rlHospitalLevelLayout.setOnClickListener(this);
        rlHospitalAddressLayout.setOnClickListener(this);
        rlGoodAtProfessionalLayout.setOnClickListener(this);
        rlEmailLayout.setOnClickListener(this);
        rlWorkCertificateLayout.setOnClickListener(this);
        rlPersonalProfileLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_doctor_personal_information_back://返回

                // Back sets the "common" tip key to true, not this screen's key, then finishes
                // without saving, so unsaved drafts are dropped.
                SharedPrefrencesUtil.save(DoctorPersonalInformationActivity.this, "is_need_show_tip_dialog_common", true);
                finish();

                break;
            case R.id.tv_doctor_information_preservation://保存

                callChangePersonalInformation();

                break;
            case R.id.ll_doctor_personal_information://修改头像

                // A new popup is built on each tap, bottom-centred over the container.
                headPictureSelectPopupWindow = new HeadPictureSelectPopupWindow(DoctorPersonalInformationActivity.this, userPersonalInformationBean);
                headPictureSelectPopupWindow.showAtLocation(linearLayoutDoctorInformationView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                break;
            case R.id.rl_doctor_personal_information_name://修改姓名
                Intent doctorNameIntent = new Intent(DoctorPersonalInformationActivity.this, DoctorPersonalNameActivity.class);
                doctorNameIntent.putExtra("name", doctorName);
                // All editors share request code 1; onActivityResult tells them apart by the
                // result code each editor sets.
                startActivityForResult(doctorNameIntent, 1);


                break;
            case R.id.rl_doctor_personal_information_profession://修改职务
                Intent doctorProfessionIntent = new Intent(DoctorPersonalInformationActivity.this, DoctorPersonalProfessionActivity.class);
                doctorProfessionIntent.putExtra("profession", doctorProfession);
                startActivityForResult(doctorProfessionIntent, 1);

                break;
            case R.id.rl_personal_information_title://修改职称
                Intent doctorTitleIntent = new Intent(DoctorPersonalInformationActivity.this, DoctorPersonalTitleActivity.class);
                doctorTitleIntent.putExtra("title", doctorTitle);
                startActivityForResult(doctorTitleIntent, 1);

                break;
            case R.id.rl_doctor_personal_information_hospital_level://修改医院等级
                Intent doctorHospitalLevelIntent = new Intent(DoctorPersonalInformationActivity.this, DoctorHospitalLevelActivity.class);
                doctorHospitalLevelIntent.putExtra("level", doctorLevel);
                startActivityForResult(doctorHospitalLevelIntent, 1);

                break;
            case R.id.rl_doctor_personal_information_hospital_address://修改医院地址
                // The address editor gets no current value; its result carries both the hospital
                // name and id.
                Intent hospitalProvinceIntent = new Intent(DoctorPersonalInformationActivity.this, DoctorHospitalAddressProvinceActivity.class);
                startActivityForResult(hospitalProvinceIntent, 1);

                break;
            case R.id.rl_doctor_personal_information_good_at_professional://修改擅长专业
                // Started without the current selection; its result arrives as a comma-joined
                // string under "section".
                Intent sectionIntent = new Intent(DoctorPersonalInformationActivity.this, InformationSectionListActivity.class);
                startActivityForResult(sectionIntent, 1);


                break;

            case R.id.rl_doctor_personal_information_email://修改邮箱地址
                Intent doctorEmailIntent = new Intent(DoctorPersonalInformationActivity.this, DoctorPersonalEmailActivity.class);
                doctorEmailIntent.putExtra("email", doctorEmail);
                startActivityForResult(doctorEmailIntent, 1);

                break;

            case R.id.rl_doctor_personal_information_work_certificate://上传工作证明
                Intent DoctorWorkCertificateIntent =  new Intent(DoctorPersonalInformationActivity.this, DoctorPersonalWorkCertificateActivity.class);
                // Started without a result, so nothing from this screen comes back through
                // onActivityResult.
                startActivity(DoctorWorkCertificateIntent);
                break;

            case R.id.rl_doctor_personal_information_personal_profile://修改个人简介
                Intent personalIntroductionIntent = new Intent(DoctorPersonalInformationActivity.this, DoctorPersonalIntroductionActivity.class);
                personalIntroductionIntent.putExtra("introduction", doctorIntroduction);
                startActivityForResult(personalIntroductionIntent, 1);

                break;

            default:
                break;
        }

    }

    /**
     * 修改医生个人信息
     */
    private void callChangePersonalInformation() {
        // Left empty; every value travels as form data in wrapParams.
        Map<String,String> paramsMap=new HashMap<>();

        // Each save rewrites these keys from the drafts, so the last edit of each field wins.
        wrapParams.putTextValue("username",doctorName);
        // "title" carries doctorProfession and "academic" carries doctorTitle, mirroring how
        // setInformationData reads getTitle and getAcademic.
        wrapParams.putTextValue("title",doctorProfession);
        wrapParams.putTextValue("academic",doctorTitle);
        wrapParams.putTextValue("level",doctorLevel);
        // The hospital id, not its display name, is sent as "address".
        wrapParams.putTextValue("address",doctorHospitalId);
        wrapParams.putTextValue("email",doctorEmail);
        wrapParams.putTextValue("intor",doctorIntroduction);
        wrapParams.putTextValue("branceIds",doctorBranceIds);
        wrapParams.putTextValue("user_id",accountId);


        UploadPostRequest uploadPostRequest=new UploadPostRequest(URLConstants.getChangeDoctorInformationURL(), paramsMap, wrapParams.getFormRequestParams(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Log.v("getChange --result ",response.toString());

                        ParseHandleJsonDataUtil<UserChangePersonalInformationBean> parseHandleJsonDataUtil=new ParseHandleJsonDataUtil<>();
                        // A null parse result drops the reply silently. Otherwise the state picks
                        // the type: success is treated as the change bean, anything else as an
                        // ErrorBean whose description is shown.
                        BaseStatusBean baseStatusBean= parseHandleJsonDataUtil.parseResult(response,UserChangePersonalInformationBean.class);
                        if(baseStatusBean == null){
                            return;
                        }
                        if(baseStatusBean.getState() == GlobalConstant.STATUS_SUCCESS){
                            Log.v("getChangeInformation",baseStatusBean.toString());
                            UserChangePersonalInformationBean userChangePersonalInformationBean=(UserChangePersonalInformationBean)baseStatusBean;
                            Toast.makeText(DoctorPersonalInformationActivity.this, "修改信息成功", Toast.LENGTH_SHORT).show();

                            // Closes the screen only after the server confirms the change; on
                            // failure the drafts stay for another try.
                            finish();

                        }else{
                            Toast.makeText(DoctorPersonalInformationActivity.this, ((ErrorBean)baseStatusBean).getDescription(), Toast.LENGTH_SHORT).show();
                            Log.d("ChangeInformation", "ChangeInformation = " + ((ErrorBean)baseStatusBean).getDescription());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Transport errors are only logged: no toast, and the screen stays open.
                Log.v("Change err response:- ",error.toString());

            }
        });
        MeApplication.getInstance(DoctorPersonalInformationActivity.this).add2VolleyRequestQueue(uploadPostRequest, VOLLEY_TAG);

    }


    /**
     * 获取个人的相关信息
     */
    private void callPersonalInformation() {
        Map<String,String> paramsMap=new HashMap<>();
        paramsMap.put("user_id", accountId);

        // Dismissed first thing in both listeners, so every outcome closes it, including a reply
        // that fails to parse.
        showLoadingDialog();
        JsonObjectPostRequest jsonObjectGetChangeInformationRequest = new JsonObjectPostRequest(URLConstants.getCommonUserInformationURL(), paramsMap,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.v("Information --result ", response.toString());
                        dismissLoadingDialog();

                        ParseHandleJsonDataUtil<UserPersonalInformationBean> parseHandleJsonDataUtil = new ParseHandleJsonDataUtil<>();
                        BaseStatusBean baseStatusBean = parseHandleJsonDataUtil.parseResult(response,UserPersonalInformationBean.class);
                        if (baseStatusBean == null) {
                            return;
                        }

                        if (baseStatusBean.getState() == GlobalConstant.STATUS_SUCCESS) {
                            // Stored before setInformationData runs, since that method and the
                            // head popup both read this field.
                            userPersonalInformationBean = (UserPersonalInformationBean) baseStatusBean;
                            Log.v("getInformation", userPersonalInformationBean.toString());

                            setInformationData();

                        } else {
                            Toast.makeText(DoctorPersonalInformationActivity.this, ((ErrorBean) baseStatusBean).getDescription(), Toast.LENGTH_SHORT).show();
                            Log.d("Information", "Information = " + ((ErrorBean) baseStatusBean).getDescription());


                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("Information err resp:-", error.toString());
                dismissLoadingDialog();

            }
        });

        MeApplication.getInstance(DoctorPersonalInformationActivity.this).add2VolleyRequestQueue(jsonObjectGetChangeInformationRequest, VOLLEY_TAG);

    }

    /**
     * 设置个人资料的相应数据
     */
    private void setInformationData() {
        // Each level of the reply is null-checked, so a partial reply fills what it has and leaves
        // the rest unchanged.
        if (userPersonalInformationBean != null) {

            UserPersonalInformationBean.DescriptionBean descriptionBean=userPersonalInformationBean.getDescription();
            if(descriptionBean != null){
                if (descriptionBean.getBranceIds() != null && !descriptionBean.getBranceIds().isEmpty()) {
                    // Only the first specialty is shown in the row.
                    tvGoodAtProfessionalView.setText(descriptionBean.getBranceIds().get(0));
                }

                // A profile without a specialty list keeps the empty one.
                if (descriptionBean.getBranceIds() != null) {
                    branceIds = descriptionBean.getBranceIds();
                }
                // Recomputed even when the server sent no list; with the initial empty list this
                // yields "".
                doctorBranceIds = getDoctorBranceIds(branceIds);

                UserPersonalInformationBean.DescriptionBean.UserInfoBean userInfoBean=descriptionBean.getUserInfo();

                if(userInfoBean != null){
                    // The avatar is loaded into the circular head view using the library's avatar
                    // options.
                    ImageLoaderUtil.getInstance().displayImage(userInfoBean.getHead_img(), ivHeadView, ImageLoaderUtil.getAvatarDisplayImageOptionsForCircleView());
                    tvPhoneNumberView.setText(userInfoBean.getPhone());
                    tvDoctorIdView.setText(userInfoBean.getDoc_id());
                    tvNameView.setText(userInfoBean.getUser_name());
                    doctorName = userInfoBean.getUser_name();
                    tvProfessionView.setText(userInfoBean.getTitle());
                    doctorProfession = userInfoBean.getTitle();
                    tvTitleView.setText(userInfoBean.getAcademic());
                    doctorTitle = userInfoBean.getAcademic();
                    // The level arrives as an int. It is shown through FormatUtil and kept as its
                    // decimal string, e.g. 3 becomes "3", the same form the level editor returns.
                    tvHospitalLevelView.setText(FormatUtil.getChangeLevel(Integer.toString(userInfoBean.getLevel())));
                    doctorLevel=Integer.toString(userInfoBean.getLevel());
                    tvHospitalAddressView.setText(userInfoBean.getAddress());
                    // Sets only the display name; doctorHospitalId stays as it was.
                    doctorHospital = userInfoBean.getAddress();
                    tvEmailView.setText(userInfoBean.getEmail());
                    doctorEmail = userInfoBean.getEmail();
                    // The introduction has no label here; it is kept only to seed its editor and
                    // for the save request.
                    doctorIntroduction = userInfoBean.getIntor();

                }

            }

        }

    }

    /**
     * 将擅长专业List类型的变量转为String
     * @param branceIds
     */
    private String getDoctorBranceIds(List<String> branceIds) {
        // Joins with commas and no leading or trailing comma: ["a","b","c"] gives "a" at i=0, then
        // "a,b", then "a,b,c". An empty list returns "".
        String sections="";
        for(int i=0;i<branceIds.size();i++) {
            if(i==0){
                sections = sections + branceIds.get(i);
            }else{
                sections = sections + ","+ branceIds.get(i);
            }
        }
        Log.v("---sections---", sections.toString());
        return sections;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Field editors are identified by the result code they set (2003-2012, 1001). Photo steps
        // are identified by the request code (3001-3003), and run only on RESULT_OK.
        switch (resultCode){
            case GlobalConstant.SECTION_RESULT_OK:
                // The row shows the part before the first comma, e.g. "a,b" shows "a". A string
                // without commas is shown whole.
                doctorBranceIds = data.getStringExtra("section");
                String section = doctorBranceIds.split(",")[0];
                tvGoodAtProfessionalView.setText(section);
                break;
            case GlobalConstant.DOCTOR_NAME_RESULT_OK:
                doctorName = data.getStringExtra("name");
                tvNameView.setText(doctorName);
                break;
            case GlobalConstant.DOCTOR_PROFESSION_RESULT_OK:
                doctorProfession = data.getStringExtra("profession");
                tvProfessionView.setText(doctorProfession);
                break;
            case GlobalConstant.DOCTOR_TITLE_RESULT_OK:
                doctorTitle = data.getStringExtra("title");
                tvTitleView.setText(doctorTitle);
                break;
            case GlobalConstant.DOCTOR_LEVEL_RESULT_OK:
                // The raw level string is kept for saving, and only the label goes through
                // FormatUtil.
                doctorLevel = data.getStringExtra("level");
                String level = FormatUtil.getChangeLevel(doctorLevel);
                tvHospitalLevelView.setText(level);
                break;

            case GlobalConstant.DOCTOR_EMAIL_RESULT_OK:
                doctorEmail = data.getStringExtra("email");
                tvEmailView.setText(doctorEmail);
                break;
            case GlobalConstant.DOCTOR_INTRODUCTION_RESULT_OK:
                // Only the draft changes; this screen has no introduction label to update.
                doctorIntroduction = data.getStringExtra("introduction");
                break;
            case GlobalConstant.PROVINCE_NAME_RESULT_OK:
                // The name goes to the label and the id is kept for the save request's "address"
                // value.
                doctorHospital = data.getStringExtra("hospital_name");
                doctorHospitalId = data.getStringExtra("hospital_id");
                tvHospitalAddressView.setText(doctorHospital);
                break;

        }

        // A cancelled camera, picker or crop has no picture to read.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Only RESULT_OK reaches here, and the photo steps are matched by the request code the
        // activity itself used.
        switch (requestCode){
            case 3001:

                //拍照的图片路径保存在SharedPrefences里面，所以在这里读取照片路径
                String filePath = SharedPrefrencesUtil.get(DoctorPersonalInformationActivity.this, "photo_image_file_path", AppCacheDirUtil.getCacheDirPath());
                // The camera step saved its target path and name in preferences beforehand; the
                // defaults are a cache directory and a freshly generated name.
                String fileName = SharedPrefrencesUtil.get(DoctorPersonalInformationActivity.this, "photo_image_file_name", ImageUtils.getImageName());
                Log.v("photo_image_file_path", filePath.toString());
                imageFile = new File(filePath, fileName);
                mFileBean = new FileBean(imageFile, fileName);

                Uri uri = Uri.fromFile(mFileBean.getFile());
                // Crops the photo to 800x800 and asks for the result under request 3003.
                ImageUtils.startImageCrop(DoctorPersonalInformationActivity.this, uri, 800, 800, 3003);
                // Reads the whole file just to log its size before cropping.
                Log.e("photo imageName", "---change before-----" + ByteArrayUtil.byteConversionGBMBKB(ByteArrayUtil.file2Byte(mFileBean.getFile()).length));

                break;
            case 3002:
                // 获得图片的uri
                if(data!=null){
                    // The gallery image is cropped into a new file in the app's path with a
                    // generated name, so 3003 reads that file rather than the picked one.
                    String avatarFilePath = AppCacheDirUtil.getPath();
                    String avatarFileName = ImageUtils.getImageName();
                    imageFile=new File(avatarFilePath,avatarFileName);

                    mFileBean=new FileBean(imageFile,avatarFileName);
                    ImageUtils.startImageCropAvatar(DoctorPersonalInformationActivity.this, data.getData(), 800, 800, 3003, mFileBean.getFile());

                }

                break;
            case 3003:

                String path = "file://"+Uri.fromFile(mFileBean.getFile()).getPath();
                // Clears any earlier staged image, so repeated crops replace the upload rather
                // than add to it.
                wrapParams.removeAllImageValue();
                // Reads the cropped file's bytes now; the image is sent only with the next save.
                wrapParams.putImageValue("file",mFileBean.getFileName(), ByteArrayUtil.file2Byte(mFileBean.getFile()));
                Log.e("photo imageName", "---photo image name-----" + mFileBean.getFileName());
                Log.e("photo imageName", "---change after-----" + ByteArrayUtil.byteConversionGBMBKB(ByteArrayUtil.file2Byte(mFileBean.getFile()).length));

                break;

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.e("UserPersonInfor","-------onSaveInstanceState");

        // If the system recreates the activity while the camera or cropper is in front, these
        // values let 3003 find the same file afterwards.
        outState.putString("user_id", accountId);
        outState.putSerializable("all_image_file", mFileBean);//保存该FileBean

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so the profile fetch has already used the id from AccountUtils;
        // this restores the field for later saves.
        accountId=savedInstanceState.getString("user_id");

        mFileBean= (FileBean)savedInstanceState.getSerializable("all_image_file");
        Log.e("onRestoreInstanceState", "---UserPersonInformationActivity  onRestoreInstanceState user id = " + accountId);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MeApplication.getInstance(DoctorPersonalInformationActivity.this).cancelVolleyRequestQueue(VOLLEY_TAG);
    }
}
