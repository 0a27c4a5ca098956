/*
 * Shows announcements in a pull-to-refresh list. onCreate requests them at once, and either pull
 * direction requests the same full list again when online. Each successful answer fills the
 * adapter, creating it the first time and replacing its items after that. Pull-down also clears
 * the list before asking, while pull-up leaves it until the answer arrives. Requests are tagged
 * VOLLEY_TAG and cancelled in onDestroy.
 */
package com.dorrafen.medicines.activity.user;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorrafen.medicines.MeApplication;
import com.dorrafen.medicines.R;
import com.dorrafen.medicines.adapter.user.UserAnnouncementsAdapter;
import com.dorrafen.medicines.base.BaseActivity;
import com.dorrafen.medicines.bean.base.BaseStatusBean;
import com.dorrafen.medicines.bean.base.ErrorBean;
import com.dorrafen.medicines.bean.user.UserAnnouncementsBean;
import com.dorrafen.medicines.global.GlobalConstant;
import com.dorrafen.medicines.global.URLConstants;
import com.dorrafen.medicines.library.PullToRefreshBase;
import com.dorrafen.medicines.library.PullToRefreshListView;
import com.dorrafen.medicines.net.JsonObjectPostRequest;
import com.dorrafen.medicines.util.NetWorkUtils;
import com.dorrafen.medicines.util.ParseHandleJsonDataUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * <p>
 * 公告界面
 * </p>
 */
public class UserAnnouncementsActivity extends BaseActivity implements
        View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {

    /**
     * Tag for every announcement request, used to cancel them in onDestroy.
     */
    private static final String VOLLEY_TAG = "UserAnnouncementsActivity";

    private ImageView ivBackView;
    private PullToRefreshListView lvAnnouncementsListView;
    private ArrayList<UserAnnouncementsBean> userAnnouncementsBeenList;

    /**
     * Null until the first successful response, so early pulls skip clearing it.
     */
    private UserAnnouncementsAdapter userAnnouncementsAdapter;
    private boolean isPullDown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_announcements_activity);

        initView();
        setListener();
        // Unlike the pull handlers, this first request is sent without a network check; a failed
        // request only stops the refresh indicator.
        callAnnouncements();
    }

    @Override
    protected void initView() {
        // Both views come from user_announcements_activity, so this must follow setContentView.
        ivBackView = (ImageView) findViewById(R.id.iv_announcements_back);
        lvAnnouncementsListView = (PullToRefreshListView) findViewById(R.id.lv_user_announcements_list);
    }

    @Override
    protected void setListener() {
        ivBackView.setOnClickListener(this);
        lvAnnouncementsListView.setOnRefreshListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        isPullDown = true;
        // Offline, the list is kept, a message is shown, and the indicator is stopped so the pull
        // does not hang.
        if(NetWorkUtils.isNetConnected(this)){
            if (userAnnouncementsAdapter != null) {
                // Clearing here empties the list before the answer comes; the answer then clears
                // again and adds the fresh items.
                userAnnouncementsAdapter.clearDataSource();
            }
            callAnnouncements();
        } else{
            Toast.makeText(this, "网络链接超时错误", Toast.LENGTH_SHORT).show();
            lvAnnouncementsListView.onRefreshComplete();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        isPullDown = false;
        if(NetWorkUtils.isNetConnected(this)){
            // This sends the same request, with no parameters, as pull-down. The answer holds
            // every notice, so it replaces the current items when it arrives.
            callAnnouncements();
        } else {
            Toast.makeText(this, "网络链接超时错误", Toast.LENGTH_SHORT).show();
            lvAnnouncementsListView.onRefreshComplete();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is registered for clicks, and it finishes the screen.
        switch (v.getId()){
            case R.id.iv_announcements_back:
                finish();
                break;
        }
    }

    /**
     * Requests announcements with no parameters; each answer holds every notice. The first success
     * creates the adapter, and later successes replace its items.
     */
    private void callAnnouncements(){
        // The request carries no parameters, so every call asks for the same full set.
        Map<String, String> paramsMap = new HashMap<>();

        JsonObjectPostRequest jsonObjectGetAnnouncementsPostRequest = new JsonObjectPostRequest(
                URLConstants.getAnnouncementsURL(), paramsMap ,
                new Response.Listener<JSONObject>(){
                    public void onResponse(JSONObject response){
                        Log.v("Announcement --result ", response.toString());
                        ParseHandleJsonDataUtil parseHandleJsonDataUtil
                                = new ParseHandleJsonDataUtil();
                        BaseStatusBean baseStatusBean = (BaseStatusBean) parseHandleJsonDataUtil
                                .parseResult(response, UserAnnouncementsBean.class);
                        // A null parse result shows nothing, but the indicator is still stopped
                        // below.
                        if (baseStatusBean != null) {
                            if (baseStatusBean.getState() == GlobalConstant.STATUS_SUCCESS) {
                                Log.v("getAnnouncement", baseStatusBean.toString());
                                UserAnnouncementsBean userAnnouncementsbean
                                        = (UserAnnouncementsBean) baseStatusBean;
                                // The first success creates and attaches the adapter. Later ones
                                // clear it and add the new bean, so items never pile up across
                                // pulls.
                                if (userAnnouncementsAdapter == null) {
                                    userAnnouncementsAdapter = new UserAnnouncementsAdapter(
                                        UserAnnouncementsActivity.this, userAnnouncementsbean);
                                    lvAnnouncementsListView.setAdapter(userAnnouncementsAdapter);
                                    Toast.makeText(UserAnnouncementsActivity.this, "获得userAnnouncements成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    userAnnouncementsAdapter.clearDataSource();
                                    userAnnouncementsAdapter.addDataSource(userAnnouncementsbean);
                                    Toast.makeText(UserAnnouncementsActivity.this, "userAnnouncements成功", Toast.LENGTH_SHORT).show();
                                }
                            } else if (baseStatusBean.getState() == GlobalConstant.STATUS_NOT_LOGIN_ERROR) {
                                Toast.makeText(UserAnnouncementsActivity.this, "未登录", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(UserAnnouncementsActivity.this,
                                        ((ErrorBean) baseStatusBean).getDescription(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Stops the pull indicator for every parsed outcome.
                        lvAnnouncementsListView.onRefreshComplete();
                    }
                },new Response.ErrorListener()  {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the list keeps its items; only the indicator stops.
                lvAnnouncementsListView.onRefreshComplete();
                Log.v("Announ err response:- ", error.toString());
            }
        });
        MeApplication.getInstance(this).add2VolleyRequestQueue(jsonObjectGetAnnouncementsPostRequest, VOLLEY_TAG);
    }

    /**
     * Only calls through to the superclass; onPause below does the same.
     */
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
        // Cancelling the tag stops pending requests from delivering to this finished screen.
        MeApplication.getInstance(this).cancelVolleyRequestQueue(VOLLEY_TAG);
    }
}
