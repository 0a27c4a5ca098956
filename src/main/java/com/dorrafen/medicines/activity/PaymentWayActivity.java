/*
 * Lets the user choose how to pay for an invitation. On start it loads the wallet balance for
 * display. Tapping a payment row stores a numeric pay type and posts it, with the user and
 * invitation IDs, to the payment-way endpoint. The server's reply picks the next step: data 1
 * starts Alipay on a worker thread whose result comes back through mPayHandler, data 2 sends a
 * WeChat PayReq, and data 4 closes the screen as paid. The balance row first opens
 * BalancePayPopupWindow, which calls back into onHandleBalancePay or onCancelBalancePay, and every
 * Volley request shares VOLLEY_TAG so onDestroy can cancel them together.
 */
package com.dorrafen.medicines.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.dorrafen.medicines.MeApplication;
import com.dorrafen.medicines.R;
import com.dorrafen.medicines.base.BaseActivity;
import com.dorrafen.medicines.bean.PayParamsBean;
import com.dorrafen.medicines.bean.base.BaseStatusBean;
import com.dorrafen.medicines.bean.base.ErrorBean;
import com.dorrafen.medicines.bean.user.MyWalletBean;
import com.dorrafen.medicines.components.view.BalancePayPopupWindow;
import com.dorrafen.medicines.global.URLConstants;
import com.dorrafen.medicines.net.JsonObjectPostRequest;
import com.dorrafen.medicines.pay.AliPayResult;
import com.dorrafen.medicines.pay.WXPayParamsBean;
import com.dorrafen.medicines.util.AccountUtils;
import com.dorrafen.medicines.util.FormatUtil;
import com.dorrafen.medicines.util.ParseHandleJsonDataUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Serves as its own click listener for the back button and payment rows and as the balance popup's
 * callback, so payType and balancePayPopupWindow are state shared by those entry points.
 */
public class PaymentWayActivity extends BaseActivity implements View.OnClickListener, BalancePayPopupWindow.IBalancePay {

    private ImageView ivBackView;

    /**账户余额    */
    private TextView tvAccountBalanceView;

    private LinearLayout linearLayoutPaymentView;

    /** 余额显示   */
    private String balance;

    /**
     * Sent as the "type" parameter: the Alipay row sets 1, WeChat 2, UnionPay 3 and the balance
     * row 4, and onHandleBalancePay overwrites it with the value the popup supplies.
     */
    private int payType;

    /**
     * Read from the "invitation_id" intent extra; it is null when the extra is absent and is
     * posted as-is.
     */
    private String invitationID;
    
    private String accountId;
    
    /**
     * Amount from the "money" intent extra; here it is only handed to the balance popup.
     */
    private String pendingMoney;

    /**
     * Created in onCreate and used by callWXPay to send the payment request.
     */
    private IWXAPI iwxapi;


    /**
     * Tag on every Volley request in this screen, so the single cancel call in onDestroy drops
     * whichever are still pending.
     */
    private static final String VOLLEY_TAG = PaymentWayActivity.class.getSimpleName(); 

    private RelativeLayout rlAccountBalanceLayout;

    private RelativeLayout rlAlipayToPayLayout;

    private RelativeLayout rlWeChatPaymentLayout;

    private RelativeLayout rlUnionPaymentLayout;

    private RelativeLayout rlBalanceCaymentLayout;

    /**
     * Recreated on each tap of the balance row and null until the first one, hence the null checks
     * in both popup callbacks.
     */
    private BalancePayPopupWindow balancePayPopupWindow;

    /**
     * Built during construction on the main thread, so the Alipay result posted from the worker
     * thread is handled on the UI thread, where Toasts and finish() may be called.
     */
    private Handler mPayHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
 
                // 1010 is the what value set in callAliPay; any other message is ignored.
                case 1010:
                        verifyAliPayPayResult(msg);
                    break;
                default:
                    break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_way_activity);

        iwxapi = WXAPIFactory.createWXAPI(this, "", true);

        initView();


        // Must follow initView, because it calls setOnClickListener on the views found there,
        // which would still be null otherwise.
        setListener();

        accountId = AccountUtils.readAccountId(this);

        invitationID = getIntent().getStringExtra("invitation_id");

        pendingMoney = getIntent().getStringExtra("money");
        
        // Runs after accountId is read, because the balance request sends it as user_id.
        callGetBalance();
    }

    /**
     * Posts user_id to the wallet endpoint and fills the balance label on success. A network error
     * is only logged, leaving balance null and the label unchanged.
     */
    private void callGetBalance() {

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("user_id", accountId);

        JsonObjectPostRequest jsonObjectGetBalanceWayRequest = new JsonObjectPostRequest(URLConstants.getMyWalletURL(), paramsMap,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        Log.v("GetBalance --result ", "-----GetBalance result---" + response.toString());

                        ParseHandleJsonDataUtil<MyWalletBean> parseHandleJsonDataUtil = new ParseHandleJsonDataUtil<>();

                        // The casts below rely on parseResult yielding a MyWalletBean when state
                        // is 0 and an ErrorBean otherwise; a null result is silently ignored.
                        BaseStatusBean baseStatusBean = (BaseStatusBean) parseHandleJsonDataUtil.parseResult(response, MyWalletBean.class);

                        if (baseStatusBean != null) {

                            if (baseStatusBean.getState() == 0) {

                                Log.v("GetBalance", baseStatusBean.toString());

                                MyWalletBean myWalletBean = (MyWalletBean) baseStatusBean;

                                setWalletData(myWalletBean);
                            }
                            else {

                                Toast.makeText(PaymentWayActivity.this, ((ErrorBean)baseStatusBean).getDescription(), Toast.LENGTH_SHORT).show();

                                Log.d("GetBalance", "GetBalance = " + ((ErrorBean)baseStatusBean).getDescription());
                            }
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Log.v("GetBalance err resp:- ", error.toString());

                    }
                });

        MeApplication.getInstance(this).add2VolleyRequestQueue(jsonObjectGetBalanceWayRequest, VOLLEY_TAG);
    }


    /**
     * Keeps the raw money string in balance for the popup, while the label shows the
     * FormatUtil-formatted text.
     */
    private void setWalletData(MyWalletBean myWalletBean) {


        balance = myWalletBean.getDescription().getMoney();

        tvAccountBalanceView.setText(FormatUtil.getMoney(balance));
    }

    @Override
    protected void initView() {

        ivBackView = (ImageView) findViewById(R.id.iv_user_my_wallet_back);

        rlAccountBalanceLayout = (RelativeLayout) findViewById(R.id.rl_my_wallet_account_balance);

        linearLayoutPaymentView = (LinearLayout) findViewById(R.id.linear_layout_payment);

        tvAccountBalanceView = (TextView) findViewById(R.id.tv_my_wallet_account_balance);

        rlAlipayToPayLayout = (RelativeLayout) findViewById(R.id.rl_my_wallet_alipay_to_pay);

        rlWeChatPaymentLayout = (RelativeLayout) findViewById(R.id.rl_my_wallet_weChat_payment);

        rlUnionPaymentLayout = (RelativeLayout) findViewById(R.id.rl_my_wallet_unionPay_payment);

        rlBalanceCaymentLayout = (RelativeLayout) findViewById(R.id.rl_my_wallet_balance_payment);
    }

    /**
     * Every listener routes to onClick. rlAccountBalanceLayout has no case there, so its taps
     * reach default and do nothing.
     */
    @Override
    protected void setListener() {

        ivBackView.setOnClickListener(this);

        rlAccountBalanceLayout.setOnClickListener(this);

        rlAlipayToPayLayout.setOnClickListener(this);

        rlWeChatPaymentLayout.setOnClickListener(this);

        rlUnionPaymentLayout.setOnClickListener(this);

        rlBalanceCaymentLayout.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.iv_user_my_wallet_back:

                finish();
                break;
                
            case R.id.rl_my_wallet_alipay_to_pay:

                payType = 1;
                
                callPaymentWay();
                
                break;

            case R.id.rl_my_wallet_weChat_payment:

                payType = 2;
                
                callPaymentWay();
                
                break;

            // A reply for type 3 is handled like any other; onHandlePayResult has no data 3
            // branch, so such a reply falls to its default case.
            case R.id.rl_my_wallet_unionPay_payment:
            	
                payType = 3;
                
                callPaymentWay();
                
                break;

            // The balance row sends nothing yet. It shows the popup at the bottom of the payment
            // list and waits for onHandleBalancePay or onCancelBalancePay.
            case R.id.rl_my_wallet_balance_payment:
            	
                payType = 4;
                
                balancePayPopupWindow = new BalancePayPopupWindow(this, pendingMoney, balance);
                
                balancePayPopupWindow.setiBalancePay(this);
                
                balancePayPopupWindow.showAtLocation(linearLayoutPaymentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                break;

            default:

                break;
        }
    }

    /**
     * 支付方式
     * */
    private void callPaymentWay() {

        // The loading dialog is dismissed in both the success and error listeners. payType is sent
        // as text, so 2 becomes "2".
        showLoadingDialog();

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("user_id", accountId);
        paramsMap.put("invitation_id", invitationID);
        paramsMap.put("type", Integer.toString(payType));

        JsonObjectPostRequest jsonObjectGetPaymentWayRequest = new JsonObjectPostRequest(URLConstants.getPaymentWayURL(), paramsMap,
                new Response.Listener<JSONObject>() { 
                    @Override
                    public void onResponse(JSONObject response) { 

                        Log.v("PaymentWay --result ", "-----callPay result---" + response.toString());

                        dismissLoadingDialog();

                        onHandlePayResult(response);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        dismissLoadingDialog();

                        Log.v("PayWay err response:- ", error.toString());
                    }
                });

        MeApplication.getInstance(this).add2VolleyRequestQueue(jsonObjectGetPaymentWayRequest, VOLLEY_TAG);
    }

    /**
     * 处理支付方式接口的返回：按类型起支付
     * */
    private void onHandlePayResult(JSONObject response) {

        // Same state convention as the balance call: state 0 yields a PayParamsBean carrying the
        // pay parameters in its description, and any other state yields an ErrorBean whose
        // description is shown to the user.
        ParseHandleJsonDataUtil<PayParamsBean> parseHandleJsonDataUtil = new ParseHandleJsonDataUtil<>();

        BaseStatusBean baseStatusBean = (BaseStatusBean) parseHandleJsonDataUtil.parseResult(response, PayParamsBean.class);

        if (baseStatusBean != null) {

            if (baseStatusBean.getState() == 0) {

                PayParamsBean payParamsBean = (PayParamsBean) baseStatusBean;

                Log.e(VOLLEY_TAG, "--payParamsBean--:" + payParamsBean.toString());

                // The branch follows the server's data field, not the local payType, so the reply
                // decides which SDK starts. For example, state 0 with data 1 extracts the order
                // string from description and passes it to callAliPay.
                switch (baseStatusBean.getData()) {

                case 1:// 如果是支付宝: 起支付宝

                    String aliOrderInfo = parseHandleJsonDataUtil.getPayParams(payParamsBean.getDescription());
                    Log.e(VOLLEY_TAG, "----ailipay params : " + aliOrderInfo);

                    callAliPay(aliOrderInfo);
                    break;

                case 2: // 如果是微信支付，那么起微信支付:

                    WXPayParamsBean wxPayParamsBean = parseHandleJsonDataUtil.getWXPayParamsBean(payParamsBean.getDescription());
                    Log.e(VOLLEY_TAG, "----we chat pay params : " + wxPayParamsBean.toString());

                    callWXPay(wxPayParamsBean);
                    break;

                // Data 4 needs no SDK step: the server reply alone counts as a completed payment,
                // so the screen toasts success and closes.
                case 4:
                	
                    Toast.makeText(this, "支付成功！", Toast.LENGTH_SHORT).show();
                    
                    finish();
                	
                    break;

                default:

                    break;
                }
            }
            else {

                Toast.makeText(this, ((ErrorBean)baseStatusBean).getDescription(), Toast.LENGTH_SHORT).show();

                Log.e(VOLLEY_TAG, "----PaymentWay = " + ((ErrorBean)baseStatusBean).getDescription());
            }
        }
    }

    /**
     * 起支付宝
     * */
    private void callAliPay(final String _payParams) {

        // PayTask.pay is called off the main thread. Its raw result string goes back through
        // mPayHandler as message 1010, and verifyAliPayPayResult reads it on the main thread.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                PayTask payTask = new PayTask(PaymentWayActivity.this);

                String result = payTask.pay(_payParams);

                Message msg = Message.obtain();
                msg.what = 1010;
                msg.obj = result;

                mPayHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(runnable);
        payThread.start();
    }

    /**
     * 支付宝支付返回：验证字符串
     * */
    private void verifyAliPayPayResult(Message msg) {

        // Only resultStatus decides the outcome. "9000" toasts success and closes the screen,
        // "8000" toasts that the result is still being confirmed and keeps the screen open, and
        // any other value, including null, toasts failure.
        AliPayResult result = new AliPayResult((String) msg.obj);
        result.getResult();

        String resultStatus = result.getResultStatus();

        if (TextUtils.equals(resultStatus, "9000")) {

            Toast.makeText(this, "支付宝支付成功!", Toast.LENGTH_SHORT).show();

            finish();
        }else {

            Log.v(VOLLEY_TAG, "Alipay result status :----" + resultStatus); 

            if (TextUtils.equals(resultStatus, "8000")) {

                Log.v(VOLLEY_TAG, "----支付结果确认中, errCode" + resultStatus);

                Toast.makeText(this, "支付结果确认中", Toast.LENGTH_SHORT).show();
            } else {

                Log.v(VOLLEY_TAG, "---AliPay Faild 支付失败 : " + msg.obj);

                Toast.makeText(this, "支付宝支付失败!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 微信支付
     * */
    private void callWXPay(WXPayParamsBean wxPayParamsBean) {
        iwxapi.registerApp("");


        // Copies the server-issued fields into the request; only packageValue is a fixed literal.
        // This class does not handle WeChat's response to sendReq.
        PayReq payReq = new PayReq();

        payReq.appId = wxPayParamsBean.getAppId(); // 微信开放平台审核通过的应用APPID
        payReq.partnerId = wxPayParamsBean.getPartnerId(); // 微信支付分配的商户号
        payReq.prepayId = wxPayParamsBean.getPrepayId(); // 预支付订单号，app服务器调用“统一下单”接口获取
        payReq.packageValue = "Sign=WXPay"; // 固定值
        payReq.nonceStr = wxPayParamsBean.getNonceStr(); // 随机字符串
        payReq.timeStamp = wxPayParamsBean.getTimeStamp(); // 时间戳
        payReq.sign = wxPayParamsBean.getSign(); // 签名
        iwxapi.sendReq(payReq);
    }


    
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling by tag stops responses to pending wallet or payment requests from being
        // delivered to listeners after the activity is gone.
        MeApplication.getInstance(this).cancelVolleyRequestQueue(VOLLEY_TAG);
    }

    /**
     * Popup confirmation: closes the popup, adopts the pay type it passes and posts it through
     * callPaymentWay, just as a row tap does.
     */
    @Override
    public void onHandleBalancePay(int _payType) {

        showLoadingDialog();
        
        if (balancePayPopupWindow != null) {
            balancePayPopupWindow.dismiss();
        }
        
        payType = _payType;
        
        callPaymentWay();
    }



    @Override
    public void onCancelBalancePay() {

        if (balancePayPopupWindow != null) {
            balancePayPopupWindow.dismiss();
        }
    }
}
