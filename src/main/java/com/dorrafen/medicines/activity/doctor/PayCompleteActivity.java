/*
 * Inflates the payment result layout, binds the back and complete controls along with the views
 * for pay state, payee name, order number, pay time, current state and amount, and sends clicks on
 * back and complete to onClick.
 */
package com.dorrafen.medicines.activity.doctor;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrafen.medicines.R;
import com.dorrafen.medicines.base.BaseActivity;

public class PayCompleteActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBackView;
    private TextView tvCompleteView;

    /**
     * Views for the payment details; they stay null until initView has run in onCreate.
     */
    private ImageView ivPayStateView;
    private TextView tvPayStateView;
    private TextView tvPayCompanyNameView;
    private TextView tvOrderNumberView;
    private TextView tvPayTimeView;
    private TextView tvPayCurrentStateView;
    private TextView tvPayMoneyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_complete_activity);
        initView();
        setListener();
    }

    @Override
    protected void initView() {
        ivBackView = (ImageView) findViewById(R.id.iv_back);
        tvCompleteView = (TextView) findViewById(R.id.tv_complete);
        ivPayStateView = (ImageView) findViewById(R.id.iv_pay_state);
        tvPayStateView = (TextView) findViewById(R.id.tv_pay_state);
        tvPayCompanyNameView = (TextView) findViewById(R.id.tv_pay_company_name);
        tvOrderNumberView = (TextView) findViewById(R.id.tv_order_number);
        tvPayTimeView = (TextView) findViewById(R.id.tv_pay_time);
        tvPayCurrentStateView = (TextView) findViewById(R.id.tv_pay_current_state);
        tvPayMoneyView = (TextView) findViewById(R.id.tv_pay_money);

    }

    @Override
    protected void setListener() {
        // Only back and complete get this listener; the detail views take no clicks.
        ivBackView.setOnClickListener(this);
        tvCompleteView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                break;
            case R.id.tv_complete:
                break;
        }
    }
}
