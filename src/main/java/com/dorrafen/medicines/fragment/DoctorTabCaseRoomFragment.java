/*
 * Shows the case hall as a pull-to-refresh list, loaded one page at a time by POST with the
 * account's id and type and an optional search text, and opens a detail screen for a tapped case.
 * Creating the view, pulling down and each edit of the search box restart at page 1. Pulling up
 * asks for the next page. The first successful reply after a reset builds and attaches the
 * adapter, and later successes append to it. The page counter, adapter and keywords are shared
 * across the load, pull, text and reply callbacks. Pending requests under this class's tag are
 * cancelled on a search edit and on destroy.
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
import com.dorrafen.medicines.activity.doctor.DoctorCaseDetailActivity;
import com.dorrafen.medicines.adapter.doctor.DoctorCaseListAdapter;
import com.dorrafen.medicines.base.BaseFragment;
import com.dorrafen.medicines.bean.base.BaseStatusBean;
import com.dorrafen.medicines.bean.base.ErrorBean;
import com.dorrafen.medicines.bean.doctor.DoctorCaseListBean;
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
 * 病例大厅列表Fragment
 */
public class DoctorTabCaseRoomFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2, TextWatcher{

    private static final String VOLLEY_TAG = DoctorTabCaseRoomFragment.class.getSimpleName();
    private String accountId;
    /**
     * Read from JudgementUtils.getAccountStyle in onCreateView and sent as "type" with every page.
     */
    private int accountType;

    /**
     * One-based page index sent as "currentPage". It is reset to 1 on view creation, pull-down and
     * every search edit, and raised by one on a pull-up.
     */
    private int currentPage = 1;

    /**
     * Null until the first successful reply after a reset. The reply listener uses null to choose
     * between building a new adapter and appending to this one.
     */
    private DoctorCaseListAdapter doctorCaseListAdapter;
    private PullToRefreshListView lvCaseListView;
    private EditText etSearchView;
    private TextView tvSearchView;
    /**
     * Holds only the most recent successful page, because each success overwrites it. It is not
     * the full list shown.
     */
    private DoctorCaseListBean doctorCaseListBean;
    /**
     * Set from the search box in afterTextChanged, and sent only when not empty.
     */
    private String mSearchKeywords;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View mView = inflater.inflate(R.layout.doctor_tab_case_list_room_fragment, container, false);
        initView(mView);
        setListener();
        // Both values are read before the first request, because every request sends them.
        accountId = AccountUtils.readAccountId(getActivity());
        accountType = JudgementUtils.getAccountStyle();
        // A view made again starts over at page 1 with a new adapter for its new list.
        currentPage = 1;
        doctorCaseListAdapter = null;
        callGetCaseListRoomRequest(currentPage);
        return mView;
    }

    /**
     * volley请求获得病例大厅列表.
     *
     * @param _currentPage 当前页
     */
    private void callGetCaseListRoomRequest(int _currentPage) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("showCount", Integer.toString(GlobalConstant.PAGE_LIMIT));
        paramsMap.put("currentPage", Integer.toString(_currentPage));
        paramsMap.put("type", Integer.toString(accountType));
        paramsMap.put("user_id", accountId);
       // An empty search, for example after the user clears the box, leaves out "keywords", so the
       // server is asked for the unfiltered list.
       if (!JudgementUtils.isEmpty(mSearchKeywords)) {
           paramsMap.put("keywords", mSearchKeywords);
       }
        JsonObjectPostRequest jsonObjectGetCaseListRoomPostRequest = new JsonObjectPostRequest(URLConstants.getDoctorCaseListRoomURL(), paramsMap,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.v("CaseListRoom --result ", response.toString());
                        ParseHandleJsonDataUtil<DoctorCaseListBean> parseHandleJsonDataUtil = new ParseHandleJsonDataUtil<>();
                        // Only the state is checked before casting. A success must parse to
                        // DoctorCaseListBean, and any other state, other than the not-logged-in
                        // one, must be an ErrorBean for the toast cast to work.
                        BaseStatusBean baseStatusBean = parseHandleJsonDataUtil.parseResult(response, DoctorCaseListBean.class);
                        if (baseStatusBean != null) {
                            if (baseStatusBean.getState() == GlobalConstant.STATUS_SUCCESS) {
                                doctorCaseListBean = (DoctorCaseListBean) baseStatusBean;
                                Log.v("CaseListRoom", doctorCaseListBean.toString());
                                // A null adapter means the first page of a fresh list: a new
                                // adapter is built and set on the list. Otherwise the page's rows
                                // are appended.
                                if (doctorCaseListAdapter == null) {
                                    doctorCaseListAdapter = new DoctorCaseListAdapter(getActivity(), doctorCaseListBean);
                                    lvCaseListView.setAdapter(doctorCaseListAdapter);
                                } else {
                                    doctorCaseListAdapter.addDataSource(doctorCaseListBean);
                                }
                            } else if(baseStatusBean.getState() != GlobalConstant.STATUS_NOT_LOGIN_ERROR) {
                                Toast.makeText(getActivity(),
                                        ((ErrorBean) baseStatusBean).getDescription(), Toast.LENGTH_SHORT).show();
                            }

                        }
                        // Runs for every parsed reply, so the pull indicator stops whether the
                        // reply succeeded, failed or parsed to null.
                        lvCaseListView.onRefreshComplete();
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.v("CaseListRoom err resp:-", error.toString());
                        // Network and server errors also stop the pull indicator here, so a failed
                        // pull does not stay stuck refreshing. A page that failed is asked for
                        // again by the next pull-up.
                        if (currentPage > 1) currentPage--;
                        lvCaseListView.onRefreshComplete();
                    }
                });
        MeApplication.getInstance(getActivity()).add2VolleyRequestQueue(
                jsonObjectGetCaseListRoomPostRequest, VOLLEY_TAG);
    }

    @Override
    protected void initView(View _view) {
        etSearchView = (EditText) _view.findViewById(R.id.et_search);
        lvCaseListView = (PullToRefreshListView) _view.findViewById(R.id.lv_case_list);
        tvSearchView = (TextView) _view.findViewById(R.id.tv_search);
    }

    @Override
    protected void setListener() {
        lvCaseListView.setOnItemClickListener(this);
        lvCaseListView.setOnRefreshListener(this);
        tvSearchView.setOnClickListener(this);
        // Registering this watcher makes every edit of the search box reload the list through
        // afterTextChanged.
        etSearchView.addTextChangedListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // The page is reset even when offline. The shown rows are cleared only when a request will
        // actually be sent.
        currentPage = 1;
        if (NetWorkUtils.isNetConnected(getActivity())) {
            if (doctorCaseListAdapter != null) {
                doctorCaseListAdapter.clearDataSource();
            }
            callGetCaseListRoomRequest(currentPage);
        } else {
            Toast.makeText(getActivity(), "网络链接超时错误", Toast.LENGTH_SHORT).show();
            lvCaseListView.onRefreshComplete();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Raised before the request so that it asks for the next page. For example, with pages 1
        // and 2 shown, a pull-up asks for page 3.
        currentPage++;
        if (NetWorkUtils.isNetConnected(getActivity())) {
            callGetCaseListRoomRequest(currentPage);
        } else {
            // Offline, the counter is undone, so the next pull-up asks for the same page again.
            currentPage--;
            Toast.makeText(getActivity(), "网络链接超时错误", Toast.LENGTH_SHORT).show();
            lvCaseListView.onRefreshComplete();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_search:
                break;
            default:
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is passed directly to the adapter's getItem, and that item's invitation_id
        // is handed to the detail screen as the extra "invitation_id".
        Intent caseIntent = new Intent(getActivity(), DoctorCaseDetailActivity.class);
        caseIntent.putExtra("invitation_id", ((DoctorCaseListBean.DescriptionBean) doctorCaseListAdapter.getItem(position)).getInvitation_id());
        startActivity(caseIntent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The tag matches the one used when queueing, so pending requests from this class are
        // cancelled once the fragment is destroyed.
        MeApplication.getInstance(getActivity()).cancelVolleyRequestQueue(VOLLEY_TAG);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Every edit, including clearing the field, restarts at page 1 with the new text. Empty text
     * drops the "keywords" filter. Clearing before the request, and cancelling the replies still
     * pending for earlier text, keeps old rows from mixing with the new results.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Each keystroke sends a request. Typing three characters sends three, and each one
        // cancels the one before it, so only the reply for the full text is expected to fill the
        // list.
        mSearchKeywords = s.toString();
        currentPage = 1;
        if (doctorCaseListAdapter != null) {
            doctorCaseListAdapter.clearDataSource();
        }
        MeApplication.getInstance(getActivity()).cancelVolleyRequestQueue(VOLLEY_TAG);
        callGetCaseListRoomRequest(currentPage);
    }
}
