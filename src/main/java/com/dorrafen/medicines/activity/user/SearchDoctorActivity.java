/*
 * Lets a user search a paged list of doctors by keyword, area and section, and open a doctor's
 * detail screen. On create, if online, it requests page 1 of the list and starts a chain: the
 * province list, then the cities of the first province, then the sections, after which the two
 * filter tabs are built. callGetDoctorListRequest reads the shared fields currentPage,
 * mSearchKeywords, city and brance when it is called, so every trigger sets them first. A new
 * keyword, a tab choice or a pull-down resets the page to 1 and clears the adapter. A pull-up
 * raises the page, and the response goes to the adapter's addDataSource.
 */
package com.dorrafen.medicines.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorrafen.medicines.MeApplication;
import com.dorrafen.medicines.R;
import com.dorrafen.medicines.adapter.user.DoctorListAdapter;
import com.dorrafen.medicines.base.BaseActivity;
import com.dorrafen.medicines.bean.base.BaseStatusBean;
import com.dorrafen.medicines.bean.base.ErrorBean;
import com.dorrafen.medicines.bean.user.CityListBean;
import com.dorrafen.medicines.bean.user.DoctorListBean;
import com.dorrafen.medicines.bean.user.ProvinceListBean;
import com.dorrafen.medicines.bean.user.SectionListBean;
import com.dorrafen.medicines.components.view.AreaLinearLayout;
import com.dorrafen.medicines.components.view.ExpandTabView;
import com.dorrafen.medicines.components.view.SectionRelativeLayout;
import com.dorrafen.medicines.global.GlobalConstant;
import com.dorrafen.medicines.global.URLConstants;
import com.dorrafen.medicines.library.PullToRefreshBase;
import com.dorrafen.medicines.library.PullToRefreshListView;
import com.dorrafen.medicines.net.JsonObjectPostRequest;
import com.dorrafen.medicines.util.AccountUtils;
import com.dorrafen.medicines.util.JudgementUtils;
import com.dorrafen.medicines.util.NetWorkUtils;
import com.dorrafen.medicines.util.ParseHandleJsonDataUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * <p>
 * 搜索医生界面
 * </p>
 */
public class SearchDoctorActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2, TextWatcher {

    /**
     * The province, city and section requests are queued under this tag, the doctor list under
     * LIST_TAG, so onDestroy cancels them all with these two calls.
     */
    private static final String VOLLEY_TAG = "SearchDoctorActivity";
    /** The doctor list's own tag: a new search cancels the older list requests, not the tab chain. */
    private static final String LIST_TAG = "SearchDoctorActivity.list";

    private ImageView ivBackView;
    private EditText etSearchView;
    private TextView tvSearchView;
    private ExpandTabView expandTabView;
    /**
     * Last successful province and city responses. initExpandTabVaule hands both to
     * AreaLinearLayout, so both must be set before it runs.
     */
    private ProvinceListBean provinceListBean;
    private CityListBean cityListBean;
    /**
     * Last successful section response; only its names are used, added into sectionList.
     */
    private SectionListBean sectionListBean;
    /**
     * Section names in response order, filled by the section request and given to
     * SectionRelativeLayout. The constructor creates it, so it is never null.
     */
    private List<String> sectionList;
    private PullToRefreshListView lvDoctorListView;
    /**
     * Latest page parsed from a successful list response; the first one also seeds the adapter.
     */
    private DoctorListBean doctorListBean;

    private DoctorListAdapter doctorListAdapter;

    /**
     * Page number of the most recent list request, starting at 1. New searches reset it to 1, a
     * pull-up adds one, and a failed pull-up takes that one back.
     */
    private int currentPage;
    /**
     * Filters read by every list request: keywords come from the search box, city from the area
     * tab and brance from the section tab. Each is sent only when JudgementUtils.isEmpty rejects
     * it, and none is set until the user acts.
     */
    private String mSearchKeywords;
    private String city;
    private String brance;

    /**
     * Read once in onCreate and sent as user_id with every list request.
     */
    private String accountId;

    private AreaLinearLayout areaLinearLayout;

    private SectionRelativeLayout sectionRelativeLayout;

    /**
     * Tab views in the same order as the titles given to expandTabView, so an index here is also a
     * tab position for getTitle and setTitle.
     */
    private ArrayList<View> mViewArray = new ArrayList<>();

    /**
     * Starts paging at 1 and gives sectionList an empty list before any callback can add to it.
     */
    public SearchDoctorActivity() {
        sectionList = new ArrayList<>();
        currentPage = 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_doctor_activity);

        // Views are looked up before listeners are attached, because setListener uses them.
        initView();
        setListener();

        accountId = AccountUtils.readAccountId(this);
        // Offline at start, nothing is requested: the tabs are never built, and the list stays
        // empty until a pull request succeeds.
        if (!NetWorkUtils.isNetConnected(this)) {
            Toast.makeText(this, "请先检查网络", Toast.LENGTH_SHORT).show();
        } else {
            // The list request and the tab chain are queued independently under different tags;
            // neither waits for the other.
            callGetDoctorListRequest(currentPage);
            callGetProvinceListRequest();
        }
    }

    /**
     * 获取天下医生列表
     * @param _currentPage 当前页码
     */
    private void callGetDoctorListRequest(final int _currentPage){
        // Page size comes from GlobalConstant.PAGE_LIMIT and the page from the argument, not the
        // field, so the request keeps the page it was built for.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("showCount", Integer.toString(GlobalConstant.PAGE_LIMIT));
        paramsMap.put("currentPage", Integer.toString(_currentPage));
        paramsMap.put("user_id", accountId);
        // The three filter checks are separate ifs, so any mix of keywords, brance and city can be
        // sent together.
        if (!JudgementUtils.isEmpty(mSearchKeywords)) {
            paramsMap.put("keywords", mSearchKeywords);
        } if (!JudgementUtils.isEmpty(brance)) {
            paramsMap.put("brance", brance);
        } if (!JudgementUtils.isEmpty(city)) {
            paramsMap.put("city", city);
        }
        // 构建请求
        JsonObjectPostRequest jsonObjectGetDoctorListPostRequest = new JsonObjectPostRequest(
                URLConstants.getCommonDoctorListURL(), paramsMap,
                new Response.Listener<JSONObject>() {
                    public void onResponse(JSONObject response) {
                        Log.v("getDoctorList --result ", response.toString());
                        ParseHandleJsonDataUtil parseHandleJsonDataUtil = new ParseHandleJsonDataUtil();
                        // A null parse result is dropped without a message. A bean whose state is
                        // not STATUS_SUCCESS is read as an ErrorBean, and its description is
                        // shown.
                        BaseStatusBean baseStatusBean = (BaseStatusBean) parseHandleJsonDataUtil.parseResult(response, DoctorListBean.class);
                        if (baseStatusBean != null) {
                            if (baseStatusBean.getState() == GlobalConstant.STATUS_SUCCESS) {
                                doctorListBean = (DoctorListBean) baseStatusBean;
                                // The first success creates the adapter with this page and
                                // attaches it. Every later success goes to addDataSource, whether
                                // it is page 1 after a clear or a further page.
                                if (doctorListAdapter == null) {
                                    doctorListAdapter = new DoctorListAdapter(
                                            SearchDoctorActivity.this, doctorListBean, true);
                                    lvDoctorListView.setAdapter(doctorListAdapter);
                                } else {
                                    doctorListAdapter.addDataSource(doctorListBean);
                                }

                                Log.v("doctorListBean---", doctorListBean.toString());
                            } else {
                                Toast.makeText(SearchDoctorActivity.this,
                                        ((ErrorBean) baseStatusBean).getDescription(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Runs for success, error state and null parse alike, so the pull
                        // indicator always stops once a response arrives.
                        lvDoctorListView.onRefreshComplete();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Example: a pull-up raised currentPage from 2 to 3 and the request fails, so it
                // falls back to 2; at page 1 it stays 1.
                Log.v("login err response:- ", error.toString());
                // A failed page is asked for again by the next pull-up.
                if (currentPage > 1) currentPage--;
                lvDoctorListView.onRefreshComplete();
            }
        });
        MeApplication.getInstance(this).add2VolleyRequestQueue(
                jsonObjectGetDoctorListPostRequest, LIST_TAG);

    }

    /**
     * 获取科室列表
     */
    private void callGetSectionListRequset(){
        // Sent with no parameters; it is the last link of the chain started in onCreate.
        Map<String, String> paramsMap = new HashMap<>();

        JsonObjectPostRequest jsonObjectGetSectionListPostRequest = new JsonObjectPostRequest(
                URLConstants.getSectionListURL(), paramsMap,
                new Response.Listener<JSONObject>() {
                    public void onResponse(JSONObject response) {
                        Log.v("sectionList --result ", response.toString());
                        ParseHandleJsonDataUtil parseHandleJsonDataUtil = new ParseHandleJsonDataUtil();
                        BaseStatusBean baseStatusBean = (BaseStatusBean) parseHandleJsonDataUtil.parseResult(response, SectionListBean.class);
                        if (baseStatusBean != null) {
                            if (baseStatusBean.getState() == GlobalConstant.STATUS_SUCCESS) {
                                sectionListBean = (SectionListBean) baseStatusBean;
                                // Names are added in the order the server returns them.
                                for (int i = 0; i < sectionListBean.getDescription().size(); i ++){
                                    sectionList.add(sectionListBean.getDescription().get(i).getName());
                                }
                                // 科室列表为所需数据后初始化拓展视图，保证显示数据不为空
                                initExpandTabVaule();
                                Log.v("sectionList---", sectionList.toString());
                            } else {
                                Toast.makeText(SearchDoctorActivity.this,
                                        ((ErrorBean) baseStatusBean).getDescription(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("sectionList err resp:- ", error.toString());
            }
        });
        // Tagged VOLLEY_TAG like the rest of the chain, so only onDestroy cancels it.
        MeApplication.getInstance(this).add2VolleyRequestQueue(
                jsonObjectGetSectionListPostRequest, VOLLEY_TAG);
    }

    /**
     * 获取市级地区列表
     * @param selected 所属省的id
     */
    private void callGetCityListRequest(int selected){
        Map<String, String> paramsMap = new HashMap<>();
        // parent_id is the province's region_id, which the province callback takes from its first
        // entry.
        paramsMap.put("parent_id", Integer.toString(selected));

        JsonObjectPostRequest jsonObjectGetCityListPostRequest = new JsonObjectPostRequest(
                URLConstants.getCityListURL(), paramsMap,
                new Response.Listener<JSONObject>() {
                    public void onResponse(JSONObject response) {
                        Log.v("cityList --result ", response.toString());
                        ParseHandleJsonDataUtil parseHandleJsonDataUtil = new ParseHandleJsonDataUtil();
                        BaseStatusBean baseStatusBean = (BaseStatusBean) parseHandleJsonDataUtil.parseResult(response, CityListBean.class);
                        if (baseStatusBean != null) {
                            if (baseStatusBean.getState() == GlobalConstant.STATUS_SUCCESS) {
                                cityListBean = (CityListBean) baseStatusBean;
                                Log.v("cityList---", cityListBean.toString());
                                // The section request starts only after the cities arrive, so the
                                // tabs are built only when the province, city and section requests
                                // all succeed in turn. Any failure ends the chain, and the tabs
                                // are never filled.
                                callGetSectionListRequset();
                            } else {
                                Toast.makeText(SearchDoctorActivity.this,
                                        ((ErrorBean) baseStatusBean).getDescription(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("cityList err resp:- ", error.toString());
            }
        });
        MeApplication.getInstance(this).add2VolleyRequestQueue(
                jsonObjectGetCityListPostRequest, VOLLEY_TAG);
    }

    /**
     * 获取省级列表
     */
    private void callGetProvinceListRequest(){
        // Sent with no parameters; its success starts the city request.
        Map<String, String> paramsMap = new HashMap<>();

        JsonObjectPostRequest jsonObjectGetProvinceListPostRequest = new JsonObjectPostRequest(
                URLConstants.getProvinceListURL(), paramsMap,
                new Response.Listener<JSONObject>() {
                    public void onResponse(JSONObject response) {
                        Log.v("provinceList --result ", response.toString());
                        ParseHandleJsonDataUtil parseHandleJsonDataUtil = new ParseHandleJsonDataUtil();
                        BaseStatusBean baseStatusBean = (BaseStatusBean) parseHandleJsonDataUtil.parseResult(response, ProvinceListBean.class);
                        if (baseStatusBean != null) {
                            if (baseStatusBean.getState() == GlobalConstant.STATUS_SUCCESS) {
                                // Kept for AreaLinearLayout. Only the first entry's cities are
                                // requested next, so the response needs at least one province.
                                provinceListBean = (ProvinceListBean) baseStatusBean;
                                Log.v("provinceList---", provinceListBean.toString());
                                // 根据获得的第一个省级信息获取此省级下所有地区信息
                                callGetCityListRequest(provinceListBean.getDescription().get(0).getRegion_id());
                            } else {
                                Toast.makeText(SearchDoctorActivity.this,
                                        ((ErrorBean) baseStatusBean).getDescription(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("province err resp:- ", error.toString());
            }
        });
        MeApplication.getInstance(this).add2VolleyRequestQueue(
                jsonObjectGetProvinceListPostRequest, VOLLEY_TAG);
    }

    /**
     * Builds both filter tabs and hands them to expandTabView. It needs provinceListBean,
     * cityListBean and sectionList filled, which the request chain ensures by calling it last.
     */
    private void initExpandTabVaule() {
        // 地区选项卡
        areaLinearLayout = new AreaLinearLayout(this, provinceListBean, cityListBean);
        // A chosen area becomes the city filter and starts a fresh search from page 1, then closes
        // the tab and shows the choice as its title.
        areaLinearLayout.setOnSelectListener(new AreaLinearLayout.OnSelectListener() {
            @Override
            public void onSelect(String showText) {
                city = showText;
                Log.v("--city--", city);
                currentPage = 1;
                if (doctorListAdapter != null) {
                    doctorListAdapter.clearDataSource();
                }
                callGetDoctorListRequest(currentPage);
                onRefresh(areaLinearLayout, showText);
            }
        });
        // Area is added first and section second, matching the titles 区域 and 科室 below.
        mViewArray.add(areaLinearLayout);

        // 科室选项卡
        sectionRelativeLayout = new SectionRelativeLayout(this, sectionList);
        mViewArray.add(sectionRelativeLayout);

        ArrayList<String> mAreaArray = new ArrayList<>();
        mAreaArray.add("区域");
        mAreaArray.add("科室");
        // setValue pairs each title with the view at the same index.
        expandTabView.setValue(mAreaArray, mViewArray);

        // Same flow as the area tab, but the choice becomes the brance filter.
        sectionRelativeLayout.setOnSelectListener(new SectionRelativeLayout.OnSelectListener() {
            @Override
            public void onSelect(String showText) {
                brance = showText;
                Log.v("--brance--", brance);
                currentPage = 1;
                if (doctorListAdapter != null) {
                    doctorListAdapter.clearDataSource();
                }
                callGetDoctorListRequest(currentPage);
                onRefresh(sectionRelativeLayout, showText);
            }
        });
    }

    @Override
    protected void initView() {
        // Must run after setContentView, which supplies these ids.
        ivBackView = (ImageView) findViewById(R.id.iv_back);
        etSearchView = (EditText) findViewById(R.id.et_search);
        tvSearchView = (TextView) findViewById(R.id.tv_search);
        expandTabView = (ExpandTabView) findViewById(R.id.expand_tab_view);
        lvDoctorListView = (PullToRefreshListView) findViewById(R.id.lv_doctor_list);
    }

    @Override
    protected void setListener() {
        ivBackView.setOnClickListener(this);
        etSearchView.addTextChangedListener(this);
        // This activity handles both pull directions through OnRefreshListener2, and row taps
        // through onItemClick.
        lvDoctorListView.setOnRefreshListener(this);
        lvDoctorListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled; it closes this screen.
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Closes the open tab, finds which tab sent the choice, and sets that tab's title only if it
     * differs. Example: picking a section while the second tab reads 科室 finds position 1 and
     * retitles it with that section.
     */
    private void onRefresh(View view, String showText) {
        expandTabView.onPressBack();
        int position = getPositon(view);
        // A position of -1 means the view is not one of the tabs, and the title is left alone.
        if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
            expandTabView.setTitle(showText, position);
        }
    }

    /**
     * Compares by identity, not equals, and returns the first match or -1.
     */
    private int getPositon(View tView) {
        for (int i = 0; i < mViewArray.size(); i++) {
            if (mViewArray.get(i) == tView) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels what was queued under VOLLEY_TAG and LIST_TAG; every request on this screen uses
        // one of them.
        MeApplication.getInstance(this).cancelVolleyRequestQueue(VOLLEY_TAG);
        MeApplication.getInstance(this).cancelVolleyRequestQueue(LIST_TAG);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The intent is started only when the adapter exists and returns a non-null row.
        Intent doctorDetailIntent = new Intent(this, DoctorDetailActivity.class);
        // Ignores clicks before any page has loaded. The position is the row the adapter shows,
        // across every page appended so far.
        if (doctorListAdapter != null) {
            DoctorListBean.DescriptionBean descriptionBean
                    = (DoctorListBean.DescriptionBean) doctorListAdapter.getItem(position);
            if (descriptionBean != null) {
                // The detail screen gets the doctor's user_id under the key duser_id.
                doctorDetailIntent.putExtra("duser_id",
                        descriptionBean.getUser_id());
                startActivity(doctorDetailIntent);
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // The page resets even when offline, so a later pull-up asks for page 2.
        currentPage = 1;
        // Online, old rows are cleared before page 1 is requested. Offline, the rows stay and only
        // the indicator is stopped.
        if (NetWorkUtils.isNetConnected(this)) {
            if (doctorListAdapter != null) {
                doctorListAdapter.clearDataSource();
            }
            callGetDoctorListRequest(currentPage);
        } else {
            Toast.makeText(this, "网络链接超时错误", Toast.LENGTH_SHORT).show();
            lvDoctorListView.onRefreshComplete();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Example: after page 2 has loaded, this asks for page 3 with the current filters.
        currentPage ++;
        if (NetWorkUtils.isNetConnected(this)) {
            callGetDoctorListRequest(currentPage);
        } else {
            Toast.makeText(this, "网络链接超时错误", Toast.LENGTH_SHORT).show();
            // The page was not loaded, so the next pull-up asks for it again.
            currentPage--;
            lvDoctorListView.onRefreshComplete();
        }
    }

    /**
     * Only afterTextChanged reacts to edits; this method and onTextChanged exist because
     * TextWatcher requires them.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit, including clearing the text, starts a new search from page 1. Empty text
        // drops the keywords parameter. List requests still pending for older text are cancelled,
        // so their rows are not appended.
        mSearchKeywords = s.toString();
        currentPage = 1;
        if (doctorListAdapter != null) {
            doctorListAdapter.clearDataSource();
        }
        // Cancelling before the new request is queued keeps the new request out of the cancel.
        MeApplication.getInstance(this).cancelVolleyRequestQueue(LIST_TAG);
        callGetDoctorListRequest(currentPage);
    }
}
