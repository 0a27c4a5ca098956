/*
 * Lets the user edit a doctor's name. The "name" extra from the caller fills the text field. The
 * save view sends the trimmed text back under the same "name" key, with result code
 * GlobalConstant.DOCTOR_NAME_RESULT_OK, and closes the screen. The back image closes the screen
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
 * @Description: 医生-姓名
 */
public class DoctorPersonalNameActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBackView;
    private TextView tvPreservationView;
    private EditText etNameView;

    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById searches this content.
        // initView must run before setListener and the prefill, since both use the fields it
        // assigns.
        setContentView(R.layout.doctor_personal_information_name_activity);
        initView();
        setListener();
        name = getIntent().getStringExtra("name");
        // If the caller sends no "name" extra, the field keeps whatever the layout defines.
        if (name != null) {
            etNameView.setText(name);
        }
    }

    @Override
    protected void initView() {
        ivBackView = (ImageView) findViewById(R.id.iv_doctor_personal_information_back);
        tvPreservationView = (TextView) findViewById(R.id.tv_personal_information_preservation);
        etNameView = (EditText) findViewById(R.id.et_personal_information_name);
    }

    @Override
    protected void setListener() {
        ivBackView.setOnClickListener(this);
        tvPreservationView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回按钮
            case R.id.iv_doctor_personal_information_back:
                // This path does not call setResult.
                finish();
                break;
            //保存按钮
            case R.id.tv_personal_information_preservation:
                Intent intent = new Intent();
                // Trimming turns "  abc  " into "abc". An empty or blank field returns an empty
                // string, not null.
                intent.putExtra("name", etNameView.getText().toString().trim());
                setResult(GlobalConstant.DOCTOR_NAME_RESULT_OK, intent);
                finish();
                break;
        }
    }
}
