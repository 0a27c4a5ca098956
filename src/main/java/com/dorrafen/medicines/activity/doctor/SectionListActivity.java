/*
 * Runs a two-level section picker: primary sections in one list and the sub-sections of a chosen
 * primary in another. onCreate sends two POST requests through the shared Volley queue, both
 * tagged VOLLEY_TAG so onDestroy cancels them together. The primary response fills sectionData and
 * sectionIdData side by side, and each successful sub-section response fills subSectionData and
 * rebuilds both adapters through setAdapter. Tapping a primary row clears the sub-sections and
 * requests that section's children; tapping a sub-section returns its name under "section" with
 * SECTION_RESULT_OK and closes the screen.
 */
package com.dorrafen.medicines.activity.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorrafen.medicines.MeApplication;
import com.dorrafen.medicines.R;
import com.dorrafen.medicines.adapter.doctor.SectionAdapter;
import com.dorrafen.medicines.base.BaseActivity;
import com.dorrafen.medicines.bean.base.BaseStatusBean;
import com.dorrafen.medicines.bean.base.ErrorBean;
import com.dorrafen.medicines.bean.doctor.FirstSectionListBean;
import com.dorrafen.medicines.bean.doctor.SubSectionListBean;
import com.dorrafen.medicines.global.GlobalConstant;
import com.dorrafen.medicines.global.URLConstants;
import com.dorrafen.medicines.net.JsonObjectPostRequest;
import com.dorrafen.medicines.util.ParseHandleJsonDataUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @描述：选择科室列表
 */
public class SectionListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Sent as parentid on the first load, before any tap; it is a section id, not a list position.
     */
    private static final int DEFAULT_SELECTED = 2;                                              // 初始加载的一级科室id
    private static final String VOLLEY_TAG = "SectionListActivity";                             // Volley的Tag

    private ImageView ivBackView;
    private EditText etSearchView;
    private ListView lvSectionView;                                                             // 主科室ListView
    private ListView lvSubSectionView;                                                          // 副科室ListView

    /**
     * Filled in the same loop as sectionIdData, so index i in one matches index i in the other;
     * the primary row tap handler depends on that to turn a position into an id.
     */
    private List<String> sectionData = new ArrayList<String>();                                 // 主科室列表数据源
    /**
     * Shared with subSectionAdapter; emptied by the primary row tap handler and refilled by each
     * sub-section response.
     */
    private List<String> subSectionData = new ArrayList<String>();                              // 副科室列表数据源
    private List<String> sectionIdData = new ArrayList<String>();                               // 主科室id
    private SectionAdapter sectionAdapter;                                                      // 主科室列表适配器
    private SectionAdapter subSectionAdapter;                                                   // 副科室列表适配器

    /**
     * Holds the name of the last tapped sub-section, which is returned to the caller.
     */
    private String showText = "";                                                               // 显示的文字内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.section_list_activity);
        initView();
        setListener();
        // The two requests run independently and either may answer first, which is why the primary
        // response only notifies an adapter that already exists.
        callGetSectionListRequest();
        callGetSubSectionListRequest(DEFAULT_SELECTED);
    }

    /**
     * @描述：(根据一级科室id获取二级科室)
     * @参数：subSectionId(一级科室id)
     * @返回值：void
     */
    private void callGetSubSectionListRequest(int subSectionId) {
        Map<String, String> paramsMap = new HashMap<>();
        // The id is sent as a decimal string, e.g. 2 becomes "2".
        paramsMap.put("parentid", Integer.toString(subSectionId));

        JsonObjectPostRequest jsonObjectGetSubSectionListPostRequest = new JsonObjectPostRequest(URLConstants.getSubSectionListURL(), paramsMap,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.v("SubSection --result ", response.toString());
                        ParseHandleJsonDataUtil parseHandleJsonDataUtil = new ParseHandleJsonDataUtil();
                        // A null parse result makes the response do nothing.
                        BaseStatusBean baseStatusBean = (BaseStatusBean) parseHandleJsonDataUtil.parseResult(response, SubSectionListBean.class);
                        if (baseStatusBean != null) {
                            if (baseStatusBean.getState() == GlobalConstant.STATUS_SUCCESS) {
                                SubSectionListBean subSectionListBean = (SubSectionListBean) baseStatusBean;
                                Log.v("SubSectionBean---", subSectionListBean.toString());
                                // Names are appended without clearing first; clearing happens only
                                // in the primary row tap handler before a new request.
                                for (int i = 0; i < subSectionListBean.getDescription().size(); i++) {
                                    /**
                                     * Get data of sub section name,the next step is to show them
                                     */
                                    subSectionData.add(subSectionListBean.getDescription().get(i).getName());
                                }
                                Log.v("subSectionData", subSectionData.toString());
                                // Rebuilds both adapters over the same lists on every success, so
                                // the primary list also shows any names its own response has
                                // loaded by then.
                                setAdapter();
                            } else if (baseStatusBean.getState() != GlobalConstant.STATUS_NOT_LOGIN_ERROR) {
                                ErrorBean errorBean = (ErrorBean) baseStatusBean;
                                Toast.makeText(SectionListActivity.this, errorBean.getDescription(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are only logged, and the sub-section list keeps whatever it
                // holds.
                Log.v("SubSection err resp:- ", error.toString());
            }
        });
        MeApplication.getInstance(this).add2VolleyRequestQueue(jsonObjectGetSubSectionListPostRequest, VOLLEY_TAG);
    }

    /**
     * @描述：(获取主科室列表Request)
     * @返回值：void
     */
    private void callGetSectionListRequest() {
        // The primary list request sends no parameters.
        Map<String, String> paramsMap = new HashMap<>();

        JsonObjectPostRequest jsonObjectGetSectionListPostRequest = new JsonObjectPostRequest(URLConstants.getSectionListURL(), paramsMap,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.v("getSection --result ", response.toString());
                        ParseHandleJsonDataUtil parseHandleJsonDataUtil = new ParseHandleJsonDataUtil();
                        BaseStatusBean baseStatusBean = (BaseStatusBean) parseHandleJsonDataUtil.parseResult(response, FirstSectionListBean.class);
                        if (baseStatusBean != null) {
                            if (baseStatusBean.getState() == GlobalConstant.STATUS_SUCCESS) {
                                FirstSectionListBean firstSectionListBean = (FirstSectionListBean) baseStatusBean;
                                Log.v("firstSectionListBean---", firstSectionListBean.toString());
                                for (int i = 0; i < firstSectionListBean.getDescription().size(); i++) {
                                    /**
                                     * Get data of primary section name,the next step is to show them
                                     */
                                    sectionData.add(firstSectionListBean.getDescription().get(i).getName());
                                    // Ids are kept as strings and parsed with Integer.parseInt on
                                    // tap, which throws NumberFormatException for a non-numeric
                                    // id.
                                    sectionIdData.add(firstSectionListBean.getDescription().get(i).getBrance_id());
                                }
                                // The primary list's adapter exists already when the sub-section
                                // response came first, so it is told of the new rows.
                                if (sectionAdapter != null) {
                                    sectionAdapter.notifyDataSetChanged();
                                }
                                Log.v("sectionData", sectionData.toString());
                            } else if (baseStatusBean.getState() != GlobalConstant.STATUS_NOT_LOGIN_ERROR) {
                                ErrorBean errorBean = (ErrorBean) baseStatusBean;
                                Toast.makeText(SectionListActivity.this, errorBean.getDescription(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("section err response:- ", error.toString());
            }
        });
        MeApplication.getInstance(this).add2VolleyRequestQueue(jsonObjectGetSectionListPostRequest, VOLLEY_TAG);
    }

    /**
     * @描述：设置适配器
     */
    private void setAdapter() {
        // Called on each successful sub-section response, so both adapters and both item listeners
        // are created anew each time over the same backing lists.
        sectionAdapter = new SectionAdapter(SectionListActivity.this, sectionData);
        lvSectionView.setAdapter(sectionAdapter);
        lvSectionView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (subSectionData.size() > 0) {
                    // Emptying the list before the request means the response appends only the new
                    // section's children.
                    subSectionData.clear();
                }
                // The tapped section's id is sent as the parent id.
                callGetSubSectionListRequest(Integer.parseInt(sectionIdData.get(position)));
                // Notifying right after the clear empties the right list at once while the request
                // is pending; the response later rebuilds the adapters with the new names.
                subSectionAdapter.notifyDataSetChanged();
            }
        });
        subSectionAdapter = new SectionAdapter(SectionListActivity.this, subSectionData);
        lvSubSectionView.setAdapter(subSectionAdapter);
        lvSubSectionView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes subSectionData directly, since the adapter was built over
                // that list.
                showText = subSectionData.get(position);
                Intent intent = new Intent();
                intent.putExtra("section", showText);
                // The caller must match on GlobalConstant.SECTION_RESULT_OK to read the "section"
                // extra.
                setResult(GlobalConstant.SECTION_RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        ivBackView = (ImageView) findViewById(R.id.iv_back);
        etSearchView = (EditText) findViewById(R.id.et_search);
        lvSectionView = (ListView) findViewById(R.id.lv_section);
        lvSubSectionView = (ListView) findViewById(R.id.lv_section_detail);
    }

    @Override
    protected void setListener() {
        ivBackView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling by tag stops both requests from this screen, so Volley delivers no response
        // to a destroyed activity.
        MeApplication.getInstance(this).cancelVolleyRequestQueue(VOLLEY_TAG);
    }
}
