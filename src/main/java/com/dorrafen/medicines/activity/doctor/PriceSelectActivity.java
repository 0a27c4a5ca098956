/*
 * Lets the user type a price and hands it back to the calling screen. The confirm button returns
 * the trimmed text under "price" with result code PRICE_RESULT_OK and finishes; the back icon
 * finishes without setting a result.
 */
package com.dorrafen.medicines.activity.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dorrafen.medicines.R;
import com.dorrafen.medicines.base.BaseActivity;
import com.dorrafen.medicines.global.GlobalConstant;

/**
 * @描述：选择价格页面
 */
public class PriceSelectActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBackView;
    private EditText etPriceView;
    private Button btEnsureView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.price_select_activity);
        initView();
        setListener();
    }

    @Override
    protected void initView() {
        ivBackView = (ImageView) findViewById(R.id.iv_back);
        etPriceView = (EditText) findViewById(R.id.et_price);
        btEnsureView = (Button) findViewById(R.id.bt_ensure);

    }

    @Override
    protected void setListener() {
        ivBackView.setOnClickListener(this);
        btEnsureView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // No setResult call here, so the caller receives the platform's cancelled result.
                finish();
                break;
            case R.id.bt_ensure:
                Intent intent = new Intent();
                // The text is trimmed only; empty input returns an empty string and no numeric
                // check is made.
                intent.putExtra("price", etPriceView.getText().toString().trim());
                // The caller must match on GlobalConstant.PRICE_RESULT_OK as the result code.
                setResult(GlobalConstant.PRICE_RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

}
