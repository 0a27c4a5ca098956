/*
 * Edits a doctor's introduction. It shows the text passed in the "introduction" extra, and on save
 * it returns the trimmed text under the same key with result code DOCTOR_INTRODUCTION_RESULT_OK;
 * back closes the screen without returning anything.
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
 *  编辑个人简介(医生)
 */
public class DoctorPersonalIntroductionActivity extends BaseActivity implements View.OnClickListener{

    private EditText etIntroductionView;
    private ImageView ivBackView;
    private TextView tvPreservationView;
    private String introduction;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_personal_introduction_activity);

        initView();
        setListener();

        // A missing extra leaves the field empty, since a TextView shows null text as empty.
        introduction = getIntent().getStringExtra("introduction");
        etIntroductionView.setText(introduction);
    }

    @Override
    protected void initView() {
        ivBackView = (ImageView) findViewById(R.id.iv_doctor_personal_introduction_back);
        tvPreservationView = (TextView) findViewById(R.id.tv_doctor_personal_introduction_preservation);
        etIntroductionView = (EditText) findViewById(R.id.et_doctor_personal_introduction);
    }

    @Override
    protected void setListener() {
        ivBackView.setOnClickListener(this);
        tvPreservationView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_doctor_personal_introduction_back://返回
                // No setResult is called, so the caller receives the default cancelled code with
                // no data.
                finish();

                break;
            case R.id.tv_doctor_personal_introduction_preservation://保存
                Intent intent = new Intent();
                // Trimmed before returning, so input that is only spaces comes back as "".
                intent.putExtra("introduction", etIntroductionView.getText().toString().trim());
                setResult(GlobalConstant.DOCTOR_INTRODUCTION_RESULT_OK, intent);
                finish();

                break;
            default:
                break;
        }

    }
}
