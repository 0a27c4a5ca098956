/*
 * A bottom popup that shows an amount due and lets the user confirm paying it from an account
 * balance, reporting the outcome through an IBalancePay callback set with setiBalancePay.
 * Constructing it inflates the layout, wires the close icon and pay button, dims the host Activity
 * and writes the amount into the money text; dismissal restores full opacity. Payment goes ahead
 * only when a balance was supplied and it covers the amount.
 */
package com.dorrafen.medicines.components.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrafen.medicines.R;
import com.dorrafen.medicines.util.DialogUtils;

public class BalancePayPopupWindow extends PopupWindow implements View.OnClickListener{

    private Context context;
    private String pendingMoney;
    private String balance;
    private View mView;
    private LayoutInflater mLayoutInflater;

    private TextView tvMoneyView;
    private Button btnSurePayView;
    private ImageView ivCancelView;

    private AlertDialog.Builder builder;
    private AlertDialog dialog;

    private IBalancePay iBalancePay;

    /**
     * With this constructor balance stays null, so the pay button does nothing.
     */
    public BalancePayPopupWindow(Context context, String pendingMoney) {
        super();
        this.context = context;
        this.pendingMoney = pendingMoney;
        initView();
        setListener();
        setPopupWindow();
        tvMoneyView.setText(pendingMoney);
    }

    public BalancePayPopupWindow(Context context, String pendingMoney, String balance) {
        super();
        this.context = context;
        this.pendingMoney = pendingMoney;
        this.balance = balance;
        initView();
        setListener();
        setPopupWindow();
        tvMoneyView.setText(pendingMoney);
    }

    private void initView(){
        mLayoutInflater = LayoutInflater.from(context);
        mView = mLayoutInflater.inflate(R.layout.balance_pay_popup_window, null);
        tvMoneyView = (TextView)mView.findViewById(R.id.tv_money);
        btnSurePayView = (Button)mView.findViewById(R.id.btn_sure_pay);
        ivCancelView = (ImageView)mView.findViewById(R.id.iv_cancel);
    }

    private void setListener(){
        ivCancelView.setOnClickListener(this);
        btnSurePayView.setOnClickListener(this);
    }

    public void setiBalancePay(IBalancePay iBalancePay) {
        this.iBalancePay = iBalancePay;
    }

    private void setPopupWindow(){
        this.setContentView(mView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupWindowBottomAnimation);

        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                DialogUtils.backgroundAlpha((Activity)context, 1f); //0.0-1.0
            }
        });
        // The cast requires an Activity context; the dimming applies as soon as the window is
        // built, not when it is shown.
        DialogUtils.backgroundAlpha((Activity)context, 0.4f); //0.0-1.0

        mView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // A touch released above the top of the inner panel dismisses the popup; every
                // touch on the root view is consumed.
                int height = mView.findViewById(R.id.linear_layout_balance_popup_window).getTop();
                int y = (int)event.getY();
                if(event.getAction() == MotionEvent.ACTION_UP){
                    if(y < height){
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_cancel:
                // The close icon only notifies the callback; it does not dismiss the popup itself.
                if(iBalancePay != null){
                    iBalancePay.onCancelBalancePay();
                }
                break;
            case R.id.btn_sure_pay:
                if(balance != null){
                    // Both strings must parse as decimals, or Double.valueOf throws
                    // NumberFormatException. For example, "12.50" against "20" passes as 12.5 ≤
                    // 20, and an equal balance passes too, while "30" against "20" shows the
                    // insufficient-balance toast.
                    if(Double.valueOf(pendingMoney) <= Double.valueOf(balance)){
                        if(iBalancePay != null){
                            iBalancePay.onHandleBalancePay(4);
                        }
                    }else{
                        Toast.makeText(context, "余额不足，请充值！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Implemented by the host: onCancelBalancePay fires on the close icon, onHandleBalancePay with
     * the pay type once the balance check passes.
     */
    public interface IBalancePay{
        void onCancelBalancePay();
        void onHandleBalancePay(int payType);
    }
}
