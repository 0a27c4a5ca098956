/*
 * Builds the home tab: a search field, a notice icon, an auto-scrolling banner pager with dot
 * indicators, one featured doctor card and a list of doctors. onCreateView inflates the layout,
 * binds views and listeners, then sends two Volley POST requests that both carry the stored
 * account id. The banner response fills the doctor card and two parallel lists of banner URLs and
 * ids. Those lists drive the pager pages, the dots and the click targets. A Handler moves the
 * pager forward every three seconds while the shared isRunning flag is true. Touch events and
 * lifecycle callbacks flip that flag.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorrafen.medicines.MeApplication;
import com.dorrafen.medicines.R;
import com.dorrafen.medicines.activity.NoticeListActivity;
import com.dorrafen.medicines.activity.user.DoctorDetailActivity;
import com.dorrafen.medicines.activity.user.DoctorListActivity;
import com.dorrafen.medicines.activity.user.HospitalDetailActivity;
import com.dorrafen.medicines.activity.user.SearchDoctorActivity;
import com.dorrafen.medicines.adapter.user.DoctorListAdapter;
import com.dorrafen.medicines.base.BaseFragment;
import com.dorrafen.medicines.bean.base.BaseStatusBean;
import com.dorrafen.medicines.bean.base.ErrorBean;
import com.dorrafen.medicines.bean.user.CommonBannerListBean;
import com.dorrafen.medicines.bean.user.DoctorListBean;
import com.dorrafen.medicines.global.GlobalConstant;
import com.dorrafen.medicines.global.URLConstants;
import com.dorrafen.medicines.net.JsonObjectPostRequest;
import com.dorrafen.medicines.util.AccountUtils;
import com.dorrafen.medicines.util.CompatUtils;
import com.dorrafen.medicines.util.DisplayUtils;
import com.dorrafen.medicines.util.FormatUtil;
import com.dorrafen.medicines.util.ImageLoaderUtil;
import com.dorrafen.medicines.util.JudgementUtils;
import com.dorrafen.medicines.util.ListViewUtils;
import com.dorrafen.medicines.util.NetWorkUtils;
import com.dorrafen.medicines.util.ParseHandleJsonDataUtil;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

/**
 * Acts as the click listener for the header views and as the item click listener for the doctor
 * list, so both onClick and onItemClick dispatch for this one fragment.
 */
@SuppressLint("NewApi")
public class CommonTabHomeFragments extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private View mRootView;

    private EditText etSearchView;
    private ImageView ivNoticeView;

    private ViewPager topViewPager;
    private ImageView viewPagerImageView;

    private ImageView ivDoctorHeadView;
    private TextView tvDoctorNameView;
    private TextView tvDoctorTitleView;
    private TextView tvDoctorEducationView;
    private TextView tvDoctorHospitalView;
    private TextView tvDoctorSectionView;
    private TextView tvDoctorIdView;
    private TextView tvDoctorIntroductionView;
    private LinearLayout mFamousDoctorLayout;

    private TextView tvDoctorMoreView;//更多医生

    private ListView lvDoctorListView;//医生列表

    private DoctorListAdapter doctorListAdapter;

    /**
     * Holds the latest successful doctor list response; onItemClick reads its description list by
     * row position and does nothing while it is null.
     */
    private DoctorListBean mDoctorListBean;

    private GlobalPagerAdapter globalPagerAdapter;

    /**
     * Stays empty until a banner response contains a featured doctor, so tapping the card before
     * then sends an empty "duser_id" extra.
     */
    private String famousDoctorUserId = ""; //知名医生

    /**
     * Only read in the shown code, so the first request always asks for page 1.
     */
    private int currentPage = 1;

    /**
     * Read in onCreateView before either request is built, because both requests send it as
     * "user_id".
     */
    private String accountId;

    /**
     * Entry i here and entry i in bannerIdData come from the same banner item, so the two lists
     * grow together and stay the same length.
     */
    private ArrayList<String> viewPagerImageURLDataStore = new ArrayList<>();

    private ArrayList<String> bannerIdData = new ArrayList<>();

    /**
     * Tags every request this fragment queues, so onDestroy can cancel all still-pending ones with
     * a single call.
     */
    private static final String VOLLEY_TAG = "CommonTabHomeFragments";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters here: initView must assign the view fields before setListener attaches to
        // them, and accountId must be read before either request is built.
        super.onCreateView(inflater, container, savedInstanceState);

        mRootView = inflater.inflate(R.layout.common_tab_home_fragment, container, false);
        // A new view gets its own doctor adapter, banner pages and dots.
        doctorListAdapter = null;
        viewPagerImageURLDataStore.clear();
        bannerIdData.clear();
        indicatorImgDataStore.clear();

        initView(mRootView);

        setListener();

        accountId = AccountUtils.readAccountId(getActivity());
        int userType = JudgementUtils.getAccountStyle();
        // When offline, the fragment only shows a toast and sends nothing, so the banner, doctor
        // card and list stay empty until the view is created again.
        if (!NetWorkUtils.isNetConnected(getActivity())) {
            Toast.makeText(getActivity(), "请先检查网络", Toast.LENGTH_SHORT).show();
        } else {

            // The two requests are independent and their responses may arrive in either order;
            // neither callback depends on the other.
            callGetBannerListRequest(userType);

            callGetDoctorListRequest(currentPage);
        }
        return mRootView;
    }

    /**
     * Posts showCount, the page number and the user id to the doctor list endpoint, then queues
     * the request under VOLLEY_TAG. The list is filled only from the success callback. Network
     * errors are only logged.
     */
    private void callGetDoctorListRequest(int page) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("showCount", Integer.toString(GlobalConstant.HOME_PAGE_LIMIT));
        paramsMap.put("currentPage", Integer.toString(page));
        paramsMap.put("user_id", accountId);
        JsonObjectPostRequest jsonObjectGetDoctorListPostRequest = new JsonObjectPostRequest(
                URLConstants.getCommonDoctorListURL(),
                paramsMap,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.v("getDoctorList --result ", response.toString());
                        ParseHandleJsonDataUtil parseHandleJsonDataUtil = new ParseHandleJsonDataUtil();
                        // The parser yields a success bean of the given class or a status bean. A
                        // null result is ignored without any message to the user.
                        BaseStatusBean baseStatusBean = (BaseStatusBean) parseHandleJsonDataUtil.parseResult(response, DoctorListBean.class);
                        if (baseStatusBean != null) {
                            if (baseStatusBean.getState() == GlobalConstant.STATUS_SUCCESS) {
                                mDoctorListBean = (DoctorListBean) baseStatusBean;

                                Log.v("doctorListBean---", mDoctorListBean.toString());
                                // The adapter is created and attached only on the first successful
                                // response for this view. Later responses replace mDoctorListBean,
                                // which onItemClick reads, but are not passed to the adapter.
                                if (null == doctorListAdapter) {
                                    doctorListAdapter = new DoctorListAdapter(
                                            getActivity(),
                                            mDoctorListBean,
                                            false);
                                    lvDoctorListView.setAdapter(doctorListAdapter);
                                    ListViewUtils.setListViewHeightBasedOnChildren(lvDoctorListView);
                                }
                            } else {
                                // A non-success result is cast to ErrorBean, and its description
                                // is shown to the user as a toast.
                                Toast.makeText(getActivity(), ((ErrorBean) baseStatusBean).getDescription(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("login err response:- ", error.toString());
            }
        });
        // Nothing is sent until the request is added to the application's Volley queue; the
        // callbacks then run on the main thread.
        MeApplication.getInstance(getActivity())
                .add2VolleyRequestQueue(
                        jsonObjectGetDoctorListPostRequest, VOLLEY_TAG);
    }

    /**
     * Sends the account type from JudgementUtils as "type" together with the user id. A successful
     * response is passed to setDoctorDetailData, which fills both the doctor card and the banner
     * pager.
     */
    private void callGetBannerListRequest(int userType) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("type", Integer.toString(userType));
        paramsMap.put("user_id", accountId);
        JsonObjectPostRequest jsonObjectGetBannerListPostRequest = new JsonObjectPostRequest(
                URLConstants.getCommonBannerListURL(),
                paramsMap,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.v("getBannerList --result ", response.toString());
                        ParseHandleJsonDataUtil parseHandleJsonDataUtil = new ParseHandleJsonDataUtil();
                        BaseStatusBean baseStatusBean = (BaseStatusBean) parseHandleJsonDataUtil.parseResult(response, CommonBannerListBean.class);
                        if (baseStatusBean != null) {
                            if (baseStatusBean.getState() == GlobalConstant.STATUS_SUCCESS) {
                                CommonBannerListBean commonBannerListBean = (CommonBannerListBean) baseStatusBean;
                                Log.v("getBannerList status", commonBannerListBean.toString());
                                setDoctorDetailData(commonBannerListBean);
                            } else {
                                Toast.makeText(getActivity(), ((ErrorBean) baseStatusBean).getDescription(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("Banner err response:- ", error.toString());
            }
        });
        MeApplication.getInstance(getActivity())
                .add2VolleyRequestQueue(
                        jsonObjectGetBannerListPostRequest, VOLLEY_TAG);
    }

    /**
     * Handles the two parts of the banner response separately: docList fills the featured doctor
     * card, and varList supplies the banner pages. Either part may be null, and the other part is
     * still applied.
     */
    private void setDoctorDetailData(CommonBannerListBean commonBannerListBean) {
        //知名医生
        if (null != commonBannerListBean.getDescription().getDocList()) {

            ImageLoaderUtil.getInstance().displayImage(commonBannerListBean.getDescription().getDocList().getHead_img(),
                    ivDoctorHeadView, ImageLoaderUtil.getDoctorAvatarDisplayImageOptions());

            tvDoctorNameView.setText(commonBannerListBean.getDescription().getDocList().getUser_name());
            tvDoctorTitleView.setText(commonBannerListBean.getDescription().getDocList().getTitle());
            tvDoctorEducationView.setText(commonBannerListBean.getDescription().getDocList().getAcademic());
            tvDoctorHospitalView.setText(commonBannerListBean.getDescription().getDocList().getName());
            tvDoctorSectionView.setText(commonBannerListBean.getDescription().getDocList().getField2());
            tvDoctorIdView.setText(
                    FormatUtil.getYijiIdFormat(commonBannerListBean.getDescription().getDocList().getDoc_id()));
            tvDoctorIntroductionView.setText(commonBannerListBean.getDescription().getDocList().getGood_major());
            // Saved so that onClick can pass this doctor's user id to the detail screen when the
            // card is tapped.
            famousDoctorUserId = commonBannerListBean.getDescription().getDocList().getUser_id();
        }

        //VarList的长度控制indicator的小圆点个数
        if (null != commonBannerListBean.getDescription().getVarList()) {
            // Appends rather than replaces, so the pager and dots built afterwards cover every URL
            // collected so far in this view's lists.
            for (int i = 0; i < commonBannerListBean.getDescription().getVarList().size(); i++) {
                commonBannerListBean.getDescription().getVarList().get(i);
                viewPagerImageURLDataStore.add(commonBannerListBean.getDescription().getVarList().get(i).getUrl());
                bannerIdData.add(commonBannerListBean.getDescription().getVarList().get(i).getBanner_id());
            }
            // Runs only after both lists are filled, because the page count, the dot count and the
            // auto-scroll wrap point all read viewPagerImageURLDataStore.size().
            this.initViewPagerHandle();
        }
    }

    /**
     * Looks up every view by id in the inflated root; each field must be set here before
     * setListener or any response callback uses it.
     */
    @Override
    protected void initView(View view) {
        etSearchView = (EditText) view.findViewById(R.id.et_search);
        ivNoticeView = (ImageView) view.findViewById(R.id.iv_hint_doctor);

        topViewPager = (ViewPager) view.findViewById(R.id.viewpager_introduction_hospitol);

        ivDoctorHeadView = (ImageView) view.findViewById(R.id.iv_doctor_head);
        tvDoctorNameView = (TextView) view.findViewById(R.id.tv_doctor_name);
        tvDoctorTitleView = (TextView) view.findViewById(R.id.tv_doctor_title);
        tvDoctorEducationView = (TextView) view.findViewById(R.id.tv_doctor_education);
        tvDoctorHospitalView = (TextView) view.findViewById(R.id.tv_doctor_hospital);
        tvDoctorSectionView = (TextView) view.findViewById(R.id.tv_doctor_section);
        tvDoctorIdView = (TextView) view.findViewById(R.id.tv_doctor_id);
        tvDoctorIntroductionView = (TextView) view.findViewById(R.id.tv_doctor_introduction);
        mFamousDoctorLayout = (LinearLayout) view.findViewById(R.id.linear_layout_doctor); //知名医生

        tvDoctorMoreView = (TextView) view.findViewById(R.id.tv_doctor_more);

        lvDoctorListView = (ListView) view.findViewById(R.id.lv_doctor);
    }

    /**
     * Registers this fragment on five views and on the list. A click on the pager itself opens the
     * doctor list, while a click on a page's image is handled by the listener set in
     * instantiateItem.
     */
    @Override
    protected void setListener() {
        ivNoticeView.setOnClickListener(this);
        etSearchView.setOnClickListener(this);
        mFamousDoctorLayout.setOnClickListener(this);
        topViewPager.setOnClickListener(this);
        tvDoctorMoreView.setOnClickListener(this);
        lvDoctorListView.setOnItemClickListener(this);
    }

    /**
     * Dispatches on the clicked view's id. The more link and the pager both open
     * DoctorListActivity, and only the doctor card passes an extra.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_search:
                Intent searchDoctorIntent = new Intent(getActivity(), SearchDoctorActivity.class);
                startActivity(searchDoctorIntent);
                break;
            case R.id.iv_hint_doctor: //医生通知
                Intent noticeIntent = new Intent(getActivity(), NoticeListActivity.class);
                startActivity(noticeIntent);
                break;
            case R.id.viewpager_introduction_hospitol:
                Intent doctorListIntent = new Intent(getActivity(), DoctorListActivity.class);
                startActivity(doctorListIntent);
                break;
            case R.id.linear_layout_doctor: //知名医生具体信息
                Intent doctorDetailIntent = new Intent(getActivity(), DoctorDetailActivity.class);
                doctorDetailIntent.putExtra("duser_id", famousDoctorUserId);
                startActivity(doctorDetailIntent);
                break;
            case R.id.tv_doctor_more:
                Intent mMoreIntent = new Intent(getActivity(), DoctorListActivity.class);
                startActivity(mMoreIntent);
                break;
            default:
                break;
        }
    }

    /**
     * The row position indexes straight into the description list, and no screen opens while no
     * successful doctor list response has been stored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent doctorDetailIntent = new Intent(getActivity(), DoctorDetailActivity.class);
        if (mDoctorListBean != null
                && mDoctorListBean.getDescription() != null && mDoctorListBean.getDescription().size() > 0) {
            DoctorListBean.DescriptionBean descriptionBean = mDoctorListBean.getDescription().get(position);
            if (null != descriptionBean) {
                doctorDetailIntent.putExtra("duser_id", descriptionBean.getUser_id());
                startActivity(doctorDetailIntent);
            }
        }
    }

    /**
     * Clearing isRunning stops the auto-scroll chain at its next tick, and cancelling by tag drops
     * any request still waiting, so no response callback runs after this point.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isRunning = false;
        MeApplication.getInstance(getActivity()).cancelVolleyRequestQueue(VOLLEY_TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The handler checks this flag before it reposts, so pausing ends the three-second chain
        // after at most one more page change.
        isRunning = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the flag back so that the handler can keep reposting whenever it next runs.
        isRunning = true;
    }


    /**
     * Builds one page view per banner URL, installs the adapter, wires the dot highlight and touch
     * pausing, then starts auto-scroll and adds the dots. Each page is as wide as the screen and
     * 300 pixels high.
     */
    private void initViewPagerHandle() {

        List<View> viewImage = new ArrayList<>();
        for (int i = 0; i < viewPagerImageURLDataStore.size(); i++) {
            View viewPagerContentLayout = LayoutInflater.from(getActivity())
                    .inflate(R.layout.view_pager_indicator_item, null);
            TextView textView = ((TextView) viewPagerContentLayout.findViewById(R.id.view_pager_item_detail));
            // A numbered placeholder label for each page, for example "tt0 viewPager" for the
            // first page; the real picture is set later by the adapter.
            textView.setText("tt" + i + " viewPager");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.getScreenWidth(getActivity()), 300);
            viewPagerContentLayout.setLayoutParams(params);
            viewImage.add(viewPagerContentLayout);
        }

        globalPagerAdapter = new GlobalPagerAdapter(viewImage);
        topViewPager.setAdapter(globalPagerAdapter);

        // The page count equals the number of dots, so the selected position is also the index of
        // the dot to highlight. Every dot is reset first, so only one dot is ever shown as
        // focused.
        topViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                for (int i = 0; i < indicatorImgDataStore.size(); i++) {
                    indicatorImgDataStore.get(i).setBackgroundResource(R.mipmap.indicator_view_pager);
                }
                indicatorImgDataStore.get(position).setBackgroundResource(R.mipmap.indicator_focused_view_pager);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // 通过代码来主持viewpager的轮播
        // 1.通过发送消息发送
        // 2.设置viewpager触摸时，轮播停止发送消息

        topViewPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // A press clears isRunning, so the next handler tick moves the pager but does not
                // repost. Lifting the finger, or any other action, sets the flag again.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN://按下
                        // 停止轮播
                        isRunning = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        isRunning = true;
                        break;
                    default:
                        isRunning = true;
                        break;
                }
                // Returning false leaves the event unconsumed, so the ViewPager still performs its
                // own swipe.
                return false;
            }
        });

        // The first automatic page change comes three seconds after the pages are built. Each
        // later one is posted by the handler itself.
        handler.sendEmptyMessageDelayed(0, 3000);
        isRunning = true;

        //初始化indicator部分
        initIndicator();
    }

    /**
     * Adds one 10x10 pixel dot per banner URL to the indicator group, with 7 pixel side margins
     * and 10 pixel top and bottom margins. The first dot starts focused to match page 0.
     */
    private void initIndicator() {

        View indicatorGroup = mRootView.findViewById(R.id.ll_indicator_group_layout);
        for (int i = 0; i < viewPagerImageURLDataStore.size(); i++) {
            ImageView imgView = new ImageView(getActivity());
            LinearLayout.LayoutParams linearLayoutParams =
                    new LinearLayout.LayoutParams(10, 10);
            linearLayoutParams.setMargins(7, 10, 7, 10);
            imgView.setLayoutParams(linearLayoutParams);
            indicatorImgDataStore.add(imgView);
            if (i == 0) {
                indicatorImgDataStore.get(i)
                        .setBackgroundResource(R.mipmap.indicator_focused_view_pager);
            } else {
                indicatorImgDataStore.get(i)
                        .setBackgroundResource(R.mipmap.indicator_view_pager);

            }
            ((ViewGroup) indicatorGroup)
                    .addView(indicatorImgDataStore.get(i));

        }
    }

    /**
     * Serves a fixed list of prebuilt page views and loads each page's image through its own
     * AsyncImageLoader, which keeps one cache for the whole adapter.
     */
    private class GlobalPagerAdapter extends PagerAdapter {
        private List<View> mGroupLayoutList = new ArrayList<>();

        private AsyncImageLoader asyncImageLoader;

        public GlobalPagerAdapter(List<View> groupLayout) {
            mGroupLayoutList = groupLayout;
            this.asyncImageLoader = new CommonTabHomeFragments.AsyncImageLoader();
        }

        @Override
        public int getCount() {
            return mGroupLayoutList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The modulo maps any position back into the list. For example, with 3 pages, position
            // 4 removes the view at index 1.
            container.removeView(mGroupLayoutList.get(position % mGroupLayoutList.size()));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own view, which is exactly what instantiateItem
            // returns.
            return view == object;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            final int newPosition = position % mGroupLayoutList.size();  // 超过 mGroupLayoutList.size()长度的key对应的View等同于前面的key所对应的View

            // For a cached image this returns the drawable and also calls the callback at once.
            // Otherwise it returns null, and the callback runs later on this thread once the
            // download ends.
            Drawable cachedImage =
                    asyncImageLoader.loadDrawable(viewPagerImageURLDataStore.get(newPosition),
                            new AsyncImageLoader.ImageCallback() {
                                @Override
                                public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                                    View view = mGroupLayoutList.get(newPosition);
                                    viewPagerImageView = ((ImageView) view.findViewById(R.id.view_pager_item_image));
                                    CompatUtils.setBackground(viewPagerImageView, imageDrawable);
                                    // The view is removed before it is added again, because adding
                                    // a view that already has a parent throws an
                                    // IllegalStateException.
                                    container.removeView(mGroupLayoutList.get(newPosition));
                                    container.addView(mGroupLayoutList.get(newPosition));
                                }
                            });

            View view = mGroupLayoutList.get(newPosition);
            viewPagerImageView = ((ImageView) view.findViewById(R.id.view_pager_item_image));
            viewPagerImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), HospitalDetailActivity.class);
                    // getCount equals the list size, so position is always below it here and picks
                    // the banner id that matches this page's URL.
                    intent.putExtra("banner_id", bannerIdData.get(position));
                    startActivity(intent);
                }
            });

            // Sets a null background while a download is still pending; the callback above applies
            // the image when it arrives.
            CompatUtils.setBackground(viewPagerImageView, cachedImage);
            container.removeView(mGroupLayoutList.get(newPosition));
            container.addView(mGroupLayoutList.get(newPosition));

            // Returns the page view itself as the key, which isViewFromObject compares by
            // identity.
            return mGroupLayoutList.get(newPosition);
        }
    }

    /**
     * Caches drawables by URL in a map of soft references, so the garbage collector may clear
     * entries when memory runs low. The map is only written from download threads and only read
     * from the calling thread.
     */
    static class AsyncImageLoader {
        //先判断本地内存中是否已经存在所需图片，不存在，再到网络上用多线程下载

        private HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<>();

        /**
         * Has two outcomes. On a live cache hit it calls the callback right away and returns the
         * drawable. On a miss or a cleared reference it starts a download thread and returns null,
         * and the callback fires later through a Handler.
         */
        public Drawable loadDrawable(final String imageUrl, final ImageCallback imageCallback) {
            // 内存中是否存在
            if (imageCache.containsKey(imageUrl)) {
                // 在图片缓冲中寻找图片
                SoftReference<Drawable> softReference = imageCache.get(imageUrl);

                // The reference can already have been cleared by the collector; the code then
                // falls through and downloads the image again.
                Drawable cachedDrawable = softReference.get();
                if (cachedDrawable != null) {
                    imageCallback.imageLoaded(cachedDrawable, imageUrl);
                    return cachedDrawable;
                }
            }

            // 在内存缓存中没有找到所需的图片，就开启一个线程从网络上下载
            final Handler handler = new Handler() {
                public void handleMessage(Message message) {
                    imageCallback.imageLoaded((Drawable) message.obj, imageUrl);
                }
            };
            new Thread() {
                @Override
                public void run() {
                    Drawable drawable = loadImageFromUrl(imageUrl);
                    // A failed download is stored as a reference to null, so the next request for
                    // this URL finds no live drawable and fetches again.
                    imageCache.put(imageUrl, new SoftReference<>(drawable));
                    Message message = handler.obtainMessage(0, drawable);
                    handler.sendMessage(message);
                }
            }.start();

            return null;
        }


        /**
         * Runs a blocking GET with a 15-second connection timeout and decodes the body only for
         * status 200. Any other status, or a protocol or IO error, yields null after the stack
         * trace is printed.
         */
        public Drawable loadImageFromUrl(String url) {
            Drawable drawable = null;
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpParams httpParams = httpClient.getParams();
                httpParams.setParameter("http.connection.timeout", 15000);
                HttpUriRequest get = new HttpGet(url);
                HttpResponse response = httpClient.execute(get);
                if (response.getStatusLine().getStatusCode() == 200) {
                    HttpEntity entity = response.getEntity();
                    InputStream inputStream = entity.getContent();
                    drawable = Drawable.createFromStream(inputStream, "src");
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return drawable;
        }

        /**
         * Receives the loaded drawable, which may be null, together with the URL it was requested
         * for.
         */
        public interface ImageCallback {
            void imageLoaded(Drawable imageDrawable, String imageUrl);
        }

        /**
         * Empties the cache so that later loads download every image again.
         */
        public void clearCache() {
            if (imageCache.size() > 0) {
                imageCache.clear();
            }
        }
    }

    /**
     * Holds one dot per banner URL in page order; onPageSelected indexes it by page position.
     */
    private ArrayList<ImageView> indicatorImgDataStore = new ArrayList<>();

    /**
     * Shared by the touch listener, onPause, onResume, onDestroy and the scroll handler. It
     * decides only whether the handler schedules its next tick.
     */
    private boolean isRunning = false;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (topViewPager.getCurrentItem() >= viewPagerImageURLDataStore.size() - 1) {
                topViewPager.setCurrentItem(0);
            } else {
                topViewPager.setCurrentItem(topViewPager.getCurrentItem() + 1);
            }
            if (isRunning) {
                handler.sendEmptyMessageDelayed(0, 3000);
            }
        }
    };

}
