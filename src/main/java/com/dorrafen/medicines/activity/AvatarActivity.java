/*
 * Full-screen avatar viewer: it loads the image URL passed in the "avatar_url" intent extra into
 * an ImageView through ImageLoaderUtil, and the back icon closes the screen. The change and delete
 * buttons are bound to the same click handler as the back icon.
 */
package com.dorrafen.medicines.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.dorrafen.medicines.R;
import com.dorrafen.medicines.base.BaseActivity;
import com.dorrafen.medicines.util.ImageLoaderUtil;

public class AvatarActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBackView;//返回
    private Button btnChangeView;//拍照
    private Button btnDeleteView;//删除照片
    private ImageView ivAvatarView;//头像view
    private String avatar;//头像链接


    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.avatar_activity);

        // initView must run before setListener, because the listeners attach to the views it looks
        // up.
        initView();
        setListener();

        // If the extra is missing the URL is null, and it is handed to the loader unchanged.
        avatar = getIntent().getStringExtra("avatar_url");
        ImageLoaderUtil.getInstance().displayImage(avatar,ivAvatarView);
    }

    @Override
    protected void initView() {
        ivBackView = (ImageView)findViewById(R.id.iv_back);
        btnChangeView = (Button)findViewById(R.id.btn_change);
        btnDeleteView = (Button)findViewById(R.id.btn_delete);
        ivAvatarView = (ImageView)findViewById(R.id.iv_avatar);
    }

    @Override
    protected void setListener() {
        ivBackView.setOnClickListener(this);
        btnChangeView.setOnClickListener(this);
        btnDeleteView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; only the back icon has an action.
        switch (v.getId()){
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.btn_change://更换头像

                break;
            case R.id.btn_delete://删除头像

                break;
            default:
                break;
        }

    }
}
