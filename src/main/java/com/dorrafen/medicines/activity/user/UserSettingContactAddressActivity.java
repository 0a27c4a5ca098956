/*
 * Lets the user edit a contact address and send it back to the screen that opened this one.
 * onCreate inflates the layout, binds the views and listeners, then fills the edit field from the
 * "address" intent extra. The save label returns the trimmed text under the same key with
 * GlobalConstant.ADDRESS_RESULT_OK. The back icon only finishes, so the caller gets no result
 * data.
 */
package com.dorrafen.medicines.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrafen.medicines.R;
import com.dorrafen.medicines.base.BaseActivity;
import com.dorrafen.medicines.global.GlobalConstant;

public class UserSettingContactAddressActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBackView;

    private EditText etAddressView;

    private TextView tvAddressView;

    private String address ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_setting_contact_address_activity);
        // initView has to run before setListener and before the extra is copied in, because both
        // use the view fields it assigns.
        initView();
        setListener();
        address = getIntent().getStringExtra("address");
        // With no "address" extra, the field keeps whatever text the layout gives it.
        if (address != null) {
            etAddressView.setText(address);
        }
    }

    @Override
    protected void initView() {
        ivBackView = (ImageView) findViewById(R.id.iv_setting_contact_address_back);
        tvAddressView = (TextView)findViewById(R.id.tv_save_contact_address);
        etAddressView = (EditText) findViewById(R.id.et_user_setting_contact_address);
    }

    @Override
    protected void setListener() {
        ivBackView.setOnClickListener(this);
        tvAddressView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_setting_contact_address_back:
                this.finish();
            break;
            case R.id.tv_save_contact_address:
                Intent intent = new Intent();
                // Trimming turns "  12 Main St " into "12 Main St"; an all-blank entry comes back
                // as the empty string, not null.
                intent.putExtra("address",etAddressView.getText().toString().trim());
                this.setResult(GlobalConstant.ADDRESS_RESULT_OK,intent);
                this.finish();
            break;
            default:
            break;
        }
    }
}
