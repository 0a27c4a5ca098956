/*
 * Shows a searchable pull-to-refresh list for choosing the doctor's hospital. onCreate binds the
 * views, attaches the listeners, and then calls displayContact, which builds an empty list behind
 * a DoctorHospitalNameAdapter, so the screen opens with no rows. Click, item-click and refresh
 * events all come back to this activity, which implements the three listener interfaces. In
 * onClick, only the back icon has an action.
 */
package com.dorrafen.medicines.activity.doctor;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrafen.medicines.R;
import com.dorrafen.medicines.adapter.doctor.DoctorHospitalNameAdapter;
import com.dorrafen.medicines.base.BaseActivity;
import com.dorrafen.medicines.bean.doctor.DoctorHospitalNameBean;
import com.dorrafen.medicines.library.PullToRefreshBase;
import com.dorrafen.medicines.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 医生个人信息 所在医院
 */
public class DoctorPersonalHospitalNameActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener {
    private ImageView ivBackView;
    private TextView tvPreservationView;
    private EditText etSearchView;
    private PullToRefreshListView lvListChoiceView;

    /**
     * This is the backing data for the adapter, created empty in displayContact.
     */
    private ArrayList<DoctorHospitalNameBean> mDoctorHospitalNameList;//医生所在医院的列表
    private DoctorHospitalNameAdapter mHospitalNameItemAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_personal_information_hospital_name_activity);

        initView();
        setListener();

        // This must follow initView, because it sets the adapter on lvListChoiceView.
        displayContact();
    }

    @Override
    protected void initView() {
        ivBackView = (ImageView) findViewById(R.id.iv_doctor_hospital_name_back);
        tvPreservationView = (TextView) findViewById(R.id.tv_doctor_hospital_name_preservation);
        etSearchView = (EditText) findViewById(R.id.et_doctor_hospital_name_search);
        lvListChoiceView = (PullToRefreshListView) findViewById(R.id.lv_doctor_hospital_name_choice);
    }

    @Override
    protected void setListener() {
        ivBackView.setOnClickListener(this);
        tvPreservationView.setOnClickListener(this);
        lvListChoiceView.setOnItemClickListener(this);
        // The activity is registered as a PullToRefreshBase.OnRefreshListener2, so both pull
        // directions call back into it.
        lvListChoiceView.setOnRefreshListener(this);
    }

    //下拉刷新
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Ends the refresh at once so the pull-down indicator resets instead of spinning, because
        // no data is loaded here.
        lvListChoiceView.onRefreshComplete();
    }

    //上拉刷新
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_doctor_hospital_name_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void displayContact() {
        mDoctorHospitalNameList = new ArrayList<DoctorHospitalNameBean>();
        // The adapter receives this activity as its context and the same list instance that
        // mDoctorHospitalNameList holds.
        mHospitalNameItemAdapter = new DoctorHospitalNameAdapter(this,mDoctorHospitalNameList);
        lvListChoiceView.setAdapter(mHospitalNameItemAdapter);
    }
}
