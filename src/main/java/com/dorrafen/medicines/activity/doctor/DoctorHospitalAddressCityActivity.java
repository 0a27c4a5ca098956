/*
 * Shows the cities under a province and passes the hospital chosen further down the chain back to
 * its caller. onCreate reads the province id from the "parent_id" extra and posts it to fetch the
 * city list; the response fills cityBean and the list adapter. Tapping a city opens
 * DoctorHospitalAddressNameActivity with that city's region id. When that screen returns
 * HOSPITAL_NAME_RESULT_OK, the hospital name and id are copied into a new result under
 * CITY_NAME_RESULT_OK and this screen finishes.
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
import com.dorrafen.medicines.adapter.doctor.DoctorHospitalAddressCityAdapter;
import com.dorrafen.medicines.base.BaseActivity;
import com.dorrafen.medicines.bean.base.BaseStatusBean;
import com.dorrafen.medicines.bean.base.ErrorBean;
import com.dorrafen.medicines.bean.doctor.DoctorHospitalAddressCityBean;
import com.dorrafen.medicines.global.GlobalConstant;
import com.dorrafen.medicines.global.URLConstants;
import com.dorrafen.medicines.net.JsonObjectPostRequest;
import com.dorrafen.medicines.util.ParseHandleJsonDataUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 名字：DoctorHospitalAddressCityActivity
 * 描述：选择医院的地址
 */
public class DoctorHospitalAddressCityActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
    //该界面标识
    private final static String VOLLEY_TAG = "DoctorHospitalAddressCityActivity";
    private static final int DEFAULT_SELECTED = 2;
    /**
     *市区列表ListView
     */
    private ListView lvCityView;
    /**
     * 搜索输入框
     */
    private TextView tvSearchView;
    /**
     * 返回键
     */
    private ImageView ivBackView;

    /**
     * api接口返回的市区的Bean对象
     */
    private DoctorHospitalAddressCityBean cityBean;
    /**
     * 市区的Adapter对象
     */
    private DoctorHospitalAddressCityAdapter doctorCityAdapter;
    /**
     * 上一页按钮所传递过来的parent_id
     */
    private String province;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_hospital_address_city_activity);
        initView();
        setListener();
        // Must run before the request, because callAddressCityList reads province for its
        // "parent_id" parameter.
        getIntentData();
        callAddressCityList(DEFAULT_SELECTED);
    }
    /**
     * 获取上一页所传递的数据
     */
    private void getIntentData() {
        Intent intent=getIntent();
        province=intent.getStringExtra("parent_id");
    }


    @Override
    protected void initView() {
        lvCityView= (ListView) findViewById(R.id.lv_hospital_address_city_list);
        tvSearchView= (TextView) findViewById(R.id.tv_search_address_city);
        ivBackView= (ImageView) findViewById(R.id.iv_hospital_city_back);
    }

    @Override
    protected void setListener() {
        lvCityView.setOnItemClickListener(this);
        tvSearchView.setOnClickListener(this);
        ivBackView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled. The search text is registered as a listener but has no
        // case here, so tapping it does nothing.
        switch (v.getId()){
            case R.id.iv_hospital_city_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent hospitalNameIntent=new Intent(this,DoctorHospitalAddressNameActivity.class);
        // position indexes cityBean's description list directly, so the adapter rows must follow
        // that list's order. Clicks can only arrive once the adapter is set, and that happens
        // after cityBean is assigned. The region id is narrowed to int and written as decimal
        // text, so 310100 becomes "310100", which the next screen receives as its "parent_id".
        String cityId = Integer.toString((int) cityBean.getDescription().get(position).getRegion_id());
        hospitalNameIntent.putExtra("parent_id",cityId);
        // Started for a result so onActivityResult can pass the chosen hospital back. The request
        // code 1 is not checked there.
        startActivityForResult(hospitalNameIntent,1);
    }

    /**
     * 调用市区列表的接口
     */
    private void callAddressCityList(int selected) {
        Map<String, String> paramsMap = new HashMap<>();
        // A missing extra leaves province null, and null goes into the map as it is.
        paramsMap.put("parent_id", province);
        showLoadingDialog();
        JsonObjectPostRequest jsonObjectGetCityRequest = new JsonObjectPostRequest(URLConstants.getCityListURL(),
                paramsMap, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.v("city --result ", response.toString());
                dismissLoadingDialog();
                ParseHandleJsonDataUtil parseHandleJsonDataUtil = new ParseHandleJsonDataUtil<DoctorHospitalAddressCityBean>();
                BaseStatusBean baseStatusBean = (BaseStatusBean) parseHandleJsonDataUtil.parseResult(response, DoctorHospitalAddressCityBean.class);
                if (baseStatusBean != null) {
                    if (baseStatusBean.getState() == GlobalConstant.STATUS_SUCCESS) {
                        Log.v("getcity", baseStatusBean.toString());
                        cityBean = (DoctorHospitalAddressCityBean) baseStatusBean;
                        // The adapter is built only on the first successful response. A later
                        // success would replace cityBean without handing it to the existing
                        // adapter.
                        if (doctorCityAdapter == null) {
                            doctorCityAdapter = new DoctorHospitalAddressCityAdapter(DoctorHospitalAddressCityActivity.this, cityBean);
                            lvCityView.setAdapter(doctorCityAdapter);
                            Toast.makeText(getApplication(),"获得city成功",Toast.LENGTH_SHORT).show();
                        }
                    } else if (baseStatusBean.getState() != GlobalConstant.STATUS_NOT_LOGIN_ERROR) {
                        Toast.makeText(DoctorHospitalAddressCityActivity.this.getApplication(), ((ErrorBean) baseStatusBean).getDescription(), Toast.LENGTH_SHORT).show();
                        Log.d("city", "city = " + ((ErrorBean) baseStatusBean).getDescription());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only logs and closes the dialog, leaving an empty list and no
                // message.
                Log.v("city err response:- ", error.toString());
                dismissLoadingDialog();
            }
        });
        MeApplication.getInstance(this).add2VolleyRequestQueue(jsonObjectGetCityRequest, VOLLEY_TAG);
    }

    /**
     * 接收下一级返回的医院名字和id，并回传给上一级界面
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch looks only at resultCode. Any other code, such as the user backing out of the
        // name screen, leaves this screen open.
        switch (resultCode){
            case GlobalConstant.HOSPITAL_NAME_RESULT_OK:
                // data is read only in this branch, where the name screen always supplies an
                // intent holding both extras.
                String hospitalName=data.getStringExtra("hospital_name");
                String hospitalId=data.getStringExtra("hospital_id");
                Intent intent=new Intent();
                intent.putExtra("hospital_name",hospitalName);
                intent.putExtra("hospital_id",hospitalId);
                // Finishing right after setting the result sends the chosen hospital one more
                // level back, to whatever opened this screen.
                setResult(GlobalConstant.CITY_NAME_RESULT_OK,intent);
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending city-list requests added under this tag so their callbacks do not touch
        // a destroyed activity.
        MeApplication.getInstance(this).cancelVolleyRequestQueue(VOLLEY_TAG);
    }
}
