/*
 * Lets a doctor pick one top-level section and up to four of its subsections, then returns the
 * choice to the caller. onCreate queues a POST for the top-level list. Its success handler fills
 * sectionData, marks the first entry selected, binds the left list and at once requests that first
 * entry's subsections. Each subsection response appends to subSectionData and rebinds the right
 * list, and tapping a left row clears subSectionData before asking for that row's subsections.
 * Tapping keep packs the selected section name and subsection ids into a string extra and finishes
 * with SECTION_RESULT_OK.
 */
package com.dorrafen.medicines.activity.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorrafen.medicines.MeApplication;
import com.dorrafen.medicines.R;
import com.dorrafen.medicines.adapter.doctor.InformationSectionAdapter;
import com.dorrafen.medicines.base.BaseActivity;
import com.dorrafen.medicines.bean.base.BaseStatusBean;
import com.dorrafen.medicines.bean.base.ErrorBean;
import com.dorrafen.medicines.bean.doctor.FirstSectionListBean;
import com.dorrafen.medicines.bean.doctor.SectionBean;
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

public class InformationSectionListActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Tag shared by every request this screen queues, so onDestroy can cancel all pending ones
     * together with a single call.
     */
    private static final String VOLLEY_TAG = "InformationSectionListActivity";
    private static final int DEFAULT_SELECTED = 2;

    private ImageView ivBackView;
    private TextView tvKeepView;
    private ListView lvSectionView;
    private ListView lvSubSectionView;

    /**
     * Top-level sections behind the left list, in server order; the left-row click handler clears
     * every flag before setting one, so a tap leaves only that row selected.
     */
    private List<SectionBean> sectionData = new ArrayList<SectionBean>();
    /**
     * Subsections of the currently chosen top-level section; emptied on each left-row tap and
     * refilled by callGetSubSectionListRequest, with up to four of them selectable at once.
     */
    private List<SectionBean> subSectionData = new ArrayList<SectionBean>();
    private InformationSectionAdapter informationFirstSectionAdapter;
    private InformationSectionAdapter informationSecondSectionAdapter;

    private String showText="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.information_section_list_activity);
        initView();
        setListener();
        callGetSectionListRequest();
    }
    //响应接口,查看二级科室
    private void callGetSubSectionListRequest(int subSectionId) {
        // Posts parentid as the decimal text of the given id, so 12 becomes "12". On success it
        // appends one unselected SectionBean per returned item, which means the caller must clear
        // subSectionData first, then builds a new adapter for the right list. Error states other
        // than not-logged-in show the server's message, and network errors are only logged.
        Map<String, String> paramsMap = new HashMap<String, String>();

        paramsMap.put("parentid", Integer.toString(subSectionId));

        JsonObjectPostRequest jsonObjectGetSubSectionListPostRequest = new JsonObjectPostRequest(
                URLConstants.getSubSectionListURL(),
                paramsMap,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.v("SubSection --result ", response.toString());
                        ParseHandleJsonDataUtil parseHandleJsonDataUtil = new ParseHandleJsonDataUtil();
                        BaseStatusBean baseStatusBean = (BaseStatusBean) parseHandleJsonDataUtil.parseResult(response, SubSectionListBean.class);
                        if (null != baseStatusBean) {
                            if (baseStatusBean.getState() == GlobalConstant.STATUS_SUCCESS) {
                                SubSectionListBean subSectionListBean = (SubSectionListBean) baseStatusBean;
                                Log.v("SubSectionBean---", subSectionListBean.toString());
                                // Each item keeps its name and brance_id; the name is what the
                                // list shows, and brance_id is what getBranceIds later joins into
                                // the result.
                                for (int i = 0; i < subSectionListBean.getDescription().size(); i++) {
                                    List<SubSectionListBean.DescriptionBean> descriptionBean = subSectionListBean.getDescription();
                                    subSectionData.add(new SectionBean(false, descriptionBean.get(i).getName(), descriptionBean.get(i).getBrance_id()));
                                }
                                Log.v("subSectionData", subSectionData.toString());
                                //显示数据
                                setSecondSectionAdapter();
                            } else if (baseStatusBean.getState() != GlobalConstant.STATUS_NOT_LOGIN_ERROR) {
                                Toast.makeText(InformationSectionListActivity.this, ((ErrorBean) baseStatusBean).getDescription(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.v("SubSection err resp:- ", error.toString());
                    }
                }
        );

        MeApplication.getInstance(this).add2VolleyRequestQueue(jsonObjectGetSubSectionListPostRequest, VOLLEY_TAG);
    }

    //响应接口,查看科室
    private void callGetSectionListRequest() {
        // Posts an empty parameter map. On success it appends every top-level section to
        // sectionData, binds the left list with the first one selected, then asks for that first
        // section's subsections so the right list fills without a tap.
        Map<String, String> paramsMap = new HashMap<String, String>();

        JsonObjectPostRequest jsonObjectGetSectionListPostRequest = new JsonObjectPostRequest(
                URLConstants.getSectionListURL(),
                paramsMap,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.v("getSection --result ", response.toString());
                        ParseHandleJsonDataUtil parseHandleJsonDataUtil = new ParseHandleJsonDataUtil();
                        BaseStatusBean baseStatusBean = (BaseStatusBean) parseHandleJsonDataUtil.parseResult(response, FirstSectionListBean.class);
                        if (null != baseStatusBean) {
                            if (baseStatusBean.getState() == GlobalConstant.STATUS_SUCCESS) {
                                FirstSectionListBean firstSectionListBean = (FirstSectionListBean) baseStatusBean;
                                Log.v("firstSectionListBean---", firstSectionListBean.toString());
                                for (int i = 0; i < firstSectionListBean.getDescription().size(); i++) {
                                    List<FirstSectionListBean.DescriptionBean> descriptionBean = firstSectionListBean.getDescription();
                                    sectionData.add(new SectionBean(false, descriptionBean.get(i).getName(), descriptionBean.get(i).getBrance_id()));
                                }
                                // Must run after the loop above, since setFirstSectionAdapter
                                // flags index 0 of sectionData.
                                setFirstSectionAdapter(firstSectionListBean);
                                //默认第一次科室执行
                                callGetSubSectionListRequest(Integer.valueOf(firstSectionListBean.getDescription().get(0).getBrance_id()));
                                Log.v("sectionData", sectionData.toString());

                            } else if (baseStatusBean.getState() != GlobalConstant.STATUS_NOT_LOGIN_ERROR) {
                                Toast.makeText(InformationSectionListActivity.this, ((ErrorBean) baseStatusBean).getDescription(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.v("section err response:- ", error.toString());
                    }
                }
        );

        MeApplication.getInstance(this).add2VolleyRequestQueue(jsonObjectGetSectionListPostRequest, VOLLEY_TAG);
    }

    //显示数据
    private void setFirstSectionAdapter(final FirstSectionListBean _firstSectionListBean) {
        //设置第一个item被选中
        sectionData.get(0).setSelect(true);
        // Index 0 was just flagged, so the first row shows as selected, matching the subsection
        // request sent right after this call returns.
        informationFirstSectionAdapter = new InformationSectionAdapter(this, sectionData);
        lvSectionView.setAdapter(informationFirstSectionAdapter);
        //点击监听
        lvSectionView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Emptied before the new request because the subsection handler only appends;
                // without this, rows of the previous section would stay under the new one.
                if (subSectionData.size() > 0) {
                    subSectionData.clear();
                }

                //清除上次所选
                clearAllSection();

                // position indexes both sectionData and the bean's description list, which were
                // filled in the same order, so the flagged row and the requested parent id match.
                sectionData.get(position).setSelect(true);

                informationFirstSectionAdapter.notifyDataSetChanged();

                //点击一级列表的相应二级科室
                callGetSubSectionListRequest(Integer.valueOf(_firstSectionListBean.getDescription().get(position).getBrance_id()));

            }
        });

    }

    //清除所选项,重新选择
    private void clearAllSection() {
        // Unflags every top-level section so the tapped row becomes the only selected one.
        for (int i = 0; i < sectionData.size(); i++) {
            sectionData.get(i).setSelect(false);
        }

        for (int i = 0; i < subSectionData.size(); i++) {
            sectionData.get(i).setSelect(false);
        }
    }

    //显示二级科目
    private void setSecondSectionAdapter() {
        // A new adapter and a new click listener are set on every subsection response, rather than
        // notifying the old adapter.
        informationSecondSectionAdapter = new InformationSectionAdapter(this, subSectionData);
        lvSubSectionView.setAdapter(informationSecondSectionAdapter);

        lvSubSectionView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the tapped row, then counts the selection; if that makes five, the
                // toggle is undone and a toast warns. For example, with four selected, tapping a
                // fifth gives a count of 5 > 4, which flips it back, so at most four stay
                // selected.
                if (subSectionData.get(position).isSelect()) {
                    subSectionData.get(position).setSelect(false);
                    informationSecondSectionAdapter.notifyDataSetChanged();
                } else {
                    subSectionData.get(position).setSelect(true);
                    informationSecondSectionAdapter.notifyDataSetChanged();
                }

                int sectionNumber = getSelectSectionNumber(subSectionData);
                if (sectionNumber > 4) {
                    Toast.makeText(InformationSectionListActivity.this, "最多选择4个子科室", Toast.LENGTH_SHORT).show();
                    subSectionData.get(position).setSelect(false);
                    informationSecondSectionAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    //统计所选子科室数量
    private int getSelectSectionNumber(List<SectionBean> subSectionData) {
        // Counts rows whose select flag is set; the parameter shadows the field, and onItemClick
        // passes that same field.
        int sectionNumber = 0;
        for (int i = 0; i < subSectionData.size(); i++) {
             if (subSectionData.get(i).isSelect()){
                 sectionNumber++;
             }
        }
        return sectionNumber;
    }

    @Override
    protected void initView() {
        ivBackView = (ImageView) findViewById(R.id.iv_back);
        tvKeepView = (TextView) findViewById(R.id.tv_keep);
        lvSectionView = (ListView) findViewById(R.id.lv_section);
        lvSubSectionView = (ListView) findViewById(R.id.lv_section_detail);
    }

    @Override
    protected void setListener() {
        ivBackView.setOnClickListener(this);
        tvKeepView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.tv_keep:
                // The section extra comes from the current selection: with no subsection selected
                // it is just the top-level name, and with nothing selected it is an empty string.
                Intent intent = new Intent();

                String branceIds = getBranceIds(subSectionData);
                intent.putExtra("section", branceIds);
                setResult(GlobalConstant.SECTION_RESULT_OK, intent);
                Log.v("--branceIds--", branceIds.toString());
                this.finish();
                break;
            default:
                break;
        }
    }

    //得到所选一级科室名称及子科室id，逗号","拼接
    private String getBranceIds(List<SectionBean> subSectionData) {
        // Keeps the name of the last selected top-level row found.
        String firstSection="";
        for (int i = 0; i < sectionData.size(); i++) {
            if (sectionData.get(i).isSelect()){
                firstSection=sectionData.get(i).getSectionName();
            }
        }
        // Each selected subsection adds a leading comma and its brance_id, so a section named
        // Surgery with ids 5 and 9 gives Surgery,5,9, with the name before the first comma.
        String subSection="";
        for (int i = 0; i < subSectionData.size(); i++) {
            if (subSectionData.get(i).isSelect()){
                subSection+=","+subSectionData.get(i).getBrance_id();
            }
        }
        return firstSection+subSection;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued and running requests under this screen's tag once it is destroyed.
        MeApplication.getInstance(this).cancelVolleyRequestQueue(VOLLEY_TAG);
    }
}
