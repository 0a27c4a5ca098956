/*
 * Shows a menu of help topics for the doctor side: the back icon closes the screen, and four of
 * the text entries each open their own activity through an explicit Intent. onCreate inflates the
 * layout, then initView looks up the views, then setListener registers this activity as the single
 * click handler for all of them, so onClick dispatches by view id.
 */
package com.dorrafen.medicines.activity.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrafen.medicines.R;
import com.dorrafen.medicines.base.BaseActivity;

public class CommonProblemActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivReturnView; /* 返回 */
    private TextView tvUploadView; /* 上传患者检查资料 */
    private TextView tvChangeAccountView; /* 转账 */
    private TextView tvTurnIntoView; /* 转入我的余额 */
    private TextView tvTurnOutView; /* 转出我的余额 */
    private TextView tvAnswerLetterView; /* 写回信 */
    private TextView tvSendInvitationView; /* 发送邀请码 */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_problem_activity);
        // The layout must be set before initView, since findViewById only finds views in the
        // inflated content; setListener comes after because it dereferences the fields that
        // initView fills.
        initView();
        setListener();
    }

    /**
     *  初始化UI控件对象
     */
    @Override
    protected void initView() {
        ivReturnView = (ImageView) findViewById(R.id.iv_return); /* 返回 */
        tvUploadView = (TextView) findViewById(R.id.tv_upload); /* 上传患者检查资料 */
        tvChangeAccountView = (TextView) findViewById(R.id.tv_change_account); /* 转账 */
        tvTurnIntoView = (TextView) findViewById(R.id.tv_turn_into); /* 转入我的余额 */
        tvTurnOutView = (TextView) findViewById(R.id.tv_turn_out); /* 转出我的余额 */
        tvAnswerLetterView = (TextView) findViewById(R.id.tv_answer_letter); /* 写回信 */
        tvSendInvitationView = (TextView) findViewById(R.id.tv_send_invitation); /* 发送邀请码 */
    }

    /**
     * 设置监听
     */
    @Override
    protected void setListener() {
        // Every field is dereferenced here, so a layout missing any of these ids would throw a
        // NullPointerException at startup.
        ivReturnView.setOnClickListener(this);
        tvUploadView.setOnClickListener(this);
        tvChangeAccountView.setOnClickListener(this);
        tvTurnIntoView.setOnClickListener(this);
        tvTurnOutView.setOnClickListener(this);
        tvAnswerLetterView.setOnClickListener(this);
        tvSendInvitationView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All seven registered views share this handler, so the branch is chosen by the clicked
        // view's resource id; each branch that starts an Intent leaves this screen on the back
        // stack, while the back icon ends it with finish().
        switch (v.getId()) {
            case R.id.iv_return: /* 返回 */
                finish();
                break;
            case R.id.tv_upload: /* 上传患者检查资料 */
                final Intent mIntent1 = new Intent(this, UploadCTPictureActivity.class);
                startActivity(mIntent1);
                break;
            case R.id.tv_change_account: /* 转账 */
                final Intent mIntent2 = new Intent(this, ChangeAccountActivity.class);
                startActivity(mIntent2);
                break;
            case R.id.tv_turn_into: /* 转入我的余额 */
                final Intent mIntent3 = new Intent(this, TurnIntoMyWalletActivity.class);
                startActivity(mIntent3);
                break;
            case R.id.tv_turn_out: /* 转出我的余额 */
                final Intent mIntent4 = new Intent(this, TurnOutMyBalanceActivity.class);
                startActivity(mIntent4);
                break;
            default:
                break;
        }
    }
}
