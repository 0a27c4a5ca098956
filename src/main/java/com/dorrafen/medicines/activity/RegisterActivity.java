/*
 * Runs the sign-up screen: it checks the phone, code, password and agreement fields, asks the
 * server for an SMS verification code and then posts the registration. Both server calls are
 * Volley POST requests tagged with VOLLEY_TAG. Each shows a loading dialog that its success and
 * error listeners dismiss, and the responses are parsed into status beans. onCreate must bind the
 * views before listeners, the client-type setup or the timer touch them. The inner countdown timer
 * locks the get-code button for 60 seconds after each code request. onDestroy cancels any request
 * still queued under the tag.
 */
package com.dorrafen.medicines.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorrafen.medicines.MeApplication;
import com.dorrafen.medicines.R;
import com.dorrafen.medicines.base.BaseActivity;
import com.dorrafen.medicines.bean.RegisterResultBean;
import com.dorrafen.medicines.bean.VerificationCodeBean;
import com.dorrafen.medicines.bean.base.BaseStatusBean;
import com.dorrafen.medicines.bean.base.ErrorBean;
import com.dorrafen.medicines.global.GlobalConstant;
import com.dorrafen.medicines.global.URLConstants;
import com.dorrafen.medicines.net.JsonObjectPostRequest;
import com.dorrafen.medicines.util.JudgementUtils;
import com.dorrafen.medicines.util.NetWorkUtils;
import com.dorrafen.medicines.util.ParseHandleJsonDataUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Both requests share this tag, so the single cancel call in onDestroy drops whichever of them
     * is still pending.
     */
    private static final String VOLLEY_TAG = "RegisterActivity";

    private ImageView ivBackView;

    //登录
    private TextView tvLoginView;

    //手机号输入EditText
    private EditText etPhoneNumberView;

    //验证码输入EditText
    private EditText etVerificationCodeView;

    //获取验证码Button
    private Button btnGetCodeView;

    //密码输入EditText
    private EditText etPassWordView;

    /**
     * The text in this field is sent as maintain_no, but only when the app runs as the doctor
     * client.
     */
    private EditText etChooseView;
    // 请求验证码时发送的类型
    private int type = 1;
    // userType--（1为注册医生用户，2为注册患者）
    private int userType;

    /**
     * This row is shown or hidden by setRecommendIdGone and not by user input.
     */
    private LinearLayout linearlayoutRecommendId;
    private Button btnRegisterView;
    /**
     * The checkbox is read only inside sureRegister; clicking it changes nothing else.
     */
    private CheckBox agreeCheckBox;
    /**
     * Built once in onCreate and restarted on every accepted code request.
     */
    private MyCountDownTimer myCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity);
        // initView must run first, because setListener, setRecommendIdGone and the timer callbacks
        // use the view fields, which stay null until they are bound here.
        initView();
        setListener();

        setRecommendIdGone();

        // 60 * 1000 gives 60000 ms in total with a tick every 1000 ms, so the button label counts
        // down roughly from 59 to 0 seconds.
        myCountDownTimer = new MyCountDownTimer(60 * 1000 , 1000);
    }

    /**
     * 根据客户端类型是否为医生版客户端，选择关于推荐人的视图是否隐藏
     */
    private void setRecommendIdGone() {
        // The userType set here is the value callRegister later sends as "type". The same
        // application flag, not the row's visibility, decides whether maintain_no is sent.
        Log.v("--isDocotorClient", String.valueOf(MeApplication.getInstance().isDocotorClient));
        if (MeApplication.getInstance().isDocotorClient) {
            userType = 1;
            linearlayoutRecommendId.setVisibility(View.VISIBLE);
        } else {
            userType = 2;
            linearlayoutRecommendId.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化视图
     **/
    @Override
    protected void initView() {
        // Each cast assumes the id in register_activity has the matching widget type; a mismatch
        // throws ClassCastException here.
        ivBackView = (ImageView) findViewById(R.id.iv_back);

        tvLoginView = (TextView) findViewById(R.id.tv_login);

        etPhoneNumberView = (EditText) findViewById(R.id.et_phone_number_common_register);
        etVerificationCodeView = (EditText) findViewById(R.id.et_verification_code);
        btnGetCodeView = (Button) findViewById(R.id.btn_get_code_common_register);
        etPassWordView = (EditText) findViewById(R.id.et_pass_word_common_register);
        etChooseView = (EditText) findViewById(R.id.et_choose_common_register);
        linearlayoutRecommendId = (LinearLayout) findViewById(R.id.linear_layout_recommend_id);
        btnRegisterView = (Button) findViewById(R.id.btn_register_common_register);
        agreeCheckBox = (CheckBox) findViewById(R.id.agree_checkbox_common_register);

    }

    /**
     * 监听事件
     **/
    @Override
    protected void setListener() {
        //获取验证码点击监听事件
        btnGetCodeView.setOnClickListener(this);

        //注册
        btnRegisterView.setOnClickListener(this);

        //是否同意《用户服务协议》
        agreeCheckBox.setOnClickListener(this);

        //返回标志
        ivBackView.setOnClickListener(this);

        //登录
        tvLoginView.setOnClickListener(this);
    }

    /**
     * 监听视图事件 getId
     **/
    @Override
    public void onClick(View v) {
        // Back and login both just close this screen and return to the one beneath it. The
        // checkbox id has no case and falls through to default.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_login:
                finish();
                break;
            case R.id.btn_get_code_common_register:
                sendVerificationCode();
                break;
            case R.id.btn_register_common_register:
                sureRegister();
                break;
            default:
                break;
        }
    }

    /**
     * 向服务器发送验证码
     */
    private void sendVerificationCode() {
        // Checks run in order: empty, not exactly 11 characters, then the pattern test. For
        // example, "1380013800" (10 digits) stops at the length toast, so no request is made and
        // no timer starts.
        String userPhoneNumber = etPhoneNumberView.getText().toString().trim();
        if (JudgementUtils.isEmpty(userPhoneNumber)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else if (userPhoneNumber.length() != 11) {
            Toast.makeText(this, "请输入11位手机号码", Toast.LENGTH_SHORT).show();
        } else if (!JudgementUtils.isPhoneNumber(userPhoneNumber)) {
            Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
        } else {
            //开始计时
            myCountDownTimer.start();
            //请求获得手机验证码
            callGetVerificationCode(userPhoneNumber);
        }
    }

    /**
     * 请求获取验证码
     *
     * @param userPhoneNumber 用户输入的手机号
     */
    private void callGetVerificationCode(String userPhoneNumber) {
        // The "type" sent here is the fixed field value 1, not userType.
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("phone", userPhoneNumber);
        paramsMap.put("type", Integer.toString(type));

        // Either listener below dismisses this dialog, so it closes on success and on network
        // failure alike.
        showLoadingDialog();

        JsonObjectPostRequest jsonObjectSendCodePostRequest = new JsonObjectPostRequest(
                URLConstants.getVerificationCodeURL(), paramsMap,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.v("sendCode --result ", response.toString());
                        dismissLoadingDialog();
                        ParseHandleJsonDataUtil parseHandleJsonDataUtil = new ParseHandleJsonDataUtil();
                        // A null parse result shows nothing. A non-success state is cast to
                        // ErrorBean, so the parser must return an ErrorBean in that case or a
                        // ClassCastException follows.
                        BaseStatusBean baseStatusBean = (BaseStatusBean) parseHandleJsonDataUtil.parseResult(
                                response, VerificationCodeBean.class);
                        if (baseStatusBean != null) {
                            if (baseStatusBean.getState() == GlobalConstant.STATUS_SUCCESS) {
                                VerificationCodeBean verificationCodeBean = (VerificationCodeBean) baseStatusBean;
                                Toast.makeText(RegisterActivity.this,
                                        verificationCodeBean.getDescription(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(RegisterActivity.this,
                                        ((ErrorBean) baseStatusBean).getDescription(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure only logs, with no toast. The countdown started before the request
                // keeps running, so the button stays locked for the full minute.
                dismissLoadingDialog();
                Log.v("Code err response:- ", error.toString());
            }
        });

        // Queuing under VOLLEY_TAG is what lets onDestroy cancel this request.
        MeApplication.getInstance(RegisterActivity.this)
                .add2VolleyRequestQueue(jsonObjectSendCodePostRequest, VOLLEY_TAG);
    }

    /**
     * 确定注册，判断注册的信息是否符合规范
     */
    private void sureRegister() {
        // Every field is trimmed, so whitespace-only input counts as empty. Only the first failing
        // check shows a toast, and the network test comes before any field test.
        String userPhoneNumber = etPhoneNumberView.getText().toString().trim();
        String userPassword = etPassWordView.getText().toString().trim();
        String userVerificationCodeNumber =
                etVerificationCodeView.getText().toString().trim();
        String userRecommendedMaintenanceID =
                etChooseView.getText().toString().trim();
        if (!NetWorkUtils.isNetConnected(this)) {
            Toast.makeText(this, "请先检查网络", Toast.LENGTH_SHORT).show();
        } else if (JudgementUtils.isEmpty(userPhoneNumber)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else if (!JudgementUtils.isPhoneNumber(userPhoneNumber)) {
            Toast.makeText(this, "您输入的手机号不是正常的手机号",
                    Toast.LENGTH_SHORT).show();
        } else if (JudgementUtils.isEmpty(userVerificationCodeNumber)) {
            Toast.makeText(this, "您输入的验证码为空，请重新输入验证码",
                    Toast.LENGTH_SHORT).show();
        } else if (JudgementUtils.isEmpty(userPassword)) {
            Toast.makeText(this, "您输入的密码为空",
                    Toast.LENGTH_SHORT).show();
        } else if (userPassword.length() < GlobalConstant.PASSWORD_MIN) {
            Toast.makeText(this, "您输入的密码少于6位，请重新输入",
                    Toast.LENGTH_SHORT).show();
        } else if (!agreeCheckBox.isChecked()) {
            Toast.makeText(this, "注册需同意《示例服务协议》", Toast.LENGTH_SHORT).show();
            //向服务器发送用户注册信息
        } else {
            // userType comes from the field set in setRecommendIdGone, not from the form.
            callRegister(userPhoneNumber, userPassword, userVerificationCodeNumber,
                    userType, userRecommendedMaintenanceID);
        }
    }

    /**
     * 向服务器发送用户注册信息
     *
     * @param userPhoneNumber                注册用户的手机号
     * @param userPassword                   注册用户的密码
     * @param userVerificationCodeNumber     注册用户的验证码
     * @param userType                       注册用户的类型
     * @param userRecommendedMaintenanceID   注册用户关联的维护人员ID
     */
    private void callRegister(final String userPhoneNumber, final String userPassword,
                              final String userVerificationCodeNumber, final int userType,
                              final String userRecommendedMaintenanceID) {

        // The keys phone, password, code and type are the form names the register URL receives.
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("phone", userPhoneNumber);
        paramsMap.put("password", userPassword);
        paramsMap.put("code", userVerificationCodeNumber);
        paramsMap.put("type", Integer.toString(userType));
        // String.trim never returns null, so for the doctor client maintain_no is always added, as
        // an empty string when the field is blank.
        if (MeApplication.getInstance().isDocotorClient && userRecommendedMaintenanceID != null) {
            paramsMap.put("maintain_no", userRecommendedMaintenanceID);
        }
        showLoadingDialog();

        JsonObjectPostRequest jsonObjectRegisterPostRequest = new JsonObjectPostRequest(
                URLConstants.getRegisterURL(), paramsMap,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.v("register --result ", response.toString());
                        dismissLoadingDialog();
                        ParseHandleJsonDataUtil parseHandleJsonDataUtil = new ParseHandleJsonDataUtil();
                        BaseStatusBean baseStatusBean = (BaseStatusBean) parseHandleJsonDataUtil.parseResult(
                                response, RegisterResultBean.class);
                        // Success here is tested against STATUS_REGISTER_SUCCESS, a different
                        // constant from the STATUS_SUCCESS used for the code request.
                        if (baseStatusBean != null) {
                            // 状态 8 表示注册成功
                            if (baseStatusBean.getState() == GlobalConstant.STATUS_REGISTER_SUCCESS) {
                                Toast.makeText(RegisterActivity
                                        .this, "注册成功", Toast.LENGTH_SHORT).show();
                                // Closing the screen after success returns the user to whatever
                                // activity started this one.
                                RegisterActivity.this.finish();
                            } else {
                                // Any other state is cast to ErrorBean and its description is
                                // shown, with the same precondition as in the code request.
                                Toast.makeText(RegisterActivity.this,
                                        ((ErrorBean) baseStatusBean).getDescription(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // As with the code request, failure only logs and closes the dialog, and the form
                // keeps its input.
                dismissLoadingDialog();
                Log.v("register err :- ", error.toString());
            }
        });

        MeApplication.getInstance(RegisterActivity.this)
                .add2VolleyRequestQueue(jsonObjectRegisterPostRequest, VOLLEY_TAG);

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
        // Cancelling by tag stops Volley from delivering later responses, so listeners do not show
        // toasts or call finish on a destroyed activity.
        super.onDestroy();
        //销毁所有网络请求
        MeApplication.getInstance(this).cancelVolleyRequestQueue(VOLLEY_TAG);
    }

    /**
     * An inner, non-static class, so its callbacks can reach btnGetCodeView and getResources of
     * the enclosing activity.
     */
    class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // These steps restore the idle state: black text, the original label and the button
            // clickable again.
            btnGetCodeView.setTextColor(getResources().getColor(R.color.black));
            btnGetCodeView.setText("获取验证码");
            btnGetCodeView.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clickability is turned off on every tick. The first tick arrives right after start,
            // so the button is locked almost at once and stays locked until onFinish.
            btnGetCodeView.setClickable(false);
            btnGetCodeView.setTextColor(getResources().getColor(R.color.red));
            // Integer division drops the fraction: 45300 ms left gives 45, shown as "45秒后可重新发送".
            btnGetCodeView.setText(millisUntilFinished / 1000
                            + "秒后可重新发送"
            );
        }
    }
}
