/*
 * Shows a screen that lists payment options: account balance, Alipay, WeChat, UnionPay and balance
 * payment. onCreate inflates the layout, binds the back icon and the option rows in initView, then
 * registers this activity as the click listener for each of them. In onClick, only the back icon
 * has a case, and it closes the screen; clicks on any option row reach the default branch and do
 * nothing.
 */
package com.dorrafen.medicines.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrafen.medicines.R;
import com.dorrafen.medicines.base.BaseActivity;

/**
 * 描          述：选择支付方式
 */
public class PaymentMethodActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivMyWalletBackView; //返回

    private RelativeLayout rlMyWalletAccountBalanceLayout; //账户余额

    /**
     * Bound in initView but not given any text in this class.
     */
    private TextView tvMyWalletAccountBalanceView; //账户余额

    private RelativeLayout rlMyWalletAlipayToPayLayout; //支付宝支付

    private RelativeLayout rlMyWalletWeChatPaymentLayout; //微信支付

    private RelativeLayout rlMyWalletUnionPayPaymentLayout; //银联支付

    private RelativeLayout rlMyWalletBalanceCaymentLayout; //余额支付
    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before setListener, because setListener calls methods on the views it
        // binds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_way_activity);
        initView();
        setListener();
    }

    @Override
    protected void initView() {
        ivMyWalletBackView = (ImageView) findViewById(R.id.iv_user_my_wallet_back);
        rlMyWalletAccountBalanceLayout = (RelativeLayout) findViewById(R.id.rl_my_wallet_account_balance);
        tvMyWalletAccountBalanceView = (TextView) findViewById(R.id.tv_my_wallet_account_balance);
        rlMyWalletAlipayToPayLayout = (RelativeLayout) findViewById(R.id.rl_my_wallet_alipay_to_pay);
        rlMyWalletWeChatPaymentLayout = (RelativeLayout) findViewById(R.id.rl_my_wallet_weChat_payment);
        rlMyWalletUnionPayPaymentLayout = (RelativeLayout) findViewById(R.id.rl_my_wallet_unionPay_payment);
        rlMyWalletBalanceCaymentLayout = (RelativeLayout) findViewById(R.id.rl_my_wallet_balance_payment);
    }

    @Override
    protected void setListener() {
        ivMyWalletBackView.setOnClickListener(this);
        rlMyWalletAccountBalanceLayout.setOnClickListener(this);
        rlMyWalletAlipayToPayLayout.setOnClickListener(this);
        rlMyWalletWeChatPaymentLayout.setOnClickListener(this);
        rlMyWalletUnionPayPaymentLayout.setOnClickListener(this);
        rlMyWalletBalanceCaymentLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is matched here; the five option rows also send clicks to this
        // method.
        switch (v.getId()) {
            case R.id.iv_user_my_wallet_back: //返回
                finish();
                break;
            // Clicks on every payment option row end here with no action.
            default:
                break;
        }
    }
}
