/*
 * Shows a four-second countdown after an invitation is sent, then opens PaymentActivity with the
 * invitation_order_bean extra this screen was started with, and closes itself. onCreate builds the
 * timer and starts it. onTick writes the whole seconds left into tv_second, and onFinish writes 0
 * before switching screens. Leaving by the back icon or through onDestroy cancels the timer.
 */
package com.dorrafen.medicines.activity.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrafen.medicines.R;
import com.dorrafen.medicines.base.BaseActivity;
import com.dorrafen.medicines.bean.doctor.InvitationOrderBean;

public class InvitationSendActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBackView;
    private TextView tvSecondView;
    private MyCountDownTimer myCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invitation_send_activity);
        initView();
        setListener();
        // 4000 ms in total, with a tick every 1000 ms.
        myCountDownTimer = new MyCountDownTimer(4 * 1000, 1000);
        setAotuJumping();
    }

    private void setAotuJumping() {
        myCountDownTimer.start();
    }

    @Override
    protected void initView() {
        ivBackView = (ImageView) findViewById(R.id.iv_back);
        tvSecondView = (TextView) findViewById(R.id.tv_second);
    }

    @Override
    protected void setListener() {
        ivBackView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Stops the countdown, so the payment screen does not open after the user left.
                myCountDownTimer.cancel();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The system back leaves through here; the countdown must not outlive the screen.
        myCountDownTimer.cancel();
    }

    class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tvSecondView.setTextColor(getResources().getColor(R.color.red));
            tvSecondView.setText("0");

            Intent paymentIntent = new Intent(InvitationSendActivity.this, PaymentActivity.class);

            // The bean is read from the starting intent only when the countdown ends, and is put
            // unchanged into the payment intent under the same key.
            InvitationOrderBean invitationOrderBean = (InvitationOrderBean)InvitationSendActivity.this.getIntent().getSerializableExtra("invitation_order_bean");

            paymentIntent.putExtra("invitation_order_bean",invitationOrderBean);

            startActivity(paymentIntent);

            finish();

        }

        @Override
        public void onTick(long millisUntilFinished) {
            tvSecondView.setTextColor(getResources().getColor(R.color.red));
            // Integer division drops the fraction, so a tick with 2980 ms left shows 2.
            tvSecondView.setText("" + millisUntilFinished / 1000);
        }
    }
}
