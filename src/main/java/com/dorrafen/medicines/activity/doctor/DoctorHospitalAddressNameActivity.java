/*
 * Lists the hospitals in a city, lets the doctor add a new one, and returns the chosen hospital to
 * the screen that started it. onCreate reads the city id from the "parent_id" extra and the
 * account id, then posts the city id to load the list into doctorHospitalAddressNameBean and its
 * adapter. The add button posts the typed name with the account and city ids. On success it
 * appends a new row built from that name and the id the server returns. Tapping a row sets
 * HOSPITAL_NAME_RESULT_OK with the row's name and id and finishes; onDestroy cancels requests by
 * tag.
 */
package com.dorrafen.medicines.activity.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorrafen.medicines.MeApplication;
import com.dorrafen.medicines.R;
import com.dorrafen.medicines.adapter.doctor.DoctorHospitalAddressNameAdapter;
import com.dorrafen.medicines.base.BaseActivity;
import com.dorrafen.medicines.bean.base.BaseStatusBean;
import com.dorrafen.medicines.bean.base.ErrorBean;
import com.dorrafen.medicines.bean.doctor.DoctorHospitalAddressNameBean;
import com.dorrafen.medicines.bean.doctor.HospitalNameStateBean;
import com.dorrafen.medicines.global.GlobalConstant;
import com.dorrafen.medicines.global.URLConstants;
import com.dorrafen.medicines.net.JsonObjectPostRequest;
import com.dorrafen.medicines.util.AccountUtils;
import com.dorrafen.medicines.util.JudgementUtils;
import com.dorrafen.medicines.util.ParseHandleJsonDataUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 名字: DoctorHospitalAddressNameActivity
 * 描述： 选择医院的功能件
 */
public class DoctorHospitalAddressNameActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * 该界面标识
     */
    private static final String VOLLEY_TAG = "DoctorHospitalAddressNameActivity";
    /**
     * 搜索输入框
     */
    private TextView tvSearchView;
    /**
     * 返回键
     */
    private ImageView ivBackView;
    /**
     * 添加医院的名字输入
     */
    private EditText etNameView;
    /**
     * 添加医院按钮
     */
    private Button btnFortifiedView;
    /**
     * 接口返回的医院名字Bean对象
     */
    private DoctorHospitalAddressNameBean doctorHospitalAddressNameBean;
    /**
     * 医院名字的ListView
     */
    private ListView lvListNameView;
    /**
     * Created on the first successful list load. callAddHospital appends to it only if it exists
     * by then.
     */
    private DoctorHospitalAddressNameAdapter doctorHospitalAddressNameAdapter;
    /**
     * City id taken from the caller's "parent_id" extra and sent as "city_id" both when listing
     * hospitals and when adding one.
     */
    private String cityParentId;
    /**
     * Sent as "user_id" when adding a hospital; the list request does not use it.
     */
    private String accountId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_hospital_address_name_activity);
        initView();
        setListener();
        // Both ids are read before callAddressNameList, which needs cityParentId for its only
        // parameter.
        cityParentId = getIntent().getStringExtra("parent_id");
        accountId = AccountUtils.readAccountId(this);
        callAddressNameList();
    }


    @Override
    protected void initView() {
        tvSearchView = (TextView) findViewById(R.id.tv_search_hospital_name);
        ivBackView = (ImageView) findViewById(R.id.iv_hospital_name_back);
        etNameView = (EditText) findViewById(R.id.et_input_name);
        btnFortifiedView = (Button) findViewById(R.id.btn_hospital_name_fortified);
        lvListNameView = (ListView) findViewById(R.id.lv_hospital_name_list);
    }

    @Override
    protected void setListener() {
        // The search text gets this listener, but onClick has no case for it, so tapping it does
        // nothing.
        tvSearchView.setOnClickListener(this);
        ivBackView.setOnClickListener(this);
        btnFortifiedView.setOnClickListener(this);
        lvListNameView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_hospital_name_back:
                finish();
                break;
            case R.id.btn_hospital_name_fortified:
                callAddHospital();
                break;
        }
    }

    /**
     * 调用医院名字列表的接口
     */
    private void callAddressNameList() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("city_id", cityParentId);
        // Shown before the request and dismissed first thing in both listeners.
        showLoadingDialog();
        JsonObjectPostRequest jsonObjectGetNameRequest = new JsonObjectPostRequest(URLConstants.getHospitalNameURL(),
                paramsMap, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.v("Name --result ", response.toString());
                dismissLoadingDialog();
                ParseHandleJsonDataUtil parseHandleJsonDataUtil = new ParseHandleJsonDataUtil<DoctorHospitalAddressNameBean>();
                // A null parse result leaves the list empty with no message; the dialog is already
                // closed by then.
                BaseStatusBean baseStatusBean = (BaseStatusBean) parseHandleJsonDataUtil.parseResult(response, DoctorHospitalAddressNameBean.class);
                if (baseStatusBean != null) {
                    if (baseStatusBean.getState() == GlobalConstant.STATUS_SUCCESS) {
                        Log.v("getName", baseStatusBean.toString());
                        doctorHospitalAddressNameBean = (DoctorHospitalAddressNameBean) baseStatusBean;
                        // The adapter wraps the bean from the first successful response. A later
                        // response would replace the field without passing the new bean to the
                        // adapter.
                        if (doctorHospitalAddressNameAdapter == null) {
                            doctorHospitalAddressNameAdapter = new DoctorHospitalAddressNameAdapter(DoctorHospitalAddressNameActivity.this, doctorHospitalAddressNameBean);
                            lvListNameView.setAdapter(doctorHospitalAddressNameAdapter);
                        }
                    } else {
                        // Every non-success state, including not-logged-in, is read as an
                        // ErrorBean and toasted here.
                        Toast.makeText(DoctorHospitalAddressNameActivity.this.getApplication(), ((ErrorBean) baseStatusBean).getDescription(), Toast.LENGTH_SHORT).show();
                        Log.d("Name", "Name = " + ((ErrorBean) baseStatusBean).getDescription());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("Name err response:- ", error.toString());
                dismissLoadingDialog();
            }
        });
        MeApplication.getInstance(this).add2VolleyRequestQueue(jsonObjectGetNameRequest, VOLLEY_TAG);
    }

    /**
     * 调用添加医院的接口，成功后添加到医院列表
     */
    private void callAddHospital() {
        // Trimming makes a name of only spaces count as empty. The value is final so the response
        // listener can reuse it for the new row. The input is not cleared on any outcome.
        final String name = etNameView.getText().toString().trim();
        // An empty name only shows a toast and sends nothing.
        if (JudgementUtils.isEmpty(name)) {
            Toast.makeText(this, "医院名不能为空", Toast.LENGTH_SHORT).show();
        } else {
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("user_id", accountId);
            paramsMap.put("city_id", cityParentId);
            paramsMap.put("name", name);
            showLoadingDialog();
            JsonObjectPostRequest jsonObjectAddHospitalRequest = new JsonObjectPostRequest(URLConstants.getAddHospitalURL(),
                    paramsMap, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.v("addHospital --result ", response.toString());
                    dismissLoadingDialog();
                    ParseHandleJsonDataUtil parseHandleJsonDataUtil = new ParseHandleJsonDataUtil<HospitalNameStateBean>();
                    BaseStatusBean baseStatusBean = (BaseStatusBean) parseHandleJsonDataUtil.parseResult(response, HospitalNameStateBean.class);
                    if (baseStatusBean != null) {
                        if (baseStatusBean.getState() == GlobalConstant.STATUS_SUCCESS) {
                            // On success, the server's description is taken as the new hospital's
                            // id. For example, a description of 57 with the name "City Clinic"
                            // becomes a row named "City Clinic" with id 57.
                            HospitalNameStateBean hospitalNameStateBean = (HospitalNameStateBean) baseStatusBean;
                            DoctorHospitalAddressNameBean.DescriptionBean hospitalDescriptionBean = new DoctorHospitalAddressNameBean.DescriptionBean();
                            hospitalDescriptionBean.setName(name);
                            hospitalDescriptionBean.setHospital_id(hospitalNameStateBean.getDescription());
                            // If the list has not loaded yet there is no adapter, so the new
                            // hospital is not shown even though the server call succeeded.
                            if (doctorHospitalAddressNameAdapter != null) {
                                doctorHospitalAddressNameAdapter.addHospitalData(hospitalDescriptionBean);
                            }
                        } else {
                            // On a failure state the server's description is toasted and no row is
                            // added.
                            Toast.makeText(DoctorHospitalAddressNameActivity.this.getApplication(), ((ErrorBean) baseStatusBean).getDescription(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network failure only logs and closes the dialog; no message is shown.
                    Log.v("Fortified err :- ", error.toString());
                    dismissLoadingDialog();
                }
            });
            MeApplication.getInstance(this).add2VolleyRequestQueue(jsonObjectAddHospitalRequest, VOLLEY_TAG);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels list and add requests queued under this tag so no listener runs against a
        // destroyed activity.
        MeApplication.getInstance(this).cancelVolleyRequestQueue(VOLLEY_TAG);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // position indexes doctorHospitalAddressNameBean's description list directly, so the rows
        // must line up with that list.
        intent.putExtra("hospital_name", doctorHospitalAddressNameBean.getDescription().get(position).getName());
        intent.putExtra("hospital_id", doctorHospitalAddressNameBean.getDescription().get(position).getHospital_id());
        // The city screen acts on exactly this result code and reads "hospital_name" and
        // "hospital_id", so the code and both keys must stay in step with it.
        setResult(GlobalConstant.HOSPITAL_NAME_RESULT_OK, intent);
        finish();
    }
}
