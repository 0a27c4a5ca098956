/*
 * Fetches the signed-in user's contacts from the server page by page and shows them in a
 * pull-to-refresh list, returning the tapped doctor's name and id to the calling screen. onCreate
 * reads the account id and requests page 1. Pull-down resets currentPage to 1 and empties the
 * adapter before refetching, while pull-up advances currentPage before fetching. Each successful
 * response either creates the adapter on the first load or appends to it, and every request is
 * tagged so onDestroy can cancel whatever is still pending.
 */
package com.dorrafen.medicines.activity.doctor;

import android.content.Intent;
import android.os.Bundle;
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
import com.dorrafen.medicines.adapter.doctor.ContactListAdapter;
import com.dorrafen.medicines.base.BaseActivity;
import com.dorrafen.medicines.bean.ContactListBean;
import com.dorrafen.medicines.bean.base.BaseStatusBean;
import com.dorrafen.medicines.bean.base.ErrorBean;
import com.dorrafen.medicines.bean.user.UserContactBean;
import com.dorrafen.medicines.components.view.ContactSideBar;
import com.dorrafen.medicines.global.GlobalConstant;
import com.dorrafen.medicines.global.URLConstants;
import com.dorrafen.medicines.library.PullToRefreshBase;
import com.dorrafen.medicines.library.PullToRefreshListView;
import com.dorrafen.medicines.net.JsonObjectPostRequest;
import com.dorrafen.medicines.util.AccountUtils;
import com.dorrafen.medicines.util.NetWorkUtils;
import com.dorrafen.medicines.util.ParseHandleJsonDataUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 联系人列表
 */

public class ContactListActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener {
    /**
     * The same tag is used when queuing requests in callGetContact and when cancelling them in
     * onDestroy, so the two must stay equal.
     */
    private final static String VOLLEY_TAG = "ContactListActivity";
    private ImageView ivBackView; /* 返回 */
    private EditText etSearchView; /*  搜索 */
    private PullToRefreshListView lvListContactView; /* 联系人列表 */
    private ContactSideBar contactSideBar; /* 侧边栏 */
    private ContactListAdapter contactListAdapter; /* 显示列表的Aadapter */

    private ArrayList<UserContactBean> userContactDoctersList;

    /**
     * One-based page index sent with each request; pull-up moves it forward, and the failure paths
     * move it back so a lost page is asked for again.
     */
    private int currentPage = 1;
    private ContactListBean contactListBean;
    private String accountId;
    private boolean isPullDown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_contact_activity);
        initView();
        setListener();
        // accountId must be read before the first callGetContact, because the request puts it in
        // the user_id parameter.
        accountId = AccountUtils.readAccountId(this);
        callGetContact();
    }

    /**
     * 初始化视图
     */
    @Override
    protected void initView() {
        ivBackView = (ImageView) findViewById(R.id.iv_contact_back); //返回
        etSearchView = (EditText) findViewById(R.id.et_contact_search); /* 搜索 */
        lvListContactView = (PullToRefreshListView) findViewById(R.id.lv_docter_contact_list);  /* 联系人列表 */
        contactSideBar = (ContactSideBar) findViewById(R.id.contact_side_bar);
    }

    /**
     * 设置监听
     */
    @Override
    protected void setListener() {
        ivBackView.setOnClickListener(this);
        lvListContactView.setOnRefreshListener(this); /* 下拉刷新与上拉加载的回调监听 */
        lvListContactView.setOnItemClickListener(this);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        isPullDown = true;
        currentPage = 1;   // 初始化页数为1
        if (NetWorkUtils.isNetConnected(this)) { /* 判断网络是否可用 */
            // The adapter is emptied before the request so that the page-1 response, which goes
            // through addDataSource, replaces the list rather than piling onto it; on the first
            // load the adapter may still be null.
            if (null != contactListAdapter) contactListAdapter.clearDataSource();
            callGetContact();
        } else {
            Toast.makeText(this, "网络链接超时错误", Toast.LENGTH_SHORT).show();
            lvListContactView.onRefreshComplete();
        }
    }

    /**
     * 上拉加载
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        isPullDown = false;
        currentPage += 1;
        if (NetWorkUtils.isNetConnected(this)) { /* 判断网络是否可用 */
            callGetContact();
        } else {
            // Undo the increment since no request was sent: at page 2 a pull-up raises it to 3,
            // and with no network it drops back to 2.
            currentPage--;
            Toast.makeText(this, "网络链接超时错误", Toast.LENGTH_SHORT).show();
            lvListContactView.onRefreshComplete();
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_contact_back: /* 返回 */
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 获取联系人列表
     */
    private void callGetContact() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("user_id", accountId);
        // The page size is fixed at five and sent as text, as are all the values in this map.
        paramsMap.put("showCount", Integer.toString(5));
        paramsMap.put("currentPage", Integer.toString(currentPage));
        JsonObjectPostRequest jsonObjectGetContactPostRequest = new JsonObjectPostRequest(URLConstants.getContactURL(), paramsMap, new
                Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.v("getContact --result ", response.toString());
                        ParseHandleJsonDataUtil parseHandleJsonDataUtil = new ParseHandleJsonDataUtil();
                        BaseStatusBean baseStatusBean = (BaseStatusBean) parseHandleJsonDataUtil.parseResult(response, ContactListBean.class);
                        if (baseStatusBean != null) {
                            // Only a success state is treated as a ContactListBean; for other
                            // states except not-logged-in, the same object is cast to ErrorBean to
                            // show its description.
                            if (baseStatusBean.getState() == GlobalConstant.STATUS_SUCCESS) {
                                Log.v("getContact", baseStatusBean.toString());
                                contactListBean = (ContactListBean) baseStatusBean;
                                // The first successful response creates the adapter and attaches
                                // it to the list; later ones, including refreshes after the
                                // adapter was cleared, go through addDataSource.
                                if (null == contactListAdapter) {
                                    contactListAdapter = new ContactListAdapter(ContactListActivity.this, contactListBean);
                                    lvListContactView.setAdapter(contactListAdapter);
                                } else {
                                    contactListAdapter.addDataSource(contactListBean);
                                }
                            } else if (baseStatusBean.getState() != GlobalConstant.STATUS_NOT_LOGIN_ERROR)

                                Toast.makeText(ContactListActivity.this, ((ErrorBean) baseStatusBean).getDescription(), Toast.LENGTH_SHORT).show();
                        }
                        // Runs whether parsing returned null, the server reported an error or the
                        // page loaded, so the refresh indicator is released in each of these
                        // cases.
                        lvListContactView.onRefreshComplete();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The page was not loaded, so the next pull-up asks for it again.
                if (currentPage > 1) currentPage--;
                lvListContactView.onRefreshComplete();
                Log.v("Contact err response:- ", error.toString());
            }
        });
        MeApplication.getInstance(this).add2VolleyRequestQueue(jsonObjectGetContactPostRequest, VOLLEY_TAG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request still queued or in flight under this tag, so no response listener
        // runs and touches the views after the activity is gone.
        MeApplication.getInstance(this).cancelVolleyRequestQueue(VOLLEY_TAG);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The launching Intent is reused as the result data, so it carries any extras the caller
        // put in plus the two added here.
        Intent intent = getIntent();
        // The name and id come from the row the adapter shows at that position.
        intent.putExtra("doctor_name", ((ContactListBean.DescriptionBean) contactListAdapter.getItem(position)).getName());
        intent.putExtra("doctor_id", ((ContactListBean.DescriptionBean) contactListAdapter.getItem(position)).getDocid());
        // The caller receives the result code DOCTOR_CONTACT_RESULT_OK and this screen closes
        // right after, so one tap selects exactly one doctor.
        setResult(GlobalConstant.DOCTOR_CONTACT_RESULT_OK, intent);
        finish();
    }
}
