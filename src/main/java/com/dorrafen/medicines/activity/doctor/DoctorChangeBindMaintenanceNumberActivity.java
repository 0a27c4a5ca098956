/*
 * Lets a doctor edit the maintenance number bound to their account and send it to the server.
 * onCreate builds the views, wires listeners, reads the account id and fills the input from the
 * "maintain_no" intent extra. Tapping the increase text copies the trimmed input into
 * maintainNumber and posts it with the account id through callChangeBindNumber. The response
 * either closes the screen or shows the server's message. Requests carry VOLLEY_TAG so onDestroy
 * can cancel any that are still pending.
 */
package com.dorrafen.medicines.activity.doctor;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorrafen.medicines.MeApplication;
import com.dorrafen.medicines.R;
import com.dorrafen.medicines.base.BaseActivity;
import com.dorrafen.medicines.bean.base.BaseStatusBean;
import com.dorrafen.medicines.bean.base.ErrorBean;
import com.dorrafen.medicines.bean.doctor.DoctorChangeBindNumberBean;
import com.dorrafen.medicines.global.GlobalConstant;
import com.dorrafen.medicines.global.URLConstants;
import com.dorrafen.medicines.net.JsonObjectPostRequest;
import com.dorrafen.medicines.util.AccountUtils;
import com.dorrafen.medicines.util.ParseHandleJsonDataUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Name：DoctorChangeBindMaintenanceNumberActivity
 * Desc：医生端更改绑定维护账号界面
 */
public class DoctorChangeBindMaintenanceNumberActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 该界面标识
     */
    private static final String VOLLEY_TAG = "DoctorChangeBindMaintenanceNumberActivity";

    /**
     * 返回键
     */
    private ImageView ivBackView;
    /**
     * 增加号码文字
     */
    private TextView tvIncreaseView;
    /**
     * 绑定的号码
     */
    private EditText etNumberView;
    /**
     * 清除图标
     */
    private ImageView ivDeleteView;
    /**
     * 修改的RadioButton
     */
    private RadioButton btnChangeView;
    /**
     * 绑定的RadioButton
     */
    private RadioButton btnBindView;
    /**
     * Read once in onCreate and sent as "user_id" with every change request.
     */
    private String accountId;
    /**
     * Starts as the caller's "maintain_no" extra and is overwritten with the trimmed input on each
     * submit.
     */
    private String maintainNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_change_bind_maintenance_number_activity);

        initView();
        setListener();

        // Runs after initView, because the prefill below writes into etNumberView.
        accountId = AccountUtils.readAccountId(this);
        maintainNumber = getIntent().getStringExtra("maintain_no");
        // Without the extra, nothing is prefilled and the field keeps whatever the layout gives
        // it.
        if(maintainNumber!=null){
            etNumberView.setText(maintainNumber);
        }
    }

    @Override
    protected void initView() {
        ivBackView = (ImageView) findViewById(R.id.iv_change_bind_maintenance_number_back);
        tvIncreaseView = (TextView) findViewById(R.id.tv_bind_maintenance_number_increase);
        etNumberView = (EditText) findViewById(R.id.et_maintenance_man_number);
        ivDeleteView = (ImageView) findViewById(R.id.iv_delete_maintenance_man_number);
        btnChangeView = (RadioButton) findViewById(R.id.btn_change_number);
        btnBindView = (RadioButton) findViewById(R.id.btn_bind_number);
    }

    @Override
    protected void setListener() {
        // Six views get this listener, but onClick handles only the back icon, the increase text
        // and the clear icon. Taps on the input and on both radio buttons fall through the switch
        // with no effect.
        ivBackView.setOnClickListener(this);
        tvIncreaseView.setOnClickListener(this);
        etNumberView.setOnClickListener(this);
        ivDeleteView.setOnClickListener(this);
        btnChangeView.setOnClickListener(this);
        btnBindView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /**
             * 返回键
             */
            case R.id.iv_change_bind_maintenance_number_back:
                finish();
                break;
            /**
             * 增加字体表示增加号码
             */
            case R.id.tv_bind_maintenance_number_increase:
                // The field's current text is what gets sent, not the original extra. Trimming
                // turns "  123 " into "123".
                maintainNumber = etNumberView.getText().toString().trim(); //维护号码
                if(maintainNumber!=null) {
                    callChangeBindNumber();
                }
                break;
            /**
             * 删除输入框中的数据
             */
            case R.id.iv_delete_maintenance_man_number:
                // Only the text is cleared; maintainNumber keeps its last value until the next
                // submit reads the field again.
                etNumberView.setText("");
                break;
        }
    }

    /**
     * 调用更改绑定号码的接口
     */
    private void callChangeBindNumber() {
        // Both parameters come from fields, so accountId and maintainNumber must be set before
        // this runs. A submit always sets maintainNumber first.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("user_id", accountId);
        paramsMap.put("maintain_no", maintainNumber);
        // Both the success listener and the error listener dismiss this dialog, so every outcome
        // closes it.
        showLoadingDialog();
        JsonObjectPostRequest jsonObjectGetChangeBindNumberRequest = new JsonObjectPostRequest(URLConstants.getChangeBindNumberURL(), paramsMap, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.v("ChangeNumber --result ", response.toString());
                dismissLoadingDialog();

                ParseHandleJsonDataUtil parseHandleJsonDataUtil = new ParseHandleJsonDataUtil<DoctorChangeBindNumberBean>();
                // parseResult is given the target class so a success body becomes a
                // DoctorChangeBindNumberBean. A null result shows nothing.
                BaseStatusBean baseStatusBean = (BaseStatusBean) parseHandleJsonDataUtil.parseResult(response, DoctorChangeBindNumberBean.class);

                if (baseStatusBean != null) {
                    // Only the success state closes the screen. Every other state is read as an
                    // ErrorBean and its description is toasted, so the user stays on the form to
                    // retry.
                    if (baseStatusBean.getState() == GlobalConstant.STATUS_SUCCESS) {
                        Log.v("getChangeNumber", baseStatusBean.toString());
                        DoctorChangeBindNumberBean bean = (DoctorChangeBindNumberBean) baseStatusBean;
                        Toast.makeText(DoctorChangeBindMaintenanceNumberActivity.this, "更改绑定账号成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(DoctorChangeBindMaintenanceNumberActivity.this, ((ErrorBean) baseStatusBean).getDescription(), Toast.LENGTH_SHORT).show();
                        Log.d("ChangeBindNumber", "Sign = " + ((ErrorBean) baseStatusBean).getDescription());
                    }
                    Log.v("ChangeNumber status   ", baseStatusBean.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure only closes the dialog and logs; the user sees no
                // message and stays on the screen.
                dismissLoadingDialog();
                Log.v("error-- status  ", error.toString());
            }
        });
        MeApplication.getInstance(this).add2VolleyRequestQueue(jsonObjectGetChangeBindNumberRequest, VOLLEY_TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests added under this screen's tag so their listeners do not run after the
        // activity is gone.
        MeApplication.getInstance(this).cancelVolleyRequestQueue(VOLLEY_TAG);
    }


}
