/*
 * Lists cases in pages of GlobalConstant.PAGE_LIMIT for the signed-in account, optionally filtered
 * by the search box text, and opens a case's detail screen on tap. Every load goes through
 * callGetCaseRequest, which posts the page number, account id, type 1 and any keyword, then either
 * creates the adapter or appends to it. Pull-down, the search button and each text edit reset
 * currentPage to 1 and empty the adapter before loading, while pull-up loads the next page. All
 * requests share one Volley tag, so the search button, text edits and onDestroy can cancel any
 * still pending.
 */
package com.dorrafen.medicines.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorrafen.medicines.MeApplication;
import com.dorrafen.medicines.R;
import com.dorrafen.medicines.activity.user.CommonCaseDetailActivity;
import com.dorrafen.medicines.adapter.user.CommonCaseListAdapter;
import com.dorrafen.medicines.base.BaseFragment;
import com.dorrafen.medicines.bean.base.BaseStatusBean;
import com.dorrafen.medicines.bean.base.ErrorBean;
import com.dorrafen.medicines.bean.user.CommonCaseListBean;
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
 * 继续看诊病例服务tab页面
 */
public class CommonTabCaseListFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2, TextWatcher {
    //搜索
    private EditText etSearchView;
    private TextView tvStartSearch;
    //病例列表
    private PullToRefreshListView lvCaseListView;

    /**
     * Tag put on every request from this fragment, so cancelling it drops all of them at once.
     */
    private static final String VOLLEY_TAG = "CommonTabCaseListFment";
    private String accountId;

    private CommonCaseListAdapter commonCaseListAdapter;

    //回调结果
    private CommonCaseListBean mCommonCaseListBean;
    /**
     * Null or empty means no filter. Only afterTextChanged sets it, so the search button reuses
     * whatever was last typed.
     */
    private String mSearchKeywords;
    /**
     * One-based number of the last page requested, shared by the pull, search and error handlers.
     */
    private int currentPage = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View mView = inflater.inflate(R.layout.common_tab_case_list_fragment, container,
                false);

        initView(mView);
        setListener();

        // Read before the first request, because callGetCaseRequest puts it in the user_id
        // parameter.
        accountId = AccountUtils.readAccountId(getActivity());
        // A new view starts again at page 1, with an adapter of its own.
        commonCaseListAdapter = null;
        currentPage = 1;
        callGetCaseRequest(currentPage);
        return mView;
    }

    @Override
    protected void initView(View _view) {
        etSearchView = (EditText) _view.findViewById(R.id.et_search);
        tvStartSearch = (TextView) _view.findViewById(R.id.tv_search);

        lvCaseListView = (PullToRefreshListView) _view.findViewById(R.id.lv_case_list);
    }

    @Override
    protected void setListener() {
        // The list reports item taps and pull gestures here, and OnRefreshListener2 gives
        // pull-down and pull-up separate callbacks.
        lvCaseListView.setOnItemClickListener(this);
        lvCaseListView.setOnRefreshListener(this);

        tvStartSearch.setOnClickListener(this);
        etSearchView.addTextChangedListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // The adapter is emptied, not dropped, so the page-1 response is appended through
        // addDataSource. Before any success the adapter is still null, and the response creates
        // it.
        currentPage = 1;
        if (NetWorkUtils.isNetConnected(getActivity())) {
            if (commonCaseListAdapter != null) {
                commonCaseListAdapter.clearDataSource();
            }
            callGetCaseRequest(currentPage);
        } else {
            //网络链接超时
            Toast.makeText(getActivity(), "网络链接超时错误", Toast.LENGTH_SHORT).show();
            // Stops the pull indicator here, because no request is sent and no response will stop
            // it.
            lvCaseListView.onRefreshComplete();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pages go 1, 2, 3 and so on, with 10 rows each (showCount). Here the page number is
        // raised before the network check, and taken back when the page does not load.
        currentPage = currentPage + 1;
        if (NetWorkUtils.isNetConnected(getActivity())) {
            callGetCaseRequest(currentPage);
        } else {
            currentPage--;
            //网络链接超时
            Toast.makeText(getActivity(), "网络链接超时错误", Toast.LENGTH_SHORT).show();
            lvCaseListView.onRefreshComplete();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                // Cancels pending requests before clearing, so an older page cannot be appended
                // after the clear. The keyword is the one afterTextChanged last stored.
                currentPage = 1;
                MeApplication.getInstance(getActivity()).cancelVolleyRequestQueue(VOLLEY_TAG);
                if (commonCaseListAdapter != null) {
                    commonCaseListAdapter.clearDataSource();
                }
                callGetCaseRequest(currentPage);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is the one the adapter shows at that position, whatever page it came with.
        if (mCommonCaseListBean != null) {
            // Guarded by mCommonCaseListBean, which becomes non-null only on a successful
            // response, the same point at which the adapter is first created.
            String invitation_id = ((CommonCaseListBean.DescriptionBean) commonCaseListAdapter
                    .getItem(position)).getInvitation_id();
            Intent mIntent = new Intent(getActivity(), CommonCaseDetailActivity.class);
            mIntent.putExtra("invitation_id", invitation_id);
            startActivity(mIntent);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Log.v(VOLLEY_TAG, "---beforeTextChanged");
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //实时监控
        Log.v(VOLLEY_TAG, "---onTextChanged");
    }

    /**
     * Every edit, including clearing the field, resets to page 1, clears the list and sends a new
     * request. Requests still pending are cancelled first, so their answers do not follow the
     * clear. An empty keyword just drops the "keywords" parameter.
     */
    @Override
    public void afterTextChanged(Editable s) {
        mSearchKeywords = s.toString();
        currentPage = 1;
        MeApplication.getInstance(getActivity()).cancelVolleyRequestQueue(VOLLEY_TAG);
        if (commonCaseListAdapter != null) {
            commonCaseListAdapter.clearDataSource();
        }
        callGetCaseRequest(currentPage);
        Log.v(VOLLEY_TAG, "---afterTextChanged--" + s.toString());
    }

    private void callGetCaseRequest(int _currentPage) {
        //调用病例列表接口
        Map<String, String> paramsMap = new HashMap<>();
        // Every value is sent as a string. type is fixed at 1, and user_id is whatever accountId
        // held when onCreateView read it.
        paramsMap.put("showCount", Integer.toString(GlobalConstant.PAGE_LIMIT));
        paramsMap.put("currentPage", Integer.toString(_currentPage));
        paramsMap.put("type", Integer.toString(1));
        //用户ID
        paramsMap.put("user_id", accountId);
        //搜索名称
        if (!JudgementUtils.isEmpty(mSearchKeywords)) {
            paramsMap.put("keywords", mSearchKeywords);
        }

        JsonObjectPostRequest jsonObjectGetCasePostRequest = new JsonObjectPostRequest(
                URLConstants.getDoctorCaseListRoomURL(),
                paramsMap,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.v("getCaseList --result ", response.toString());
                        ParseHandleJsonDataUtil parseHandleJsonDataUtil = new ParseHandleJsonDataUtil();
                        // The state of the parsed BaseStatusBean picks the branch: success is cast
                        // to CommonCaseListBean, not-logged-in shows a toast, and any other state
                        // is cast to ErrorBean for its description. A null result shows nothing.
                        BaseStatusBean baseBean = (BaseStatusBean) parseHandleJsonDataUtil.parseResult(response, CommonCaseListBean.class);
                        if (baseBean != null) {
                            if (baseBean.getState() == GlobalConstant.STATUS_SUCCESS) {
                                mCommonCaseListBean = (CommonCaseListBean) baseBean;
                                Log.v("getCaseList", mCommonCaseListBean.toString());

                                // The first successful response for this view creates and
                                // attaches the adapter; later ones append to it.
                                if (commonCaseListAdapter == null) {
                                    commonCaseListAdapter = new CommonCaseListAdapter(getActivity(), mCommonCaseListBean);
                                    lvCaseListView.setAdapter(commonCaseListAdapter);
                                } else {
                                    commonCaseListAdapter.addDataSource(mCommonCaseListBean);
                                }
                            } else if (baseBean.getState() == GlobalConstant.STATUS_NOT_LOGIN_ERROR) {
                                Toast.makeText(getActivity(), "未登录", Toast.LENGTH_SHORT).show();
                            } else {
                                //失败的情况
                                Toast.makeText(getActivity(), ((ErrorBean) baseBean).getDescription(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Runs for every response, success or not, so the pull indicator stops.
                        lvCaseListView.onRefreshComplete();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.v("CaseList err response:-", error.toString());
                        lvCaseListView.onRefreshComplete();
                        // This reads the field, not _currentPage. If page 3 fails, the field drops
                        // to 2, so the next pull-up asks for 3 again; a failed page 1 stays at 1.
                        if (currentPage > 1) currentPage--;
                    }
                }
        );
        // Queued under VOLLEY_TAG, which lets the search button, text edits and onDestroy cancel
        // it.
        MeApplication.getInstance(getActivity()).add2VolleyRequestQueue(jsonObjectGetCasePostRequest, VOLLEY_TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending requests so that no response arrives to update the views after the
        // fragment is destroyed.
        MeApplication.getInstance(getActivity()).cancelVolleyRequestQueue(VOLLEY_TAG);
    }
}
