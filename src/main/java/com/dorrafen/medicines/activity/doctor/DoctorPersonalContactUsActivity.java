/*
 * Shows the contact-us screen in the doctor's personal information section. Tapping the back icon
 * closes the screen, and tapping the contact row starts a phone call intent.
 */
package com.dorrafen.medicines.activity.doctor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorrafen.medicines.R;
import com.dorrafen.medicines.base.BaseActivity;

/**
 * 医生个人信息 联系我们
 */
public class DoctorPersonalContactUsActivity extends BaseActivity implements View.OnClickListener{
    private ImageView ivBackView;
    private RelativeLayout rlContactUsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_personal_information_contact_us_activity);

        // The views are looked up before the listeners are attached, because setListener uses the
        // fields that initView fills.
        initView();
        setListener();
    }

    @Override
    protected void initView() {
        ivBackView = (ImageView) findViewById(R.id.iv_doctor_contact_us_back);
        rlContactUsLayout = (RelativeLayout) findViewById(R.id.rl_doctor_contact_us);
    }

    @Override
    protected void setListener() {
        ivBackView.setOnClickListener(this);
        rlContactUsLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_doctor_contact_us_back:
                finish();
                break;
            case R.id.rl_doctor_contact_us:
                // The integer is joined to the prefix to form the URI text "tel:12345678".
                // ACTION_CALL places the call without the dialer step, and the platform allows
                // that only when call permission has been granted.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+12345678));
                startActivity(intent);
                break;
            default:
                break;
        }
    }

}
