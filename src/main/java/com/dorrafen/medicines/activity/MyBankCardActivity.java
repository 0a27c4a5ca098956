/*
 * Shows the user's bank cards in a pull-to-refresh list loaded from the server five at a time, and
 * hands the tapped card back to the screen that started it. onCreate reads the account id and the
 * "phone" extra, then asks for page 1. Pull-down, pull-up and a result from the add-card screen
 * all go through callMyBankCard, which reads the shared currentPage field. The first successful
 * page creates the adapter and later pages are appended to it, so every reset must clear the
 * adapter before its request. Requests are queued under VOLLEY_TAG so onDestroy can cancel the
 * ones still pending.
 */
package com.dorrafen.medicines.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorrafen.medicines.MeApplication;
import com.dorrafen.medicines.R;
import com.dorrafen.medicines.activity.doctor.IncreaseBankCardActivity;
import com.dorrafen.medicines.adapter.MyBankCardAdapter;
import com.dorrafen.medicines.base.BaseActivity;
import com.dorrafen.medicines.bean.MyBankCardBean;
import com.dorrafen.medicines.bean.base.BaseStatusBean;
import com.dorrafen.medicines.bean.base.ErrorBean;
import com.dorrafen.medicines.global.GlobalConstant;
import com.dorrafen.medicines.global.URLConstants;
import com.dorrafen.medicines.library.PullToRefreshBase;
import com.dorrafen.medicines.library.PullToRefreshListView;
import com.dorrafen.medicines.net.JsonObjectPostRequest;
import com.dorrafen.medicines.util.AccountUtils;
import com.dorrafen.medicines.util.NetWorkUtils;
import com.dorrafen.medicines.util.ParseHandleJsonDataUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 功能：我的银行卡
 *
 */
public class MyBankCardActivity extends BaseActivity implements View.OnClickListener ,AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {

    /**
     * Tag given to every request this screen queues; onDestroy cancels by the same tag.
     */
    private static final String VOLLEY_TAG = "MyBankCardActivity";

    private ImageView ivBackView;

    private ImageView ivIncreaseView;

    private PullToRefreshListView lvListMyBankCarkView;

    /**
     * Set from each successful response, so it holds only the most recent page.
     */
    private MyBankCardBean myBankCardBean;

    /**
     * Sent as user_id on every request; read in onCreate before the first call.
     */
    private String accountId;

    /**
     * Phone number from the launching intent, passed on unchanged to the add-card screen.
     */
    private String phoneNumber;

    /**
     * Null until the first successful response; from then on it gathers every page loaded since
     * the last reset.
     */
    private MyBankCardAdapter mMyBankCardAdapter;

    /**
     * 1-based page number sent as currentPage. Pull-down and result code 2013 reset it to 1, and
     * pull-up raises it by one, taken back when that page does not load.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.my_bank_card_activity);

        initView();

        setListener();

        // Must be read before callMyBankCard, which puts it in the request parameters.
        accountId = AccountUtils.readAccountId(this);

        phoneNumber = this.getIntent().getStringExtra("phone");

        callMyBankCard();

    }

    @Override
    protected void initView() {

        this.ivBackView = (ImageView) this.findViewById(R.id.iv_my_bank_card_back);

        this.ivIncreaseView = (ImageView) this.findViewById(R.id.iv_my_bank_card_increase);

        this.lvListMyBankCarkView = (PullToRefreshListView) this.findViewById(R.id.lv_my_bank_cark_list);


    }

    @Override
    protected void setListener() {

        this.ivBackView.setOnClickListener(this);

        this.ivIncreaseView.setOnClickListener(this);

        this.lvListMyBankCarkView.setOnItemClickListener(this);

        this.lvListMyBankCarkView.setOnRefreshListener(this);

    }

    //顶部刷新
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

        // Page 1 is asked for again, so the list starts over from the first five cards.
        currentPage = 1;

        if(NetWorkUtils.isNetConnected(this)){

            // The adapter is cleared first because a success only appends; without this, page 1
            // would be added after the cards already shown.
            if(mMyBankCardAdapter != null) {
                mMyBankCardAdapter.clearDataSource();
            }
            callMyBankCard();

        }else{
            Toast.makeText(this, "网络链接超时错误", Toast.LENGTH_SHORT).show();
            // No request is sent, so nothing else would end the refresh header; it is closed here.
            lvListMyBankCarkView.onRefreshComplete();
        }

    }

    //底部刷新
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

        // With pages 1 and 2 loaded, currentPage goes from 2 to 3 and callMyBankCard asks for the
        // next five cards.
        currentPage ++;

        if(NetWorkUtils.isNetConnected(this)){

            callMyBankCard();

        }else{
            Toast.makeText(this, "网络链接超时错误", Toast.LENGTH_SHORT).show();
            // The page was not loaded, so the next pull-up asks for it again.
            currentPage--;
            lvListMyBankCarkView.onRefreshComplete();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_my_bank_card_back:
                finish();
                break;
            case R.id.iv_my_bank_card_increase:

                Intent increaseCardIntent = new Intent(MyBankCardActivity.this, IncreaseBankCardActivity.class);

                increaseCardIntent.putExtra("phone", phoneNumber);

                // The reply is handled in onActivityResult, which looks only at the result code
                // and not at this request code.
                startActivityForResult(increaseCardIntent, GlobalConstant.DEFAULT_REQUEST_CODE);

                break;
            default:
                break;
        }
    }

    //列表点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if(mMyBankCardAdapter != null){

            // The adapter holds every page received; myBankCardBean is only the last one.
            MyBankCardBean.DescriptionBean descriptionBean = (MyBankCardBean.DescriptionBean) mMyBankCardAdapter.getItem(position);

            if(descriptionBean != null){

                // The activity's own starting intent is reused, so the caller gets back its
                // original extras plus the three card fields.
                Intent takeOutMoneyIntent = getIntent();
                takeOutMoneyIntent.putExtra("bank_name", descriptionBean.getType());
                takeOutMoneyIntent.putExtra("bank_num", descriptionBean.getCard());
                // The card id is an int in the bean but is returned as a String extra.
                takeOutMoneyIntent.putExtra("bank_card_id", Integer.toString(descriptionBean.getBid()));
                setResult(RESULT_OK,takeOutMoneyIntent);

                finish();

            }
        }
    }


    /**
     * Posts user_id, a page size of 5 and currentPage, then either starts the adapter or appends
     * to it with the parsed page.
     */
    private void callMyBankCard(){

        Map<String, String> paramsMap = new HashMap<>();

        paramsMap.put("user_id", accountId);
        paramsMap.put("showCount", Integer.toString(5));//每页显示条目数
        paramsMap.put("currentPage", Integer.toString(currentPage));

        JsonObjectPostRequest jsonObjectGetMyBankCardRequest = new JsonObjectPostRequest(URLConstants.getMyBankCardURL(),
                paramsMap, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.v("MyBankCard --result ", response.toString());

                ParseHandleJsonDataUtil parseHandleJsonDataUtil = new ParseHandleJsonDataUtil();

                // The bean is cast to MyBankCardBean on success and to ErrorBean otherwise, so
                // parseResult is expected to return one of the two.
                BaseStatusBean baseStatusBean = (BaseStatusBean) parseHandleJsonDataUtil.parseResult(response, MyBankCardBean.class);

                if(baseStatusBean != null){

                    if(baseStatusBean.getState() == GlobalConstant.STATUS_SUCCESS){

                        myBankCardBean = (MyBankCardBean) baseStatusBean;

                        Log.v("getMyBankCard", myBankCardBean.toString());

                        // The first success creates the adapter and attaches it to the list; every
                        // later success appends its page to that same adapter.
                        if(mMyBankCardAdapter == null) {
                            mMyBankCardAdapter = new MyBankCardAdapter(MyBankCardActivity.this, myBankCardBean);
                            lvListMyBankCarkView.setAdapter(mMyBankCardAdapter);
                        } else {
                            mMyBankCardAdapter.addDataSource(myBankCardBean);
                        }

                    }else{

                        // On a non-success state the server's description text is shown as a toast
                        // and no cards are added.
                        Toast.makeText(MyBankCardActivity.this, ((ErrorBean)baseStatusBean).getDescription(), Toast.LENGTH_SHORT).show();

                        Log.d("MyBankCard","MyBankCard = " + ((ErrorBean)baseStatusBean).getDescription());

                    }

                    // Closes the pull header after either outcome of a parsed response.
                    lvListMyBankCarkView.onRefreshComplete();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("MyCard err response:- ", error.toString());
                // A failed page is asked for again by the next pull-up.
                if (currentPage > 1) currentPage--;
                lvListMyBankCarkView.onRefreshComplete();
            }
        });

        // Queued under VOLLEY_TAG so that the cancel in onDestroy can find it.
        MeApplication.getInstance(this).add2VolleyRequestQueue(jsonObjectGetMyBankCardRequest,VOLLEY_TAG);
    }


    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the add-card result code triggers a reload; any other result, including a cancelled
        // child screen, leaves the list as it is.
        switch (resultCode) {
            case GlobalConstant.INCREASE_BANK_CARD_RESULT_OK:
                // Same reset as a pull-down: page 1, empty adapter, fresh request, so a newly
                // added card appears in the reloaded list.
                currentPage = 1;
                if(mMyBankCardAdapter != null) {
                    mMyBankCardAdapter.clearDataSource();
                }
                callMyBankCard();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy(){

        super.onDestroy();

        // Asks the application to cancel requests still queued under this screen's tag once the
        // screen is destroyed.
        MeApplication.getInstance(this).cancelVolleyRequestQueue(VOLLEY_TAG);
    }
}
