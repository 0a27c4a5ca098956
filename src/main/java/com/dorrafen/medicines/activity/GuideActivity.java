/*
 * First-launch guide: it either skips straight to login when a saved flag shows the guide was
 * already seen, or shows three pages in a ViewPager with a dot indicator. The button on the last
 * page tries an automatic login with the saved account when a network is available. On success it
 * stores the account and cookie, sets the app's doctor flag and opens MainActivity; on a network
 * error or a failure state it opens LoginActivity, which also marks the guide as seen. Login
 * requests carry this activity's tag and are cancelled in onDestroy.
 */
package com.dorrafen.medicines.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorrafen.medicines.MeApplication;
import com.dorrafen.medicines.R;
import com.dorrafen.medicines.base.BaseActivity;
import com.dorrafen.medicines.bean.AccountBean;
import com.dorrafen.medicines.bean.base.BaseStatusBean;
import com.dorrafen.medicines.bean.base.LoginResultBean;
import com.dorrafen.medicines.global.GlobalConstant;
import com.dorrafen.medicines.global.URLConstants;
import com.dorrafen.medicines.net.JsonObjectPostRequest;
import com.dorrafen.medicines.util.NetWorkUtils;
import com.dorrafen.medicines.util.ParseHandleJsonDataUtil;
import com.dorrafen.medicines.util.SharedPrefrencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GuideActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private static final String VOLLEY_TAG = "GuideActivity";
    private ViewPager guideViewPager;
    private LinearLayout dotLinearLayout;
    /**
     * Index of the page whose dot is enabled; setCurrentDot keeps it in step with the pager.
     */
    private int currentPictureId;
    private ArrayList<View> viewList = null;
    /**
     * One dot per page, taken from dotLinearLayout's children in order.
     */
    private ImageView[] imgViews;

    private Button btnJump;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_activity);

        initView();
        setListener();
        // Must follow initView, because the guide branch fills the pager and the dots found there.
        checkJump();
    }

    private void checkJump() {
        // Defaults to false, so the guide shows until jump2Login writes true.
        Boolean isJumpGuide = SharedPrefrencesUtil.get(this, "account_welcome_status", false);
        if (isJumpGuide) {
            // jump2Login finishes this activity, so the pages and dots are never built on this
            // path.
            jump2Login();
        } else {
            addImgView();
            initDots();
            setAdapter();
        }
    }

    private void setAdapter() {
        guideViewPager.setAdapter(new ViewPagerAdapter());
    }

    @Override
    protected void initView() {
        guideViewPager = (ViewPager) findViewById(R.id.guide_viewpager);
        dotLinearLayout = (LinearLayout) findViewById(R.id.dot_linear_layout);
    }

    @Override
    protected void setListener() {
        guideViewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_guide:
                handleJump();
                break;
            default:
                break;
        }
    }


    /**
     * The order in viewList is the page order; only the last page carries the button.
     */
    private void addImgView() {
        if (viewList == null) {
            viewList = new ArrayList<View>();
        }

        viewList.add(LayoutInflater.from(this).inflate(R.layout.guide_img_1, null));
        viewList.add(LayoutInflater.from(this).inflate(R.layout.guide_img_2, null));
        View lastView = LayoutInflater.from(this).inflate(R.layout.guide_img_5, null);
        viewList.add(lastView);

        // The button lives inside the inflated last page, not in the activity layout, so it is
        // looked up on that view.
        btnJump = (Button) lastView.findViewById(R.id.btn_guide);
        btnJump.setOnClickListener(this);
    }

    private void initDots() {
        // dotLinearLayout must hold at least as many ImageView children as there are pages; a
        // missing child makes setEnabled throw.
        imgViews = new ImageView[viewList.size()];
        int count = viewList.size();
        for (int i = 0; i < count; i++) {
            imgViews[i] = (ImageView) dotLinearLayout.getChildAt(i);
            imgViews[i].setEnabled(false);
        }

        // Starts with the first dot enabled and every other dot disabled.
        currentPictureId = 0;
        imgViews[currentPictureId].setEnabled(true);
    }

    private void setCurrentDot(int _picId) {
        // Example: moving from page 0 to page 2 enables dot 2, disables dot 0 and stores 2;
        // selecting the current page again changes nothing.
        if (currentPictureId != _picId) {
            imgViews[_picId].setEnabled(true);
            imgViews[currentPictureId].setEnabled(false);
            currentPictureId = _picId;
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int _picId) {
        setCurrentDot(_picId);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return viewList.size() == 0 ? 0 : viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are matched by identity, because instantiateItem returns the page view itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Views stay in viewList, so a page that comes back is added again rather than
            // inflated anew.
            container.removeView(viewList.get(position));
        }
    }

    private void handleJump() {

        // Without a network, no auto-login is tried and the manual login screen opens.
        if (!NetWorkUtils.isNetConnected(this)) {
            //没有网络情况下，直接跳转登陆界面
            jump2Login();
        } else {
            AccountBean accountBean = SharedPrefrencesUtil.getSharedPrefrencesUtil().getLoginAccountInfo(this);
            if (accountBean != null) {
                // Resends the saved phone, password and type; the reply is handled in
                // onLoginHandle.
                callLogin(accountBean.getPhone(), accountBean.getPassword(), accountBean.getType());
                Log.v("guide account info: ", accountBean.toString());
            } else {
                jump2Login();
            }
        }
    }

    private void jump2Login() {
        // The flag is saved before leaving so later launches skip the guide, and finish removes
        // the guide from the back stack.
        SharedPrefrencesUtil.save(this, "account_welcome_status", true);
        Intent mIntent = new Intent(GuideActivity.this, LoginActivity.class);
        startActivity(mIntent);
        finish();
    }


    /**
     * 调用网络登陆接口
     *
     * @param _phoneNumber 手机号
     * @param _password    密码
     * @param _loginType   登陆类型
     */
    private void callLogin(final String _phoneNumber, final String _password, final int _loginType) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("phone", _phoneNumber);
        paramsMap.put("password", _password);
        // The numeric login type is sent as its decimal string, e.g. 2 becomes "2".
        paramsMap.put("type", Integer.toString(_loginType));

        JsonObjectPostRequest jsonObjectPostRequest = new JsonObjectPostRequest(URLConstants.getLoginURL(),
                paramsMap,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject _response) {
                        // The password is passed through because the reply is turned into a stored
                        // AccountBean that needs it.
                        onLoginHandle(_response, _password);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError _error) {
                Log.v("guide login err :-", _error.toString());
                // Any network or server error falls back to manual login.
                jump2Login();
            }
        });

        // Tagged so that onDestroy can cancel the request if it is still pending.
        MeApplication.getInstance(this).add2VolleyRequestQueue(jsonObjectPostRequest,
                VOLLEY_TAG);
    }

    private void onLoginHandle(JSONObject response, String _password) {
        ParseHandleJsonDataUtil<BaseStatusBean> parseHandleJsonDataUtil =
                new ParseHandleJsonDataUtil<BaseStatusBean>();
        // The result is a LoginResultBean on success; when parsing yields null, no branch runs and
        // the guide stays on screen.
        BaseStatusBean baseStatusBean = parseHandleJsonDataUtil.parseResult(response,
                LoginResultBean.class);
        if (baseStatusBean != null) {
            if (baseStatusBean.getState() == GlobalConstant.STATUS_SUCCESS) {//请求数据成功

                try {
                    // A missing "Cookie" key throws JSONException, which is caught and printed, so
                    // no navigation happens.
                    String accountCookie = response.getString("Cookie");

                    LoginResultBean loginResultBean = (LoginResultBean) baseStatusBean;
                    if (null != loginResultBean) {
                        LoginResultBean.DescriptionBean descriptionBean = loginResultBean.getDescription();
                        //保存用户账号信息
                        AccountBean accountBean = new AccountBean(descriptionBean.getUser_id(),
                                descriptionBean.getUser_name(),
                                descriptionBean.getPhone(),
                                descriptionBean.getType(),
                                _password);
                        // Updates the app-wide mode for the account that just logged in, since
                        // MeApplication computed it before this login.
                        MeApplication.getInstance().isDocotorClient = descriptionBean.getType() == GlobalConstant.SELECT_DOCTOR;
                        SharedPrefrencesUtil.getSharedPrefrencesUtil().saveLoginAccountInfo(this, accountBean);
                        SharedPrefrencesUtil.save(this, "Cookie", accountCookie);

                        Intent loginIntent = new Intent(this, MainActivity.class);
                        startActivity(loginIntent);
                        // Finishing removes the guide from the back stack.
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                Log.v("guide login err :-", Integer.toString(baseStatusBean.getState()));
                // A non-success state sends the user to manual login.
                jump2Login();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels only requests with this activity's tag, so a pending login reply is not
        // delivered after the screen is gone.
        MeApplication.getInstance(this).cancelVolleyRequestQueue(VOLLEY_TAG);

    }
}
