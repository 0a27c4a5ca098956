/*
 * Collects a cardholder name and card number, checks them, and passes them on to SMS verification.
 * The number loses its spaces and is looked up with BankCardUtils.getBankCardName. An empty field
 * or a number with no bank name stops with a toast; otherwise the caller's phone number, the name,
 * the number and the bank name go to ValidateShortMessageActivity. When that screen returns
 * INCREASE_BANK_CARD_RESULT_OK, this activity sets the same result for its own caller.
 */
package com.dorrafen.medicines.activity.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.dorrafen.medicines.R;
import com.dorrafen.medicines.base.BaseActivity;
import com.dorrafen.medicines.global.GlobalConstant;
import com.dorrafen.medicines.util.BankCardUtils;

public class IncreaseBankCardActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivCancelView;
    private EditText etKeepNameView;
    private EditText etCardNumberView;
    private Button btmNextView;
    private String phoneNumber;
    private String bankCardType;
    private String keepCardName;
    private String bankCardNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.increase_bank_card_activity);
        initView();
        setListener();
        // Phone number from the launching Intent; it is only forwarded unchanged.
        this.phoneNumber = getIntent().getStringExtra("phone");
    }

    @Override
    protected void initView() {
        ivCancelView = (ImageView) findViewById(R.id.iv_increase_bank_card_back);
        etKeepNameView = (EditText) findViewById(R.id.et_increase_bank_card_name);
        etCardNumberView = (EditText) findViewById(R.id.et_increase_bank_card_number);
        btmNextView = (Button) findViewById(R.id.btn_increase_bank_card_next);
    }

    @Override
    protected void setListener() {
        ivCancelView.setOnClickListener(this);
        btmNextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_increase_bank_card_back:
                finish();
                break;
            case R.id.btn_increase_bank_card_next:

                // Spaces are removed, so "6222 0000 1111" becomes "622200001111", before the bank
                // lookup and before the number is forwarded.
                this.bankCardNumber = etCardNumberView.getText().toString().replaceAll(" ", "");
                // The lookup runs before the empty check. A null result counts as a wrong number
                // only once both fields are non-empty.
                this.bankCardType = BankCardUtils.getBankCardName(this.bankCardNumber);
                this.keepCardName = etKeepNameView.getText().toString().trim();
                if (TextUtils.isEmpty(this.bankCardNumber) || TextUtils.isEmpty(this.keepCardName)) {
                    Toast.makeText(IncreaseBankCardActivity.this, "请输入持卡人和卡号", Toast.LENGTH_SHORT).show();
                } else if (this.bankCardType == null) {
                    Toast.makeText(IncreaseBankCardActivity.this, "您输出的银行卡号有误", Toast.LENGTH_SHORT).show();
                } else {
                    // 跳转到短信验证页面
                    Intent validateMessageIntent = new Intent(this, ValidateShortMessageActivity.class);
                    validateMessageIntent.putExtra("phone", this.phoneNumber);
                    validateMessageIntent.putExtra("name", this.keepCardName);
                    validateMessageIntent.putExtra("card", this.bankCardNumber);
                    validateMessageIntent.putExtra("type", this.bankCardType);
                    startActivityForResult(validateMessageIntent, 1);
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, not requestCode. The handled case sets the same result but does
        // not call finish, so the caller receives it when this screen closes.
        switch (resultCode) {
            case GlobalConstant.INCREASE_BANK_CARD_RESULT_OK:
                setResult(GlobalConstant.INCREASE_BANK_CARD_RESULT_OK);
                break;
        }
    }
}
