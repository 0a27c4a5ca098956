/*
 * Shows the change_account_activity layout and only lets the user close it. onCreate sets the
 * layout, initView finds the return icon, setListener makes this activity its click handler, and
 * onClick finishes the page.
 */
package com.dorrafen.medicines.activity.doctor;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dorrafen.medicines.R;
import com.dorrafen.medicines.base.BaseActivity;

/**
 * @描述：转账说明页面
 */

public class ChangeAccountActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The page only offers a way back. Its return icon is the sole view with a listener.
     */
    private ImageView ivReturnView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_account_activity);
        // Order matters: findViewById only finds views after setContentView, and setListener would
        // hit a null field if it ran before initView.
        initView();
        setListener();
    }

    @Override
    protected void initView() {
        ivReturnView = (ImageView) findViewById(R.id.iv_return);
    }

    @Override
    protected void setListener() {
        ivReturnView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closes the page without setting a result.
            case R.id.iv_return:
                finish();
                break;
            default:
                break;
        }
    }
}
