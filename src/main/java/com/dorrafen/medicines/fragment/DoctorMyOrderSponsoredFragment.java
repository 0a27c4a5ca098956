/*
 * Shows the signed-in doctor's order list for one fixed status as a pull-to-refresh list that
 * loads one page at a time by POST through the app's Volley queue. Creating the view, pulling down
 * and setting search keywords each restart at page 1. Pulling up asks for the next page. The first
 * successful reply after a reset builds the adapter and attaches it to the list, and each later
 * success appends its page to that adapter. The page counter, adapter and keywords are shared by
 * the pull callbacks and the reply listeners. Requests carry one tag so that onDestroy can cancel
 * them.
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
import com.dorrafen.medicines.adapter.doctor.DoctorMyOrderSponsoredAdapter;
import com.dorrafen.medicines.base.BaseFragment;
import com.dorrafen.medicines.bean.base.BaseStatusBean;
import com.dorrafen.medicines.bean.base.ErrorBean;
import com.dorrafen.medicines.bean.user.DoctorMyOrderListBean;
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
 * 发起订单Fragment
 */
public class DoctorMyOrderSponsoredFragment extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {

    /**
     * Stays null until the first successful reply, and is set back to null when the view is
     * rebuilt. The reply listener uses null to decide between creating a new adapter and appending
     * to this one.
     */
    private DoctorMyOrderSponsoredAdapter doctorMyOrderSponsoredAdapter;

    private PullToRefreshListView lvListDoctorSponsoredView;
    /**
     * The same tag is used to queue each request and to cancel them in onDestroy, so it must not
     * change between those calls.
     */
    private static final String VOLLEY_TAG = DoctorMyOrderSponsoredFragment.class.getSimpleName();
    /**
     * Read in onCreateView before the first request and sent as "user_id" with every page.
     */
    private String accountId;
    /**
     * One-based page index sent as "currentPage". It is reset to 1 whenever the list is rebuilt
     * and goes up by one on each pull-up that loads a page.
     */
    private int currentPage = 1;

    /**
     * Sent as the "status" parameter, so this list only asks for orders with this status value.
     */
    private static final int SPONSORED_ORDER = 1;
    /**
     * An optional filter set from outside through addSearchKeywords. It is sent as "keywords" only
     * when JudgementUtils.isEmpty reports it as not empty.
     */
    private String mSearchKeywords;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_doctor_my_order_sponsored_list, container, false);

        initView(mView);
        setListener();
        accountId = AccountUtils.readAccountId(getActivity());
        // A view made again starts over at page 1 with a new adapter for its new list.
        currentPage = 1;
        doctorMyOrderSponsoredAdapter = null;
        callMyOrderSponsored(currentPage);
        return mView;
    }

    /**
     * Restarts the list for new keywords. It empties any existing adapter first, so that the page
     * 1 reply is appended to an empty list and does not land after the old rows. It does not check
     * the network before sending.
     */
    public void addSearchKeywords(String _mSearchKeywords) {
        this.mSearchKeywords = _mSearchKeywords;
        currentPage = 1;
        if (doctorMyOrderSponsoredAdapter != null) {
            doctorMyOrderSponsoredAdapter.clearDataSource();
        }
        callMyOrderSponsored(currentPage);
    }


    @Override
    protected void initView(View _view) {
        lvListDoctorSponsoredView = (PullToRefreshListView) _view.findViewById(R.id.lv_doctor_sponsored_my_order_list);
    }

    @Override
    protected void setListener() {
        lvListDoctorSponsoredView.setOnRefreshListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // The page is reset even when offline. The old rows are kept on screen in that case,
        // because they are cleared only inside the connected branch.
        currentPage = 1;
        if (NetWorkUtils.isNetConnected(getActivity())) {
            if (doctorMyOrderSponsoredAdapter != null) {
                doctorMyOrderSponsoredAdapter.clearDataSource();
            }
            callMyOrderSponsored(currentPage);
        } else {
            Toast.makeText(getActivity(), "网络链接超时错误", Toast.LENGTH_SHORT).show();
            lvListDoctorSponsoredView.onRefreshComplete();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The counter is raised before the request so that the request names the next page. For
        // example, with pages 1 and 2 shown, a pull-up asks for page 3. If the device is offline,
        // the counter drops back to 2.
        currentPage++;
        if (NetWorkUtils.isNetConnected(getActivity())) {
            callMyOrderSponsored(currentPage);
        } else {
            currentPage--;
            Toast.makeText(getActivity(), "网络链接超时错误", Toast.LENGTH_SHORT).show();
            lvListDoctorSponsoredView.onRefreshComplete();
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 获得发起订单的列表
     */
    private void callMyOrderSponsored(int _currentPage) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("user_id", accountId);
        paramsMap.put("status", Integer.toString(SPONSORED_ORDER));
        paramsMap.put("currentPage", Integer.toString(_currentPage));
        // Each request asks for PAGE_LIMIT rows together with the page number in "currentPage".
        paramsMap.put("showCount", Integer.toString(GlobalConstant.PAGE_LIMIT));
        if (!JudgementUtils.isEmpty(mSearchKeywords)) {
            paramsMap.put("keywords", mSearchKeywords);
        }
        JsonObjectPostRequest jsonObjectGetMyOrderSponsoredPostRequest = new JsonObjectPostRequest(URLConstants.getDoctorMyOrderURL(), paramsMap,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.v("Sponsored --result ", response.toString());
                        ParseHandleJsonDataUtil<DoctorMyOrderListBean> parseHandleJsonDataUtil = new ParseHandleJsonDataUtil<>();
                        // Only the state is checked before the casts below. On success the result
                        // must be a DoctorMyOrderListBean, and on any other state it must be an
                        // ErrorBean, or the cast fails.
                        BaseStatusBean baseStatusBean = parseHandleJsonDataUtil.parseResult(response, DoctorMyOrderListBean.class);
                        if (baseStatusBean != null) {
                            if (baseStatusBean.getState() == GlobalConstant.STATUS_SUCCESS) {
                                Log.v("getSponsored", baseStatusBean.toString());
                                DoctorMyOrderListBean doctorMyOrderListBean = (DoctorMyOrderListBean) baseStatusBean;
                                // A null adapter means this is page 1 of a fresh list, so a new
                                // adapter is built from it and set on the list. Otherwise the page
                                // is appended to the rows already shown.
                                if (doctorMyOrderSponsoredAdapter == null) {
                                    doctorMyOrderSponsoredAdapter = new DoctorMyOrderSponsoredAdapter(getActivity(), doctorMyOrderListBean);
                                    lvListDoctorSponsoredView.setAdapter(doctorMyOrderSponsoredAdapter);
                                } else {
                                    doctorMyOrderSponsoredAdapter.addDataSource(doctorMyOrderListBean);
                                }

                            } else {
                                // A non-success state shows the server's description in a toast
                                // and leaves the rows and the page counter as they are.
                                Toast.makeText(getActivity(),
                                        ((ErrorBean) baseStatusBean).getDescription(), Toast.LENGTH_SHORT).show();
                            }

                        }
                        // This runs for every parsed reply, whether it succeeded, failed or parsed
                        // to null, and the error listener below stops it too, so the pull
                        // indicator always stops once an answer or an error arrives.
                        lvListDoctorSponsoredView.onRefreshComplete();
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.v("Sponsor err response:- ", error.toString());
                        // A page that failed is asked for again by the next pull-up.
                        if (currentPage > 1) currentPage--;
                        lvListDoctorSponsoredView.onRefreshComplete();
                    }
                });
        // The request is tagged with VOLLEY_TAG so that onDestroy can find it.
        MeApplication.getInstance(getActivity()).add2VolleyRequestQueue(
                jsonObjectGetMyOrderSponsoredPostRequest, VOLLEY_TAG);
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
        // The tag passed here matches the one used when queueing, so pending requests from this
        // class are cancelled once the fragment is destroyed.
        MeApplication.getInstance(getActivity()).cancelVolleyRequestQueue(VOLLEY_TAG);
    }
}
