/*
 * Shows a doctor's personal-center screen: onCreateView inflates the layout, reads the stored
 * account id and posts a profile request whose response fills the header views and caches the
 * maintenance number and phone used later as intent extras. Clicks on the rows start other
 * activities. The sign control first posts a status query, and only a "not signed" reply leads to
 * a second sign-in request, whose success opens a dialog. Logout confirms in a dialog, then resets
 * account state and returns to login. Every request carries one tag so that onDestroy can cancel
 * them together.
 */
package com.dorrafen.medicines.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorrafen.medicines.MeApplication;
import com.dorrafen.medicines.R;
import com.dorrafen.medicines.activity.LoginActivity;
import com.dorrafen.medicines.activity.MyWalletActivity;
import com.dorrafen.medicines.activity.NoticeListActivity;
import com.dorrafen.medicines.activity.doctor.CommonProblemActivity;
import com.dorrafen.medicines.activity.doctor.DoctorChangeBindMaintenanceNumberActivity;
import com.dorrafen.medicines.activity.doctor.DoctorMyOrderActivity;
import com.dorrafen.medicines.activity.doctor.DoctorPersonCenterMyPointsActivity;
import com.dorrafen.medicines.activity.doctor.DoctorPersonalContactUsActivity;
import com.dorrafen.medicines.activity.doctor.DoctorPersonalInformationActivity;
import com.dorrafen.medicines.activity.user.UserContactActivity;
import com.dorrafen.medicines.activity.user.UserSettingActivity;
import com.dorrafen.medicines.base.BaseFragment;
import com.dorrafen.medicines.bean.base.BaseStatusBean;
import com.dorrafen.medicines.bean.base.ErrorBean;
import com.dorrafen.medicines.bean.doctor.DoctorSignBean;
import com.dorrafen.medicines.bean.doctor.DoctorSignStatusBean;
import com.dorrafen.medicines.bean.user.UserPersonalInformationBean;
import com.dorrafen.medicines.global.GlobalConstant;
import com.dorrafen.medicines.global.URLConstants;
import com.dorrafen.medicines.net.JsonObjectPostRequest;
import com.dorrafen.medicines.util.AccountUtils;
import com.dorrafen.medicines.util.FormatUtil;
import com.dorrafen.medicines.util.ImageLoaderUtil;
import com.dorrafen.medicines.util.ParseHandleJsonDataUtil;
import com.dorrafen.medicines.util.SharedPrefrencesUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 文件描述：医生个人中心
 */
public class DoctorTabPersonCenterFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Tag passed with every request queued here. onDestroy cancels by this tag, so a new request
     * must use it too or it can outlive the fragment.
     */
    private static final String VOLLEY_TAG = "DoctorTabPersonCenterFragment";

    private ImageView ivHeadView;
    private TextView tvNameView;
    private TextView tvProfessionalView;
    private TextView tvTitleView;
    private TextView tvHospitalNameView;
    private TextView tvDepartmentView;
    private TextView tvDoctorPassYiJiIdView;

    private ImageView ivSettingView;
    private TextView tvSignView;
    private TextView tvMyPointsView;
    private RelativeLayout rlPersonalInformationLayout;
    private RelativeLayout rlContactsLayout;
    private RelativeLayout rlAnnouncementLayout;
    private RelativeLayout rlMyOrderLayout;
    private RelativeLayout rlMyWalletLayout;
    private RelativeLayout rlBindMaintenanceNumberLayout;
    private RelativeLayout llCommonProblemLayout;
    private RelativeLayout llContactPhoneLayout;
    private Button btnLoginOutView;
    /**
     * One builder serves both the logout and the sign-success dialogs. Whichever is shown first
     * creates it, and each show method sets its own content view on it before calling create().
     */
    private AlertDialog.Builder builder;
    /**
     * Kept as a field so the anonymous button listeners can dismiss the dialog. Each
     * showOutLoginDialog call replaces it with a new instance.
     */
    private AlertDialog loginOutDialog;
    private AlertDialog signSuccessDialog;

    /**
     * Null until the profile response arrives. A tap on the change-bind row before then passes a
     * null "maintain_no" extra.
     */
    private String maintainNumber; //运维号
    /**
     * Set in onCreateView before any request is built, and sent as "user_id" by all three requests
     * in this fragment.
     */
    private String accountId;
    /**
     * Like maintainNumber, this stays null until the profile response is handled, and it is then
     * forwarded as the "phone" extra to the wallet screen.
     */
    private String phoneNumber;  //用户手机号

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View mView = inflater.inflate(R.layout.fragment_doctor_person_center, container, false);

        // initView must run before setListener, which dereferences the view fields that initView
        // assigns. In the reverse order every setOnClickListener call would throw a
        // NullPointerException.
        initView(mView);
        setListener();

        // The account id has to be read before the request starts, because
        // callGetDoctorPersonCenterRequest copies it into the request parameters at build time.
        accountId = AccountUtils.readAccountId(getActivity());
        callGetDoctorPersonCenterRequest();

        return mView;
    }

    /**
     * 获取用户个人信息网络请求
     */
    private void callGetDoctorPersonCenterRequest() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("user_id", accountId);
        // Posts user_id to the user-information endpoint. The views are filled later, in the
        // response listener, not at the end of this method.
        JsonObjectPostRequest jsonObjectGetDoctorPersonCenterRequest = new JsonObjectPostRequest(URLConstants.getCommonUserInformationURL(),
                paramsMap, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.v("GetDoctorPerson-result ", response.toString());

                ParseHandleJsonDataUtil parseHandleJsonDataUtil = new ParseHandleJsonDataUtil();
                // The else branch below casts to ErrorBean, so parseResult is expected to return
                // the typed bean for a success state and an ErrorBean for any other state.
                BaseStatusBean baseStatusBean = (BaseStatusBean) parseHandleJsonDataUtil.parseResult(response, UserPersonalInformationBean.class);

                // A null parse result is dropped silently, which leaves the layout's default texts
                // on screen.
                if (baseStatusBean != null) {
                    if (baseStatusBean.getState() == GlobalConstant.STATUS_SUCCESS) {
                        UserPersonalInformationBean userPersonalInformationBean = (UserPersonalInformationBean) baseStatusBean;
                        Log.v("GetDoctorPerson", userPersonalInformationBean.toString());

                        //设置页面的数据
                        setDoctorPersonCenterData(userPersonalInformationBean);


                    } else {
                        // A non-success state is only logged, and no view is changed.
                        Log.e("GetDoctorPerson", "GetDoctorPerson error  = " + ((ErrorBean) baseStatusBean).getDescription());
                    }
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server failures are only logged, with no retry and no message to the
                // user.
                Log.e("GetDoctorPerson-error", "GetDoctorPerson error = " + error.toString());
            }
        });

        // Queued under VOLLEY_TAG, so onDestroy can still cancel it if the response has not
        // arrived yet.
        MeApplication.getInstance(getActivity()).add2VolleyRequestQueue(jsonObjectGetDoctorPersonCenterRequest, VOLLEY_TAG);
    }

    /**
     * 设置页面的数据
     *
     * @param _userPersonalInformationBean
     */
    private void setDoctorPersonCenterData(UserPersonalInformationBean _userPersonalInformationBean) {
        if (_userPersonalInformationBean != null) {
            UserPersonalInformationBean.DescriptionBean description = _userPersonalInformationBean.getDescription();
            // Both the bean and its description are null-checked, but getUserInfo() is not, so a
            // reply whose description has no user info would throw on the next line.
            if (description != null) {
                // The head image loads asynchronously into ivHeadView with the circular-avatar
                // display options.
                ImageLoaderUtil.getInstance().displayImage(description.getUserInfo().getHead_img(), ivHeadView, ImageLoaderUtil.getAvatarDisplayImageOptionsForCircleView());
                // Cached for onClick, which forwards it to the change-bind screen.
                maintainNumber = description.getUserInfo().getMaintain_no();

                phoneNumber = description.getUserInfo().getPhone();
                tvNameView.setText(description.getUserInfo().getUser_name());
                tvProfessionalView.setText(description.getUserInfo().getTitle());  //职称
                tvTitleView.setText(description.getUserInfo().getAcademic());      //职位
                tvHospitalNameView.setText(description.getUserInfo().getAddress()); //医院
                tvDepartmentView.setText(description.getUserInfo().getField2());   //科室
                // doc_id goes through FormatUtil.getYijiIdFormat before display instead of being
                // shown raw.
                tvDoctorPassYiJiIdView.setText(FormatUtil.getYijiIdFormat(description.getUserInfo().getDoc_id()));
            }
        }
    }

    /**
     * 初始化view
     */
    @Override
    protected void initView(View _view) {
        // Each id must exist in fragment_doctor_person_center and have the type cast here, or
        // findViewById returns null or the cast throws.
        ivHeadView = (ImageView) _view.findViewById(R.id.iv_doctor_head);
        tvNameView = (TextView) _view.findViewById(R.id.tv_doctor_name);
        tvProfessionalView = (TextView) _view.findViewById(R.id.tv_professional);
        tvTitleView = (TextView) _view.findViewById(R.id.tv_title);
        tvHospitalNameView = (TextView) _view.findViewById(R.id.tv_hospital_name);
        tvDepartmentView = (TextView) _view.findViewById(R.id.tv_department);
        tvDoctorPassYiJiIdView = (TextView) _view.findViewById(R.id.tv_yiji_id);

        ivSettingView = (ImageView) _view.findViewById(R.id.iv_setting);
        tvSignView = (TextView) _view.findViewById(R.id.tv_sign);
        tvMyPointsView = (TextView) _view.findViewById(R.id.tv_my_points);
        rlPersonalInformationLayout = (RelativeLayout) _view.findViewById(R.id.rl_personal_information);
        rlContactsLayout = (RelativeLayout) _view.findViewById(R.id.rl_contacts);
        rlAnnouncementLayout = (RelativeLayout) _view.findViewById(R.id.rl_announcement);
        rlMyOrderLayout = (RelativeLayout) _view.findViewById(R.id.rl_my_order);
        rlMyWalletLayout = (RelativeLayout) _view.findViewById(R.id.rl_my_wallet);
        rlBindMaintenanceNumberLayout = (RelativeLayout) _view.findViewById(R.id.rl_change_bind_maintenance_number);
        llCommonProblemLayout = (RelativeLayout) _view.findViewById(R.id.rl_common_problem);
        llContactPhoneLayout = (RelativeLayout) _view.findViewById(R.id.rl_contact_phone);
        btnLoginOutView = (Button) _view.findViewById(R.id.btn_login_out);

    }

    /**
     * view设置监听器
     */
    @Override
    protected void setListener() {
        // All twelve views share this fragment as their listener. A view added here needs a
        // matching case in onClick, or its taps fall into the empty default branch.
        ivSettingView.setOnClickListener(this);
        tvSignView.setOnClickListener(this);
        tvMyPointsView.setOnClickListener(this);
        rlPersonalInformationLayout.setOnClickListener(this);
        rlContactsLayout.setOnClickListener(this);
        rlAnnouncementLayout.setOnClickListener(this);
        rlMyOrderLayout.setOnClickListener(this);
        rlMyWalletLayout.setOnClickListener(this);
        rlBindMaintenanceNumberLayout.setOnClickListener(this);
        llCommonProblemLayout.setOnClickListener(this);
        llContactPhoneLayout.setOnClickListener(this);
        btnLoginOutView.setOnClickListener(this);
    }


    /**
     * view点击监听器
     */
    @Override
    public void onClick(View v) {
        // Routes each click by view id. Every case except sign and logout just starts an activity.
        switch (v.getId()) {
            case R.id.iv_setting:
                //设置页面
                Intent doctorPassSettingIntent = new Intent(getActivity(), UserSettingActivity.class);
                startActivity(doctorPassSettingIntent);
                break;
            case R.id.tv_sign:
                //签到
                callGetDoctorSignStatus();//获取医生签到状态
                break;
            case R.id.tv_my_points:
                //我的积分
                Intent myPointsIntent = new Intent(getActivity(), DoctorPersonCenterMyPointsActivity.class);
                startActivity(myPointsIntent);
                break;
            case R.id.rl_personal_information:
                //个人信息
                Intent personalInformationIntent = new Intent(getActivity(), DoctorPersonalInformationActivity.class);
                startActivity(personalInformationIntent);
                break;
            case R.id.rl_announcement:
                //公告
                Intent noticeIntent = new Intent(getActivity(), NoticeListActivity.class);
                startActivity(noticeIntent);
                break;
            case R.id.rl_contacts:
                //通讯录
                Intent userContactIntent = new Intent(getActivity(), UserContactActivity.class);
                startActivity(userContactIntent);
                break;
            case R.id.rl_my_order:
                //我的订单
                Intent doctorMyOrderInten = new Intent(getActivity(), DoctorMyOrderActivity.class);
                startActivity(doctorMyOrderInten);
                break;
            case R.id.rl_my_wallet:
                //我的钱包
                Intent MyWalletIntent = new Intent(getActivity(), MyWalletActivity.class);
                // phoneNumber comes from the profile response. If it has not arrived yet, the
                // extra is null.
                MyWalletIntent .putExtra("phone",phoneNumber);
                startActivity(MyWalletIntent);
                break;
            case R.id.rl_change_bind_maintenance_number:
                //更换绑定运维号
                Intent changeBindNumberIntent = new Intent(getActivity(), DoctorChangeBindMaintenanceNumberActivity.class);
                // Same timing rule as the wallet case: maintainNumber may still be null here.
                changeBindNumberIntent.putExtra("maintain_no",maintainNumber);
                startActivity(changeBindNumberIntent);
                break;
            case R.id.rl_common_problem:
                //常见问题
                Intent mIntent=new Intent(getActivity(), CommonProblemActivity.class);
                startActivity(mIntent);
                break;
            case R.id.rl_contact_phone:
                //联系我们
                Intent contactUsIntent = new Intent(getActivity(), DoctorPersonalContactUsActivity.class);
                startActivity(contactUsIntent);
                break;
            case R.id.btn_login_out:
                //退出登录
                showOutLoginDialog(); //显示是否退出登录对话框
                break;
            default:
                break;
        }
    }

    /**
     * 显示是否退出登录对话框
     */
    private void showOutLoginDialog() {
        // The builder is reused, so a single instance is shared with showSignSuccessDialog. Only
        // the view set just before create() decides the content.
        if (builder == null) {
            builder = new AlertDialog.Builder(getActivity());
        }
        // Inflated with a null root because the dialog, not a parent layout, becomes the owner of
        // this view.
        View mView = LayoutInflater.from(getActivity()).inflate(R.layout.out_login_dialog, null);
        builder.setView(mView);

        // create() returns a new dialog on every call, so repeated taps build fresh dialogs
        // instead of reshowing the old one.
        loginOutDialog = builder.create();
        // Back-press and outside-touch cancelling are both turned off, so only the two text
        // buttons can close the dialog.
        loginOutDialog.setCanceledOnTouchOutside(false);
        loginOutDialog.setCancelable(false);
        loginOutDialog.show();
        // The buttons are looked up after show(). That works because mView is the same instance
        // already set as the dialog's content.
        TextView tvNoView = (TextView) mView.findViewById(R.id.tv_no);
        TextView tvYesView = (TextView) mView.findViewById(R.id.tv_yes);
        tvNoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginOutDialog.dismiss();
            }
        });

        tvYesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order: close the dialog, clear the stored account, reset the doctor flag, cancel
                // queued requests, then open login and finish the host activity so that back
                // cannot return here.
                loginOutDialog.dismiss();
                //清除 用户账户信息
                SharedPrefrencesUtil.clearAccountInfo(getActivity());
                MeApplication.getInstance(getActivity()).isDocotorClient = false;
                //停止网络请求的队列
                MeApplication.getInstance(getActivity()).cancelVolleyRequestQueue();

                Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                getActivity().startActivity(loginIntent);
                getActivity().finish();
            }
        });
    }


    /**
     * 判断医生是否已经签到
     */
    private void callGetDoctorSignStatus() {

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("user_id", accountId);

        // Queries whether the doctor has already signed in today, using the same user_id parameter
        // as the profile request.
        JsonObjectPostRequest jsonObjectGetDoctorSignRequest = new JsonObjectPostRequest(URLConstants.getBeforeDoctorIsSignURL(), paramsMap,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.v("Doctorsign --result ", response.toString());
                        ParseHandleJsonDataUtil parseHandleJsonDataUtil = new ParseHandleJsonDataUtil();
                        BaseStatusBean baseStatusBean = (BaseStatusBean) parseHandleJsonDataUtil.parseResult(response, DoctorSignStatusBean.class);

                        if (baseStatusBean != null) {
                            // Success here only means the query worked. The description text
                            // decides the next step, and only the exact string "未签到！" triggers
                            // callDoctorSign. Any other description is ignored.
                            if (baseStatusBean.getState() == GlobalConstant.SIGN_STATUS_SUCCESS) {
                                DoctorSignStatusBean doctorSignStatusBean = (DoctorSignStatusBean) baseStatusBean;
                                Log.v("Doctor getSign", doctorSignStatusBean.toString());

                                //调用医生去签到的接口
                                if ("未签到！".equals(doctorSignStatusBean.getDescription())) {
                                    callDoctorSign();
                                }
                            } else if (baseStatusBean.getState() == GlobalConstant.SIGN_STATUS_DUPLICATED) {
                                Toast.makeText(getActivity(), "今日已签到", Toast.LENGTH_SHORT).show();
                            } else {
                                // Any other state is treated as an ErrorBean: it is logged and
                                // also shown to the user via its toString().
                                Log.e("Doctore Sign", "Sign  error  = " + ((ErrorBean) baseStatusBean).getDescription());
                                Toast.makeText(getActivity(), ((ErrorBean) baseStatusBean).toString(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures are only logged, so a tap can end with no visible feedback.
                Log.e("Sign", "Sign = " + error.toString());
            }
        });

        MeApplication.getInstance(getActivity()).add2VolleyRequestQueue(jsonObjectGetDoctorSignRequest, VOLLEY_TAG);
    }


    /**
     * 医生去签到的接口
     */
    private void callDoctorSign() {

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("user_id", accountId);

        // Runs only after the status query reported "not signed". It posts the same user_id to the
        // sign endpoint.
        JsonObjectPostRequest jsonObjectGetDoctorSignRequest = new JsonObjectPostRequest(URLConstants.getDoctorSignURL(), paramsMap,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.v("Doctorsign --result ", response.toString());
                        ParseHandleJsonDataUtil parseHandleJsonDataUtil = new ParseHandleJsonDataUtil();
                        BaseStatusBean baseStatusBean = (BaseStatusBean) parseHandleJsonDataUtil.parseResult(response, DoctorSignBean.class);

                        if (baseStatusBean != null) {
                            // The same three-way state check as the status query. Here success
                            // means the sign-in was recorded, and it opens the success dialog.
                            if (baseStatusBean.getState() == GlobalConstant.SIGN_STATUS_SUCCESS) {
                                DoctorSignBean doctorSignBean = (DoctorSignBean) baseStatusBean;
                                Log.v("Doctor getSign", doctorSignBean.toString());

                                showSignSuccessDialog();//显示签到成功的对话框
                            } else if(baseStatusBean.getState()==GlobalConstant.SIGN_STATUS_DUPLICATED){
                                Toast.makeText(getActivity(), "今日已签到", Toast.LENGTH_SHORT).show();
                            } else {
                                Log.e("Doctore Sign", "Sign  error  = " + ((ErrorBean) baseStatusBean).getDescription());
                                Toast.makeText(getActivity(), ((ErrorBean) baseStatusBean).toString(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Sign", "Sign = " + error.toString());
            }
        });

        MeApplication.getInstance(getActivity()).add2VolleyRequestQueue(jsonObjectGetDoctorSignRequest, VOLLEY_TAG);
    }

    /**
     * 显示签到成功的对话框
     */
    private void showSignSuccessDialog() {
        // The builder is shared with the logout dialog, so the sign-success layout must be set
        // before create(), as it is next.
        if (builder == null) {
            builder = new AlertDialog.Builder(getActivity());
        }
        View mView = LayoutInflater.from(getActivity()).inflate(R.layout.sign_success_dialog, null);
        builder.setView(mView);

        signSuccessDialog = builder.create();
        // Neither outside touch nor back can close it, so the cancel icon is the only way out.
        signSuccessDialog.setCanceledOnTouchOutside(false);
        signSuccessDialog.setCancelable(false);
        signSuccessDialog.show();
        // The cancel icon is looked up in the inflated view and dismisses the dialog instance
        // stored just above.
        ImageView ivCancelView = (ImageView) mView.findViewById(R.id.iv_cancel);
        ivCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signSuccessDialog.dismiss();
            }
        });
    }


    @Override
    public void onResume() {
        // Only delegates to the superclass. Profile data is not reloaded on resume, so it stays as
        // fetched in onCreateView.
        super.onResume();
    }

    @Override
    public void onPause() {
        // Only delegates to the superclass. Pending requests keep running while the fragment is
        // paused.
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // After the superclass call, pending requests carrying VOLLEY_TAG are cancelled, so their
        // listeners do not run against a destroyed fragment.
        super.onDestroy();
        //退出修改网络请求的队列
        MeApplication.getInstance(getActivity()).cancelVolleyRequestQueue(VOLLEY_TAG);
    }
}
