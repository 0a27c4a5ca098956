/*
 * Shows the user's wallet: the avatar, the doctor id and the balance, fetched once when the screen
 * is created. callMyWallet posts the account id, keeps a successful reply in myWalletBean and
 * passes it to setWalletData, which fills the views. The withdrawal button reads the same
 * myWalletBean to pass on the balance, together with the phone number taken from the launching
 * intent. The details button opens the transaction list. Requests are tagged so onDestroy can
 * cancel any still pending.
 */
package com.dorrafen.medicines.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorrafen.medicines.MeApplication;
import com.dorrafen.medicines.R;
import com.dorrafen.medicines.base.BaseActivity;
import com.dorrafen.medicines.bean.base.BaseStatusBean;
import com.dorrafen.medicines.bean.base.ErrorBean;
import com.dorrafen.medicines.bean.user.MyWalletBean;
import com.dorrafen.medicines.components.view.CircleImageView;
import com.dorrafen.medicines.global.GlobalConstant;
import com.dorrafen.medicines.global.URLConstants;
import com.dorrafen.medicines.net.JsonObjectPostRequest;
import com.dorrafen.medicines.util.AccountUtils;
import com.dorrafen.medicines.util.ImageLoaderUtil;
import com.dorrafen.medicines.util.ParseHandleJsonDataUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 功能：我的钱包
 *
 */
public class MyWalletActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tag for this screen's wallet request, used again in onDestroy to cancel it.
     */
    private static final String VOLLEY_TAG = "MyWalletActivity";

    private ImageView ivMyWalletBackView;

    private CircleImageView avatarView;

    private TextView tvYiJiIdView;

    private TextView tvMyMoneyView;

    private Button btnTakeOutMoneyView;

    private Button btnMoreDetailsView;

    /**
     * Null until a successful reply arrives; the withdrawal button reads the balance from it.
     */
    private MyWalletBean myWalletBean;

    /**
     * Taken from the launching intent and forwarded to the withdrawal screen.
     */
    private String phoneNumber;

    /**
     * Sent as user_id; it must be read before callMyWallet runs in onCreate.
     */
    private String accountId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.my_wallet_activity);

        initView();

        setListener();

        accountId = AccountUtils.readAccountId(this);

        phoneNumber = this.getIntent().getStringExtra("phone");

        callMyWallet();

    }

    @Override
    protected void initView() {
        this.ivMyWalletBackView = (ImageView) this.findViewById(R.id.iv_my_wallet_back);

        this.avatarView = (CircleImageView) this.findViewById(R.id.iv_avatar_view);

        this.tvYiJiIdView = (TextView) this.findViewById(R.id.tv_my_wallet_yiji_id);

        this.tvMyMoneyView = (TextView) this.findViewById(R.id.tv_my_wallet_money);

        this.btnTakeOutMoneyView = (Button) this.findViewById(R.id.btn_my_wallet_take_out_money);

        this.btnMoreDetailsView = (Button) this.findViewById(R.id.btn_my_wallet_more_details);
    }

    @Override
    protected void setListener() {
        this.ivMyWalletBackView.setOnClickListener(this);

        this.btnTakeOutMoneyView.setOnClickListener(this);

        this.btnMoreDetailsView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {


        switch (v.getId()) {

            case R.id.iv_my_wallet_back:
                finish();
                break;

            case R.id.btn_my_wallet_take_out_money:
                Intent takeOutMoneyIntent = new Intent(MyWalletActivity.this,MyWalletTakeOutMoneyActivity.class);
                // The balance comes from the last successful wallet response, the same value shown
                // in tvMyMoneyView. Before one has arrived the extra is left out, and the withdrawal
                // screen keeps its layout hint.
                if (myWalletBean != null && myWalletBean.getDescription() != null) {
                    takeOutMoneyIntent.putExtra("money",myWalletBean.getDescription().getMoney());
                }
                // The phone number goes along even when the balance extra is left out.
                takeOutMoneyIntent.putExtra("phone", phoneNumber);
                startActivity(takeOutMoneyIntent);
                break;

            // The details screen gets no extras; it reads the account id for itself.
            case R.id.btn_my_wallet_more_details:
                Intent moreDetailsIntent = new Intent(MyWalletActivity.this,MyWalletMoreDetailsActivity.class);
                startActivity(moreDetailsIntent);
                break;


        }
    }


    /**
     * Posts only user_id; a successful reply is stored and shown, an error state is shown as a
     * toast.
     */
    private void callMyWallet(){

        Map<String, String> paramsMap = new HashMap<>();

        paramsMap.put("user_id", accountId);


        JsonObjectPostRequest jsonObjectGetMyWalletPostRequest = new JsonObjectPostRequest(URLConstants.getMyWalletURL(),
                paramsMap, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.v("getMyWallet --result ", response.toString());

                ParseHandleJsonDataUtil parseHandleJsonDataUtil = new ParseHandleJsonDataUtil();

                // Cast to MyWalletBean on success and to ErrorBean otherwise, so parseResult must
                // return one of those types.
                BaseStatusBean baseStatusBean = (BaseStatusBean) parseHandleJsonDataUtil.parseResult(response, MyWalletBean.class);

                if(baseStatusBean != null){

                    if(baseStatusBean.getState() == GlobalConstant.STATUS_SUCCESS){
                        Log.v("getMyWallet", baseStatusBean.toString());
                        myWalletBean = (MyWalletBean) baseStatusBean;

                        //设置钱包信息
                        setWalletData(myWalletBean);

                    }else{
                        // The server's description is shown as a toast, and the views keep
                        // whatever they held before.
                        Toast.makeText(MyWalletActivity.this, ((ErrorBean)baseStatusBean).getDescription(), Toast.LENGTH_SHORT).show();

                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure is only logged: the views keep their layout defaults, and the
                // balance extra stays unset.
                Log.v("Wallet err response:- ", error.toString());
            }
        });

        MeApplication.getInstance(this).add2VolleyRequestQueue(jsonObjectGetMyWalletPostRequest,VOLLEY_TAG);
    }

    /**
     * Fills the balance, id and avatar views from the reply; a null bean or description leaves
     * every view untouched.
     */
    private void setWalletData(MyWalletBean _myWalletBean) {

        if(_myWalletBean == null || _myWalletBean.getDescription() == null){
            return;
        }

        // %s takes whatever getMoney returns, so a money value of 12.50 is shown as "￥:12.50".
        String money = String.format("￥:%s",_myWalletBean.getDescription().getMoney());

        this.tvMyMoneyView.setText(money);

        // The doctor_id string resource acts as the format pattern and doc_id is placed into it.
        this.tvYiJiIdView.setText(String.format(this.getString(R.string.doctor_id),_myWalletBean.getDescription().getDoc_id()));

        // Loads the avatar from the head_img value using the image loader's circle-view options.
        ImageLoaderUtil.getInstance().displayImage(_myWalletBean.getDescription().getHead_img(), this.avatarView, ImageLoaderUtil.getAvatarDisplayImageOptionsForCircleView());

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the application to cancel the wallet request if it is still queued under this
        // screen's tag.
        MeApplication.getInstance(this).cancelVolleyRequestQueue(VOLLEY_TAG);
    }
}
