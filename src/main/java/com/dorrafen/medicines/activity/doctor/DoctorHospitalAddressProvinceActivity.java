/*
 * Shows a list of provinces fetched from the server and, when one is tapped, opens the city screen
 * with that province's region id as "parent_id", waiting for its result. onCreate finds the views,
 * attaches listeners, then posts the province request on the shared Volley queue under VOLLEY_TAG.
 * The success callback stores the parsed bean in provinceBean, which onItemClick later indexes by
 * list position. When the city screen answers with CITY_NAME_RESULT_OK, the hospital name and id
 * it returns are handed up to this screen's caller under PROVINCE_NAME_RESULT_OK and this screen
 * closes. onDestroy cancels any request still queued under the tag.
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
import com.dorrafen.medicines.adapter.doctor.DoctocHospitalAddressProvinceAdapter;
import com.dorrafen.medicines.base.BaseActivity;
import com.dorrafen.medicines.bean.base.BaseStatusBean;
import com.dorrafen.medicines.bean.base.ErrorBean;
import com.dorrafen.medicines.bean.doctor.DoctorHospitalAddressProvinceBean;
import com.dorrafen.medicines.global.GlobalConstant;
import com.dorrafen.medicines.global.URLConstants;
import com.dorrafen.medicines.net.JsonObjectPostRequest;
import com.dorrafen.medicines.util.ParseHandleJsonDataUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DoctorHospitalAddressProvinceActivity extends BaseActivity
		implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	/**
	 * Groups this screen's requests in the application's queue so onDestroy can cancel all of them
	 * with one call.
	 */
	private static final String VOLLEY_TAG = "DoctorHospitalAddressProvinceActivity";
	
	private ListView lvProvinceView;
	private TextView tvSearchView;
	
	private DoctocHospitalAddressProvinceAdapter doctorProvinceAdapter;
	
	/**
	 * Set only when a response reports STATUS_SUCCESS; until then it is null, and the list has no
	 * adapter, so no rows exist to tap.
	 */
	private DoctorHospitalAddressProvinceBean provinceBean;
	
	private ImageView ivBackView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.doctor_hospital_address_province_activity);
		
		initView();
		
		setListener();
		
		// Runs after initView so lvProvinceView is already bound when the callback attaches the
		// adapter.
		callAddressProvinceList();
		
	}

	@Override
	protected void initView() {
		lvProvinceView = (ListView)findViewById(R.id.lv_hospital_address_province_list);
		tvSearchView = (TextView)findViewById(R.id.tv_search_address_province);
		ivBackView = (ImageView)findViewById(R.id.iv_hospital_province_back);
	}

	@Override
	protected void setListener() {
		lvProvinceView.setOnItemClickListener(this);
		tvSearchView.setOnClickListener(this);
		ivBackView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_hospital_province_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		Intent cityIntent = new Intent(this, DoctorHospitalAddressCityActivity.class);
		// The row position indexes the same description list the adapter was built from, and the
		// int region id is sent as a String, e.g. region id 11 becomes "11".
		String provinceId = Integer.toString(provinceBean.getDescription().get(position).getRegion_id());
		cityIntent.putExtra("parent_id", provinceId);
		// Request code 1 is passed, but onActivityResult branches only on the result code.
		startActivityForResult(cityIntent, 1);
	}
	
	private void callAddressProvinceList(){
		
		// The province list request sends an empty parameter map.
		Map<String, String> paramsMap = new HashMap<String, String>();
		// The loading dialog is shown before queuing, and both the success and the error listener
		// dismiss it.
		showLoadingDialog();
		JsonObjectPostRequest jsonObjectGetProvinceRequest = new JsonObjectPostRequest(URLConstants.getProvinceListURL(), paramsMap, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				Log.v("Province --result ", response.toString());
				dismissLoadingDialog();
				ParseHandleJsonDataUtil parseHandleJsonDataUtil = new ParseHandleJsonDataUtil();
				// parseResult returns a BaseStatusBean; on success it is cast to the province
				// bean, and on any other state except STATUS_NOT_LOGIN_ERROR it is cast to
				// ErrorBean for its description.
				BaseStatusBean baseStatusBean = (BaseStatusBean)parseHandleJsonDataUtil.parseResult(response, DoctorHospitalAddressProvinceBean.class);
				if(baseStatusBean != null){
					if(baseStatusBean.getState() == GlobalConstant.STATUS_SUCCESS){
						Log.v("getProvince", baseStatusBean.toString());
						provinceBean = (DoctorHospitalAddressProvinceBean)baseStatusBean;
						// The adapter is built only once; if it already exists, provinceBean is
						// replaced but the adapter is left as it is.
						if(doctorProvinceAdapter == null){
							doctorProvinceAdapter = new DoctocHospitalAddressProvinceAdapter(getApplication(), provinceBean);
							lvProvinceView.setAdapter(doctorProvinceAdapter);
							Toast.makeText(DoctorHospitalAddressProvinceActivity.this.getApplication(), "获得Province成功", Toast.LENGTH_SHORT).show();
						}
					} else if(baseStatusBean.getState() == GlobalConstant.STATUS_NOT_LOGIN_ERROR){
						// state 7 is silently ignored
					} else {
						Toast.makeText(DoctorHospitalAddressProvinceActivity.this.getApplication(), 
								((ErrorBean)baseStatusBean).getDescription(), Toast.LENGTH_SHORT).show();
						Log.d("Province", "Province = "+((ErrorBean)baseStatusBean).getDescription());
					}
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.v("Province err :- ", error.toString());
				// A network failure only closes the dialog, so the list stays empty.
				dismissLoadingDialog();
			}
		});
		MeApplication.getInstance(this).add2VolleyRequestQueue(jsonObjectGetProvinceRequest, VOLLEY_TAG);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
		super.onActivityResult(requestCode, resultCode, data);
		
        // Any other result code, including a cancelled city screen, leaves this screen open on the
        // province list.
        switch (resultCode) {  
            case GlobalConstant.CITY_NAME_RESULT_OK:
            
                String h_name = data.getStringExtra("hospital_name");
                String hospitalId = data.getStringExtra("hospital_id");
                
                Intent intent = new Intent();
                intent.putExtra("hospital_name", h_name);
                intent.putExtra("hospital_id", hospitalId);
                // The same two extras go back to this screen's caller, with this screen's own
                // result code.
                setResult(GlobalConstant.PROVINCE_NAME_RESULT_OK, intent);
                finish();
                
                break;  
             default:  
                 break;  
        }  
    }  
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops any province request still pending, so no callback touches the views of a
		// destroyed activity.
		MeApplication.getInstance(this).cancelVolleyRequestQueue(VOLLEY_TAG);
	}
}
