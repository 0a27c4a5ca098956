/*
 * Collects an SMS verification code and then submits a bank card binding for the stored account.
 * The phone number, holder name, card number and card type arrive as intent extras. Tapping the
 * get-code button starts a 60-second countdown that locks the button, then posts the phone number
 * with request type 3. Tapping next checks only that the code field is not blank, then posts the
 * binding request. Both requests are queued in the app's Volley queue under one tag, and onDestroy
 * cancels that tag. A successful binding shows a dialog the user cannot dismiss, and two seconds
 * later the screen sets its result code and finishes.
 */
package com.dorrafen.medicines.activity.doctor;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorrafen.medicines.MeApplication;
import com.dorrafen.medicines.R;
import com.dorrafen.medicines.base.BaseActivity;
import com.dorrafen.medicines.bean.IncreaseBankCardBean;
import com.dorrafen.medicines.bean.VerificationCodeBean;
import com.dorrafen.medicines.bean.base.BaseStatusBean;
import com.dorrafen.medicines.bean.base.ErrorBean;
import com.dorrafen.medicines.global.GlobalConstant;
import com.dorrafen.medicines.global.URLConstants;
import com.dorrafen.medicines.net.JsonObjectPostRequest;
import com.dorrafen.medicines.util.AccountUtils;
import com.dorrafen.medicines.util.ParseHandleJsonDataUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ValidateShortMessageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Both requests are queued under this one tag, so onDestroy can cancel every pending request
     * of this screen with a single call.
     */
    private static final String VOLLEY_TAG = "ValidateShortMessageActivity";
    private ImageView ivBackView;
    private TextView tvPhoneNumberView;
    private EditText etMessageView;
    private Button btnNextView;
    private Button btnGetMessageView;

    /**
     * Created once in onCreate and started again on each get-code tap; its tick and finish
     * callbacks change the get-code button.
     */
    private MyCountDownTimer myCountDownTimer;
    private String phoneNumber;
    private String keepName;
    private String bankCardNumber;
    private String bankCardType;
    private String accountId;

    /**
     * Sent as the decimal string "1" in the status parameter of the binding request.
     */
    private static final int BAND = 1;//绑定银行卡
    /**
     * Sent as the decimal string "3" in the type parameter of the verification code request.
     */
    private static final int BAND_BANK_CARD = 3;//银行卡验证获取验证码

    /**
     * Kept as fields because the delayed TimerTask in showIncreaseBankCardSuccessDialog dismisses
     * the dialog after the method has returned.
     */
    private AlertDialog.Builder builder;
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.validate_short_message_activity);
        initView();
        setListener();

        // Read before the extras; it becomes the user_id parameter of the binding request.
        accountId = AccountUtils.readAccountId(this);

        // Any of these extras may be absent. Only phoneNumber is checked: when it is null, the
        // label keeps its layout text and the get-code tap does nothing.
        phoneNumber = getIntent().getStringExtra("phone");
        keepName = getIntent().getStringExtra("name");
        bankCardNumber = getIntent().getStringExtra("card");
        bankCardType = getIntent().getStringExtra("type");

        if (phoneNumber != null) {
            tvPhoneNumberView.setText(phoneNumber);
        }

        // 60000 ms in total with 1000 ms ticks, so onTick runs about once a second and shows 59,
        // 58 and so on down. It is only constructed here and starts on the first get-code tap.
        myCountDownTimer = new MyCountDownTimer(60000, 1000);
    }

    @Override
    protected void initView() {
        ivBackView = (ImageView) findViewById(R.id.iv_validate_short_message_back);
        tvPhoneNumberView = (TextView) findViewById(R.id.tv_validate_short_message_number);
        etMessageView = (EditText) findViewById(R.id.et_validate_short_message);
        btnGetMessageView = (Button) findViewById(R.id.btn_get_short_message);
        btnNextView = (Button) findViewById(R.id.btn_validate_short_message_next);
    }

    @Override
    protected void setListener() {
        ivBackView.setOnClickListener(this);
        btnGetMessageView.setOnClickListener(this);
        btnNextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_validate_short_message_back://返回
                finish();
                break;
            case R.id.btn_get_short_message://获取验证码
                // The countdown starts before the request is sent, so the button locks at once. It
                // is not reset when the request fails, so a retry waits for onFinish.
                if (phoneNumber != null) {
                    myCountDownTimer.start();
                    callGetVerificationCode(phoneNumber);
                }
                break;
            case R.id.btn_validate_short_message_next:
                // The text is trimmed, so a field holding only spaces counts as empty and shows
                // the toast instead of sending the request.
                String code = etMessageView.getText().toString().trim();
                if (code.isEmpty()) {
                    Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                callIncreaseBankCard();
                break;
            default:
                break;
        }
    }

    /**
     * 短信获取接口
     */
    private void callGetVerificationCode(String userPhoneNumber) {
        // The request carries the phone number and BAND_BANK_CARD as its type.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("phone", userPhoneNumber);
        paramsMap.put("type", Integer.toString(BAND_BANK_CARD));
        // The loading dialog shown here is dismissed in both the success and the error callback,
        // so every outcome closes it.
        showLoadingDialog();
        JsonObjectPostRequest jsonObjectSendCodePostRequest = new JsonObjectPostRequest(URLConstants.getVerificationCodeURL(), paramsMap,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.v("sendCode --result ", response.toString());
                        dismissLoadingDialog();
                        ParseHandleJsonDataUtil parseHandleJsonDataUtil = new ParseHandleJsonDataUtil();
                        // parseResult is given VerificationCodeBean as its target type. A null
                        // result ends the handler with no toast. The state then decides whether
                        // the object is cast to VerificationCodeBean or to ErrorBean.
                        BaseStatusBean baseStatusBean = (BaseStatusBean) parseHandleJsonDataUtil.parseResult(response, VerificationCodeBean.class);
                        if (baseStatusBean == null) {
                            return;
                        }
                        int state = baseStatusBean.getState();
                        // On success, the server's description is shown as the confirmation. Any
                        // other state is treated as an ErrorBean and its description is shown
                        // instead.
                        if (state == GlobalConstant.STATUS_SUCCESS) {
                            VerificationCodeBean verificationCodeBean = (VerificationCodeBean) baseStatusBean;
                            Toast.makeText(ValidateShortMessageActivity.this, verificationCodeBean.getDescription(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ValidateShortMessageActivity.this, ((ErrorBean) baseStatusBean).getDescription(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
                Log.v("Code err response:- ", error.toString());
            }
        });
        MeApplication.getInstance(this).add2VolleyRequestQueue(jsonObjectSendCodePostRequest, VOLLEY_TAG);
    }

    /**
     * 绑定银行卡
     */
    private void callIncreaseBankCard() {
        // Holder name, card number and card type come straight from the intent extras, and user_id
        // comes from AccountUtils. cardtype is a fixed text and status is BAND.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("name", keepName);
        paramsMap.put("card", bankCardNumber);
        paramsMap.put("type", bankCardType);
        paramsMap.put("user_id", accountId);
        paramsMap.put("cardtype", "储蓄卡");
        paramsMap.put("status", Integer.toString(BAND));
        Log.v("---Bind-bank--:", keepName + "--" + bankCardType);
        // Unlike the code request, this request shows no loading dialog, so neither callback
        // dismisses one.
        JsonObjectPostRequest jsonObjectGetIncreaseCardRequest = new JsonObjectPostRequest(URLConstants.getIncreaseBankCardURL(), paramsMap,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.v("IncreaseCard --result ", response.toString());
                        ParseHandleJsonDataUtil parseHandleJsonDataUtil = new ParseHandleJsonDataUtil();
                        // This follows the same parse pattern as the code request: a null result
                        // is ignored, success is cast to IncreaseBankCardBean, and anything else
                        // is shown as an ErrorBean description.
                        BaseStatusBean baseStatusBean = (BaseStatusBean) parseHandleJsonDataUtil.parseResult(response, IncreaseBankCardBean.class);
                        if (baseStatusBean == null) {
                            return;
                        }
                        int state = baseStatusBean.getState();
                        if (state == GlobalConstant.STATUS_SUCCESS) {
                            Log.v("getIncreaseCard", baseStatusBean.toString());
                            IncreaseBankCardBean increaseBankCardBean = (IncreaseBankCardBean) baseStatusBean;
                            // Only this success path leads to the result code and finish; failures
                            // keep the screen open with a toast.
                            showIncreaseBankCardSuccessDialog(increaseBankCardBean);
                        } else {
                            Toast.makeText(ValidateShortMessageActivity.this, ((ErrorBean) baseStatusBean).getDescription(), Toast.LENGTH_SHORT).show();
                            Log.d("IncreaseCard", "IncreaseCard = " + ((ErrorBean) baseStatusBean).getDescription());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("Increase err response:-", error.toString());
            }
        });
        MeApplication.getInstance(this).add2VolleyRequestQueue(jsonObjectGetIncreaseCardRequest, VOLLEY_TAG);
    }

    /**
     * 显示绑定成功对话框，两秒后关闭并返回结果
     *
     * @param _increaseBankCardBean 绑定银行卡的返回结果
     */
    private void showIncreaseBankCardSuccessDialog(IncreaseBankCardBean _increaseBankCardBean) {
        // A new builder and dialog are created on every call, replacing the field values.
        builder = new AlertDialog.Builder(this);
        View mView = LayoutInflater.from(this).inflate(R.layout.increase_success_dialog, null);
        builder.setView(mView);
        dialog = builder.create();
        // Both flags are false, so back and touches outside cannot close the dialog; only the
        // timer task below closes it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        // A new Timer is made per call. Its task runs once, 2000 ms later: it dismisses the
        // dialog, sets INCREASE_BANK_CARD_RESULT_OK for the calling screen and finishes.
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                dialog.dismiss();
                setResult(GlobalConstant.INCREASE_BANK_CARD_RESULT_OK);
                finish();
            }
        };
        timer.schedule(task, 2000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request still queued under VOLLEY_TAG. In Volley, cancelled requests
        // deliver no callbacks, so the handlers above do not run after the screen is destroyed.
        MeApplication.getInstance(this).cancelVolleyRequestQueue(VOLLEY_TAG);
    }

    /**
     * An inner, non-static class, so its callbacks can reach btnGetMessageView and getResources of
     * the enclosing activity.
     */
    class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the idle look: black text, the original label and a clickable button, which
            // allows a new code request.
            btnGetMessageView.setTextColor(getResources().getColor(R.color.black));
            btnGetMessageView.setText("获取验证码");
            btnGetMessageView.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick keeps the button unclickable and shows the whole seconds left. For
            // example, 59999 ms becomes 59999 / 1000 = 59 through integer division, giving
            // "59秒后可重新发送".
            btnGetMessageView.setClickable(false);
            btnGetMessageView.setTextColor(getResources().getColor(R.color.red));
            btnGetMessageView.setText((millisUntilFinished / 1000) + "秒后可重新发送");
        }
    }
}
