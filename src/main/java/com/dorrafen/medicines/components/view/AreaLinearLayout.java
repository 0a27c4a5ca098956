/*
 * A two-column province and city chooser. Both columns show region names copied from the beans
 * passed in, or from empty lists when inflated from XML, into string lists that back two
 * AreaAdapter instances. Tapping a province clears the cities and, if the network is up, cancels
 * pending requests under this class's tag and posts a new one for that province's region id; a
 * successful response fills the city list in place and refreshes its adapter. Tapping a city
 * stores its name as the shown text and hands it to the registered OnSelectListener.
 */
package com.dorrafen.medicines.components.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorrafen.medicines.MeApplication;
import com.dorrafen.medicines.R;
import com.dorrafen.medicines.adapter.user.AreaAdapter;
import com.dorrafen.medicines.bean.base.BaseStatusBean;
import com.dorrafen.medicines.bean.user.CityListBean;
import com.dorrafen.medicines.bean.user.ProvinceListBean;
import com.dorrafen.medicines.global.GlobalConstant;
import com.dorrafen.medicines.global.URLConstants;
import com.dorrafen.medicines.net.JsonObjectPostRequest;
import com.dorrafen.medicines.util.NetWorkUtils;
import com.dorrafen.medicines.util.ParseHandleJsonDataUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AreaLinearLayout extends LinearLayout implements BaseActionView {

    /**
     * Tag under which city requests are queued in, and cancelled from, the application's shared
     * Volley queue.
     */
    private static final String VOLLEY_TAG = AreaLinearLayout.class.getSimpleName();
    private Context context;
    private ProvinceListBean provinceData;
    private CityListBean cityData;
    /**
     * The adapters hold these same list objects, so the code changes them in place; assigning a
     * new list would leave an adapter showing the old one.
     */
    private List<String> provinceList = new ArrayList<>();
    private List<String> cityList = new ArrayList<>();
    private ListView provinceListView;
    private ListView cityListView;
    private AreaAdapter provinceListAdapter;
    private AreaAdapter cityListAdapter;
    private OnSelectListener onSelectListener;
    /**
     * Both defaults stay 0, serving as the initial adapter selection and the initial scroll
     * position of each list.
     */
    private int provinceDefaultPosition = 0;
    private int cityDefaultPosition = 0;
    private String showString = "";

    /**
     * Inflated from a layout, the view starts with empty province and city lists.
     */
    public AreaLinearLayout(Context mcontext, AttributeSet attrs) {
        super(mcontext, attrs);
        this.context = mcontext;
        this.provinceData = new ProvinceListBean();
        this.provinceData.setDescription(new ArrayList<ProvinceListBean.DescriptionBean>());
        this.cityData = new CityListBean();
        this.cityData.setDescription(new ArrayList<CityListBean.DescriptionBean>());
        init(mcontext);
    }

    public AreaLinearLayout(Context mcontext, ProvinceListBean mprovinceData, CityListBean mcityData) {
        super(mcontext);
        this.context = mcontext;
        this.provinceData = mprovinceData;
        this.cityData = mcityData;
        Log.v("provinceData", provinceData.toString());
        Log.v("cityData", cityData.toString());
        init(mcontext);
    }

    /**
     * Copies names in bean order, so list position i matches description entry i; the province
     * click relies on this to look up the region id.
     */
    private void init(final Context context) {
        for (int i = 0; i < provinceData.getDescription().size(); i++) {
            provinceList.add(provinceData.getDescription().get(i).getRegion_name());
            Log.v("provinceList", provinceList.toString());
        }

        for (int i = 0; i < cityData.getDescription().size(); i++) {
            cityList.add(cityData.getDescription().get(i).getRegion_name());
            Log.v("cityList", cityList.toString());
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the area_choose layout to this view as its children, which must happen before
        // the findViewById calls below.
        inflater.inflate(R.layout.area_choose, this, true);
        provinceListView = (ListView) findViewById(R.id.province_list_view);
        cityListView = (ListView) findViewById(R.id.city_list_view);

        provinceListAdapter = new AreaAdapter(context, provinceList, R.color.white, R.color.white);
        provinceListAdapter.setTextSize(15f);
        provinceListAdapter.setSelectedPositionNoNotify(provinceDefaultPosition);
        Log.v("provinceData--", provinceData.toString());
        provinceListView.setAdapter(provinceListAdapter);
        provinceListView.invalidate();

        provinceListAdapter.setOnItemClickListener(new AreaAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The city list is emptied even when no request follows.
                if (cityList.size() > 0) {
                    cityList.clear();
                }
                // Without a connection a short toast asks the user to check the network, and no
                // request is sent.
                if (!NetWorkUtils.isNetConnected(context)) {
                    Toast.makeText(context, "请先检查网络", Toast.LENGTH_SHORT).show();
                } else {
                    // The cities of a province tapped before are not awaited any more.
                    MeApplication.getInstance((Activity) context).cancelVolleyRequestQueue(VOLLEY_TAG);
                    callGetCityListRequest(provinceData.getDescription().get(position).getRegion_id());
                }
            }
        });

        cityListAdapter = new AreaAdapter(context, cityList, R.color.white, R.color.white);
        cityListAdapter.setTextSize(15f);
        cityListAdapter.setSelectedPositionNoNotify(cityDefaultPosition);
        Log.v("cityData--", cityData.toString());
        cityListView.setAdapter(cityListAdapter);
        provinceListView.invalidate();


        cityListAdapter.setOnItemClickListener(new AreaAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The position indexes cityList, which holds only names from the latest successful
                // response; the name is also kept for getShowText.
                showString = cityList.get(position);
                if (onSelectListener != null) {
                    onSelectListener.onSelect(showString);
                }
            }
        });

        setDefaultSelect();
    }

    /**
     * Scrolls each ListView to its default position; init calls it once at the end, and the owner
     * can call it again.
     */
    public void setDefaultSelect() {
        provinceListView.setSelection(provinceDefaultPosition);
        cityListView.setSelection(cityDefaultPosition);
    }

    public String getShowText() {
        return showString;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        void onSelect(String showString);
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    /**
     * Posts parent_id set to the province's region id to the city list endpoint. The response is
     * parsed into a CityListBean, and only a success state updates the list; other states and
     * network errors, which are only logged, leave the list as the click left it.
     */
    private void callGetCityListRequest(int selected){

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("parent_id", Integer.toString(selected));
        final JsonObjectPostRequest jsonObjectGetCityListPostRequest = new JsonObjectPostRequest(URLConstants.getCityListURL(),
                paramsMap,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.v("cityData --result ", response.toString());
                        ParseHandleJsonDataUtil parseHandleJsonDataUtil = new ParseHandleJsonDataUtil<>();
                        // parseResult can return null, which is checked before the state is read.
                        BaseStatusBean baseStatusBean = (BaseStatusBean) parseHandleJsonDataUtil.parseResult(response, CityListBean.class);
                        if (baseStatusBean != null) {
                            if (baseStatusBean.getState() == GlobalConstant.STATUS_SUCCESS) {
                                CityListBean cityListBean = (CityListBean)baseStatusBean;
                                // Appends rather than replaces, relying on the province click
                                // having cleared cityList and cancelled any earlier request
                                // beforehand.
                                for (int i = 0; i < cityListBean.getDescription().size(); i++) {
                                    cityList.add(cityListBean.getDescription().get(i).getRegion_name());
                                }
                                // The adapter is told to redraw now that the shared cityList has
                                // changed.
                                cityListAdapter.notifyDataSetChanged();
                                Log.v("cityData---", cityData.toString());
                            }else if(baseStatusBean.getState() == GlobalConstant.STATUS_NOT_LOGIN_ERROR){

                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.v("cityData err resp:- ", error.toString());
                    }
                });

        // Queued under VOLLEY_TAG, so a later province tap can cancel it in the shared queue.
        MeApplication.getInstance((Activity)context).add2VolleyRequestQueue(jsonObjectGetCityListPostRequest, VOLLEY_TAG);
    }
}
