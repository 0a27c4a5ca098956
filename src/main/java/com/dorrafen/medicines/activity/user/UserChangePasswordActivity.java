/*
 * Lets a user reset the password by phone: a verification code is requested for the entered
 * number, then the number, code, new password and stored account id are posted together. Clicks in
 * onClick drive both paths; each one checks the form fields, builds a parameter map and queues a
 * JsonObjectPostRequest. Its callback parses the reply with ParseHandleJsonDataUtil and shows the
 * server's description in a toast. The MyCountDownTimer made in onCreate locks the code button for
 * a minute after each request, and onDestroy cancels whatever is still queued under VOLLEY_TAG.
 */
package com.dorrafen.medicines.activity.user;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorrafen.medicines.MeApplication;
import com.dorrafen.medicines.R;
import com.dorrafen.medicines.base.BaseActivity;
import com.dorrafen.medicines.bean.ChangePasswordBean;
import com.dorrafen.medicines.bean.VerificationCodeBean;
import com.dorrafen.medicines.bean.base.BaseStatusBean;
import com.dorrafen.medicines.bean.base.ErrorBean;
import com.dorrafen.medicines.global.GlobalConstant;
import com.dorrafen.medicines.global.URLConstants;
import com.dorrafen.medicines.net.JsonObjectPostRequest;
import com.dorrafen.medicines.util.AccountUtils;
import com.dorrafen.medicines.util.JudgementUtils;
import com.dorrafen.medicines.util.NetWorkUtils;
import com.dorrafen.medicines.util.ParseHandleJsonDataUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserChangePasswordActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Passed with every request to add2VolleyRequestQueue and again to cancelVolleyRequestQueue in
	 * onDestroy, so both calls must use the same value to reach this screen's requests.
	 */
	private static final String VOLLEY_TAG = "UserChangePasswordActivity";

	private ImageView ivBackView;
	private EditText etSetPasswordView;
	private EditText etPhoneNumberView;
	private EditText etVerificationCodeView;
	private Button btnGetVerificationCodeView;
	private Button btnLoginView;
	private CheckBox checkboxAgreeView;

	private int userType = 2;
	/**
	 * Created once in onCreate and started by sendVerificationCode; its callbacks write the code
	 * button's text, colour and clickability.
	 */
	private MyCountDownTimer myCountDownTimer;
	/**
	 * Filled from AccountUtils on each confirm click, just before changePassword, and sent later
	 * by callChangePassword as "user_id"; it stays null until the first such click.
	 */
	private String accountId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_forget_password_activity);
		initView();
		setListener();
		// Sixty seconds in total with a tick every second, so the label counts down to 1 before
		// onFinish re-enables the button. This must run after initView because the callbacks touch
		// btnGetVerificationCodeView.
		myCountDownTimer = new MyCountDownTimer(60 * 1000, 1000);
	}

	@Override
	protected void initView() {
		ivBackView = (ImageView) findViewById(R.id.iv_user_forget_password_back);
		etPhoneNumberView = (EditText) findViewById(R.id.et_user_enter_phone_number);
		etVerificationCodeView = (EditText) findViewById(R.id.et_user_enter_verification_code);
		btnGetVerificationCodeView = (Button) findViewById(R.id.btn_user_get_verification_code);
		etSetPasswordView = (EditText) findViewById(R.id.et_user_set_password);
		btnLoginView = (Button) findViewById(R.id.btn_user_retrieve_password_login);
		checkboxAgreeView = (CheckBox) findViewById(R.id.checkbox_agree);
	}

	@Override
	protected void setListener() {
		ivBackView.setOnClickListener(this);
		btnGetVerificationCodeView.setOnClickListener(this);
		btnLoginView.setOnClickListener(this);
		checkboxAgreeView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_user_forget_password_back:
			finish();
			break;
		case R.id.btn_user_get_verification_code:
			sendVerificationCode();
			break;
		case R.id.btn_user_retrieve_password_login:
			// The id is read at click time, so the request carries the account stored now rather
			// than when the screen opened.
			accountId = AccountUtils.readAccountId(UserChangePasswordActivity.this);
			changePassword();
			break;
		default:
			break;
		}
	}

	/**
	 * 点击发送验证码
	 */
	private void sendVerificationCode() {
		// The number is trimmed, so leading or trailing spaces neither fail the checks nor reach
		// the server.
		String userPhoneNumber = etPhoneNumberView.getText().toString().trim();
		if (JudgementUtils.isEmpty(userPhoneNumber)) {
			Toast.makeText(UserChangePasswordActivity.this, "请输入手机号",
					Toast.LENGTH_SHORT).show();
		} else if (!JudgementUtils.isPhoneNumber(userPhoneNumber)) {
			Toast.makeText(UserChangePasswordActivity.this,
					"您输入的手机号不是正常的手机号", Toast.LENGTH_SHORT).show();
		} else {
			// The countdown starts before the request is sent and whatever its outcome, so a
			// failed or rejected request still locks the button for the full minute.
			myCountDownTimer.start();
			callGetVerificationCode(userPhoneNumber);
		}
	}

	/**
	 * 获得验证码回调接口
	 * 
	 * @param userPhoneNumber 手机号
	 */
	private void callGetVerificationCode(String userPhoneNumber) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("phone", userPhoneNumber);
		paramsMap.put("type", Integer.toString(userType));
		JsonObjectPostRequest jsonObjectSendCodePostRequest = new JsonObjectPostRequest(
				URLConstants.getVerificationCodeURL(), paramsMap,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.v("sendCode --result ", response.toString());
						ParseHandleJsonDataUtil parseHandleJsonDataUtil = new ParseHandleJsonDataUtil();
						// VerificationCodeBean is the expected success type; a null result skips
						// both branches and shows nothing.
						BaseStatusBean baseStatusBean = (BaseStatusBean) parseHandleJsonDataUtil
								.parseResult(response,
										VerificationCodeBean.class);
						if (baseStatusBean != null) {
							if (baseStatusBean.getState() == GlobalConstant.STATUS_SUCCESS) {
								VerificationCodeBean verificationCodeBean = (VerificationCodeBean) baseStatusBean;
								Toast.makeText(UserChangePasswordActivity.this,
										verificationCodeBean.getDescription(),
										Toast.LENGTH_SHORT).show();
							} else {
								// Any non-success state is cast to ErrorBean, so parseResult must
								// return an ErrorBean for those replies or this line throws
								// ClassCastException.
								Toast.makeText(
										UserChangePasswordActivity.this,
										((ErrorBean) baseStatusBean)
												.getDescription(),
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network and server failures are only logged; the user sees no message
						// and the countdown keeps running.
						Log.v("Code err response:- ", error.toString());
					}
				});
		MeApplication.getInstance(UserChangePasswordActivity.this)
				.add2VolleyRequestQueue(jsonObjectSendCodePostRequest,
						VOLLEY_TAG);
	}

	/**
	 * 点击修改密码
	 */
	private void changePassword() {
		String userPhoneNumber = etPhoneNumberView.getText().toString().trim();
		String userPassword = etSetPasswordView.getText().toString().trim();
		String verificationCode = etVerificationCodeView.getText().toString()
				.trim();
		// Checks run in this order and stop at the first failure, so only one toast appears; an
		// empty phone field, for example, is reported even if the password is also too short.
		if (!NetWorkUtils.isNetConnected(UserChangePasswordActivity.this)) {
			Toast.makeText(UserChangePasswordActivity.this, "请先检查网络",
					Toast.LENGTH_SHORT).show();
		} else if (JudgementUtils.isEmpty(userPhoneNumber)) {
			Toast.makeText(UserChangePasswordActivity.this, "请输入手机号",
					Toast.LENGTH_SHORT).show();
		} else if (!JudgementUtils.isPhoneNumber(userPhoneNumber)) {
			Toast.makeText(UserChangePasswordActivity.this,
					"您输入的手机号不是正常的手机号", Toast.LENGTH_SHORT).show();
		} else if (JudgementUtils.isEmpty(verificationCode)) {
			Toast.makeText(UserChangePasswordActivity.this, "您输入的验证码为空，请重新输入验证码",
					Toast.LENGTH_SHORT).show();
		} else if (userPassword.length() <= 5) {
			Toast.makeText(UserChangePasswordActivity.this, "您输入的密码少于6位，请重新输入",
					Toast.LENGTH_SHORT).show();
		} else if (!checkboxAgreeView.isChecked()) {
			Toast.makeText(UserChangePasswordActivity.this, "注册需同意《医极服务协议》",
					Toast.LENGTH_SHORT).show();
		} else {
			// Only the password is passed; callChangePassword reads the phone number and code from
			// the fields again, which still hold the values checked just above.
			callChangePassword(userPassword);
		}

	}

	/**
	 * 提交修改后的密码
	 * 
	 * @param _userPassword 新密码
	 */
	private void callChangePassword(String _userPassword) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("password", _userPassword);
		paramsMap.put("user_id", accountId);
		paramsMap.put("phone", etPhoneNumberView.getText().toString().trim());
		paramsMap.put("code", etVerificationCodeView.getText().toString().trim());

		JsonObjectPostRequest jsonObjectGetChangePasswordRequest = new JsonObjectPostRequest(
				URLConstants.getChangePasswordURL(), paramsMap,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.v("Change --result ", response.toString());
						ParseHandleJsonDataUtil parseHandleJsonDataUtil = new ParseHandleJsonDataUtil();
						BaseStatusBean baseStatusBean = (BaseStatusBean) parseHandleJsonDataUtil
								.parseResult(response,
										ChangePasswordBean.class);
						if (baseStatusBean != null) {
							// 解析成功
							if (GlobalConstant.STATUS_SUCCESS == baseStatusBean.getState()) {
								Log.v("ChangePassword", baseStatusBean.toString());
								// On success only this fixed toast is shown; the screen stays open
								// and the fields keep their contents.
								Toast.makeText(UserChangePasswordActivity.this,
										"获得ChangePassword成功", Toast.LENGTH_SHORT)
										.show();
							} else if (GlobalConstant.STATUS_NOT_LOGIN_ERROR != baseStatusBean.getState()) {
								// Reached for every non-success state except
								// STATUS_NOT_LOGIN_ERROR, which shows nothing; the description is
								// both shown and logged.
								Toast.makeText(
										UserChangePasswordActivity.this,
										((ErrorBean) baseStatusBean)
												.getDescription(),
										Toast.LENGTH_SHORT).show();
								Log.d("ChangePassword", "ChangePassword = "
										+ ((ErrorBean) baseStatusBean)
												.getDescription());
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.v("Change err response:- ", error.toString());
					}
				});
		MeApplication.getInstance(UserChangePasswordActivity.this)
				.add2VolleyRequestQueue(jsonObjectGetChangePasswordRequest,
						VOLLEY_TAG);
	}

	class MyCountDownTimer extends CountDownTimer {
		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * 倒计时结束，恢复获取验证码按钮
		 */
		@Override
		public void onFinish() {

			// Undoes everything onTick set: the colour goes back to black, the label is restored
			// and clicks are allowed again.
			btnGetVerificationCodeView.setTextColor(getResources().getColor(
					R.color.black));
			btnGetVerificationCodeView.setText("获取验证码");
			btnGetVerificationCodeView.setClickable(true);
		}

		/**
		 * 每秒刷新剩余秒数
		 */
		@Override
		public void onTick(long millisUntilFinished) {

			// Clicks are blocked on each tick rather than once at start, so the lock holds from
			// the first tick on.
			btnGetVerificationCodeView.setClickable(false);
			btnGetVerificationCodeView.setTextColor(getResources().getColor(
					R.color.red));
			// Integer division drops the fraction, so 45,300 ms left shows "45秒后可重新发送".
			btnGetVerificationCodeView.setText(millisUntilFinished / 1000
					+ "秒后可重新发送");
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
		// Cancels whatever is still queued under VOLLEY_TAG, which covers both the code request
		// and the change request.
		MeApplication.getInstance(UserChangePasswordActivity.this).cancelVolleyRequestQueue(VOLLEY_TAG);
	}
}
