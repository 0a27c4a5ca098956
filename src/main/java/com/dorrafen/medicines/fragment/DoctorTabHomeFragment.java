/*
 * Builds the doctor home screen: a rotating banner pager with dot indicators, an advert image,
 * shortcut buttons and a list of orders. onCreateView finds the views and wires the clicks, then,
 * when the network is up, posts two Volley requests tagged with VOLLEY_TAG: one for banners and
 * one for the first page of orders. A successful banner reply fills the URL and banner-id lists,
 * and only then builds the pager pages and dots from those lists. The fragment's Handler moves the
 * pager forward every three seconds while isRunning is true. onDestroy cancels the tagged requests
 * and the pending scroll messages.
 */
package com.dorrafen.medicines.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorrafen.medicines.MeApplication;
import com.dorrafen.medicines.R;
import com.dorrafen.medicines.activity.NoticeListActivity;
import com.dorrafen.medicines.activity.doctor.DoctorInvitationActivity;
import com.dorrafen.medicines.activity.doctor.OrderListActivity;
import com.dorrafen.medicines.activity.user.HospitalDetailActivity;
import com.dorrafen.medicines.adapter.doctor.OrderListAdapter;
import com.dorrafen.medicines.base.BaseFragment;
import com.dorrafen.medicines.bean.base.BaseStatusBean;
import com.dorrafen.medicines.bean.base.ErrorBean;
import com.dorrafen.medicines.bean.doctor.DoctorBannerListBean;
import com.dorrafen.medicines.bean.doctor.OrderListBean;
import com.dorrafen.medicines.components.view.CircleImageView;
import com.dorrafen.medicines.global.GlobalConstant;
import com.dorrafen.medicines.global.URLConstants;
import com.dorrafen.medicines.net.JsonObjectPostRequest;
import com.dorrafen.medicines.util.AccountUtils;
import com.dorrafen.medicines.util.CompatUtils;
import com.dorrafen.medicines.util.DisplayUtils;
import com.dorrafen.medicines.util.ImageLoaderUtil;
import com.dorrafen.medicines.util.JudgementUtils;
import com.dorrafen.medicines.util.ListViewUtils;
import com.dorrafen.medicines.util.NetWorkUtils;
import com.dorrafen.medicines.util.ParseHandleJsonDataUtil;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.json.JSONObject;

/**
 * 医生端---首页/Home
 */
public class DoctorTabHomeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Kept after inflation so initIndicator can find the dot container once the banner reply
     * arrives.
     */
    private View mRootView;
    /* 搜索框 */
    private EditText etSearchView;
    /* 信息点 */
    private ImageView ivNotifyView;
    /* viewpager */
    private ViewPager topViewPager;
    /**
     * Shared scratch reference: each call to instantiateItem and each image callback points it at
     * the image of the page being filled.
     */
    private ImageView viewPagerImageView;
    /* 主治医生邀请函 */
    private CircleImageView attendingDoctorInvitationCircleImageView;
    /* 主任医生邀请函 */
    private CircleImageView doctorInvitationCircleImageView;
    /* 副主任医生邀请函 */
    private CircleImageView deputyDirectorDoctorInvitationCircleImageView;
    /* 手术无忧圈 */
    private CircleImageView operationWorryFreecircleCircleImageView;
    /* 广告 */
    private ImageView ivAdviertisement;
    /* 更多订单 */
    private RelativeLayout rlPatientMoreView;
    /**
     * Registered as a click target in setListener, but onClick has no case for its id, so taps on
     * it do nothing.
     */
    private ImageView ivPatientMoreView;
    /* 选择订单、申请单列表 */
    private ListView lvOrderView;
    /**
     * Stays null until the first successful order reply. That reply creates it, and later replies
     * append to it.
     */
    private OrderListAdapter orderListAdapter;
    /* volley TAG */
    private static final String VOLLEY_TAG = "DoctorTabHomeFragment";
    /* 账户ID */
    private String accountId;
    /**
     * Page number sent with the order request. Nothing in this class changes it, so onCreateView
     * always asks for page 1.
     */
    private int currentPage = 1;
    /* viewpager图片API链接 */
    private ArrayList<String> viewPagerImageURLDataStore = new ArrayList<String>();
    /* bannerId存储 */
    private ArrayList<String> bannerIdData = new ArrayList<String>();
    /* 小圆点存储器 */
    private ArrayList<ImageView> indicatorImgDataStore = new ArrayList<ImageView>();
    /* viewPager适配器 */
    private GlobalPagerAdapter globalPagerAdapter;
    /**
     * Controls the auto-scroll loop: the handler only schedules its next tick while this is true,
     * and the pager's touch listener clears it on a finger-down.
     */
    private boolean isRunning = false;
    /**
     * Runs on the main thread, which created it. Each message moves the banner pager one page
     * forward, and the handler then queues the next message three seconds later.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Wraps from the last page to the first. With three banners, item 2 >= 3 - 1, so the
            // pager goes back to item 0; from item 1 it moves to item 2.
            if (topViewPager.getCurrentItem() >= viewPagerImageURLDataStore.size() - 1) {
                topViewPager.setCurrentItem(0);
            } else {
                topViewPager.setCurrentItem(topViewPager.getCurrentItem() + 1);
            }
            // If a touch has cleared isRunning, no new message is queued, so the loop ends here.
            if (isRunning) {
                handler.sendEmptyMessageDelayed(0, 3000);
            }
        }
    };

    /**
     * Order matters: initView must run before setListener, which calls methods on the found views.
     * accountId must be read before either request, because both send it as "user_id".
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mRootView = inflater.inflate(R.layout.doctor_tab_home_fragment, container, false);
        initView(mRootView);
        setListener();
        accountId = AccountUtils.readAccountId(getActivity());
        // Sent to the banner request as its "type" parameter.
        int userType = JudgementUtils.getAccountStyle();
        // A view made again gets a new adapter for its new order list.
        orderListAdapter = null;
        // When offline, only a toast is shown and no request is made, so the banner, advert and
        // order list stay empty until the view is created again.
        if (!NetWorkUtils.isNetConnected(getActivity())) {
            Toast.makeText(getActivity(), "请先检查网络", Toast.LENGTH_SHORT).show();
        } else {
            callGetBannerListRequest(userType);
            callGetOrderListRequest(currentPage);
        }
        return mRootView;
    }

    /**
     * 读取预约订单数据
     *
     * @param _currentPage
     */
    private void callGetOrderListRequest(int _currentPage) {
        // Form parameters for the order list: a page size taken from HOME_PAGE_LIMIT, the page
        // number, a fixed status of 1 and the account id.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("showCount", Integer.toString(GlobalConstant.HOME_PAGE_LIMIT));
        paramsMap.put("currentPage", Integer.toString(_currentPage));
        paramsMap.put("status", Integer.toString(1));
        paramsMap.put("user_id", accountId);
        JsonObjectPostRequest jsonObjectGetOrderListPostRequest = new JsonObjectPostRequest(URLConstants.getDoctorOrderListURL(), paramsMap, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.v("getOrderList-result ", response.toString());
                ParseHandleJsonDataUtil parseHandleJsonDataUtil = new ParseHandleJsonDataUtil();
                // The parser returns a BaseStatusBean. On the success state it is the requested
                // OrderListBean, and on other states it is read as an ErrorBean. A null result
                // makes the reply do nothing.
                BaseStatusBean baseStatusBean = (BaseStatusBean) parseHandleJsonDataUtil.parseResult(response, OrderListBean.class);
                if (baseStatusBean != null) {
                    if (baseStatusBean.getState() == GlobalConstant.STATUS_SUCCESS) {
                        OrderListBean orderListBean = (OrderListBean) baseStatusBean;
                        // The first reply builds the adapter and lays out the list height. Any
                        // later reply on the same adapter adds its orders through addDataSource
                        // instead of replacing the list.
                        if (orderListAdapter == null) {
                            orderListAdapter = new OrderListAdapter(getActivity(), orderListBean);
                            lvOrderView.setAdapter(orderListAdapter);
                            ListViewUtils.setListViewHeightBasedOnChildren(lvOrderView);
                            Log.v("orderlistsize--", Integer.toString(orderListBean.getDescription().size()));
                        } else {
                            orderListAdapter.addDataSource(orderListBean);
                        }
                    } else if (baseStatusBean.getState() == GlobalConstant.STATUS_NOT_LOGIN_ERROR) {

                    } else {
                        // Any state other than success or not-logged-in is cast to ErrorBean, and
                        // its description is shown to the user.
                        Toast.makeText(getActivity(), ((ErrorBean) baseStatusBean).getDescription(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server failures are only logged. The list stays as it was.
                Log.v("Order err response:- ", error.toString());
            }
        });
        // The tag lets onDestroy cancel this request as a group with the banner request.
        MeApplication.getInstance(getActivity()).add2VolleyRequestQueue(jsonObjectGetOrderListPostRequest, VOLLEY_TAG);
    }

    /**
     * 读取Banner数据详情
     *
     * @param userType
     */
    private void callGetBannerListRequest(int userType) {
        Map<String, String> paramsMap = new HashMap<>();
        // The account type from onCreateView decides which banner set the server returns.
        paramsMap.put("type", Integer.toString(userType));
        paramsMap.put("user_id", accountId);

        JsonObjectPostRequest jsonObjectGetBannerListPostRequest = new JsonObjectPostRequest(URLConstants.getDoctorBannerListURL(), paramsMap, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.v("getBannerList --result ", response.toString());
                ParseHandleJsonDataUtil parseHandleJsonDataUtil = new ParseHandleJsonDataUtil();
                // Parsed the same way as the order reply: on success it is a DoctorBannerListBean,
                // and on other states it is an ErrorBean.
                BaseStatusBean baseStatusBean = (BaseStatusBean) parseHandleJsonDataUtil.parseResult(response, DoctorBannerListBean.class);
                if (baseStatusBean != null) {
                    if (baseStatusBean.getState() == GlobalConstant.STATUS_SUCCESS) {
                        DoctorBannerListBean bannerListBean = (DoctorBannerListBean) baseStatusBean;
                        // Must come before initViewPagerHandle, which makes one page and one dot
                        // for each URL collected here.
                        filterDoctorViewpagerImageURL(bannerListBean);
                        initViewPagerHandle();
                        Log.v("getBannerList", bannerListBean.toString());
                    } else {
                        // Banner errors are only logged, so the pager stays empty and no user
                        // message appears.
                        Log.v("getBannerList error", ((ErrorBean) baseStatusBean).getDescription());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failed banner requests leave the pager without an adapter, so the handler never
                // starts.
                Log.v("Banner err response:- ", error.toString());
            }
        });
        MeApplication.getInstance(getActivity()).add2VolleyRequestQueue(jsonObjectGetBannerListPostRequest, VOLLEY_TAG);
    }

    /**
     * 过滤_bannerListBean数据，为无必要数据null。
     *
     * @param _bannerListBean
     */
    private void filterDoctorViewpagerImageURL(DoctorBannerListBean _bannerListBean) {
        // A null bean or description leaves the previous URL and id lists untouched.
        if (_bannerListBean != null && _bannerListBean.getDescription() != null) {
            // The docList entry feeds the single advert image. The varList entries feed the
            // rotating pager.
            DoctorBannerListBean.DescriptionBean.DocListBean docListBean = _bannerListBean.getDescription().getDocList();
            // ImageLoader
            ImageLoaderUtil.getInstance().displayImage(docListBean.getUrl(), ivAdviertisement, ImageLoaderUtil.getNormalDisplayImageOptionsWithoutRounded());

            // Each non-null entry gives one pager URL and one banner id. A null or empty list
            // leaves both lists empty, so no pages are built.
            List<DoctorBannerListBean.DescriptionBean.VarListBean> varBeanList = _bannerListBean.getDescription().getVarList();
            viewPagerImageURLDataStore.clear();
            bannerIdData.clear();
            if (varBeanList != null) {
                for (int i = 0; i < varBeanList.size(); i++) {
                    DoctorBannerListBean.DescriptionBean.VarListBean varListBean = varBeanList.get(i);
                    // Null entries are skipped for both lists together, so URL i and banner id i
                    // always describe the same banner. Both lists are cleared above, so they hold
                    // only the banners of the latest answer.
                    if (varListBean != null) {
                        viewPagerImageURLDataStore.add(varListBean.getUrl());
                        bannerIdData.add(varListBean.getBanner_id());
                    }
                }
            }
        }
    }

    @Override
    protected void initView(View _view) {
        etSearchView = (EditText) _view.findViewById(R.id.et_search);
        ivNotifyView = (ImageView) _view.findViewById(R.id.iv_notify);
        topViewPager = (ViewPager) _view.findViewById(R.id.viewpager_introduction_hospitol);
        attendingDoctorInvitationCircleImageView = (CircleImageView) _view.findViewById(R.id.attending_doctor_invitation_circle_imageview);
        doctorInvitationCircleImageView = (CircleImageView) _view.findViewById(R.id.doctor_invitation_circle_imageview);
        deputyDirectorDoctorInvitationCircleImageView = (CircleImageView) _view.findViewById(R.id.deputy_director_doctor_invitation_circle_imageview);
        operationWorryFreecircleCircleImageView = (CircleImageView) _view.findViewById(R.id.operation_worry_freecircle_circle_imageview);
        ivAdviertisement = (ImageView) _view.findViewById(R.id.iv_adviertisement);
        // Makes the advert image fill its parent and crop to the centre, replacing whatever size
        // the layout file gave it.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        ivAdviertisement.setLayoutParams(layoutParams);
        ivAdviertisement.setScaleType(ImageView.ScaleType.CENTER_CROP);
        rlPatientMoreView = (RelativeLayout) _view.findViewById(R.id.rl_patient_more);
        ivPatientMoreView = (ImageView) _view.findViewById(R.id.iv_patient_more);
        lvOrderView = (ListView) _view.findViewById(R.id.lv_order);
    }

    /**
     * Eight views are registered, but onClick has cases for only four ids, so clicks on the others
     * do nothing.
     */
    @Override
    protected void setListener() {
        ivNotifyView.setOnClickListener(this);
        attendingDoctorInvitationCircleImageView.setOnClickListener(this);
        doctorInvitationCircleImageView.setOnClickListener(this);
        deputyDirectorDoctorInvitationCircleImageView.setOnClickListener(this);
        operationWorryFreecircleCircleImageView.setOnClickListener(this);
        ivAdviertisement.setOnClickListener(this);
        rlPatientMoreView.setOnClickListener(this);
        ivPatientMoreView.setOnClickListener(this);
    }

    /**
     * The three invitation cases open the same activity and differ only in the title text under
     * "invitation" and the type constant under "invitation_type".
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_notify:
                Intent noticeIntent = new Intent(getActivity(), NoticeListActivity.class);
                startActivity(noticeIntent);
                break;
            case R.id.attending_doctor_invitation_circle_imageview:
                Intent attendingDoctorIntent = new Intent(getActivity(), DoctorInvitationActivity.class);
                attendingDoctorIntent.putExtra("invitation", "主治医生邀请函");
                attendingDoctorIntent.putExtra("invitation_type", GlobalConstant.INVITATION_ATTENDING_TYPE);
                startActivity(attendingDoctorIntent);
                break;
            case R.id.doctor_invitation_circle_imageview:
                Intent doctorInvitationIntent = new Intent(getActivity(), DoctorInvitationActivity.class);
                doctorInvitationIntent.putExtra("invitation", "主任医生邀请函");
                doctorInvitationIntent.putExtra("invitation_type", GlobalConstant.INVITATION_DIRECTOR_TYPE);
                startActivity(doctorInvitationIntent);
                break;
            case R.id.deputy_director_doctor_invitation_circle_imageview:
                Intent deputyDirectorInvitationIntent = new Intent(getActivity(), DoctorInvitationActivity.class);
                deputyDirectorInvitationIntent.putExtra("invitation", "副主任邀请函");
                deputyDirectorInvitationIntent.putExtra("invitation_type", GlobalConstant.INVITATION_DEPUTY_DIRECTOR_TYPE);
                startActivity(deputyDirectorInvitationIntent);
                break;
            // The whole "more" row opens the full order list activity.
            case R.id.rl_patient_more:
                Intent orderListIntent = new Intent(getActivity(), OrderListActivity.class);
                startActivity(orderListIntent);
                break;
        }
    }

    /**
     * Builds one page per banner URL, attaches an adapter, a page-change listener and a touch
     * listener, starts the three-second auto-scroll, then adds the dots.
     */
    private void initViewPagerHandle() {
        // content2ViewList
        List<View> viewImage = new ArrayList<View>();
        for (int i = 0; i < viewPagerImageURLDataStore.size(); i++) {
            // 标准结构的Layout,为了适应不同尺寸的屏幕
            final View viewPagerContentLayout = LayoutInflater.from(getActivity()).inflate(R.layout.view_pager_indicator_item, null);
            TextView textView = (TextView) (viewPagerContentLayout).findViewById(R.id.view_pager_item_detail);
            // The label carries the page index, for example "tt0 viewPager" on the first page.
            textView.setText("tt" + i + " viewPager");
            // 把LinearLayout的宽度设置成屏幕宽度
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.getScreenWidth(getActivity()), 300);
            viewPagerContentLayout.setLayoutParams(params);
            // add one childView to viewpager
            viewImage.add(viewPagerContentLayout);
        }

        // create one adapetr for viewpager
        globalPagerAdapter = new GlobalPagerAdapter(viewImage);
        //set adater
        topViewPager.setAdapter(globalPagerAdapter);
        //监听ViewPager拖动事件
        topViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every dot is reset and then the selected one is highlighted. This relies on the
                // dot list having one entry per page, which holds because both are built from
                // viewPagerImageURLDataStore.
                for (int i = 0; i < indicatorImgDataStore.size(); i++) {
                    indicatorImgDataStore.get(i).setBackgroundResource(R.mipmap.indicator_view_pager);
                }
                indicatorImgDataStore.get(position).setBackgroundResource(R.mipmap.indicator_focused_view_pager);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        //按下时暂停自动滚动,其他触摸事件恢复
        topViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A finger-down stops the handler from rescheduling; any other action sets
                // isRunning back to true.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isRunning = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        isRunning = true;
                        break;
                    default:
                        isRunning = true;
                        break;
                }
                // Returning false leaves the event unconsumed, so the ViewPager still handles the
                // swipe itself.
                return false;
            }
        });
        //默认三秒滚动一次
        handler.sendEmptyMessageDelayed(0, 3000);
        isRunning = true;
        // Runs after the adapter is set, so the first dot is highlighted to match the pager
        // starting on item 0.
        initIndicator();
    }

    /**
     * viewpager indicator
     */
    private void initIndicator() {
        // The dot container lives in the fragment's root layout, not in the pager. Clearing the
        // list keeps indices aligned with pages for onPageSelected.
        View v = mRootView.findViewById(R.id.ll_indicator_group_layout);
        indicatorImgDataStore.clear();
        for (int i = 0; i < viewPagerImageURLDataStore.size(); i++) {
            ImageView imgView = new ImageView(getActivity());
            // Each dot is 10 by 10 pixels with 7-pixel side margins and 10-pixel top and bottom
            // margins.
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(10, 10);
            linearLayoutParams.setMargins(7, 10, 7, 10);
            imgView.setLayoutParams(linearLayoutParams);
            indicatorImgDataStore.add(imgView);
            // Dot 0 starts focused because the new adapter shows page 0 first.
            if (i == 0) {
                indicatorImgDataStore.get(i).setBackgroundResource(R.mipmap.indicator_focused_view_pager);
            } else {
                indicatorImgDataStore.get(i).setBackgroundResource(R.mipmap.indicator_view_pager);
            }
            ((ViewGroup) v).addView(indicatorImgDataStore.get(i));
        }
    }

    /**
     * Only calls super. The auto-scroll keeps running while the fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels queued requests by tag so their listeners don't run after the fragment is gone,
        // and the banner's pending scroll, so it stops rescheduling itself.
        MeApplication.getInstance(getActivity()).cancelVolleyRequestQueue(VOLLEY_TAG);
        // Passing null removes every queued message and callback of this handler, including the
        // pending scroll.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 异步加载图片--ViewPager
     */
    static class AsyncImageLoader {
        //HashMap缓存
        private HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();

        /**
         * Receives the drawable, which may be null, together with the URL it was loaded from.
         */
        public interface ImageCallback {
            public void imageLoaded(Drawable imageDrawable, String imageUrl);
        }

        /**
         * On a cache hit whose soft reference still holds a drawable, the callback runs at once
         * and the drawable is returned. Otherwise a download thread starts, null is returned, and
         * the callback runs later.
         */
        public Drawable loadDrawable(final String imageUrl, final ImageCallback imageCallback) {
            //如果缓存过就从缓存中取出数据
            if (imageCache.containsKey(imageUrl)) {
                SoftReference<Drawable> softReference = imageCache.get(imageUrl);
                Drawable drawable = softReference.get();
                if (drawable != null) {
                    imageCallback.imageLoaded(drawable, imageUrl);
                    return drawable;
                }
            }

            // Created on the calling thread, so the callback is delivered back on that thread's
            // Looper. Callers must therefore call this from a thread that has one, such as the
            // main thread.
            final Handler handler = new Handler() {
                public void handleMessage(Message msg) {
                    imageCallback.imageLoaded((Drawable) msg.obj, imageUrl);
                }
            };
            //建立新一个新的线程下载图片
            new Thread() {
                @Override
                public void run() {
                    // A failed download yields null. That null is still cached and passed to the
                    // callback, so the next call for the URL finds no drawable and downloads
                    // again.
                    Drawable drawable = loadImageFromUrl(imageUrl);
                    imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
                    Message message = handler.obtainMessage(0, drawable);
                    handler.sendMessage(message);
                }
            }.start();
            // The caller gets null on a miss and must rely on the callback to show the image.
            return null;
        }

        /**
         * Uses a new HttpClient per call with a 15-second connection timeout. Only a 200 status
         * produces a drawable; any other status or an I/O or protocol exception returns null.
         */
        public Drawable loadImageFromUrl(String url) {
            try {
                HttpClient httpClient = new DefaultHttpClient();
                //设置HTTP连接超时为15秒
                httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 15000);
                HttpGet httpGet = new HttpGet(url);
                HttpResponse httpResponse = httpClient.execute(httpGet);
                int stateCode = httpResponse.getStatusLine().getStatusCode();
                if (stateCode == HttpStatus.SC_OK) {
                    HttpEntity httpEntity = httpResponse.getEntity();
                    // "src" is only the source name given to Drawable.createFromStream.
                    return Drawable.createFromStream(httpEntity.getContent(), "src");
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Drops every cached reference, so the next call for any URL downloads it again.
         */
        public void clearCache() {
            if (imageCache.size() > 0) {
                imageCache.clear();
            }
        }
    }

    /**
     * viewpager适配器
     */
    private class GlobalPagerAdapter extends PagerAdapter {
        /**
         * Holds the prebuilt page views. Each adapter owns its own image loader, so a new adapter
         * starts with an empty cache.
         */
        private List<View> mGroupLayoutList = new ArrayList<View>();
        private AsyncImageLoader asyncImageLoader;

        public GlobalPagerAdapter(List<View> _groupLayout) {
            mGroupLayoutList = _groupLayout;
            asyncImageLoader = new AsyncImageLoader();
        }

        @Override
        public int getCount() {
            // One page per banner, so positions run from 0 to size - 1.
            return mGroupLayoutList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // Removes the page at this position from the pager; the modulo maps any position back
            // into the page list.
            container.removeView(mGroupLayoutList.get(position % mGroupLayoutList.size()));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the views themselves, as instantiateItem returns the view it adds.
            return view == object;
        }

        @Override
        public Object instantiateItem(final ViewGroup container,
                                      final int position) {
            // Since getCount equals the list size, newPosition is the same as position here.
            final int newPosition = position % mGroupLayoutList.size();
            //异步读取图片数据
            Drawable cacheImageDrawable = asyncImageLoader.loadDrawable(viewPagerImageURLDataStore.get(newPosition), new AsyncImageLoader.ImageCallback() {
                @Override
                public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                    View view = mGroupLayoutList.get(newPosition);
                    viewPagerImageView = (ImageView) view.findViewById(R.id.view_pager_item_image);
                    //api 高低版本判断
                    CompatUtils.setBackground(viewPagerImageView, imageDrawable);
                    // Removing before adding keeps addView from failing because the page already
                    // has this container as its parent.
                    container.removeView(mGroupLayoutList.get(newPosition));
                    container.addView(mGroupLayoutList.get(newPosition));
                }
            });
            View view = mGroupLayoutList.get(newPosition);
            viewPagerImageView = (ImageView) view.findViewById(R.id.view_pager_item_image);
            viewPagerImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), HospitalDetailActivity.class);
                    // Passes the banner id at the same index as this page's URL, since both lists
                    // were filled together.
                    intent.putExtra("banner_id", bannerIdData.get(position));
                    startActivity(intent);
                }
            });
            // set Image data
            CompatUtils.setBackground(viewPagerImageView, cacheImageDrawable);    //判断API
            // Same detach-then-attach step as in the callback, so a page that is already attached
            // can be added again without error.
            container.removeView(mGroupLayoutList.get(newPosition));
            container.addView(mGroupLayoutList.get(newPosition));
            return mGroupLayoutList.get(newPosition);
        }
    }
}
