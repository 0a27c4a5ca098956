/*
 * Lets the user change an email value and return it to the calling screen. The "email" intent
 * extra, when present, fills the edit field after the views and listeners are bound. The confirm
 * button sends the trimmed field text back under the same "email" key with
 * GlobalConstant.EMAIL_RESULT_OK and closes the screen. The back icon closes it without setting
 * any result.
 */
package com.dorrafen.medicines.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dorrafen.medicines.R;
import com.dorrafen.medicines.base.BaseActivity;
import com.dorrafen.medicines.global.GlobalConstant;

public class UserSettingEmailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBackView;

    private EditText etEmailView;

    private Button btnConfirmView;

    private String email ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_setting_email_activity);
        // The view lookups must happen before listeners are attached and before the field is
        // filled, or those calls would hit unassigned fields.
        initView();
        setListener();
        email = getIntent().getStringExtra("email");
        if (email != null) {
            etEmailView.setText(email);
        }
    }

    @Override
    protected void initView() {
        ivBackView = (ImageView) findViewById(R.id.iv_setting_email_back);
        etEmailView = (EditText)findViewById(R.id.et_user_setting_email);
        btnConfirmView = (Button) findViewById(R.id.btn_confirm_change_email);
    }

    @Override
    protected void setListener() {
        ivBackView.setOnClickListener(this);
        btnConfirmView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_setting_email_back:
                this.finish();
            break;
            case R.id.btn_confirm_change_email:
                Intent intent = new Intent();
                intent.putExtra("email",etEmailView.getText().toString().trim());
                this.setResult(GlobalConstant.EMAIL_RESULT_OK,intent);
                this.finish();
            break;
            default:
            break;
        }
    }
}
