/*
 * Lets the user change a name and return it to the screen that launched this one. After binding
 * the views and the back and confirm listeners, onCreate fills the edit field from the "name"
 * extra when one is supplied. Confirm returns the trimmed text under "name" with
 * GlobalConstant.NAME_RESULT_OK and finishes. Back finishes with no result data.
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

public class UserSettingNameActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBackView;

    private EditText etNameView;

    private Button btnConfirmView;

    private String name ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_setting_name_activity);
        initView();
        setListener();
        // A missing extra leaves name null and the field untouched.
        name = getIntent().getStringExtra("name");
        if (name != null) {
            etNameView.setText(name);
        }
    }

    @Override
    protected void initView() {
        ivBackView = (ImageView) findViewById(R.id.iv_setting_name_back);
        etNameView = (EditText)findViewById(R.id.et_user_setting_name);
        btnConfirmView = (Button) findViewById(R.id.btn_confirm_change_name);
    }

    @Override
    protected void setListener() {
        ivBackView.setOnClickListener(this);
        btnConfirmView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_setting_name_back:
                this.finish();
            break;
            case R.id.btn_confirm_change_name:
                Intent intent = new Intent();
                // Only surrounding whitespace is removed, so an empty or all-space entry is still
                // returned, as "".
                intent.putExtra("name",etNameView.getText().toString().trim());
                this.setResult(GlobalConstant.NAME_RESULT_OK,intent);
                this.finish();
            break;
            default:
            break;
        }
    }
}
