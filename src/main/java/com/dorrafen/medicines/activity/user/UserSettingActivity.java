/*
 * Shows the settings menu and routes each row's click. onCreate sets the layout, initView finds
 * the back icon and four rows, and setListener makes this activity their shared click listener, so
 * initView must run first. The back icon finishes the activity. Three rows start the about,
 * scan-code and version screens with startActivity and expect no result; the cache row opens a
 * dialog.
 */
package com.dorrafen.medicines.activity.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrafen.medicines.R;
import com.dorrafen.medicines.base.BaseActivity;

public class UserSettingActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBackView;
    private LinearLayout llAboutUsLayout;
    private LinearLayout llQrCodelayout;
    private LinearLayout llVersioninformationLayout;
    private LinearLayout llClearLayout;
    private AlertDialog.Builder builder;
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_setting_activity);

        initView();
        setListener();
    }

    @Override
    protected void initView() {

        ivBackView = (ImageView) findViewById(R.id.iv_setting_back);
        llAboutUsLayout = (LinearLayout) findViewById(R.id.ll_about_us);
        llQrCodelayout = (LinearLayout) findViewById(R.id.ll_qr_code);
        llVersioninformationLayout = (LinearLayout) findViewById(R.id.ll_version_information);
        llClearLayout = (LinearLayout) findViewById(R.id.ll_clear_the_cache);
    }

    @Override
    protected void setListener() {

        ivBackView.setOnClickListener(this);
        llAboutUsLayout.setOnClickListener(this);
        llQrCodelayout.setOnClickListener(this);
        llVersioninformationLayout.setOnClickListener(this);
        llClearLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.iv_setting_back:

                finish();
                break;
            // No extras are passed, so the target screens receive nothing from this one.
            case R.id.ll_about_us:

                Intent aboutUsIntent = new Intent(this, UserAboutUsActivity.class);
                startActivity(aboutUsIntent);
                break;
            case R.id.ll_qr_code:

                Intent qrCodeIntent = new Intent(this, UserScanCodeActivity.class);
                startActivity(qrCodeIntent);
                break;
            case R.id.ll_version_information:

                Intent versionInformationIntent = new Intent(this, UserVersionInformationActivity.class);
                startActivity(versionInformationIntent);
                break;
            case R.id.ll_clear_the_cache:

                showClearCacheDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Inflates clear_cache_dialog and shows a new dialog on each call. builder and dialog are
     * fields so the anonymous listeners below can reach the dialog.
     */
    private void showClearCacheDialog() {

        builder = new AlertDialog.Builder(this);
        View mView = LayoutInflater.from(this).inflate(R.layout.clear_cache_dialog, null);
        builder.setView(mView);
        dialog = builder.create();
        dialog.show();
        // Both controls are found on the inflated dialog view, because their ids belong to that
        // layout, not the activity's.
        TextView tvSureView = (TextView) mView.findViewById(R.id.tv_sure);
        ImageView ivCancelView = (ImageView) mView.findViewById(R.id.iv_cancel);
        // Each of the two handlers only calls dismiss on the dialog.
        tvSureView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        ivCancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
    }
}
