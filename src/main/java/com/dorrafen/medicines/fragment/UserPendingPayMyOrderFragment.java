/*
 * Shows a user's orders of one fixed status in a pull-to-refresh list, loaded page by page with
 * Volley POST requests to the my-order endpoint. onCreateView binds the list, registers the
 * fragment as refresh listener, reads the account id and requests page 1. Pull-down resets to page
 * 1 and empties the adapter, and pull-up asks for the next page. Each successful response either
 * creates the adapter or feeds it, and every response path ends the refresh indicator. Requests
 * carry one tag so that onDestroy can cancel any still queued.
 */
package com.dorrafen.medicines.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorrafen.medicines.MeApplication;
import com.dorrafen.medicines.R;
import com.dorrafen.medicines.adapter.user.UserOrderPendingPaymentAdapter;
import com.dorrafen.medicines.base.BaseFragment;
import com.dorrafen.medicines.bean.base.BaseStatusBean;
import com.dorrafen.medicines.bean.base.ErrorBean;
import com.dorrafen.medicines.bean.doctor.OrderListBean;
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

public class UserPendingPayMyOrderFragment extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {
    /**
     * Tag attached to every request queued here, so onDestroy can cancel them all in one call.
     */
    private static final String VOLLEY_TAG = "UserPendingPayMyOrderFragment";
    /**
     * Sent as the status parameter of every request, so the list holds only orders with this
     * status value.
     */
    private static final int PENDING_ORDER = 3;
    /**
     * Read in onCreateView and sent as the user id; it must be set before callNoPaymentOrder
     * builds its parameters.
     */
    private String accountId;

    private PullToRefreshListView lvListPendingPayView;
    private UserOrderPendingPaymentAdapter userPendingPayAdapter;
    /**
     * 1-based number of the page last asked for; pull-up raises it before the request and lowers
     * it again when offline or when the request fails, e.g. 3 becomes 4, and an error brings it
     * back to 3.
     */
    private int currentPage = 1;


    public UserPendingPayMyOrderFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_user_pending_pay_my_order, container, false);
        initView(mView);
        setListener();
        accountId = AccountUtils.readAccountId(getActivity());
        // A new view starts again at page 1, with an adapter of its own.
        userPendingPayAdapter = null;
        currentPage = 1;
        // Comes after accountId is read, because the request parameters use it.
        callNoPaymentOrder(currentPage);
        return mView;
    }

    @Override
    protected void initView(View _view) {
        lvListPendingPayView = (PullToRefreshListView) _view.findViewById(R.id.lv_user_pending_pay_my_order_list);
    }

    @Override
    protected void setListener() {
        lvListPendingPayView.setOnRefreshListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Reset even on the offline branch, so a later pull-up asks for page 2.
        currentPage = 1;
        if (NetWorkUtils.isNetConnected(getActivity())) {
            if (userPendingPayAdapter != null) {
                // Emptying the old rows first means the page-1 response, handed to addDataSource,
                // takes their place instead of being added after them.
                userPendingPayAdapter.clearDataSource();
            }
            callNoPaymentOrder(currentPage);
        } else {
            Toast.makeText(getActivity(), "网络链接超时错误", Toast.LENGTH_SHORT).show();
            // No request is sent on this branch, so the refresh state has to be ended here.
            lvListPendingPayView.onRefreshComplete();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Raised before the check so the request carries the next page; the offline branch undoes
        // it so the same page is asked for on the next pull.
        currentPage++;
        if (NetWorkUtils.isNetConnected(getActivity())) {
            callNoPaymentOrder(currentPage);
        } else {
            currentPage--;
            Toast.makeText(getActivity(), "网络链接超时错误", Toast.LENGTH_SHORT).show();
            lvListPendingPayView.onRefreshComplete();
        }
    }

    @Override
    public void onClick(View v) {

    }

    // 待付款
    private void callNoPaymentOrder(int _currentPage) {
        // Form sent with the POST: user id, the fixed status, the requested page and a page size
        // of PAGE_LIMIT (10).
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put(GlobalConstant.USER_ID, accountId);
        paramsMap.put(GlobalConstant.STATUS, Integer.toString(PENDING_ORDER));
        paramsMap.put(GlobalConstant.CURRENT_PAGE, Integer.toString(_currentPage));
        paramsMap.put(GlobalConstant.CURRENT_COUNT, Integer.toString(GlobalConstant.PAGE_LIMIT));
        JsonObjectPostRequest jsonObjectGetNoPayOrderRequest = new JsonObjectPostRequest(
                URLConstants.getMyOrderURL(), paramsMap, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.v("NoPay --result ", response.toString());
                ParseHandleJsonDataUtil parseHandleJsonDataUtil = new ParseHandleJsonDataUtil();
                // The code casts the result to OrderListBean on the success state and to ErrorBean
                // otherwise; a null result skips both and only ends the refresh.
                BaseStatusBean baseStatusBean = (BaseStatusBean) parseHandleJsonDataUtil.parseResult(response, OrderListBean.class);
                if (baseStatusBean != null) {
                    if (baseStatusBean.getState() == GlobalConstant.STATUS_SUCCESS) {
                        Log.v("getNoPayOrder", baseStatusBean.toString());
                        OrderListBean orderListBean = (OrderListBean) baseStatusBean;
                        // Only the first successful response for this view creates and attaches
                        // the adapter; later pages, and page 1 after a pull-down, are added to it.
                        if (userPendingPayAdapter == null) {
                            userPendingPayAdapter = new UserOrderPendingPaymentAdapter(getActivity(), orderListBean);
                            lvListPendingPayView.setAdapter(userPendingPayAdapter);
                        } else {
                            userPendingPayAdapter.addDataSource(orderListBean);
                        }
                    } else { // 其他错误信息
                        Toast.makeText(getActivity(), ((ErrorBean) baseStatusBean).getDescription(), Toast.LENGTH_SHORT).show();
                        Log.d("AllMyOrder", "AllMyOrder = " + ((ErrorBean) baseStatusBean).getDescription());
                    }
                }
                // Reached after success, an error state or a null result alike, so the pull
                // indicator always stops once a response arrives.
                lvListPendingPayView.onRefreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                lvListPendingPayView.onRefreshComplete();
                // Rolls back a failed pull-up so that page is asked for again; page 1 is never
                // lowered.
                if (currentPage > 1) currentPage--;
                Log.v("MyOrder err response:- ", error.toString());
            }
        });
        // The tag lets onDestroy cancel this request while it is still queued.
        MeApplication.getInstance(getActivity()).add2VolleyRequestQueue(jsonObjectGetNoPayOrderRequest, VOLLEY_TAG);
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
        // Cancels every request tagged for this fragment so their callbacks are not delivered
        // after it is destroyed.
        MeApplication.getInstance(getActivity()).cancelVolleyRequestQueue(VOLLEY_TAG);
    }
}
