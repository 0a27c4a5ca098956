/*
 * Lets the doctor edit an email address and returns it to the caller. The starting value arrives
 * as the "email" intent extra and fills the field. Tapping the save text returns the trimmed entry
 * under the same extra key with result code DOCTOR_EMAIL_RESULT_OK. Tapping the back icon finishes
 * without setting a result.
 */
package com.dorrafen.medicines.activity.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrafen.medicines.R;
import com.dorrafen.medicines.base.BaseActivity;
import com.dorrafen.medicines.global.GlobalConstant;

/**
 * 医生个人信息 电子邮箱
 */
public class DoctorPersonalEmailActivity extends BaseActivity implements View.OnClickListener{
    private ImageView ivBackView;
    private TextView tvPreservationView;
    private EditText etEmailView;

    /**
     * Holds only the incoming extra; the user's edits stay in the EditText.
     */
    private String email;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_personal_information_email_activity);

        initView();
        setListener();

        // This is read after initView so that etEmailView is already bound. A missing extra gives
        // null, and the field then keeps its layout default.
        email = getIntent().getStringExtra("email");
        if(email!=null){
            etEmailView.setText(email);
        }
    }

    @Override
    protected void initView() {
        ivBackView = (ImageView) findViewById(R.id.iv_doctor_email_back);
        tvPreservationView = (TextView) findViewById(R.id.tv_doctor_email_preservation);
        etEmailView = (EditText) findViewById(R.id.et_doctor_email);
    }

    @Override
    protected void setListener() {
        ivBackView.setOnClickListener(this);
        tvPreservationView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_doctor_email_back:
                finish();
                break;
            case R.id.tv_doctor_email_preservation:
                Intent intent = new Intent();
                intent.putExtra("email",etEmailView.getText().toString().trim());
                setResult(GlobalConstant.DOCTOR_EMAIL_RESULT_OK,intent);
                finish();
                break;
            default:
                break;
        }
    }
}
