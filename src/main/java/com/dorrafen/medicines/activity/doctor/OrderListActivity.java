/*
 * Shows the logged-in doctor's appointment orders in a pull-to-refresh list, loaded page by page
 * and filtered by a search box. Every load goes through callGetOrderListRequest, which posts page
 * size, page number, account id and any keywords. Its success handler either creates the adapter
 * or appends to it. Pull down resets to page 1 and clears the rows, pull up asks for the next
 * page, and each text edit restarts from page 1 with the new keywords. currentPage is shared by
 * all three paths and is stepped back when a page cannot be fetched.
 */
package com.dorrafen.medicines.activity.doctor;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorrafen.medicines.MeApplication;
import com.dorrafen.medicines.R;
import com.dorrafen.medicines.adapter.doctor.OrderListAdapter;
import com.dorrafen.medicines.base.BaseActivity;
import com.dorrafen.medicines.bean.base.BaseStatusBean;
import com.dorrafen.medicines.bean.base.ErrorBean;
import com.dorrafen.medicines.bean.doctor.OrderListBean;
import com.dorrafen.medicines.global.GlobalConstant;
import com.dorrafen.medicines.global.URLConstants;
import com.dorrafen.medicines.library.PullToRefreshBase;
import com.dorrafen.medicines.library.PullToRefreshListView;
import com.dorrafen.medicines.net.JsonObjectPostRequest;
import com.dorrafen.medicines.util.AccountUtils;
import com.dorrafen.medicines.util.JudgementUtils;
import com.dorrafen.medicines.util.NetWorkUtils;
import com.dorrafen.medicines.util.ParseHandleJsonDataUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OrderListActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2, TextWatcher {

    /**
     * Tag for every request from this screen; afterTextChanged and onDestroy cancel by it.
     */
    private static final String VOLLEY_TAG = "OrderListActivity";
    private ImageView ivBackView;
    private EditText etSearchView;
    private PullToRefreshListView lvOrderListView;
    private OrderListAdapter orderListAdapter;
    /**
     * 1-based number of the last page requested; raised before a pull-up request and lowered again
     * if that request cannot go out or fails.
     */
    private int currentPage = 1;
    private int status = 1;

    private String accountId;

    /**
     * Set on every text edit and posted as keywords only when JudgementUtils reports it is not
     * empty.
     */
    private String mSearchKeywords;//搜索关键字

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_list_activity);
        initView();
        setListener();

        // Read before the first request, because every request posts it as user_id.
        accountId = AccountUtils.readAccountId(this);

        // When offline, no first request is sent, so the list has no adapter until a later refresh
        // or text edit gets a successful response.
        if (!NetWorkUtils.isNetConnected(this)) {
            Toast.makeText(this, "请先检查网络", Toast.LENGTH_SHORT).show();
        } else {
            callGetOrderListRequest(currentPage);
        }
    }

    //响应接口,获取预约订单
    private void callGetOrderListRequest(int _currentPage) {
        // showCount and currentPage together name the page to fetch; showCount is always the fixed
        // GlobalConstant.PAGE_LIMIT.
        Map<String, String> paramsMap = new HashMap<String, String>();

        paramsMap.put("showCount", Integer.toString(GlobalConstant.PAGE_LIMIT));
        paramsMap.put("currentPage", Integer.toString(_currentPage));
        paramsMap.put("user_id", accountId);
        if (!JudgementUtils.isEmpty(mSearchKeywords)) {
            paramsMap.put("keywords", mSearchKeywords);
        }

        JsonObjectPostRequest jsonObjectGetDoctorListPostRequest = new JsonObjectPostRequest(
                URLConstants.getDoctorAllOrderListURL(),
                paramsMap,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.v("getOrderList --result ", response.toString());
                        ParseHandleJsonDataUtil parseHandleJsonDataUtil = new ParseHandleJsonDataUtil();
                        BaseStatusBean baseStatusBean = (BaseStatusBean) parseHandleJsonDataUtil.parseResult(response, OrderListBean.class);
                        if (null != baseStatusBean) {
                            if (baseStatusBean.getState() == GlobalConstant.STATUS_SUCCESS) {
                                OrderListBean orderListBean = (OrderListBean) baseStatusBean;
                                // The first successful page creates and binds the adapter; every
                                // later page, including page 1 after a clear, goes to
                                // addDataSource.
                                if (null == orderListAdapter) {
                                    orderListAdapter = new OrderListAdapter(OrderListActivity.this, orderListBean);
                                    lvOrderListView.setAdapter(orderListAdapter);
                                } else {
                                    orderListAdapter.addDataSource(orderListBean);
                                }
                                Log.v("doctorListBean---", orderListBean.toString());
                            }else if (baseStatusBean.getState()!=GlobalConstant.STATUS_NOT_LOGIN_ERROR){
                                Toast.makeText(OrderListActivity.this, ((ErrorBean) baseStatusBean).getDescription(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        // Runs after every parsed response, successful or not, so the pull
                        // indicator stops.
                        lvOrderListView.onRefreshComplete();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.v("login err response:- ", error.toString());
                        // The page was not loaded, so the next pull-up asks for it again.
                        if (currentPage > 1) currentPage--;
                        lvOrderListView.onRefreshComplete();
                    }
                }
        );

        MeApplication.getInstance(this).add2VolleyRequestQueue(jsonObjectGetDoctorListPostRequest, VOLLEY_TAG);
    }

    @Override
    protected void initView() {
        ivBackView = (ImageView) findViewById(R.id.iv_back);
        etSearchView = (EditText) findViewById(R.id.et_search);
        lvOrderListView = (PullToRefreshListView) findViewById(R.id.lv_order_list);
    }

    @Override
    protected void setListener() {
        ivBackView.setOnClickListener(this);
        lvOrderListView.setOnRefreshListener(this);
        etSearchView.addTextChangedListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Reset even when offline, so a later pull-up continues from page 2.
        currentPage = 1;

        //下拉刷新
        if (NetWorkUtils.isNetConnected(this)) {
            if (null != orderListAdapter) {
                // Old rows are dropped before page 1 arrives, since the success handler only
                // appends.
                orderListAdapter.clearDataSource();
            }
            callGetOrderListRequest(currentPage);
        } else {
            Toast.makeText(this, "网络链接超时错误", Toast.LENGTH_SHORT).show();
            lvOrderListView.onRefreshComplete();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Raised before the request so the call fetches the next page; the offline branch undoes
        // it, keeping currentPage on the last page actually loaded.
        currentPage += 1;
        if (NetWorkUtils.isNetConnected(this)) {
            callGetOrderListRequest(currentPage);
        } else {
            currentPage--;
            Toast.makeText(this, "网络链接超时错误", Toast.LENGTH_SHORT).show();
            lvOrderListView.onRefreshComplete();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MeApplication.getInstance(this).cancelVolleyRequestQueue(VOLLEY_TAG);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Called on every edit, so each keystroke sends a new request from page 1. Unlike the
        // refresh handlers, it does not check the network first. Requests still in flight are
        // cancelled, so an earlier keystroke's answer is not appended after the clear.
        mSearchKeywords = s.toString();

        currentPage = 1;
        if (null != orderListAdapter) {
            orderListAdapter.clearDataSource();
        }
        MeApplication.getInstance(this).cancelVolleyRequestQueue(VOLLEY_TAG);
        callGetOrderListRequest(currentPage);
    }
}
