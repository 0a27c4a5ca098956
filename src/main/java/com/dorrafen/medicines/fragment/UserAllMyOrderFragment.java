/*
 * Shows the current user's orders in a pull-to-refresh list, loaded page by page from the order
 * endpoint with status ALL_ORDER. View creation, pull-down and pull-up all call
 * callAllMyOrderList, which posts the user id, status, page and PAGE_LIMIT. Its success callback
 * creates and attaches the adapter the first time and appends later pages. current_page and the
 * adapter are shared between the gesture handlers and the callbacks, and every outcome ends the
 * refresh indicator. onDestroy cancels outstanding requests by VOLLEY_TAG.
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
import com.dorrafen.medicines.adapter.user.UserAllMyOrderAdapter;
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

/**
 * 用户的订单列表
 */
public class UserAllMyOrderFragment extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {

    /**
     * Sent as the status parameter of every order request here.
     */
    private static final int ALL_ORDER = 4;

    /**
     * Tag attached to every order request, so onDestroy can cancel them together.
     */
    private static final String VOLLEY_TAG = "UserAllMyOrderFragment";

    /**
     * Read in onCreateView before the first request, which posts it as user_id.
     */
    private String accountId;

    private PullToRefreshListView lvMyOrderRefreshView;
    /**
     * Null until the first successful reply for the current view. After that, each reply is
     * appended to it.
     */
    private UserAllMyOrderAdapter userAllMyOrderAdapter;

    /**
     * Next page to request. Pull-down and a new view reset it to 1, and pull-up increments it; a
     * pull-up whose page does not load takes it back.
     */
    private int current_page = 1;

    private boolean isPullDown = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_usera_all_my_order_list, container, false);
        // initView must come before setListener, which uses the list view it finds.
        initView(mView);
        setListener();
        accountId = AccountUtils.readAccountId(getActivity());
        // A new view starts again at page 1, with an adapter of its own.
        userAllMyOrderAdapter = null;
        current_page = 1;
        // The first request posts user_id, status=ALL_ORDER, currentPage=1 and
        // showCount=PAGE_LIMIT.
        callAllMyOrderList(current_page);
        return mView;
    }

    @Override
    protected void initView(View _view) {
        lvMyOrderRefreshView = (PullToRefreshListView) _view.findViewById(R.id.lv_user_all_my_order_list);
    }

    @Override
    protected void setListener() {
        lvMyOrderRefreshView.setOnRefreshListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down always returns to page 1.
        current_page = 1;
        if(NetWorkUtils.isNetConnected(getActivity())) {
            if(userAllMyOrderAdapter != null) {
                // Clearing first makes the page-1 reply replace the old rows rather than follow
                // them.
                userAllMyOrderAdapter.clearDataSource();
            }
            callAllMyOrderList(current_page);
        } else {
            Toast.makeText(getActivity(), "网络链接超时错误", Toast.LENGTH_SHORT).show();
            lvMyOrderRefreshView.onRefreshComplete();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Advanced before the network check so the request asks for the next page. The offline
        // branch steps it back, and the error callback does the same.
        current_page ++;
        if(NetWorkUtils.isNetConnected(getActivity())) {
            callAllMyOrderList(current_page);
        }
        else{
            current_page--;
            Toast.makeText(getActivity(), "网络链接超时错误", Toast.LENGTH_SHORT).show();
            lvMyOrderRefreshView.onRefreshComplete();
        }
    }

    @Override
    public void onClick(View v) {

    }

    //获取全部订单列表信息
    private void callAllMyOrderList(int _currentPage) {
        // The page posted is the argument, while the error callback lowers the shared current_page
        // field. For example, a pull-up from 2 sends 3, and on failure the field returns to 2, so
        // the next pull-up asks for 3 again.
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("user_id", accountId);
        paramsMap.put("status", Integer.toString(ALL_ORDER));
        paramsMap.put("currentPage", Integer.toString(_currentPage));
        paramsMap.put("showCount", Integer.toString(GlobalConstant.PAGE_LIMIT));

        JsonObjectPostRequest jsonObjectGetMyAllOrderRequest = new JsonObjectPostRequest
                (URLConstants.getMyOrderURL(),
                        paramsMap, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.v("AllMyOrder --result ", response.toString());
                        ParseHandleJsonDataUtil parseHandleJsonDataUtil = new ParseHandleJsonDataUtil();
                        // Parsed with OrderListBean as the target type. A success state is read as
                        // that type and any other state as an ErrorBean. A null result skips both
                        // branches.
                        BaseStatusBean baseStatusBean = (BaseStatusBean) parseHandleJsonDataUtil.parseResult(response, OrderListBean.class);
                        if (baseStatusBean != null) {
                            if(baseStatusBean.getState() == GlobalConstant.STATUS_SUCCESS) {
                                Log.v("getAllMyOrder", baseStatusBean.toString());
                                OrderListBean orderListBean = (OrderListBean) baseStatusBean;
                                Log.v("allMyOrder", orderListBean.toString());
                                // The first success for this view creates and attaches the
                                // adapter, and later responses are appended to it.
                                if (userAllMyOrderAdapter == null) {
                                    userAllMyOrderAdapter = new UserAllMyOrderAdapter(getActivity(), orderListBean);
                                    lvMyOrderRefreshView.setAdapter(userAllMyOrderAdapter);
                                } else {
                                    userAllMyOrderAdapter.addDataSource(orderListBean);
                                }
                            }
                            else{
                                // A non-success reply shows the server's description and leaves
                                // both the rows and current_page as they were.
                                Toast.makeText(getActivity(), ((ErrorBean) baseStatusBean).getDescription(), Toast.LENGTH_SHORT).show();
                                Log.d("AllMyOrder", "AllMyOrder = "+((ErrorBean) baseStatusBean).getDescription());
                            }
                        }

                        // Runs for every parsed reply, null included, so the pull indicator stops.
                        lvMyOrderRefreshView.onRefreshComplete();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        lvMyOrderRefreshView.onRefreshComplete();
                        // The guard keeps the page from dropping below 1 when a page-1 request
                        // fails.
                        if (current_page > 1) current_page--;
                        Log.v("MyOrder err response:- ", error.toString());
                    }
                });

        MeApplication.getInstance(getActivity()).add2VolleyRequestQueue(jsonObjectGetMyAllOrderRequest, VOLLEY_TAG);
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
        // Asks the application to cancel requests still queued under this fragment's tag once it
        // is destroyed.
        MeApplication.getInstance(getActivity()).cancelVolleyRequestQueue(VOLLEY_TAG);

    }
}
