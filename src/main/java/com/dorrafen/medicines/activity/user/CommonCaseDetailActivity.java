/*
 * Shows the shared case detail for one invitation and lets the user cancel that order. onCreate
 * posts the account id and invitation id; a successful response fills the patient fields and the
 * picture grid, then fills up to four doctor tabs from the response's order list. Each doctor
 * radio button maps by position to one order-list entry. Choosing a button unchecks all four,
 * checks the chosen one and reloads the doctor panel from that entry. The order icon posts a
 * cancel request for the same invitation and finishes the screen when the server reports success.
 * Both requests share one Volley tag that onDestroy cancels.
 */
package com.dorrafen.medicines.activity.user;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorrafen.medicines.MeApplication;
import com.dorrafen.medicines.R;
import com.dorrafen.medicines.adapter.doctor.PictureGridAdapter;
import com.dorrafen.medicines.base.BaseFragmentActivity;
import com.dorrafen.medicines.bean.CaseDetailBean;
import com.dorrafen.medicines.bean.base.BaseStatusBean;
import com.dorrafen.medicines.bean.base.ErrorBean;
import com.dorrafen.medicines.bean.user.DeleteOrderResultBean;
import com.dorrafen.medicines.components.view.PictureGridView;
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

public class CommonCaseDetailActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Both the detail and the cancel request use this tag, so onDestroy cancels either one if it
     * is still pending.
     */
    private static final String VOLLEY_TAG = "CommonCaseDetailActivity";
    private ImageView ivBackView;
    private ImageView ivOrderView;

    private TextView tvTimeView;
    private TextView tvPatientNameView;
    private TextView tvPatientSexView;
    private TextView tvPatientAgeView;
    private TextView tvPatientIntroductionView;
    private TextView tvCaseDescriptionView;

    private RadioButton btnDoctor1View;
    private RadioButton btnDoctor2View;
    private RadioButton btnDoctor3View;
    private RadioButton btnDoctor4View;

    private ImageView circleImageViewDoctorHeadView;
    private TextView tvDoctorNameView;
    private TextView tvDoctorTitleView;
    private TextView tvDoctorEducationView;
    private TextView tvDoctorHospitalView;
    private TextView tvDoctorSectionView;
    private TextView tvDoctorIdView;
    private TextView tvEvaluationScoreView;
    private TextView tvAttendingPhysicianOpinionView;
    private TextView tvCaseGuidanceRecommendationsView;
    private RatingBar ratingbarEvaluationStarView;

    /**
     * Set from the detail response in showDoctorDetail and null before that. onClick reads it by
     * fixed index 0 to 3, matching the four doctor buttons.
     */
    private List<CaseDetailBean.DescriptionBean.OrderListBean> orderList;
    /**
     * Holds the four doctor buttons in display order, so button i lines up with orderList entry i.
     */
    private List<RadioButton> radioButtonList;
    private PictureGridView gvTestListView;
    /**
     * Created only while still null, so the grid keeps the adapter built from the first successful
     * detail response.
     */
    private PictureGridAdapter mPictureGridAdapter;

    private CaseDetailBean caseDetailBean;
    /**
     * Stored on a successful cancel just before the screen finishes.
     */
    private DeleteOrderResultBean deleteOrderResultBean;
    private String accountId;
    private String invitationId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_patient_detail_activity);
        initView();
        setListener();

        accountId = AccountUtils.readAccountId(CommonCaseDetailActivity.this);
        // The invitation id from the intent extras is sent as invi_id in the detail request and as
        // invitation_id in the cancel request.
        invitationId = getIntent().getStringExtra("invitation_id");
        // The request is fired once per onCreate. The views stay at their layout defaults until
        // the response arrives.
        callGetCaseDetailRequest();
    }

    /**
     * 网络请求：获取通用病例详情
     */
    private void callGetCaseDetailRequest() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("user_id", accountId);
        paramsMap.put("invi_id", invitationId);

        JsonObjectPostRequest jsonObjectGetCaseDetailPostRequest = new JsonObjectPostRequest(URLConstants.getPatientDetailURL(), paramsMap,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.v("getPatient --result ", response.toString());
                        ParseHandleJsonDataUtil parseHandleJsonDataUtil = new ParseHandleJsonDataUtil();
                        // parseResult targets CaseDetailBean. A null result ends the handler with
                        // no feedback, and a non-success state is shown as an ErrorBean
                        // description.
                        BaseStatusBean baseStatusBean = (BaseStatusBean) parseHandleJsonDataUtil.parseResult(response, CaseDetailBean.class);
                        if (baseStatusBean == null) {
                            return;
                        }
                        int state = baseStatusBean.getState();
                        if (state == GlobalConstant.STATUS_SUCCESS) {
                            Log.v("getPatient", baseStatusBean.toString());
                            // The bean must be stored before setPatientDetailData and the adapter
                            // run, because both read it.
                            caseDetailBean = (CaseDetailBean) baseStatusBean;
                            setPatientDetailData();
                            if (mPictureGridAdapter == null) {
                                mPictureGridAdapter = new PictureGridAdapter(CommonCaseDetailActivity.this, caseDetailBean);
                                gvTestListView.setAdapter(mPictureGridAdapter);
                            }
                        } else {
                            Toast.makeText(CommonCaseDetailActivity.this, ((ErrorBean) baseStatusBean).getDescription(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("getPatient err resp:-" , error.toString());
            }
        });
        MeApplication.getInstance(this).add2VolleyRequestQueue(jsonObjectGetCaseDetailPostRequest, VOLLEY_TAG);
    }

    /**
     * 网络请求：取消订单
     */
    private void callDelateOrder() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("invitation_id", invitationId);
        paramsMap.put("user_id", accountId);

        JsonObjectPostRequest jsonObjectDelateOrderPostRequest = new JsonObjectPostRequest(URLConstants.deleteOrderURL(), paramsMap,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.v("DelateOrder --result ", response.toString());
                        ParseHandleJsonDataUtil parseHandleJsonDataUtil = new ParseHandleJsonDataUtil();
                        BaseStatusBean baseStatusBean = (BaseStatusBean) parseHandleJsonDataUtil.parseResult(response, DeleteOrderResultBean.class);
                        if (baseStatusBean == null) {
                            return;
                        }
                        int state = baseStatusBean.getState();
                        if (state == GlobalConstant.STATUS_SUCCESS) {
                            Log.v("DelateOrder", baseStatusBean.toString());
                            deleteOrderResultBean = (DeleteOrderResultBean) baseStatusBean;
                            finish();
                        } else if (state != GlobalConstant.STATUS_NOT_LOGIN_ERROR) {
                            Toast.makeText(CommonCaseDetailActivity.this, ((ErrorBean) baseStatusBean).getDescription(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("DelateOrder err resp:-" , error.toString());
            }
        });
        MeApplication.getInstance(this).add2VolleyRequestQueue(jsonObjectDelateOrderPostRequest, VOLLEY_TAG);
    }

    /**
     * 设置病例信息
     */
    private void setPatientDetailData() {
        // Every patient field comes from getDescription(). The time, sex and age pass through
        // FormatUtil before display; the description text is shown as received.
        tvTimeView.setText(FormatUtil.getDate(caseDetailBean.getDescription().getIn_time_ms()));
        tvPatientNameView.setText(caseDetailBean.getDescription().getPername());
        tvPatientSexView.setText(FormatUtil.getSexText(caseDetailBean.getDescription().getSex()));
        tvPatientAgeView.setText(FormatUtil.getAge(caseDetailBean.getDescription().getAge()));
        tvCaseDescriptionView.setText(caseDetailBean.getDescription().getDoc_desc());

        showDoctorDetail();
    }

    private void showDoctorDetail() {
        orderList = caseDetailBean.getDescription().getOrderList();
        // The list is rebuilt from the four button fields on every call, so its order always
        // matches buttons 1 to 4.
        radioButtonList = new ArrayList<>();
        radioButtonList.add(btnDoctor1View);
        radioButtonList.add(btnDoctor2View);
        radioButtonList.add(btnDoctor3View);
        radioButtonList.add(btnDoctor4View);

        // When the order list is missing or empty, the method returns after building the button
        // list, and the doctor panel keeps its layout defaults.
        if (orderList == null || orderList.size() <= 0) {
            return;
        }
        setButtonData();
    }

    private void setButtonData() {
        // For each order entry, the matching button gets that doctor's name and is enabled. For
        // example, with two entries buttons 1 and 2 are labelled and enabled, while buttons 3 and
        // 4 keep their layout state. Button 1 is then checked and entry 0 is shown, so the panel
        // always opens on the first doctor.
        for (int i = 0; i < orderList.size(); i++) {
            radioButtonList.get(i).setText(orderList.get(i).getDoc_name());
            radioButtonList.get(i).setEnabled(true);

            radioButtonList.get(0).setChecked(true);
            setDoctorInformation(orderList.get(0));
        }
    }

    /**
     * Fills the whole doctor panel from one order entry. It is called for entry 0 after loading
     * and for the tapped position in onClick.
     */
    private void setDoctorInformation(CaseDetailBean.DescriptionBean.OrderListBean orderListBean) {
        // The head image is loaded through ImageLoaderUtil from the entry's head_img value.
        ImageLoaderUtil.getInstance().displayImage(orderListBean.getHead_img(), circleImageViewDoctorHeadView);
        tvDoctorNameView.setText(orderListBean.getDoc_name());
        tvDoctorTitleView.setText(orderListBean.getDoc_job());
        tvDoctorEducationView.setText(orderListBean.getField3());
        tvDoctorHospitalView.setText(orderListBean.getName());
        tvDoctorSectionView.setText(orderListBean.getDoc_ks());
        // field4 is shown through FormatUtil.getYijiIdFormat, and field3 fills the education line
        // above.
        tvDoctorIdView.setText(FormatUtil.getYijiIdFormat(orderListBean.getField4()));
        // The same integer doc_appraise feeds both the score text and the rating bar. For example,
        // 4 shows the text "4" and a rating of 4 out of a maximum of 5.
        tvEvaluationScoreView.setText(Integer.toString(orderListBean.getDoc_appraise()));
        tvAttendingPhysicianOpinionView.setText(orderListBean.getDoc_view());
        tvCaseGuidanceRecommendationsView.setText(orderListBean.getDoc_advice());
        ratingbarEvaluationStarView.setMax(5);
        // Indicator mode makes the bar display-only, so the user cannot change the rating.
        ratingbarEvaluationStarView.setIsIndicator(true);
        ratingbarEvaluationStarView.setRating(orderListBean.getDoc_appraise());
        ratingbarEvaluationStarView.setStepSize(1.0F);
    }

    @Override
    protected void initView() {
        ivBackView = (ImageView) findViewById(R.id.iv_back);

        tvTimeView = (TextView) findViewById(R.id.tv_time);
        ivOrderView = (ImageView) findViewById(R.id.iv_order);

        tvPatientNameView = (TextView) findViewById(R.id.tv_patient_name);
        tvPatientSexView = (TextView) findViewById(R.id.tv_patient_sex);
        tvPatientAgeView = (TextView) findViewById(R.id.tv_patient_age);
        tvPatientIntroductionView = (TextView) findViewById(R.id.tv_patient_introduction);
        tvCaseDescriptionView = (TextView) findViewById(R.id.tv_case_description);

        // The picture grid gets its adapter only after the detail response succeeds.
        gvTestListView = (PictureGridView) findViewById(R.id.gv_test_list);

        btnDoctor1View = (RadioButton) findViewById(R.id.btn_doctor1);
        btnDoctor2View = (RadioButton) findViewById(R.id.btn_doctor2);
        btnDoctor3View = (RadioButton) findViewById(R.id.btn_doctor3);
        btnDoctor4View = (RadioButton) findViewById(R.id.btn_doctor4);

        circleImageViewDoctorHeadView = (ImageView) findViewById(R.id.iv_doctor_head);
        tvDoctorNameView = (TextView) findViewById(R.id.tv_doctor_name);
        tvDoctorTitleView = (TextView) findViewById(R.id.tv_doctor_title);
        tvDoctorEducationView = (TextView) findViewById(R.id.tv_doctor_education);
        tvDoctorHospitalView = (TextView) findViewById(R.id.tv_doctor_hospital);
        tvDoctorSectionView = (TextView) findViewById(R.id.tv_doctor_section);
        tvDoctorIdView = (TextView) findViewById(R.id.tv_doctor_id);

        ratingbarEvaluationStarView = (RatingBar) findViewById(R.id.ratingbar_evaluation_star);
        tvEvaluationScoreView = (TextView) findViewById(R.id.tv_evaluation_score);
        tvAttendingPhysicianOpinionView = (TextView) findViewById(R.id.tv_attending_physician_opinion);
        tvCaseGuidanceRecommendationsView = (TextView) findViewById(R.id.tv_case_guidance_recommendations);
    }

    @Override
    protected void setListener() {
        ivBackView.setOnClickListener(this);
        // The order icon and all four doctor buttons route to this activity's onClick.
        ivOrderView.setOnClickListener(this);
        btnDoctor1View.setOnClickListener(this);
        btnDoctor2View.setOnClickListener(this);
        btnDoctor3View.setOnClickListener(this);
        btnDoctor4View.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            // Sends the cancel request right away; the screen finishes only when the server
            // reports success.
            case R.id.iv_order://取消订单
                callDelateOrder();
                break;
            // Each doctor case unchecks all four buttons, checks the tapped one and shows the
            // orderList entry at the same position, from 0 for button 1 to 3 for button 4.
            case R.id.btn_doctor1:
                clearSelectStatus();
                btnDoctor1View.setChecked(true);
                setDoctorInformation(orderList.get(0));
                break;
            case R.id.btn_doctor2:
                clearSelectStatus();
                btnDoctor2View.setChecked(true);
                setDoctorInformation(orderList.get(1));
                break;
            case R.id.btn_doctor3:
                clearSelectStatus();
                btnDoctor3View.setChecked(true);
                setDoctorInformation(orderList.get(2));
                break;
            case R.id.btn_doctor4:
                clearSelectStatus();
                btnDoctor4View.setChecked(true);
                setDoctorInformation(orderList.get(3));
                break;
            default:
                break;
        }
    }

    /**
     * 清除按钮选中状态
     */
    private void clearSelectStatus() {
        // Unchecks all four so that, after onClick checks the tapped button, exactly one doctor
        // button stays checked.
        btnDoctor1View.setChecked(false);
        btnDoctor2View.setChecked(false);
        btnDoctor3View.setChecked(false);
        btnDoctor4View.setChecked(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any detail or cancel request still pending under VOLLEY_TAG, so their handlers
        // do not touch the views after destruction.
        MeApplication.getInstance(this).cancelVolleyRequestQueue(VOLLEY_TAG);
    }
}
