/*
 * Shows the about-us layout and closes itself when the back icon is tapped; it makes no requests
 * and keeps no state beyond its two views.
 */
package com.dorrafen.medicines.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrafen.medicines.R;
import com.dorrafen.medicines.base.BaseActivity;

/**
 * <p>
 * 关于我们界面
 * </p>
 */
public class UserAboutUsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivAboutUsBackView;
    private TextView tvAboutUsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_about_us_activity);

        initView();
        setListener();
    }

    @Override
    protected void initView() {
        // Both views come from user_about_us_activity, so this must follow setContentView.
        ivAboutUsBackView = (ImageView) findViewById(R.id.iv_about_us_back);
        tvAboutUsView = (TextView) findViewById(R.id.tv_about_us);
    }

    @Override
    protected void setListener() {
        ivAboutUsBackView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is registered for clicks, so this switch handles just that id.
        switch (v.getId()){
            case R.id.iv_about_us_back:
                finish();
                break;
        }
    }
}
