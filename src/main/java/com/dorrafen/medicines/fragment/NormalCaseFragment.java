/*
 * Shows the account's normal cases in a pull-to-refresh list, paged from the same case endpoint as
 * the designated list but with type GlobalConstant.TYPE_NORMAL_CASE. View creation, pull-down,
 * pull-up and search edits all call callGetNormalCaseRequest. On its first successful reply it
 * builds the adapter and attaches it, and it appends later replies. A reset therefore clears the
 * adapter before asking for page 1. currentPage, the keywords and the adapter are shared between
 * the gesture handlers and the network callbacks, and the shared VOLLEY_TAG lets a search edit or
 * onDestroy cancel requests already queued.
 */
package com.dorrafen.medicines.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorrafen.medicines.MeApplication;
import com.dorrafen.medicines.R;
import com.dorrafen.medicines.adapter.doctor.NormalCaseListAdapter;
import com.dorrafen.medicines.base.BaseFragment;
import com.dorrafen.medicines.bean.base.BaseStatusBean;
import com.dorrafen.medicines.bean.doctor.NormalCaseListBean;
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
 * Registers itself as both the list's refresh listener and the search box's text watcher, so all
 * reloads begin in its own callbacks.
 */
public class NormalCaseFragment extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2, TextWatcher {

    private static final String VOLLEY_TAG = "NormalCaseFragment";

    /**
     * Next page to request. A new view, pull-down and search reset it to 1, and a pull-up that
     * loads a page increments it.
     */
    private int currentPage = 1;
    /**
     * Stays null until the first text change. An empty value means no keywords parameter is
     * posted.
     */
    private String mSearchKeywords;

    /**
     * The latest successful reply, used to seed a new adapter or appended to the current one.
     */
    private NormalCaseListBean mNormalCaseListBean;

    /**
     * Must be read before the first request, since it is posted as user_id and also handed to the
     * adapter.
     */
    private String accountId;

    private NormalCaseListAdapter normalCaseListAdapter;

    private EditText etSearchView;
    private PullToRefreshListView lvNormalCaseListView;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View mView = inflater.inflate(R.layout.normal_case_fragment, container, false);

        // Order matters here: setListener uses the views that initView looks up.
        initView(mView);
        setListener();
        accountId = AccountUtils.readAccountId(getActivity());
        // A view made again starts over at page 1 with a new adapter for its new list.
        currentPage = 1;
        normalCaseListAdapter = null;
        // The first request is for page 1, with showCount=PAGE_LIMIT and type=TYPE_NORMAL_CASE.
        callGetNormalCaseRequest(currentPage);


        return mView;
    }

    /**
     * Builds the POST parameters from the argument and the shared fields. The error callback
     * lowers currentPage itself, not the argument. For example, a failed pull-up that sent page 4
     * moves the field from 4 to 3, so the next pull-up retries page 4.
     */
    private void callGetNormalCaseRequest( int _currentPage) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("showCount", Integer.toString(GlobalConstant.PAGE_LIMIT));
        paramsMap.put("currentPage", Integer.toString(_currentPage));
        paramsMap.put("type", Integer.toString(GlobalConstant.TYPE_NORMAL_CASE));
        paramsMap.put("user_id", accountId);
        // keywords goes out only when the search text is not empty, so an unfiltered request
        // simply lacks the key.
        if(!JudgementUtils.isEmpty(mSearchKeywords)) {
            paramsMap.put("keywords", mSearchKeywords);
        }

        JsonObjectPostRequest jsonObjectGetNormalCasePostRequest = new JsonObjectPostRequest
                (URLConstants.getNormalOrDesignatedCaseURL(),
                        paramsMap, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.v("getNormalCase --result ", response.toString());
                        ParseHandleJsonDataUtil parseHandleJsonDataUtil = new ParseHandleJsonDataUtil();
                        // The reply is parsed with NormalCaseListBean as the target. A null result
                        // or a non-success state falls through, leaving the list as it was.
                        BaseStatusBean baseStatusBean = (BaseStatusBean) parseHandleJsonDataUtil.parseResult(response, NormalCaseListBean.class);
                        if (baseStatusBean != null) {
                            if (baseStatusBean.getState() == GlobalConstant.STATUS_SUCCESS) {
                                mNormalCaseListBean = (NormalCaseListBean) baseStatusBean;
                                Log.v("getNormalCase", mNormalCaseListBean.toString());
                                // The first success after onCreateView creates and attaches the
                                // adapter. Pull-down and search only clear it, so their page-1
                                // reply lands in the emptied adapter through addDataSource.
                                if (normalCaseListAdapter == null) {
                                    normalCaseListAdapter = new NormalCaseListAdapter(getActivity(), mNormalCaseListBean, accountId);
                                    lvNormalCaseListView.setAdapter(normalCaseListAdapter);
                                } else {
                                    normalCaseListAdapter.addDataSource(mNormalCaseListBean);
                                }

                            }
                        }
                        // Reached after every parsed reply, whatever its state, so the pull
                        // indicator always stops here.
                        lvNormalCaseListView.onRefreshComplete();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.v("NormalCase err response", error.toString());
                        // A page that failed is asked for again by the next pull-up. Errors must
                        // stop the refresh animation too.
                        if (currentPage > 1) currentPage--;
                        lvNormalCaseListView.onRefreshComplete();
                    }
                });

        // Queued under VOLLEY_TAG, the tag that afterTextChanged and onDestroy cancel by.
        MeApplication.getInstance(getActivity()).add2VolleyRequestQueue(jsonObjectGetNormalCasePostRequest, VOLLEY_TAG);
    }

    @Override
    protected void initView(View _view) {
        etSearchView = (EditText) _view.findViewById(R.id.et_search);
        lvNormalCaseListView = (PullToRefreshListView) _view.findViewById(R.id.lv_normal_case_list);
    }

    @Override
    protected void setListener() {
        lvNormalCaseListView.setOnRefreshListener(this);
        etSearchView.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        currentPage = 1;
        if(NetWorkUtils.isNetConnected(getActivity())) {
            if(normalCaseListAdapter != null) {
                // Emptying the rows first means the page-1 reply replaces the list instead of
                // being added after the old pages.
                normalCaseListAdapter.clearDataSource();
            }
            callGetNormalCaseRequest(currentPage);
        } else {
            Toast.makeText(getActivity(), "网络链接超时错误", Toast.LENGTH_SHORT).show();
            lvNormalCaseListView.onRefreshComplete();
        }

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Moves to the next page before checking the network. If offline, the next lines step
        // back, so the count is unchanged.
        currentPage ++;
        if(NetWorkUtils.isNetConnected(getActivity())) {
            callGetNormalCaseRequest(currentPage);
        } else {
            currentPage--;
            Toast.makeText(getActivity(), "网络链接超时错误", Toast.LENGTH_SHORT).show();
            lvNormalCaseListView.onRefreshComplete();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks the application to cancel any request still queued under this fragment's tag when
        // the fragment goes away.
        MeApplication.getInstance(getActivity()).cancelVolleyRequestQueue(VOLLEY_TAG);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Each text change restarts the list at page 1 with the new keywords, sending one request per
     * change. Replies still pending for earlier text are cancelled, so only this one fills the list.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // An emptied box stores an empty string, and every later request, pull-ups included, then
        // omits keywords.
        mSearchKeywords = s.toString();
        currentPage = 1;
        if(normalCaseListAdapter != null) {
            normalCaseListAdapter.clearDataSource();
        }
        MeApplication.getInstance(getActivity()).cancelVolleyRequestQueue(VOLLEY_TAG);
        callGetNormalCaseRequest(currentPage);
    }
}
