/*
 * Shows a patient's case and lets the user rate one of up to four doctors linked to it. onCreate
 * binds the views and listeners, reads the account id and the invitation id from the intent, then
 * posts a detail request. On success, the callback fills the patient fields and the doctor radio
 * buttons, and shows the first doctor's details. Picking a radio button swaps the doctor panel and
 * stores that doctor's caselibrary id; the confirm button sends that id with the star rating. Both
 * requests carry one Volley tag, so onDestroy can cancel them together.
 */
package com.dorrafen.medicines.activity.user;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorrafen.medicines.MeApplication;
import com.dorrafen.medicines.R;
import com.dorrafen.medicines.base.BaseFragmentActivity;
import com.dorrafen.medicines.bean.CaseDetailBean;
import com.dorrafen.medicines.bean.base.BaseStatusBean;
import com.dorrafen.medicines.bean.base.ErrorBean;
import com.dorrafen.medicines.bean.doctor.ScoreResultBean;
import com.dorrafen.medicines.global.GlobalConstant;
import com.dorrafen.medicines.global.URLConstants;
import com.dorrafen.medicines.net.JsonObjectPostRequest;
import com.dorrafen.medicines.util.AccountUtils;
import com.dorrafen.medicines.util.FormatUtil;
import com.dorrafen.medicines.util.ImageLoaderUtil;
import com.dorrafen.medicines.util.ParseHandleJsonDataUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 描          述：评分界面
 */
public class OrderScoreActivity extends BaseFragmentActivity implements View.OnClickListener{
    private ImageView ivBackView;

    private ImageView ivAvatarView;

    private TextView tvPatientOrderNumberView; //订单号

    private TextView tvPatientNameView; //患者姓名

    private TextView tvPatientSexView;  //患者性别

    private TextView tvPatientAgeView;  //患者年龄

    private TextView tvPatientSectionView; //患者病症

    private TextView tvPatientTimeView; //有效时间

    private RadioButton radioButtonDoctor01; //科室医生

    private RadioButton radioButtonDoctor02; //科室医生

    private RadioButton radioButtonDoctor03; //科室医生

    private RadioButton radioButtonDoctor04; //科室医生

    private ImageView circleImageViewDoctorHeadView; //医生头像
    private TextView tvDoctorNameView; //医生姓名

    private TextView tvDoctorTitleView; //医生职称

    private TextView tvDoctorEducationView; //医生学历

    private TextView tvDoctorHospitalView; //医生医院

    private TextView tvDoctorSectionView; //医生科室

    private TextView tvDoctorIdView;

    private RatingBar ratingbarEvaluationStarView; //评价星级的数量

    private Button btnSureScoreView; //完成评分

    private String accountId;
    /**
     * Read from the intent extra in onCreate; getStringExtra gives null when the extra is absent,
     * and that null is then sent as the invi_id parameter.
     */
    private String invitationId;

    /**
     * Set only when the detail response reports success; every later method that reads it runs
     * after that point.
     */
    private CaseDetailBean caseDetailBean;
    private List<CaseDetailBean.DescriptionBean.OrderListBean> orderList;
    /**
     * Built in showDoctorDetail in the same order as the DOCTOR_0x indices, so list position i
     * matches orderList entry i.
     */
    private List<RadioButton> radioButtonList;
    /**
     * Stays null until setDoctorInformation runs, and the confirm button does nothing while it is
     * null.
     */
    private String caselibraryId;


    /**
     * One tag shared by both requests, which lets onDestroy cancel all of this screen's requests
     * with one call.
     */
    private static final String VOLLEY_TAG = "OrderScoreActivity";

    /**
     * Positions in orderList that each radio button selects: button 01 maps to index 0, through
     * button 04 at index 3.
     */
    private static final int DOCTOR_01 = 0;
    private static final int DOCTOR_02 = 1;
    private static final int DOCTOR_03 = 2;
    private static final int DOCTOR_04 = 3;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views are bound before listeners are set, because setListener calls methods on the bound
        // views. The request is sent last, so its callback always finds the views ready.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_score_activity);
        initView();
        setListener();
        accountId = AccountUtils.readAccountId(this);
        invitationId = getIntent().getStringExtra("myorderDescriptionBean");
        callGetCaseDetailRequest();
    }


    /**
     * 请求患者详情数据
     */
    private void callGetCaseDetailRequest(){
        // The detail request identifies the case by the logged-in user and the invitation passed
        // in by the caller.
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("user_id", accountId);
        paramsMap.put("invi_id", invitationId);

        JsonObjectPostRequest jsonObjectGetCaseDetailPostRequest = new JsonObjectPostRequest(URLConstants.getPatientDetailURL(), paramsMap,
            new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.v("getPatient --result ", response.toString());

                    ParseHandleJsonDataUtil parseHandleJsonDataUtil = new ParseHandleJsonDataUtil();
                    // The response is parsed against CaseDetailBean. A non-success state is
                    // treated as an ErrorBean, and its description is shown in a toast.
                    BaseStatusBean baseStatusBean = (BaseStatusBean) parseHandleJsonDataUtil.parseResult(response, CaseDetailBean.class);

                    // A null parse result is ignored with no message, so the screen stays blank.
                    if (baseStatusBean != null) {
                        if (baseStatusBean.getState() == GlobalConstant.STATUS_SUCCESS) {
                            Log.v("getPatient", baseStatusBean.toString());

                            caseDetailBean = (CaseDetailBean) baseStatusBean;

                            setPatientDetailData();//设置患者详情数据
                        } else {
                            Toast.makeText(OrderScoreActivity.this, ((ErrorBean) baseStatusBean).getDescription(), Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network failures are only logged; no message is shown and the fields stay
                    // empty.
                    Log.v("getPatient err resp:-", error.toString());
                }
            });

        MeApplication.getInstance(this).add2VolleyRequestQueue(jsonObjectGetCaseDetailPostRequest, VOLLEY_TAG);
    }

    /**
     * 设置患者详情数据
     */
    private void setPatientDetailData(){
        // Fills the patient header from the same description object whose order list is used next.
        tvPatientOrderNumberView.setText(caseDetailBean.getDescription().getOrder_num());
        tvPatientNameView.setText(caseDetailBean.getDescription().getPername());
        // An empty or missing sex shows no sex; any other value must be a numeric string, or
        // NumberFormatException is thrown.
        tvPatientSexView.setText(FormatUtil.getSexText(caseDetailBean.getDescription().getSex()));
        tvPatientAgeView.setText(FormatUtil.getAge(caseDetailBean.getDescription().getAge()));
        tvPatientSectionView.setText(caseDetailBean.getDescription().getType());
        tvPatientTimeView.setText(FormatUtil.getDate(caseDetailBean.getDescription().getIn_time_ms()));

        showDoctorDetail();
    }

    /**
     * 显示可以评分的所有医生
     */
    private void showDoctorDetail(){
        orderList = caseDetailBean.getDescription().getOrderList();

        // The list is rebuilt on every call, always in the order 01 to 04.
        radioButtonList = new ArrayList<RadioButton>();
        radioButtonList.add(radioButtonDoctor01);
        radioButtonList.add(radioButtonDoctor02);
        radioButtonList.add(radioButtonDoctor03);
        radioButtonList.add(radioButtonDoctor04);

        // With a null or empty order list, no button is labelled or enabled and caselibraryId
        // stays null, so the confirm button has no effect.
        if((orderList != null) && (orderList.size() > 0)){
            setButtonData();
        }
    }

    /**
     * 设置单选按钮数据
     */
    private void setButtonData(){
        // Labels and enables one button per order entry; for example, two entries update the first
        // two buttons and leave the other two as the layout set them.
        for (int i = 0; i < orderList.size(); i++){
            radioButtonList.get(i).setText(orderList.get(i).getDoc_name());
            radioButtonList.get(i).setEnabled(true);

            // Index 0 shows the first doctor by default, which also sets caselibraryId, so a
            // rating can be sent without tapping a button.
            setDoctorInformation(0);
        }
    }


    /**
     * 设置医生信息显示
     * @param _doctor 医生序号
     */
    private void setDoctorInformation(int _doctor){
        // _doctor is a position in orderList; for example, DOCTOR_03 (2) reads the third entry.
        CaseDetailBean.DescriptionBean.OrderListBean doctorListBean = orderList.get(_doctor);

        ImageLoaderUtil.getInstance().displayImage(doctorListBean.getHead_img(), circleImageViewDoctorHeadView);
        tvDoctorNameView.setText(doctorListBean.getDoc_name());
        tvDoctorTitleView.setText(doctorListBean.getDoc_job());
        tvDoctorEducationView.setText(doctorListBean.getField3());
        tvDoctorHospitalView.setText(doctorListBean.getName());
        tvDoctorSectionView.setText(doctorListBean.getDoc_ks());
        tvDoctorIdView.setText(FormatUtil.getYijiIdFormat(doctorListBean.getField4()));

        // A maximum of 5 with a step of 1.0 limits the rating to whole stars from 0 to 5.
        ratingbarEvaluationStarView.setMax(5);
        ratingbarEvaluationStarView.setStepSize(1.0f);

        // Replaced each time another doctor is shown, so the score request always goes to the
        // doctor on display.
        caselibraryId = doctorListBean.getCaselibrary_id();
    }

    /**
     * 清除单选按钮选中状态
     */
    private void clearSelectStutes(){
        // Unchecks all four buttons so the click handler can check exactly one; the buttons are
        // handled one by one here rather than through a group.
        radioButtonDoctor01.setChecked(false);
        radioButtonDoctor02.setChecked(false);
        radioButtonDoctor03.setChecked(false);
        radioButtonDoctor04.setChecked(false);
    }

    @Override
    protected void initView() {
        ivBackView = (ImageView) findViewById(R.id.iv_back);

        ivAvatarView = (ImageView) findViewById(R.id.img_head_patient);

        tvPatientOrderNumberView = (TextView) findViewById(R.id.tv_order_number_patient);
        tvPatientNameView = (TextView)findViewById(R.id.tv_name_patient);
        tvPatientSexView = (TextView)findViewById(R.id.tv_sex_patient);
        tvPatientAgeView = (TextView)findViewById(R.id.tv_age_patient);
        tvPatientSectionView = (TextView) findViewById(R.id.tv_section_patient);
        tvPatientTimeView = (TextView)findViewById(R.id.tv_time_patient);

        radioButtonDoctor01 = (RadioButton)findViewById(R.id.radio_button_doctor_01);
        radioButtonDoctor02 = (RadioButton)findViewById(R.id.radio_button_doctor_02);
        radioButtonDoctor03 = (RadioButton)findViewById(R.id.radio_button_doctor_03);
        radioButtonDoctor04 = (RadioButton)findViewById(R.id.radio_button_doctor_04);

        circleImageViewDoctorHeadView = (ImageView) findViewById(R.id.iv_doctor_head);
        tvDoctorNameView = (TextView) findViewById(R.id.tv_doctor_name);
        tvDoctorTitleView = (TextView) findViewById(R.id.tv_doctor_title);
        tvDoctorEducationView = (TextView) findViewById(R.id.tv_doctor_education);
        tvDoctorHospitalView = (TextView) findViewById(R.id.tv_doctor_hospital);
        tvDoctorSectionView = (TextView) findViewById(R.id.tv_doctor_section);
        tvDoctorIdView = (TextView) findViewById(R.id.tv_doctor_id);

        ratingbarEvaluationStarView = (RatingBar) findViewById(R.id.ratingbar_evaluation_star);

        btnSureScoreView = (Button)findViewById(R.id.btn_sure_score);

    }

    @Override
    protected void setListener() {
        ivBackView.setOnClickListener(this);
        radioButtonDoctor01.setOnClickListener(this);
        radioButtonDoctor02.setOnClickListener(this);
        radioButtonDoctor03.setOnClickListener(this);
        radioButtonDoctor04.setOnClickListener(this);
        btnSureScoreView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each doctor button first clears every check, then checks itself, then loads its doctor
        // at the matching index.
        switch (v.getId()){
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.radio_button_doctor_01:
                clearSelectStutes();
                radioButtonDoctor01.setChecked(true);
                setDoctorInformation(DOCTOR_01);
                break;
            case R.id.radio_button_doctor_02:
                clearSelectStutes();
                radioButtonDoctor02.setChecked(true);
                setDoctorInformation(DOCTOR_02);
                break;
            case R.id.radio_button_doctor_03:
                clearSelectStutes();
                radioButtonDoctor03.setChecked(true);
                setDoctorInformation(DOCTOR_03);
                break;
            case R.id.radio_button_doctor_04:
                clearSelectStutes();
                radioButtonDoctor04.setChecked(true);
                setDoctorInformation(DOCTOR_04);
                break;
            case R.id.btn_sure_score://完成评分
                // Null until a doctor has been shown, so a tap before the details load sends
                // nothing.
                if(caselibraryId != null){
                    sendCompletionScoreRequest();
                }

                break;
            default:
                break;
        }
    }


    /**
     * 完成评分
     */
    private void sendCompletionScoreRequest(){
        // Sends the user, the selected doctor's caselibrary id and the current star rating.
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("user_id", accountId);
        paramsMap.put("caselibrary_id", caselibraryId);
        // The float rating becomes text with a decimal part; for example, four stars is sent as
        // "4.0".
        paramsMap.put("doc_appraise", String.valueOf(ratingbarEvaluationStarView.getRating()));

        JsonObjectPostRequest jsonObjectGetScoreRequest = new JsonObjectPostRequest(URLConstants.getPatientDetailURL(), paramsMap,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.v("getScore --result ", response.toString());

                        ParseHandleJsonDataUtil parseHandleJsonDataUtil = new ParseHandleJsonDataUtil();
                        // Parsed as ScoreResultBean. As in the detail call, a non-success state is
                        // cast to ErrorBean for its message.
                        BaseStatusBean baseStatusBean = (BaseStatusBean) parseHandleJsonDataUtil.parseResult(response, ScoreResultBean.class);

                        if (baseStatusBean != null) {
                            if (baseStatusBean.getState() == GlobalConstant.STATUS_SUCCESS) {
                                Log.v("getScore", baseStatusBean.toString());
                                // On success only a toast appears; the screen stays open and the
                                // rating can be sent again.
                                Toast.makeText(OrderScoreActivity.this, "评分成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(OrderScoreActivity.this, ((ErrorBean) baseStatusBean).getDescription(), Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged, so the user gets no feedback.
                Log.v("getScore err resp:-", error.toString());
            }
        });

        MeApplication.getInstance(this).add2VolleyRequestQueue(jsonObjectGetScoreRequest, VOLLEY_TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels by the tag used when both requests were queued, tying their callbacks to this
        // activity's lifetime.
        MeApplication.getInstance(this).cancelVolleyRequestQueue(VOLLEY_TAG);
    }
}
