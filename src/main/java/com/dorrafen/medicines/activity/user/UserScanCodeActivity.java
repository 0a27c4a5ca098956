/*
 * Shows the scan-code screen, whose only control is a back icon. onCreate sets the layout,
 * initView finds the icon and setListener makes this activity its listener. onClick finishes the
 * activity for that icon and ignores any other view.
 */
package com.dorrafen.medicines.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dorrafen.medicines.R;
import com.dorrafen.medicines.base.BaseActivity;

public class UserScanCodeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBackView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_scan_code_activity);

        initView();
        setListener();
    }

    @Override
    protected void initView() {

        ivBackView = (ImageView) findViewById(R.id.iv_scan_code_back);
    }

    @Override
    protected void setListener() {

        ivBackView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.iv_scan_code_back:

                finish();
                break;
            default:
                break;
        }
    }
}
