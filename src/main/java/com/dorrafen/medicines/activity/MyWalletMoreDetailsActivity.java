/*
 * Lists the user's transaction records in a pull-to-refresh list, five at a time, with an optional
 * date filter. onCreate reads the account id and loads page 1. Pull-down, pull-up and a date
 * picked in the popup all call callTransactionRecord with the shared currentPage. Once the date
 * field holds text it is sent as keywords on every later request. The first successful page
 * creates the adapter and later pages are appended, so each reset clears the adapter first;
 * requests are tagged so onDestroy can cancel them.
 */
package com.dorrafen.medicines.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorrafen.medicines.MeApplication;
import com.dorrafen.medicines.R;
import com.dorrafen.medicines.adapter.MyWalletMoreDetailsAdapter;
import com.dorrafen.medicines.base.BaseActivity;
import com.dorrafen.medicines.bean.TransactionRecordBean;
import com.dorrafen.medicines.bean.base.BaseStatusBean;
import com.dorrafen.medicines.bean.base.ErrorBean;
import com.dorrafen.medicines.components.view.DateSelectPopupWindow;
import com.dorrafen.medicines.global.GlobalConstant;
import com.dorrafen.medicines.global.URLConstants;
import com.dorrafen.medicines.library.PullToRefreshBase;
import com.dorrafen.medicines.library.PullToRefreshListView;
import com.dorrafen.medicines.net.JsonObjectPostRequest;
import com.dorrafen.medicines.util.AccountUtils;
import com.dorrafen.medicines.util.DialogUtils;
import com.dorrafen.medicines.util.JudgementUtils;
import com.dorrafen.medicines.util.NetWorkUtils;
import com.dorrafen.medicines.util.ParseHandleJsonDataUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 功能:我的钱包的更多详情
 *
 */
public class MyWalletMoreDetailsActivity extends BaseActivity implements View.OnClickListener , PullToRefreshBase.OnRefreshListener2 {

    /**
     * Tag for every request here, used again in onDestroy to cancel pending ones.
     */
    private static final String VOLLEY_TAG = "MyWalletMoreDetailsActivity";

    private ImageView ivBackView;

    private ImageView ivSearchView;

    private PullToRefreshListView lvListMoreDetailsView;

    /**
     * Null until the first successful page arrives, then it collects pages until the next reset.
     */
    private MyWalletMoreDetailsAdapter myWalletMoreDetailsAdapter;

    private String accountId;

    /**
     * Anchor view that the date popup is shown over.
     */
    private LinearLayout linearLayoutMoneyDetaiView;

    /**
     * A new popup is built on each search click; the dismiss listener reads the date from the
     * current one.
     */
    private DateSelectPopupWindow dateSelectPopupWindow;

    /**
     * 1-based page number sent as currentPage. It is reset to 1 on pull-down and on a new date,
     * and raised by pull-up, taken back when that page does not load.
     */
    private int currentPage = 1;

    /**
     * Null until a date is chosen. When it holds text, it goes out as keywords on every request,
     * pulls included.
     */
    private String date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.my_wallet_more_details_activity);

        initView();

        setListener();

        accountId = AccountUtils.readAccountId(this);

        // currentPage is still 1 here, so the first five records are requested.
        callTransactionRecord(currentPage);
    }

    @Override
    protected void initView() {
        this.ivBackView = (ImageView) this.findViewById(R.id.iv_my_wallet_more_details_back);

        this.ivSearchView = (ImageView) this.findViewById(R.id.iv_my_wallet_more_details_search);

        this.lvListMoreDetailsView = (PullToRefreshListView) this.findViewById(R.id.lv_my_wallet_more_details);

        this.linearLayoutMoneyDetaiView = (LinearLayout) this.findViewById(R.id.linear_layout_money_detail);
    }

    @Override
    protected void setListener() {

        this.ivBackView.setOnClickListener(this);

        this.ivSearchView.setOnClickListener(this);

        this.lvListMoreDetailsView.setOnRefreshListener(this);

    }

    //顶部刷新
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

        // Starts over from page 1 with the current date filter, if any.
        currentPage = 1;

        if(NetWorkUtils.isNetConnected(this)){

            // Cleared before the request because a success only appends to the adapter.
            if(myWalletMoreDetailsAdapter != null) {
                myWalletMoreDetailsAdapter.clearDataSource();
            }
            callTransactionRecord(currentPage);

        }else{
            Toast.makeText(this, "网络链接超时错误", Toast.LENGTH_SHORT).show();
            lvListMoreDetailsView.onRefreshComplete();
        }
    }

    //底部刷新
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

        // With pages 1 and 2 loaded this becomes 3, asking for the next five records with the same
        // filter.
        currentPage ++;

        if(NetWorkUtils.isNetConnected(this)){

            callTransactionRecord(currentPage);

        }else{
            Toast.makeText(this, "网络链接超时错误", Toast.LENGTH_SHORT).show();
            // The page was not loaded, so the next pull-up asks for it again.
            currentPage--;
            // No request was sent, so the refresh header is closed here.
            lvListMoreDetailsView.onRefreshComplete();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.iv_my_wallet_more_details_back:
                finish();
                break;

            case R.id.iv_my_wallet_more_details_search:
                // Shown at the bottom centre of the screen over the details layout.
                dateSelectPopupWindow = new DateSelectPopupWindow(this);
                dateSelectPopupWindow.showAtLocation(linearLayoutMoneyDetaiView,
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                dateSelectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {

                        // Returns the window background to full opacity when the popup closes.
                        DialogUtils.backgroundAlpha(MyWalletMoreDetailsActivity.this, 1f);

                        // The date field is overwritten even when getDate returns null, so a null
                        // result also drops the keywords filter from later requests.
                        date = dateSelectPopupWindow.getDate();

                        // Only a chosen date reloads at once: page 1, empty adapter, fresh request
                        // with the new keywords.
                        if(date != null){
                            currentPage = 1;
                            if(myWalletMoreDetailsAdapter != null) {
                                myWalletMoreDetailsAdapter.clearDataSource();
                            }
                            callTransactionRecord(currentPage);
                        }
                    }
                });
                break;
        }

    }

    //获取交易记录
    private void callTransactionRecord(int _currentPage){

        Map<String, String> paramsMap = new HashMap<>();

        paramsMap.put("user_id", accountId);
        paramsMap.put("showCount", Integer.toString(5));//每页显示条目数
        paramsMap.put("currentPage", Integer.toString(_currentPage));

        // keywords is added only when date holds text, so with no date chosen the request has no
        // filter.
        if(!JudgementUtils.isEmpty(date)) {
            paramsMap.put("keywords", date);

        }

        JsonObjectPostRequest jsonObjectGetTransactionRecordRequest = new JsonObjectPostRequest(URLConstants.getTransactionRecordURL(),
                paramsMap, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                TransactionRecordBean transactionRecordBean;

                Log.v("Record --result ", response.toString());

                ParseHandleJsonDataUtil parseHandleJsonDataUtil = new ParseHandleJsonDataUtil();

                // Cast to TransactionRecordBean on success and to ErrorBean otherwise, so
                // parseResult must return one of those types.
                BaseStatusBean baseStatusBean = (BaseStatusBean) parseHandleJsonDataUtil.parseResult(response, TransactionRecordBean.class);

                if (baseStatusBean != null) {

                    if (baseStatusBean.getState() == GlobalConstant.STATUS_SUCCESS) {

                        Log.v("TransactionRecord", baseStatusBean.toString());

                        transactionRecordBean = (TransactionRecordBean) baseStatusBean;

                        // The first success creates and attaches the adapter; later ones append
                        // their page to it.
                        if(myWalletMoreDetailsAdapter == null) {
                            myWalletMoreDetailsAdapter = new MyWalletMoreDetailsAdapter(MyWalletMoreDetailsActivity.this, transactionRecordBean);
                            lvListMoreDetailsView.setAdapter(myWalletMoreDetailsAdapter);
                        } else {
                            myWalletMoreDetailsAdapter.addDataSource(transactionRecordBean);
                        }

                    } else {

                        // The server's description is shown as a toast and no records are added.
                        Toast.makeText(MyWalletMoreDetailsActivity.this, ((ErrorBean) baseStatusBean).getDescription(), Toast.LENGTH_SHORT).show();

                        Log.d("TransactionRecord", "MyBankCard = " + ((ErrorBean) baseStatusBean).getDescription());

                    }

                    // Closes the pull header after either outcome of a parsed response.
                    lvListMoreDetailsView.onRefreshComplete();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                lvListMoreDetailsView.onRefreshComplete();
                // A failed page is asked for again by the next pull-up.
                if (currentPage > 1) currentPage--;
                Log.v("Record err response:- ", error.toString());
            }
        });

        // Queued under VOLLEY_TAG so onDestroy can cancel it.
        MeApplication.getInstance(this).add2VolleyRequestQueue(jsonObjectGetTransactionRecordRequest,VOLLEY_TAG);

    }


    @Override
    public void onResume(){

        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy(){

        super.onDestroy();

        // Asks the application to cancel any request still queued under this screen's tag.
        MeApplication.getInstance(this).cancelVolleyRequestQueue(VOLLEY_TAG);
    }

}
