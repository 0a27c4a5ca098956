/*
 * Lets the user withdraw wallet balance to a bank card. onCreate reads the account id and the
 * "phone" and "money" extras, shows the balance as the amount hint, then requests the card list,
 * whose first card becomes the default selection. Tapping the bank row opens MyBankCardActivity
 * for a result that replaces the chosen card. Tapping confirm posts the card id and the entered
 * amount. Both requests share one Volley tag, so onDestroy cancels whichever is still pending.
 */
package com.dorrafen.medicines.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorrafen.medicines.MeApplication;
import com.dorrafen.medicines.R;
import com.dorrafen.medicines.base.BaseActivity;
import com.dorrafen.medicines.bean.MyBankCardBean;
import com.dorrafen.medicines.bean.TakeOutMoneyBean;
import com.dorrafen.medicines.bean.base.BaseStatusBean;
import com.dorrafen.medicines.bean.base.ErrorBean;
import com.dorrafen.medicines.global.GlobalConstant;
import com.dorrafen.medicines.global.URLConstants;
import com.dorrafen.medicines.net.JsonObjectPostRequest;
import com.dorrafen.medicines.util.AccountUtils;
import com.dorrafen.medicines.util.FormatUtil;
import com.dorrafen.medicines.util.JudgementUtils;
import com.dorrafen.medicines.util.ParseHandleJsonDataUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * <ul>
 * <li>银行卡布局不变的时候到我的银行卡进行选择操作</li>
 * <li>用户未填写提现金额的时候，输入框会有相应的hint：最多可转出 xxx.xx元</li>
 * <li>完善个人信息操作，失败提示</li>
 * </ul>
 */
public class MyWalletTakeOutMoneyActivity extends BaseActivity implements
		View.OnClickListener {

	/** volley请求的TAG */
	private static final String VOLLEY_TAG = "MyWalletTakeOutMoneyActivity";
	private ImageView ivBackView;
	private ImageView ivBankHeadView;
	private TextView tvBankNameView;
	private TextView tvBankCardNumberView;
	private EditText etInputAmountView;
	private Button btnConfirmView;

	/**
	 * Read from the "phone" extra and passed on unchanged to MyBankCardActivity when the user
	 * picks another card.
	 */
	private String phoneNumber;
	private String accountId;
	private String balance;// 余额
	private MyBankCardBean myBankCardBean;
	private RelativeLayout rlPromptBankLayout;
	/**
	 * Bid of the selected card as a string, sent as bank_card_id; a withdrawal is refused while it
	 * is empty. It is set by setMyBankCardData or onActivityResult, whichever runs last, so a
	 * card-list response arriving after a manual pick replaces that pick.
	 */
	private String mBankCardID;
	/**
	 * The name and number are kept with the id, but only the id is sent with the withdrawal.
	 */
	private String mBankName;
	private String mBankNum;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_wallet_take_out_money_activity);
		initView();
		setListener();
		accountId = AccountUtils.readAccountId(this);

		Intent intent = getIntent();
		phoneNumber = intent.getStringExtra("phone");
		balance = intent.getStringExtra("money");
		// Without the "money" extra the layout's own hint stays; with balance "120.50" the hint
		// reads 最多可转出120.50元.
		if (balance != null) {
			String balanceHint = String.format("最多可转出%s元", balance);
			etInputAmountView.setHint(balanceHint);
		}
		// Runs after accountId is read, because the request sends it as user_id.
		callGetMyBankCard();// 我的银行卡
	}

	/** 获取我的银行卡列表 */
	private void callGetMyBankCard() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", accountId);
		JsonObjectPostRequest jsonObjectGetMyBankCardRequest = new JsonObjectPostRequest(
				URLConstants.getMyBankCardURL(), paramsMap,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.v("MyBankCardList--result ", response.toString());
						ParseHandleJsonDataUtil<MyBankCardBean>
						parseHandleJsonDataUtil = new ParseHandleJsonDataUtil<MyBankCardBean>();
						BaseStatusBean baseStatusBean = (BaseStatusBean) parseHandleJsonDataUtil
								.parseResult(response,
										MyBankCardBean.class);
						
						// A null parse result is ignored. A state other than success is read as an
						// ErrorBean, and its description is toasted.
						if (baseStatusBean != null) {
							if (baseStatusBean.getState() == GlobalConstant.STATUS_SUCCESS) {
								myBankCardBean = (MyBankCardBean) baseStatusBean; 
								setMyBankCardData(myBankCardBean);
								Log.v("MyBankCardList", myBankCardBean.toString());
								Toast.makeText(MyWalletTakeOutMoneyActivity.this, "MyBankCardList成功", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(MyWalletTakeOutMoneyActivity.this,
										((ErrorBean)baseStatusBean).getDescription(), Toast.LENGTH_SHORT).show();
								Log.d("MyBankCardList", "MyBankCardList = " + ((ErrorBean)baseStatusBean).getDescription());
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.v("MyBankCardList err :- ", error.toString());
					}
				});
		MeApplication.getInstance(this).add2VolleyRequestQueue(
				jsonObjectGetMyBankCardRequest, 
				MyWalletTakeOutMoneyActivity.VOLLEY_TAG);
	}

	/**
	 * Shows the first card of the list and makes it the selection. A missing or empty list blanks
	 * both text views but leaves any earlier mBankCardID, mBankName and mBankNum as they were.
	 */
	private void setMyBankCardData(MyBankCardBean _myBankCardBean) {
		if (_myBankCardBean != null && _myBankCardBean.getDescription() != null
				&& !_myBankCardBean.getDescription().isEmpty()) {
			tvBankNameView.setText(_myBankCardBean.getDescription().get(0).getType());
			// Only the text view gets the FormatUtil form; mBankNum keeps the raw card number.
			tvBankCardNumberView.setText(FormatUtil.formatNum(_myBankCardBean.getDescription().get(0).getCard()));
			mBankCardID = String.valueOf(_myBankCardBean.getDescription().get(0).getBid());
			mBankName = _myBankCardBean.getDescription().get(0).getType();
			mBankNum = _myBankCardBean.getDescription().get(0).getCard();
		} else {
			tvBankNameView.setText("");
			tvBankCardNumberView.setText("");
		}
	}

	@Override
	protected void initView() {
		ivBackView = (ImageView) findViewById(R.id.iv_my_wallet_take_out_money_back);
		ivBankHeadView = (ImageView) findViewById(R.id.iv_my_wallet_bank_head);
		rlPromptBankLayout = (RelativeLayout) findViewById(R.id.rl_prompt_bank);
		tvBankNameView = (TextView) findViewById(R.id.tv_my_wallet_bank_name);
		tvBankCardNumberView = (TextView) findViewById(R.id.tv_my_wallet_bank_card_number);
		etInputAmountView = (EditText) findViewById(R.id.et_my_wallet_input_amount);
		btnConfirmView = (Button) findViewById(R.id.btn_my_wallet_confirm);
	}

	@Override
	protected void setListener() {
		ivBackView.setOnClickListener(this);
		rlPromptBankLayout.setOnClickListener(this);
		// Clicks on the amount field reach onClick but fall through to its default branch.
		etInputAmountView.setOnClickListener(this);
		btnConfirmView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_my_wallet_take_out_money_back:
			finish();
			break;
		case R.id.rl_prompt_bank:
			Intent bankCardIntent = new Intent(MyWalletTakeOutMoneyActivity.this, MyBankCardActivity.class);
			bankCardIntent.putExtra("phone", phoneNumber);
			// The chosen card comes back through onActivityResult under this same request code.
			startActivityForResult(bankCardIntent, GlobalConstant.SELECT_BANK_CARD);
			break;
		case R.id.btn_my_wallet_confirm:
			callTakeOutMoney();
			break;
		default:
			break;
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only non-null data and the request code are checked, not resultCode, so any returned
		// intent under SELECT_BANK_CARD replaces the name, the number and the card id that gates
		// the withdrawal.
		if (data != null) {
			if (requestCode == GlobalConstant.SELECT_BANK_CARD) {
				mBankName = data.getStringExtra("bank_name");
				mBankNum = data.getStringExtra("bank_num");
				mBankCardID = data.getStringExtra("bank_card_id");
				
				tvBankNameView.setText(mBankName);
				tvBankCardNumberView.setText(FormatUtil.formatNum(mBankNum));
			}
		}
	}

	private void callTakeOutMoney() {
		// The amount is sent as trimmed text with no numeric conversion; " 50 " is sent as "50".
		String money = etInputAmountView.getText().toString().trim();
		// Both a selected card and a non-empty amount are required; otherwise only a toast
		// appears, no request is made and the button stays enabled.
		if (JudgementUtils.isEmpty(mBankCardID) || JudgementUtils.isEmpty(money)) {
			Toast.makeText(MyWalletTakeOutMoneyActivity.this, "请完善提现信息", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// The button stays disabled until the answer arrives, so a second tap sends no second
		// withdrawal.
		btnConfirmView.setEnabled(false);
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", accountId);
		paramsMap.put("bank_card_id", mBankCardID);
		paramsMap.put("money", money);
		JsonObjectPostRequest jsonObjectGetTakeOutMoneyRequest = new JsonObjectPostRequest(
				URLConstants.getTakeOutBalanceURL(), paramsMap,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.v("TakeOutMoney --result ", response.toString());
						// Re-enabled on every response before parsing, so a failed or unparsable
						// result allows another attempt.
						btnConfirmView.setEnabled(true);
						ParseHandleJsonDataUtil<TakeOutMoneyBean> parseHandleJsonDataUtil = 
								new ParseHandleJsonDataUtil<TakeOutMoneyBean>();
						BaseStatusBean baseStatusBean = (BaseStatusBean) parseHandleJsonDataUtil.parseResult(response,
								TakeOutMoneyBean.class);
						
						if (baseStatusBean != null) {
							if (baseStatusBean.getState() == GlobalConstant.STATUS_SUCCESS) {
								Log.v("TakeOutMoney",
										((TakeOutMoneyBean) (baseStatusBean))
												.toString());
								Toast.makeText(MyWalletTakeOutMoneyActivity.this, "提现成功", Toast.LENGTH_SHORT).show();
								// On success the screen closes without setting a result for the
								// caller.
								finish();
							} else {
								Toast.makeText(MyWalletTakeOutMoneyActivity.this,
										((ErrorBean)baseStatusBean).getDescription(), Toast.LENGTH_SHORT).show();
								Log.d("TakeOutMoney", "MyBankCard = " + ((ErrorBean)baseStatusBean).getDescription());
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.v("TakeOutMoney err :- ", error.toString());
						// Network and server errors re-enable the button too, but show no toast.
						btnConfirmView.setEnabled(true);
					}
				});
		MeApplication.getInstance(this).add2VolleyRequestQueue(
				jsonObjectGetTakeOutMoneyRequest, 
				MyWalletTakeOutMoneyActivity.VOLLEY_TAG);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling by VOLLEY_TAG drops the card-list and withdrawal requests still in flight, so
		// their listeners never touch this destroyed activity's views.
		MeApplication.getInstance(this).cancelVolleyRequestQueue(MyWalletTakeOutMoneyActivity.VOLLEY_TAG);
	}
}
