/*
 * Shows the signed-in user's personal center. On view creation it reads the stored account id,
 * binds the views, makes this fragment the one click listener and posts a profile request, whose
 * reply fills the avatar, name and phone. Each row click opens a matching screen or places a phone
 * call. The exit button opens a confirm dialog that clears the stored account, cancels queued
 * requests and returns to the login screen. Every request goes out under one tag, so onDestroy can
 * cancel the ones this fragment still has pending.
 */
package com.dorrafen.medicines.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorrafen.medicines.MeApplication;
import com.dorrafen.medicines.R;
import com.dorrafen.medicines.activity.LoginActivity;
import com.dorrafen.medicines.activity.MyWalletActivity;
import com.dorrafen.medicines.activity.NoticeListActivity;
import com.dorrafen.medicines.activity.user.UserContactActivity;
import com.dorrafen.medicines.activity.user.UserMyOrderActivity;
import com.dorrafen.medicines.activity.user.UserPersonalInformationActivity;
import com.dorrafen.medicines.activity.user.UserSettingActivity;
import com.dorrafen.medicines.base.BaseFragment;
import com.dorrafen.medicines.bean.AccountBean;
import com.dorrafen.medicines.bean.base.BaseStatusBean;
import com.dorrafen.medicines.bean.base.ErrorBean;
import com.dorrafen.medicines.bean.user.UserPersonalInformationBean;
import com.dorrafen.medicines.components.view.CircleImageView;
import com.dorrafen.medicines.global.GlobalConstant;
import com.dorrafen.medicines.global.URLConstants;
import com.dorrafen.medicines.net.JsonObjectPostRequest;
import com.dorrafen.medicines.util.AccountUtils;
import com.dorrafen.medicines.util.ImageLoaderUtil;
import com.dorrafen.medicines.util.ParseHandleJsonDataUtil;
import com.dorrafen.medicines.util.SharedPrefrencesUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 个人中心
 */
public class CommonTabPersonCenterFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Tag attached to each request this fragment queues, so that onDestroy cancels only this
     * fragment's requests and not those of other screens.
     */
    private static final String VOLLEY_TAG = "CommonTabPersonCenterFragment";
    private CircleImageView ivUserHeadView;
    private TextView tvUserNameView, tvUserPhoneView;
    private ImageView ivSettingView;
    private LinearLayout llContactLayout, llAnnouncementsLayout, llMyOrderLayout,
            llPersonalInformationLayout, llMyWalletLayout,
            llPhoneNumberLayout;
    private Button btnLoginOutView;
    /**
     * Both are rebuilt on every exit click; dialog is a field so the button listeners made in
     * showOutLoginDialog can dismiss the instance currently showing.
     */
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    private AccountBean mAccountBean;
    /**
     * Read once in onCreateView and sent as user_id in the profile request.
     */
    private String accountId;       //帐号id

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View mView = inflater.inflate(R.layout.fragment_user_personal_center_activity,
                container, false);

        // The account id has to be read before callPersonalCenter below, because that method puts
        // it straight into the request parameters.
        mAccountBean = SharedPrefrencesUtil.getSharedPrefrencesUtil().getLoginAccountInfo(getActivity());
        accountId = AccountUtils.readAccountId(getActivity());
        Log.e("personal accountId :", "id="+accountId);
        // initView must run before setListener and before any reply reaches setData2View, since
        // both use the view fields it fills.
        initView(mView);
        setListener();
        callPersonalCenter();
        return mView;
    }

    @Override
    protected void initView(View _view) {
        ivUserHeadView = (CircleImageView) _view.findViewById(R.id.iv_user_head);
        tvUserNameView = (TextView) _view.findViewById(R.id.tv_user_name);
        tvUserPhoneView = (TextView) _view.findViewById(R.id.tv_user_phone);
        ivSettingView = (ImageView) _view.findViewById(R.id.iv_setting);
        llContactLayout = (LinearLayout) _view.findViewById(R.id.ll_contact);
        llAnnouncementsLayout = (LinearLayout) _view.findViewById(R.id.ll_announcements);
        llMyOrderLayout = (LinearLayout) _view.findViewById(R.id.ll_my_order);
        llPersonalInformationLayout = (LinearLayout) _view.findViewById(R.id.ll_personal_information);
        llMyWalletLayout = (LinearLayout) _view.findViewById(R.id.ll_my_wallet);
        llPhoneNumberLayout = (LinearLayout) _view.findViewById(R.id.ll_phone_number);
        btnLoginOutView = (Button) _view.findViewById(R.id.btn_exit_login);

    }

    @Override
    protected void setListener() {
        ivSettingView.setOnClickListener(this);
        llContactLayout.setOnClickListener(this);
        llAnnouncementsLayout.setOnClickListener(this);
        llMyOrderLayout.setOnClickListener(this);
        llPersonalInformationLayout.setOnClickListener(this);
        llMyWalletLayout.setOnClickListener(this);
        llPhoneNumberLayout.setOnClickListener(this);
        btnLoginOutView.setOnClickListener(this);
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        // Dispatches on view id; every view registered in setListener has a case, and any other id
        // falls to default and is ignored.
        switch (v.getId()) {
            case R.id.iv_setting:
                Intent personCenterIntent = new Intent(getActivity(),
                        UserSettingActivity.class);
                startActivity(personCenterIntent);
                break;
            case R.id.ll_contact:
                Intent contanctIntent = new Intent(getActivity(),
                        UserContactActivity.class);
                startActivity(contanctIntent);
                break;
            case R.id.ll_announcements:
                Intent noticeIntent = new Intent(getActivity(),
                        NoticeListActivity.class);
                startActivity(noticeIntent);
                break;
            case R.id.ll_my_order:
                Intent myOrderIntent = new Intent(getActivity(),
                        UserMyOrderActivity.class);
                startActivity(myOrderIntent);
                break;
            case R.id.ll_personal_information:
                Intent personalInformationIntent = new Intent(getActivity(),
                        UserPersonalInformationActivity.class);
                startActivity(personalInformationIntent);
                break;
            case R.id.ll_my_wallet:
                Intent MyWalletIntent = new Intent(getActivity(),
                        MyWalletActivity.class);
                startActivity(MyWalletIntent);
                break;
            case R.id.ll_phone_number:
                // ACTION_CALL dials at once without first showing the dialer, which on Android
                // needs the CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:12345678"));
                startActivity(intent);
                break;
            case R.id.btn_exit_login:
                Log.e("personal accountId :", "id="+accountId);
                showOutLoginDialog();
                break;
            default:
                break;
        }

    }

    /**
     * Builds and shows a two-button confirm dialog from a custom layout; "no" only dismisses it,
     * "yes" logs the user out.
     */
    private void showOutLoginDialog() {
        this.builder = new AlertDialog.Builder(getActivity());
        // Inflated with no parent, then attached to the dialog by setView; the two buttons are
        // looked up in this inflated layout rather than through the dialog.
        View mView = LayoutInflater.from(getActivity()).inflate(R.layout.out_login_dialog, null);
        builder.setView(mView);
        dialog = builder.create();
        dialog.show();
        TextView tvNoView = (TextView) mView.findViewById(R.id.tv_no);
        TextView tvYesView = (TextView) mView.findViewById(R.id.tv_yes);
        tvNoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvYesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout order: dismiss, clear the stored account, reset the doctor-client flag,
                // cancel every queued request (no tag, unlike onDestroy), open login, then finish
                // the host activity so Back does not return to this screen.
                dialog.dismiss();
                SharedPrefrencesUtil.clearAccountInfo(getActivity());
                MeApplication.getInstance(getActivity()).isDocotorClient = false;
                MeApplication.getInstance(getActivity()).cancelVolleyRequestQueue();
                Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                getActivity().startActivity(loginIntent);
                getActivity().finish();
            }
        });

    }


    /**
     * 个人中心信息接口
     */
    private void callPersonalCenter() {
        // Only user_id is sent, carrying accountId as read in onCreateView.
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("user_id", accountId);

        JsonObjectPostRequest jsonObjectGetPersonalCenternPostRequest =
                new JsonObjectPostRequest(URLConstants.getCommonUserInformationURL(), paramsMap,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                Log.v("getCenter --result ", response.toString());
                                UserPersonalInformationBean userPersonalInformationBean = null;
                                ParseHandleJsonDataUtil parseHandleJsonDataUtil = new ParseHandleJsonDataUtil();
                                // parseResult gives back a status bean; on success it is the
                                // UserPersonalInformationBean requested, a not-logged-in state
                                // shows a toast, and any other state is cast to ErrorBean for its
                                // message. A null result changes nothing on screen.
                                BaseStatusBean baseStatusBean = (BaseStatusBean)
                                        parseHandleJsonDataUtil.parseResult(response, UserPersonalInformationBean.class);
                                if (baseStatusBean != null) {
                                    if (baseStatusBean.getState() == GlobalConstant.STATUS_SUCCESS) {
                                        userPersonalInformationBean = (UserPersonalInformationBean) baseStatusBean;
                                        setData2View(userPersonalInformationBean);
                                        Log.v("getPersonalCenter", userPersonalInformationBean.toString());
                                    } else if (baseStatusBean.getState() == GlobalConstant.STATUS_NOT_LOGIN_ERROR) {
                                        Toast.makeText(getActivity(), "未登录", Toast.LENGTH_SHORT).show();
                                    } else {
                                        ErrorBean errorBean = (ErrorBean) baseStatusBean;
                                        Toast.makeText(getActivity(), errorBean.getDescription(), Toast.LENGTH_SHORT).show();
                                        Log.d("PersonalCenter", "PersonalCenter = " + errorBean.getDescription());
                                    }
                                }

                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure is only logged; the header keeps whatever it already
                        // shows.
                        Log.v("Center err response:- ", error.toString());
                    }
                });
        MeApplication.getInstance(getActivity()).add2VolleyRequestQueue(
                jsonObjectGetPersonalCenternPostRequest, VOLLEY_TAG);
    }

    /**
     * 设置数据到界面
     *
     * @param _userPersonalInformationBean _userPersonalInformationBean
     */
    private void setData2View(UserPersonalInformationBean _userPersonalInformationBean) {
        // The header is filled only when both the bean and its description are present; otherwise
        // the views keep their current content.
        if (_userPersonalInformationBean != null) {
            UserPersonalInformationBean.DescriptionBean
                    descriptionBean = _userPersonalInformationBean.getDescription();
            if (descriptionBean != null) {
                // Loads the head image URL into the circular view with the avatar display options;
                // name and phone are then set from the same user info.
                ImageLoaderUtil.getInstance().displayImage(
                        descriptionBean.getUserInfo().getHead_img(),
                        ivUserHeadView, ImageLoaderUtil.getAvatarDisplayImageOptionsForCircleView());
                tvUserNameView.setText(descriptionBean.getUserInfo().getUser_name());
                tvUserPhoneView.setText(descriptionBean.getUserInfo().getPhone());

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels only requests tagged with VOLLEY_TAG, so a profile reply still in flight is
        // dropped instead of reaching views of a destroyed fragment.
        MeApplication.getInstance(getActivity()).cancelVolleyRequestQueue(VOLLEY_TAG);
    }


}
