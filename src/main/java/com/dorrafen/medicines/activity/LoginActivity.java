/*
 * Collects a phone number and password, checks them locally, and posts them with the chosen
 * account type to the login endpoint through the application's Volley queue. The radio buttons set
 * both mLoginType, which is sent as the "type" field, and the application-wide doctor flag. The
 * login button runs confirmLogin, which calls callLogin only when every check passes. On a success
 * state, onLoginHandle saves the account and the response's "Cookie" value to shared preferences,
 * sets the application's account id and doctor flag from the server's type, then opens
 * MainActivity and finishes. Every request carries VOLLEY_TAG so that onDestroy can cancel any
 * that are still pending.
 */
package com.dorrafen.medicines.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorrafen.medicines.MeApplication;
import com.dorrafen.medicines.R;
import com.dorrafen.medicines.activity.user.UserChangePasswordActivity;
import com.dorrafen.medicines.base.BaseActivity;
import com.dorrafen.medicines.bean.AccountBean;
import com.dorrafen.medicines.bean.base.BaseStatusBean;
import com.dorrafen.medicines.bean.base.ErrorBean;
import com.dorrafen.medicines.bean.base.LoginResultBean;
import com.dorrafen.medicines.global.GlobalConstant;
import com.dorrafen.medicines.global.URLConstants;
import com.dorrafen.medicines.net.JsonObjectPostRequest;
import com.dorrafen.medicines.util.JudgementUtils;
import com.dorrafen.medicines.util.NetWorkUtils;
import com.dorrafen.medicines.util.ParseHandleJsonDataUtil;
import com.dorrafen.medicines.util.SharedPrefrencesUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tag for every request this screen queues; onDestroy cancels by this same tag, so both uses
     * must match.
     */
    private static final String VOLLEY_TAG = "LoginActivity";
    /**
     * Sent as the "type" form field; it stays the common-user type until the doctor button is
     * pressed.
     */
    private int mLoginType=GlobalConstant.SELECT_COMMON;

    private Button btLoginView;
    private TextView tvForgotPasswordView;
    private TextView tvRegisteredView;
    private RadioButton btnUserView;
    private RadioButton btnDoctorView;
    private EditText etAccountView;
    private EditText etPasswordView;

    /**
     * Set by confirmLogin. The password is read again in onLoginHandle to build the saved
     * AccountBean, so it must still hold the submitted value when the response arrives.
     */
    private String mUserPhoneNumber;
    private String mUserPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        initView();
        setListener();
    }

    @Override
    protected void initView() {
        btLoginView = (Button) findViewById(R.id.btn_login);
        tvForgotPasswordView = (TextView) findViewById(R.id.tv_forgot_password);
        tvRegisteredView = (TextView) findViewById(R.id.tv_register);
        btnUserView = (RadioButton) findViewById(R.id.btn_user);
        btnDoctorView = (RadioButton) findViewById(R.id.btn_doctor);
        etAccountView = (EditText) findViewById(R.id.et_account);
        etPasswordView = (EditText) findViewById(R.id.et_password);
    }

    @Override
    protected void setListener() {
        btLoginView.setOnClickListener(this);
        tvForgotPasswordView.setOnClickListener(this);
        tvRegisteredView.setOnClickListener(this);
        btnUserView.setOnClickListener(this);
        btnDoctorView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both radio buttons are checked and unchecked here by hand, which keeps them
            // exclusive. The doctor flag set here is overwritten by the server's account type
            // after a successful login.
            case R.id.btn_user:
                btnUserView.setChecked(true);
                btnDoctorView.setChecked(false);
                MeApplication.getInstance().isDocotorClient = false;
                mLoginType=GlobalConstant.SELECT_COMMON;
                break;
            case R.id.btn_doctor:
                btnUserView.setChecked(false);
                btnDoctorView.setChecked(true);
                MeApplication.getInstance().isDocotorClient = true;
                mLoginType=GlobalConstant.SELECT_DOCTOR;
                break;
            case R.id.btn_login:
                confirmLogin();
                break;
            case R.id.tv_register:

                Intent registerIntent = new Intent(this, RegisterActivity.class);
                startActivity(registerIntent);
                break;
            case R.id.tv_forgot_password:
                Intent forgotPasswordIntent = new Intent(this, UserChangePasswordActivity.class);
                startActivity(forgotPasswordIntent);
                break;
        }
    }

    /**
     * The checks run in a fixed order and stop at the first failure, each with its own toast:
     * network, empty phone, length other than 11, phone pattern, empty password, then a password
     * of 5 characters or fewer. For example, "123456" passes the last check while "12345" is
     * rejected.
     */
    private void confirmLogin() {
        mUserPhoneNumber = etAccountView.getText().toString().trim();
        mUserPassword = etPasswordView.getText().toString().trim();
        if (!NetWorkUtils.isNetConnected(this)) {
            Toast.makeText(this, "请先检查网络", Toast.LENGTH_SHORT).show();
        } else if (JudgementUtils.isEmpty(mUserPhoneNumber)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else if (!(mUserPhoneNumber.length() == 11)) {
            Toast.makeText(this, "请输入11位手机号码", Toast.LENGTH_SHORT).show();
        } else if (!JudgementUtils.isPhoneNumber(mUserPhoneNumber)) {
            Toast.makeText(this, "您输入的手机号不正确", Toast.LENGTH_SHORT).show();
        } else if (JudgementUtils.isEmpty(mUserPassword)) {
            Toast.makeText(this, "您输入的密码为空", Toast.LENGTH_SHORT).show();
        } else if (mUserPassword.length() <= 5) {
            Toast.makeText(this, "您输入的密码少于6位，请重新输入", Toast.LENGTH_SHORT).show();
        } else {
            callLogin(mUserPhoneNumber, mUserPassword);
        }
    }

    /**
     * Sends three form fields: phone, password and type, where type is mLoginType as a decimal
     * string. The loading dialog is shown before the request is queued and dismissed in both the
     * success and error listeners, so every outcome closes it.
     */
    private void callLogin(String _phoneNumber, String _password) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("phone", _phoneNumber);
        paramsMap.put("password", _password);
        paramsMap.put("type", Integer.toString(mLoginType));
        showLoadingDialog();
        JsonObjectPostRequest jsonObjectPostRequest = new JsonObjectPostRequest(
                URLConstants.getLoginURL(),
                paramsMap, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dismissLoadingDialog();
                onLoginHandle(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
                // Every Volley failure comes here, not only timeouts, and each one shows the same
                // timeout toast.
                Log.v("Login err response:- ", error.toString());
                Toast.makeText(LoginActivity.this, "网络链接超时错误", Toast.LENGTH_SHORT).show();
            }
        });
        MeApplication.getInstance(this).add2VolleyRequestQueue(
                jsonObjectPostRequest, VOLLEY_TAG);
    }

    /**
     * The response is parsed with LoginResultBean as the target, and a null result is ignored
     * without any message. A non-success state is cast to ErrorBean and its description is shown
     * as a toast.
     */
    private void onLoginHandle(JSONObject response) {
        final ParseHandleJsonDataUtil parseHandleJsonDataUtil = new ParseHandleJsonDataUtil<>();
        final BaseStatusBean baseStatusBean = (BaseStatusBean) parseHandleJsonDataUtil.parseResult(response, LoginResultBean.class);
        if(baseStatusBean!=null) {
            if (baseStatusBean.getState() == GlobalConstant.STATUS_SUCCESS) {
                try {
                    // The cookie is read before anything is saved. If the response has no
                    // "Cookie", JSONException skips saving, navigation and finish, and the error
                    // is only printed.
                    String accountCookie = response.getString("Cookie");

                    LoginResultBean loginResultBean = (LoginResultBean) baseStatusBean;
                    if (loginResultBean != null) {
                        LoginResultBean.DescriptionBean descriptionBean = loginResultBean.getDescription();
                        AccountBean accountBean = new AccountBean(descriptionBean.getUser_id(), descriptionBean.getUser_name(), descriptionBean.getPhone(), descriptionBean.getType(), mUserPassword);
                        SharedPrefrencesUtil.getSharedPrefrencesUtil().saveLoginAccountInfo(this, accountBean);
                        SharedPrefrencesUtil.save(this, "Cookie", accountCookie);
                        MeApplication.getInstance().accountId = accountBean.getId();
                        // The stored doctor flag comes from the server's account type, not from
                        // the radio button the user picked.
                        MeApplication.getInstance().isDocotorClient =  (descriptionBean.getType() == GlobalConstant.SELECT_DOCTOR) ;
                        Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
                        Intent loginIntent = new Intent(this, MainActivity.class);
                        startActivity(loginIntent);
                        // Finishing removes the login screen from the back stack, so pressing Back
                        // in MainActivity doesn't return here.
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(this, ((ErrorBean)baseStatusBean).getDescription(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any login request still in flight so that its listeners don't run against a
        // destroyed activity.
        MeApplication.getInstance(this).cancelVolleyRequestQueue(VOLLEY_TAG);
    }
}
