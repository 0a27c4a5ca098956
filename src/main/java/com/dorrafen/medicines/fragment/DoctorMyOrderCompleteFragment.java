/*
 * Lists a doctor's completed orders in a pull-to-refresh list, fetched page by page with a fixed
 * status value and an optional search keyword. A pull-down or a new keyword clears the adapter and
 * requests page 1, and a pull-up requests the next page. Each successful reply either creates the
 * adapter from the first data or appends to the existing one. currentPage, mSearchKeywords and the
 * adapter are shared by the refresh callbacks and the request callbacks, and the request callbacks
 * and offline branches each end with onRefreshComplete so the list's refresh indicator stops.
 */
package com.dorrafen.medicines.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorrafen.medicines.MeApplication;
import com.dorrafen.medicines.R;
import com.dorrafen.medicines.adapter.doctor.DoctorMyOrderCompleteAdapter;
import com.dorrafen.medicines.base.BaseFragment;
import com.dorrafen.medicines.bean.base.BaseStatusBean;
import com.dorrafen.medicines.bean.base.ErrorBean;
import com.dorrafen.medicines.bean.doctor.MyorderCompleteListBean;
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

/**
 * 已完成
 */

public class DoctorMyOrderCompleteFragment extends BaseFragment implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2{

    /**
     * Tag attached to each request this fragment queues, so onDestroy can cancel just these.
     */
    private static final String VOLLEY_TAG = "DoctorMyOrderCompleteFragment";
    /**
     * Sent as the status parameter; this fragment always requests this one status.
     */
    private static final int COMPLETE_ORDER = 2;
    private PullToRefreshListView lvListDoctorCompleteView;
    /**
     * Pages start at 1. A new view, a pull-down or a new search resets this to 1, and each pull-up
     * that loads a page advances it by one.
     */
    private int currentPage = 1;
    /**
     * Null until the first successful reply, which creates it and sets it on the list; later
     * replies append to it.
     */
    private DoctorMyOrderCompleteAdapter doctorMyOrderCompleteAdapter;
    private String accountId;
    /**
     * While null or empty, no keywords parameter is sent.
     */
    private String mSearchKeywords;//搜索关键字


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView= inflater.inflate(R.layout.fragment_doctor_my_order_complete_list,
                container,false);
        initView(mView);
        setListener();
        // Read before the first request below, which sends it as user_id.
        accountId= AccountUtils.readAccountId(getActivity());
        // A view made again starts over at page 1 with a new adapter for its new list.
        currentPage = 1;
        doctorMyOrderCompleteAdapter = null;
        callMyOrderComplete(currentPage);
        return mView;
    }

    @Override
    protected void initView(View _view) {
        lvListDoctorCompleteView=(PullToRefreshListView)_view.findViewById(R.id.lv_doctor_complete_my_order_list);

    }

    @Override
    protected void setListener() {
    lvListDoctorCompleteView.setOnRefreshListener(this);

    }

    /**
     * 加载搜索词条到界面
     */
    public void addSearchKeywords(String _mSearchKeywords) {
        // The keyword stays in effect for later pull-ups and pull-downs until it is replaced.
        // Clearing an existing adapter lets the new page 1 replace the old results rather than
        // follow them.
        mSearchKeywords = _mSearchKeywords;
        currentPage = 1;
        if (doctorMyOrderCompleteAdapter != null) {
            doctorMyOrderCompleteAdapter.clearDataSource();
        }
        callMyOrderComplete(currentPage);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // The page is reset before the connectivity check, so even after an offline pull-down the
        // next pull-up asks for page 2.
        currentPage=1;
        if(NetWorkUtils.isNetConnected(getActivity())){
            // Cleared before the request, so the page-1 reply is appended to an empty adapter.
            if(doctorMyOrderCompleteAdapter!=null){
                doctorMyOrderCompleteAdapter.clearDataSource();
            }
            callMyOrderComplete(currentPage);

        }else {
            Toast.makeText(getActivity(),"网络链接超时错误",Toast.LENGTH_SHORT).show();
            lvListDoctorCompleteView.onRefreshComplete();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The page advances before the connectivity check. For example, a pull-up from page 1
        // requests page 2. Offline, it goes back, so the next pull-up asks for the same page.
        currentPage++;
        if(NetWorkUtils.isNetConnected(getActivity())){
            callMyOrderComplete(currentPage);
        }else {
            currentPage--;
            Toast.makeText(getActivity(),"网络链接超时错误",Toast.LENGTH_SHORT).show();
            lvListDoctorCompleteView.onRefreshComplete();
        }

    }

    /**
     * 医护已完成订单
     */
    private void callMyOrderComplete(int _currentPage) {
        // Fresh parameters on every call; the page number comes from the argument, and showCount
        // is the shared page size.
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("user_id", accountId);
        paramsMap.put("status", Integer.toString(COMPLETE_ORDER));
        paramsMap.put("currentPage", Integer.toString(_currentPage));
        paramsMap.put("showCount", Integer.toString(GlobalConstant.PAGE_LIMIT));
        if (!JudgementUtils.isEmpty(mSearchKeywords)) {
            paramsMap.put("keywords", mSearchKeywords);
        }

        JsonObjectPostRequest jsonObjectGetMyOrderCompletePostRequest =
                new JsonObjectPostRequest(URLConstants.getDoctorMyOrderURL(), paramsMap,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                Log.v("Complete --result ", response.toString());
                                MyorderCompleteListBean myorderCompleteListBean = null;
                                ParseHandleJsonDataUtil parseHandleJsonDataUtil = new ParseHandleJsonDataUtil();
                                BaseStatusBean baseStatusBean = (BaseStatusBean)
                                        parseHandleJsonDataUtil.parseResult(response, MyorderCompleteListBean.class);
                                // A null parse result sends nothing to the list but still stops
                                // the refresh below.
                                if (baseStatusBean != null) {
                                    if (baseStatusBean.getState() == GlobalConstant.STATUS_SUCCESS) {
                                        Log.v("getSponsored", baseStatusBean.toString());
                                        myorderCompleteListBean = (MyorderCompleteListBean) baseStatusBean;
                                        // Only the very first data creates the adapter; later
                                        // pages, and page 1 after a clear, go through
                                        // addDataSource.
                                        if(doctorMyOrderCompleteAdapter==null){
                                            doctorMyOrderCompleteAdapter=new DoctorMyOrderCompleteAdapter(getActivity(),myorderCompleteListBean);
                                            lvListDoctorCompleteView.setAdapter(doctorMyOrderCompleteAdapter);
                                        }else {
                                            doctorMyOrderCompleteAdapter.addDataSource(myorderCompleteListBean);
                                            Toast.makeText(getActivity(),"NoPay成功",Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        // Any non-success state is treated as an ErrorBean and its
                                        // description is shown as a toast.
                                        ErrorBean errorBean = (ErrorBean) baseStatusBean;
                                        Toast.makeText(getActivity(), errorBean.getDescription(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                                lvListDoctorCompleteView.onRefreshComplete();
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The list keeps what it already shows; a page that failed is asked for
                        // again by the next pull-up.
                        Log.v("Order err response:- ", error.toString());
                        // For example, a failed request for page 3 lowers currentPage to 2, so the
                        // next pull-up asks for page 3 again; page 1 is never lowered.
                        if (currentPage > 1) currentPage--;
                        lvListDoctorCompleteView.onRefreshComplete();

                    }
                });
        MeApplication.getInstance(getActivity()).add2VolleyRequestQueue(
                jsonObjectGetMyOrderCompletePostRequest, VOLLEY_TAG);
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
        // Cancels only this fragment's tagged requests, so replies still in flight do not reach a
        // destroyed list.
        MeApplication.getInstance(getActivity()).cancelVolleyRequestQueue(VOLLEY_TAG);
    }
}
