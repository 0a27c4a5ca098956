/*
 * Shows the account's contacts page by page in a pull-to-refresh list, with a search box that
 * filters by keyword. callGetContact is the single request path: onCreate, pull-down, pull-up and
 * every text change call it with currentPage. Its listener creates the UserContactAdapter on the
 * first successful page and appends every later page to it. currentPage, mSearchKeywords and the
 * adapter are shared state that the refresh and text callbacks reset or advance before they
 * request.
 */
package com.dorrafen.medicines.activity.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorrafen.medicines.MeApplication;
import com.dorrafen.medicines.R;
import com.dorrafen.medicines.adapter.user.UserContactAdapter;
import com.dorrafen.medicines.base.BaseActivity;
import com.dorrafen.medicines.bean.base.BaseStatusBean;
import com.dorrafen.medicines.bean.base.ErrorBean;
import com.dorrafen.medicines.bean.user.UserContactBean;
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

public class UserContactActivity extends BaseActivity implements
        View.OnClickListener, PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener,TextWatcher {
    private static final String VOLLEY_TAG = "UserContactActivity";

    private ImageView ivBackView;
    private PullToRefreshListView lvListContactView;
    private EditText etSearchView;

    /**
     * Holds the most recently parsed page; the adapter receives each page as it arrives.
     */
    private UserContactBean userContactBean;
    private UserContactAdapter userContactAdapter;

    private String accountId;
    /**
     * 1-based page number sent as "currentPage"; pull-down and searching reset it to 1, and
     * pull-up advances it.
     */
    private int currentPage = 1;
    /**
     * Null until the first text change; while it is null or empty the "keywords" parameter is left
     * out, so the server gets an unfiltered request.
     */
    private String mSearchKeywords;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_contact_activity);
        initView();
        setListener();
        // Read before the first request because callGetContact sends it as "user_id".
        accountId = AccountUtils.readAccountId(UserContactActivity.this);
        callGetContact(currentPage);
    }

    @Override
    protected void initView() {
        ivBackView = (ImageView) findViewById(R.id.iv_contact_back);
        etSearchView = (EditText) findViewById(R.id.et_contact_search);
        lvListContactView = (PullToRefreshListView) findViewById(R.id.lv_docter_contact_list);
    }

    @Override
    protected void setListener() {
        ivBackView.setOnClickListener(this);
        lvListContactView.setOnRefreshListener(this);
        lvListContactView.setOnItemClickListener(this);
        etSearchView.addTextChangedListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        if (NetWorkUtils.isNetConnected(UserContactActivity.this)) {
            if (userContactAdapter != null) {
                // Clearing first makes the reloaded page 1 replace the list instead of being
                // appended after the old rows.
                userContactAdapter.clearDataSource();
            }
            currentPage = 1;
            callGetContact(currentPage);
        } else {
            Toast.makeText(UserContactActivity.this, "网络链接超时错误",
                    Toast.LENGTH_SHORT).show();
            lvListContactView.onRefreshComplete();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Incremented before the network check so the request below asks for the next page, for
        // example 2 after the first load.
        currentPage++;
        if (NetWorkUtils.isNetConnected(UserContactActivity.this)) {
            callGetContact(currentPage);
        } else {
            Toast.makeText(UserContactActivity.this, "网络链接超时错误",
                    Toast.LENGTH_SHORT).show();
            // The page was not loaded, so the next pull-up asks for it again.
            currentPage--;
            lvListContactView.onRefreshComplete();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_contact_back:
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * 获得就诊人回调方法
     *
     * @param _currentPage 页码
     */
    private void callGetContact(int _currentPage) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("user_id", accountId);
        // The page size is fixed at five rows.
        paramsMap.put("showCount", Integer.toString(5));
        paramsMap.put("currentPage", Integer.toString(_currentPage));
        if(!JudgementUtils.isEmpty(mSearchKeywords)){
            paramsMap.put("keywords", mSearchKeywords);
        }

        JsonObjectPostRequest jsonObjectGetContactPostRequest = new JsonObjectPostRequest(
                URLConstants.getContactURL(), paramsMap,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.v("getContact --result ", response.toString());
                        ParseHandleJsonDataUtil parseHandleJsonDataUtil = new ParseHandleJsonDataUtil();
                        BaseStatusBean baseStatusBean = (BaseStatusBean) parseHandleJsonDataUtil
                                .parseResult(response, UserContactBean.class);
                        // A null parse result skips both branches but still reaches
                        // onRefreshComplete below.
                        if (baseStatusBean != null) {
                            // 解析成功
                            if (baseStatusBean.getState() == GlobalConstant.STATUS_SUCCESS) {
                                Log.v("getContact", baseStatusBean.toString());
                                userContactBean = (UserContactBean) baseStatusBean;
                                // 初始化就诊人列表数据并显示
                                if (userContactAdapter == null) {
                                    // The adapter is built only on the first successful page;
                                    // after that every page, including page 1 after a reset, goes
                                    // through addDataSource onto the cleared list.
                                    userContactAdapter = new UserContactAdapter(
                                            UserContactActivity.this, userContactBean);
                                    lvListContactView
                                            .setAdapter(userContactAdapter);
                                } else {
                                    userContactAdapter.addDataSource(userContactBean);
                                }

                            } else if (baseStatusBean.getState() != GlobalConstant.STATUS_NOT_LOGIN_ERROR) {
                                // Non-success states other than STATUS_NOT_LOGIN_ERROR show the
                                // ErrorBean description, and that cast needs parseResult to return
                                // an ErrorBean for those states.
                                Toast.makeText(
                                        UserContactActivity.this,
                                        ((ErrorBean) baseStatusBean)
                                                .getDescription(),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Runs after every reply, whether it parsed or not, so the pull indicator
                        // stops on each response.
                        lvListContactView.onRefreshComplete();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure also ends the refresh animation; the guard below keeps page 1 at 1
                // rather than 0, while a failed page 3 drops back to 2.
                lvListContactView.onRefreshComplete();
                // A failed page is asked for again by the next pull-up.
                if (currentPage > 1) currentPage--;
                Log.v("Contact err response:- ", error.toString());
            }
        });
        MeApplication.getInstance(UserContactActivity.this)
                .add2VolleyRequestQueue(jsonObjectGetContactPostRequest, VOLLEY_TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request still queued under VOLLEY_TAG, the same tag afterTextChanged
        // cancels on each edit.
        MeApplication.getInstance(UserContactActivity.this)
                .cancelVolleyRequestQueue(VOLLEY_TAG);
    }

    /**
     * Row taps are registered in setListener but do nothing here.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit, so typing "ab" sends two searches; the new text replaces any
        // earlier keyword and paging starts again at 1.
        mSearchKeywords = s.toString();
        currentPage = 1;
        if (userContactAdapter != null) {
            userContactAdapter.clearDataSource();
        }
        // Requests still pending for older text are cancelled, so their rows are not appended.
        MeApplication.getInstance(UserContactActivity.this)
                .cancelVolleyRequestQueue(VOLLEY_TAG);
        // An empty box after deleting text sends no "keywords" and so reloads the unfiltered list.
        callGetContact(currentPage);
    }
}
