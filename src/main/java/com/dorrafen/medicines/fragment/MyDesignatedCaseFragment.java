/*
 * Shows the current account's designated cases in a pull-to-refresh list, loaded page by page from
 * the case endpoint with type GlobalConstant.TYPE_DESIGNATED_CASE. Building the view, pulling
 * down, pulling up and editing the search box all lead to callGetMyCaseRequest, which posts the
 * page number, PAGE_LIMIT, the account id and any keywords. Its success callback creates the
 * adapter on the first good reply and appends each later page to it. So a reset clears the adapter
 * and then asks for page 1. currentPage, mSearchKeywords and the adapter are shared between the
 * gesture handlers and the network callbacks, and requests carry VOLLEY_TAG so a search edit or
 * onDestroy can cancel them together.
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
import com.dorrafen.medicines.adapter.doctor.MyDesignatedCaseListAdapter;
import com.dorrafen.medicines.base.BaseFragment;
import com.dorrafen.medicines.bean.base.BaseStatusBean;
import com.dorrafen.medicines.bean.base.ErrorBean;
import com.dorrafen.medicines.bean.doctor.MyCaseListBean;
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
 * Acts as its own pull-to-refresh listener and search-box text watcher, so every reload of the
 * list starts in one of the callbacks below.
 */
public class MyDesignatedCaseFragment extends BaseFragment implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2, TextWatcher {

    private static final String VOLLEY_TAG = "MyDesignatedCaseFragment";


    /**
     * Holds the most recent successful reply, which either seeds a new adapter or is appended to
     * the existing one.
     */
    private MyCaseListBean mMyCaseListBean;
    /**
     * Next page to request. A new view, pull-down and search reset it to 1, and a pull-up that
     * loads a page increments it.
     */
    private  int currentPage = 1;

    private EditText etSearchView;
    private PullToRefreshListView lvMyCaseListView;
    private MyDesignatedCaseListAdapter myCaseListAdapter;

    /**
     * Read in onCreateView before the first request, because every request sends it as user_id.
     */
    private String accountId;
    /**
     * Null until the search box first changes. While empty, requests carry no keywords parameter.
     */
    private String mSearchKeywords;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View mView= inflater.inflate(R.layout.my_case_fragment, container, false);


        // initView must run first, because setListener registers listeners on the views it looks
        // up.
        initView(mView);
        setListener();

        accountId = AccountUtils.readAccountId(getActivity());
        // A view made again starts over at page 1 with a new adapter for its new list.
        currentPage = 1;
        myCaseListAdapter = null;
        // For example, the first request posts showCount=PAGE_LIMIT, currentPage=1,
        // type=TYPE_DESIGNATED_CASE and user_id=accountId.
        callGetMyCaseRequest(currentPage);

        return mView;
    }

    /**
     * The page sent comes from the argument, but the error callback lowers the shared currentPage
     * field. For example, a pull-up from page 2 sends 3, and on failure the field drops back to 2,
     * so the next pull-up asks for 3 again.
     */
    private void callGetMyCaseRequest(int _currentPage) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("showCount", Integer.toString(GlobalConstant.PAGE_LIMIT));
        paramsMap.put("currentPage", Integer.toString(_currentPage));
        paramsMap.put("type", Integer.toString(GlobalConstant.TYPE_DESIGNATED_CASE));
        paramsMap.put("user_id", accountId);
        if(!JudgementUtils.isEmpty(mSearchKeywords)) {
            paramsMap.put("keywords", mSearchKeywords);
        }

        JsonObjectPostRequest jsonObjectGetMyCasePostRequest = new JsonObjectPostRequest
                (URLConstants.getNormalOrDesignatedCaseURL(),
                        paramsMap, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.v("MyCase--result ", response.toString());

                        ParseHandleJsonDataUtil parseHandleJsonDataUtil = new ParseHandleJsonDataUtil();
                        // parseResult is given MyCaseListBean as the target; the branches below
                        // treat a success state as that type, any other state as an ErrorBean, and
                        // null as nothing to show.
                        BaseStatusBean baseStatusBean = (BaseStatusBean) parseHandleJsonDataUtil.parseResult(response, MyCaseListBean.class);
                        if (baseStatusBean != null) {
                            if(baseStatusBean.getState() == GlobalConstant.STATUS_SUCCESS) {
                                Log.v("getMyCase", baseStatusBean.toString());
                                mMyCaseListBean = (MyCaseListBean) baseStatusBean;
                                // Null only before the first success for this view. Pull-down and
                                // search clear the adapter instead of discarding it, so their
                                // page-1 replies are appended into an emptied list.
                                if (myCaseListAdapter == null) {
                                    myCaseListAdapter = new MyDesignatedCaseListAdapter(getActivity(), mMyCaseListBean);
                                    lvMyCaseListView.setAdapter(myCaseListAdapter);
                                } else {
                                    myCaseListAdapter.addDataSource(mMyCaseListBean);
                                    Toast.makeText(getActivity(), "获取normalCaseList成功", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // On a non-success state only the description is logged, and the
                                // rows already shown stay.
                                Log.v("DesignatedCase  resp", ((ErrorBean)baseStatusBean).getDescription().toString());
                            }
                        }

                        // Runs for every parsed outcome, a null parse included, so the pull
                        // indicator stops.
                        lvMyCaseListView.onRefreshComplete();

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.v("DesignatedCase err resp", error.toString());
                        // A page that failed is asked for again by the next pull-up. A network or
                        // server error still has to end the refresh animation.
                        if (currentPage > 1) currentPage--;
                        lvMyCaseListView.onRefreshComplete();
                    }
                });

        // The tag is what lets afterTextChanged and onDestroy cancel this request along with any
        // others.
        MeApplication.getInstance(getActivity()).add2VolleyRequestQueue(jsonObjectGetMyCasePostRequest, VOLLEY_TAG);
    }

    @Override
    protected void initView(View _view) {
        etSearchView = (EditText) _view.findViewById(R.id.et_search);
        lvMyCaseListView = (PullToRefreshListView) _view.findViewById(R.id.lv_my_case_list);
    }

    @Override
    protected void setListener() {
        lvMyCaseListView.setOnRefreshListener(this);
        etSearchView.addTextChangedListener(this);
    }


    @Override
    public void onClick(View v) {
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        currentPage = 1;
        if(NetWorkUtils.isNetConnected(getActivity())) {
            if(myCaseListAdapter != null) {
                // Clearing before the request makes the page-1 reply replace the rows rather than
                // extend them.
                myCaseListAdapter.clearDataSource();
            }
            callGetMyCaseRequest(currentPage);
        } else {
            Toast.makeText(getActivity(), "网络链接超时错误", Toast.LENGTH_SHORT).show();
            lvMyCaseListView.onRefreshComplete();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Raised before the connectivity check so the request asks for the next page. The offline
        // branch lowers it again, leaving the count unchanged.
        currentPage ++;
        if(NetWorkUtils.isNetConnected(getActivity())) {
            callGetMyCaseRequest(currentPage);
        } else {
            currentPage--;
            Toast.makeText(getActivity(), "网络链接超时错误", Toast.LENGTH_SHORT).show();
            lvMyCaseListView.onRefreshComplete();
        }



    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks the application to cancel requests added under this fragment's tag once the
        // fragment is destroyed.
        MeApplication.getInstance(getActivity()).cancelVolleyRequestQueue(VOLLEY_TAG);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Every edit starts over at page 1 with the current text as keywords. One request is sent per
     * change, without a connectivity check. Replies still pending for earlier text are cancelled,
     * so only this one fills the list.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Clearing the box stores an empty string, which removes keywords from this and every
        // later request, pull-ups included.
        mSearchKeywords = s.toString();
        currentPage = 1;
        if(myCaseListAdapter != null) {
            myCaseListAdapter.clearDataSource();
        }
        MeApplication.getInstance(getActivity()).cancelVolleyRequestQueue(VOLLEY_TAG);
        callGetMyCaseRequest(currentPage);
    }
}
