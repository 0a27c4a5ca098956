/*
 * Shows one patient case to a doctor and lets that doctor reply to or delete their own order on
 * it. onCreate binds the views and listeners, prepares dictation, reads the account id and the
 * case id from the intent, then posts a detail request. A successful response fills the patient
 * fields and the picture grid, plus up to four doctor buttons, checking the one whose order
 * belongs to this account. Doctor buttons redraw the doctor panel from their order, and the two
 * mic icons aim dictation at one opinion field. Save and delete each post a request and close the
 * screen on success. All requests share one Volley tag, so onDestroy can cancel whatever is still
 * pending.
 */
package com.dorrafen.medicines.activity.doctor;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.iflytek.sunflower.FlowerCollector;
import com.dorrafen.medicines.MeApplication;
import com.dorrafen.medicines.R;
import com.dorrafen.medicines.adapter.doctor.PictureGridAdapter;
import com.dorrafen.medicines.base.BaseFragmentActivity;
import com.dorrafen.medicines.bean.CaseDetailBean;
import com.dorrafen.medicines.bean.base.BaseStatusBean;
import com.dorrafen.medicines.bean.base.ErrorBean;
import com.dorrafen.medicines.bean.doctor.ReplyCaseOrderResultBean;
import com.dorrafen.medicines.bean.user.DeleteOrderResultBean;
import com.dorrafen.medicines.components.view.PictureGridView;
import com.dorrafen.medicines.global.GlobalConstant;
import com.dorrafen.medicines.global.URLConstants;
import com.dorrafen.medicines.net.JsonObjectPostRequest;
import com.dorrafen.medicines.util.AccountUtils;
import com.dorrafen.medicines.util.FormatUtil;
import com.dorrafen.medicines.util.ImageLoaderUtil;
import com.dorrafen.medicines.util.JsonParser;
import com.dorrafen.medicines.util.ParseHandleJsonDataUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医生端 ： 供医生查看的患者资料
 */
public class DoctorCaseDetailActivity extends BaseFragmentActivity implements View.OnClickListener, RecognizerDialogListener {

    /**
     * Used both as the log tag and as the request-queue tag, so every request this screen queues
     * can be cancelled together in onDestroy.
     */
    private static final String VOLLEY_TAG = "DoctorCaseDetailAct";

    /**
     * Registered for clicks in setListener, but onClick has no case for its id, so a tap on it
     * reaches the default branch and does nothing.
     */
    private LinearLayout patientDetailLinearlayout;// 页面根布局
    private ImageView ivBackView;// 返回 icon
    private TextView tvTimeView;// 时间
    // 点击触发选择 删除 操作的 删除图标
    private ImageView ivDeleteView;
    // 保存按钮
    private TextView tvPreserveView;
    // 患者名称 性别 年龄 简介
    private TextView tvPatientNameView, tvPatientSexView, tvPatientAgeView, tvPatientIntroductionView;
    // 病历描述
    private TextView tvCaseDescriptionView;
    // 体检图片 以及 化验单图片网格
    private PictureGridView pictureGridView;
    // 体检图片 以及 化验单图片适配器
    private PictureGridAdapter pictureGridAdapter;
    // 看医生按钮
    private RadioButton btnDoctor1View;
    /**
     * Buttons two to four fill orderList slots 1 to 3 in setButtonData, and onClick reads the same
     * slots back by index.
     */
    private RadioButton btnDoctor2View;
    private RadioButton btnDoctor3View;
    private RadioButton btnDoctor4View;
    // 看医生图标
    private ImageView circleImageViewDoctorHeadView;
    // 医生姓名 职位 学历 医院 科室 id
    private TextView tvDoctorNameView, tvDoctorTitleView, tvDoctorEducationView, tvDoctorHospitalView, tvDoctorSectionView, tvDoctorIdView;
    // 评分
    private RatingBar ratingbarEvaluationStarView;
    /**
     * Shows doc_appraise as a whole-number text beside the star bar. Both are set from the same
     * order in setDoctorInformation.
     */
    private TextView tvEvaluationScoreView;
    // 主治医师意见 以及语音输入
    private EditText etAttendingPhysicianOpinionView;
    /**
     * Tapping this icon points dictation at etAttendingPhysicianOpinionView. The icon below does
     * the same for the guidance field.
     */
    private ImageView ivAttendingPhysicianOpinionView;
    // 病情指导方案及照顾建议 以及语音输入
    private EditText etCaseGuidanceRecommendationsView;
    private ImageView ivCaseGuidanceRecommendationsView;
    // 确认删除对话框的构建器
    private AlertDialog.Builder builder;
    // 确认删除对话框
    private AlertDialog dialog;
    // 存储 看医生 按钮
    private List<RadioButton> radioButtonList;
    // 病例的订单列表
    private List<CaseDetailBean.DescriptionBean.OrderListBean> orderList;
    // 当前登陆账号id
    private String accountId;
    // 获取病例详情的请求参数
    private String caselibraryId;
    // 将获取的病例存储在病例 bean 对象
    private CaseDetailBean caseDetailBean;

    /**
     * 以下编辑语音获取文字
     * */
    private RecognizerDialog mRecognizerDialog;
    // 语音听写对象
    private SpeechRecognizer mSpeechRecognizer;
    // 用HashMap存储听写结果
    private HashMap<String, String> mSpeechResultHashMap = new LinkedHashMap<>();
    /**
     * Passed as "engine_type" in initSpeechParams on every session. No other value is assigned
     * anywhere here.
     */
    private String mEngineType = "cloud";
    /**
     * Null until a mic icon is tapped. onClick sets it before startVoice, which is the only code
     * that shows the recognizer dialog, so results always have a field to write to.
     */
    private EditText mTargetEditText;
    /**
     * Holds the attending field's committed text. Each mic tap resets it from the field, and each
     * final result appends to it.
     */
    private StringBuffer attendingStringBuffer = new StringBuffer();
    /**
     * Same role as attendingStringBuffer, but for the guidance field.
     */
    private StringBuffer guideStringBuffer = new StringBuffer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_patient_detail_activity);
        // initView must run before setListener, because setListener calls methods on the view
        // fields that initView assigns.
        initView();
        setListener();
        // Creates the recognizer and its dialog before any mic icon can be tapped, since
        // startVoice uses both without null checks.
        initSpeechConfig();
        // 实例 保存登陆账户id
        accountId = AccountUtils.readAccountId(this);
        // The intent extra "invitation_id" is sent as "invi_id" in the detail request. A missing
        // extra leaves this null.
        caselibraryId = this.getIntent().getStringExtra("invitation_id");
        // 获取病例详情
        callGetCaseDetailRequest();
    }

    private void initSpeechConfig() {
        // The recognizer and the dialog share one init listener, and that listener only logs the
        // result code.
        mSpeechRecognizer = SpeechRecognizer.createRecognizer(this, mInitSpechRecognizerListener);
        mRecognizerDialog = new RecognizerDialog(this, mInitSpechRecognizerListener);
    }

    private InitListener mInitSpechRecognizerListener = new InitListener() {

        @Override
        public void onInit(int code) {
            Log.d(VOLLEY_TAG, "SpeechRecognizer init() code = " + code);
            // Any code other than 0 is only logged. Nothing stops the mic icons from starting a
            // session afterwards.
            if (code != 0) {
                Log.e(VOLLEY_TAG, "初始化失败，错误码：" + code);
            }
        }
    };

    /**
     * Pairs list index i of the order list with button i, so setButtonData and onClick agree on
     * which order each button shows.
     */
    private void showDoctorDetail() {
        orderList = caseDetailBean.getDescription().getOrderList();
        radioButtonList = new ArrayList<>();
        radioButtonList.add(btnDoctor1View);
        radioButtonList.add(btnDoctor2View);
        radioButtonList.add(btnDoctor3View);
        radioButtonList.add(btnDoctor4View);
        // With a null or empty order list, the buttons keep their layout state and save visibility
        // is left unchanged.
        if (orderList != null && orderList.size() > 0) {
            setButtonData();
        }
    }

    /**
     * Starts one dictation session. Clearing the segment map first makes the new session's text
     * begin empty, while the target buffer already holds the earlier text.
     */
    private void startVoice() {
        // Records an analytics event named "iat_recognize" before recognition starts.
        FlowerCollector.onEvent(this, "iat_recognize");
        mSpeechResultHashMap.clear();
        initSpeechParams();
        // The listener is set before show, so onResult and onError from this session reach this
        // activity.
        mRecognizerDialog.setListener(this);
        mRecognizerDialog.show();
        Toast.makeText(this, "请开始说话...", Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onResult(RecognizerResult recognizerResult, boolean b) {
        // Delegates each partial or final result. The boolean is true only on a session's last
        // result.
        handleRecognizerResult(recognizerResult, b);
    }

    @Override
    public void onError(SpeechError speechError) {
        // Only shows a short toast. The target field keeps the text it already had.
        Toast.makeText(this, speechError.getPlainDescription(true), Toast.LENGTH_SHORT).show();
    }

    private void initSpeechParams() {
        // 清空参数
        mSpeechRecognizer.setParameter("params", null);
        // 设置听写引擎
        mSpeechRecognizer.setParameter("engine_type", mEngineType);
        // 设置返回结果格式
        mSpeechRecognizer.setParameter("result_type", "json");
        // 设置语言
        mSpeechRecognizer.setParameter("language", "zh_cn");
        // 设置语言区域
        mSpeechRecognizer.setParameter("accent", "mandarin");
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mSpeechRecognizer.setParameter("vad_bos", "4000");
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mSpeechRecognizer.setParameter("vad_eos", "1000");
        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mSpeechRecognizer.setParameter("asr_ptt", "1");
        // 设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
        mSpeechRecognizer.setParameter("audio_format", "wav");
        // Audio goes to a fixed file name under the external storage root, so every session uses
        // the same path.
        mSpeechRecognizer.setParameter("asr_audio_path", Environment.getExternalStorageDirectory() + "/msc/iat.wav");
    }

    /**
     * Walks every order but gives buttons only to the first four. Example: orders A (doc "7") and
     * B (doc "9", field2 "0") with accountId "9" label button 1 A and button 2 B, check button 2,
     * fill the panel from B and show save.
     */
    private void setButtonData() {
        // Save starts hidden. It becomes visible only when this account's own order has field2
        // equal to "0".
        int isSelfCanSave = View.GONE;
        for (int i = 0; i < orderList.size(); i++) {
            CaseDetailBean.DescriptionBean.OrderListBean orderListBean = orderList.get(i);
            if (i < 4) {
                radioButtonList.get(i).setText(orderListBean.getDoc_name());
                // Only buttons that receive an order are enabled here. The rest keep whatever
                // state the layout gives them.
                radioButtonList.get(i).setEnabled(true);
                // accountId must be non-null here. A null doc_id simply fails the comparison.
                if (accountId.equals(orderListBean.getDoc_id())) {
                    // 设置默认 点击状态
                    radioButtonList.get(i).setChecked(true);
                    // 设置隶属当前账号 订单的信息
                    setDoctorInformation(orderList.get(i));
                    if ("0".equals(orderListBean.getField2())) {
                        isSelfCanSave = View.VISIBLE;
                    }
                }
            }
        }
        // Runs after setDoctorInformation, and overrides its save visibility with the same rule,
        // so the two results agree.
        tvPreserveView.setVisibility(isSelfCanSave);
    }

    /**
     * Redraws the whole doctor panel from one order. It is called from setButtonData for this
     * account's order and from each doctor button click.
     */
    private void setDoctorInformation(CaseDetailBean.DescriptionBean.OrderListBean orderListBean) {
        ImageLoaderUtil.getInstance().displayImage(orderListBean.getHead_img(), circleImageViewDoctorHeadView);
        tvDoctorNameView.setText(orderListBean.getDoc_name());
        tvDoctorTitleView.setText(orderListBean.getDoc_job());
        tvDoctorEducationView.setText(orderListBean.getField3());
        tvDoctorHospitalView.setText(orderListBean.getName());
        tvDoctorSectionView.setText(orderListBean.getDoc_ks());
        tvDoctorIdView.setText(FormatUtil.getYijiIdFormat(orderListBean.getField4()));
        // Converted to a String because setText with an int would look the number up as a resource
        // id instead of showing it.
        tvEvaluationScoreView.setText(Integer.toString(orderListBean.getDoc_appraise()));
        // Switching doctor buttons replaces both fields, so unsaved typing or dictation in them is
        // lost. The next mic tap rebuilds the buffers from whatever the fields then hold.
        etAttendingPhysicianOpinionView.setText(orderListBean.getDoc_view());
        etCaseGuidanceRecommendationsView.setText(orderListBean.getDoc_advice());
        // The opinion fields become editable only for the account's own order, and only while both
        // doc_view and doc_advice are null or blank. An order that already has a reply stays as it
        // was. Another doctor's order leaves the fields read-only and hides save, so his text is
        // never sent as this account's reply; save shows again with the own unanswered order.
        if (accountId.equals(orderListBean.getDoc_id())) {
            if ((orderListBean.getDoc_view() == null || orderListBean.getDoc_view().trim().length() == 0)
                    && (orderListBean.getDoc_advice() == null || orderListBean.getDoc_advice().trim().length() == 0)) {
                etAttendingPhysicianOpinionView.setEnabled(true);
                etCaseGuidanceRecommendationsView.setEnabled(true);
            }
            tvPreserveView.setVisibility("0".equals(orderListBean.getField2()) ? View.VISIBLE : View.GONE);
        } else {
            etAttendingPhysicianOpinionView.setEnabled(false);
            etCaseGuidanceRecommendationsView.setEnabled(false);
            tvPreserveView.setVisibility(View.GONE);
        }
        // A maximum of five with step 1 shows whole stars. For example, a doc_appraise of 3 fills
        // three of five stars.
        ratingbarEvaluationStarView.setMax(5);
        // 禁止用户修改评分
        ratingbarEvaluationStarView.setIsIndicator(true);
        // 设置可 滑动的步长
        ratingbarEvaluationStarView.setStepSize(1.0f);
        ratingbarEvaluationStarView.setRating(orderListBean.getDoc_appraise());
    }

    /**
     * Each cast must match the widget type in doctor_patient_detail_activity, or the cast throws
     * at startup.
     */
    @Override
    protected void initView() {
        patientDetailLinearlayout = (LinearLayout) findViewById(R.id.patient_detail_linearlayout);
        ivBackView = (ImageView) findViewById(R.id.iv_back);
        tvPreserveView = (TextView) findViewById(R.id.tv_preserve);
        tvTimeView = (TextView) findViewById(R.id.tv_time);
        ivDeleteView = (ImageView) findViewById(R.id.iv_delete);
        tvPatientNameView = (TextView) findViewById(R.id.tv_patient_name);
        tvPatientSexView = (TextView) findViewById(R.id.tv_patient_sex);
        tvPatientAgeView = (TextView) findViewById(R.id.tv_patient_age);
        tvPatientIntroductionView = (TextView) findViewById(R.id.tv_patient_introduction);
        tvCaseDescriptionView = (TextView) findViewById(R.id.tv_case_description);
        // No adapter is attached here. The grid gets one only after the detail response arrives.
        pictureGridView = (PictureGridView) findViewById(R.id.gv_test_list);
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
        etAttendingPhysicianOpinionView = (EditText) findViewById(R.id.et_attending_physician_opinion);
        ivAttendingPhysicianOpinionView = (ImageView) findViewById(R.id.iv_attending_physician_opinion);
        etCaseGuidanceRecommendationsView = (EditText) findViewById(R.id.et_case_guidance_recommendations);
        ivCaseGuidanceRecommendationsView = (ImageView) findViewById(R.id.iv_case_guidance_recommendations);
    }

    @Override
    protected void setListener() {
        // One listener handles every tap, and onClick tells the views apart by id.
        patientDetailLinearlayout.setOnClickListener(this);
        ivBackView.setOnClickListener(this);
        tvPreserveView.setOnClickListener(this);// 保存操作
        ivDeleteView.setOnClickListener(this);// 删除当前订单

        btnDoctor1View.setOnClickListener(this);
        btnDoctor2View.setOnClickListener(this);
        btnDoctor3View.setOnClickListener(this);
        btnDoctor4View.setOnClickListener(this);
        ivAttendingPhysicianOpinionView.setOnClickListener(this);
        ivCaseGuidanceRecommendationsView.setOnClickListener(this);
    }

    /**
     * Merges one dictation result into the field chosen by mTargetEditText. Partial results show
     * only the current session's text. On the last result (b true), that text is appended to the
     * field's own buffer, which starts from the field's text when its mic is tapped, so earlier
     * sessions and typed text are kept. Example: a first session ending in "头痛"
     * leaves the attending buffer at "头痛". A second session first shows "发热" alone, and on its
     * last result the field becomes "头痛发热".
     */
    private void handleRecognizerResult(RecognizerResult recognizerResult, boolean b) {
        // parseIatResult turns one result JSON into its text. The raw JSON is parsed again below
        // only to read the segment number "sn".
        String stringFromGson = JsonParser.parseIatResult(recognizerResult.getResultString());
        // sn stays null if the JSON fails to parse. optString returns an empty string when "sn" is
        // absent.
        String sn = null;
        try {
            JSONObject resultJson = new JSONObject(recognizerResult.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A result with an sn already in the map replaces that segment's text. The LinkedHashMap
        // keeps first-insertion order, so the joined text follows segment arrival.
        mSpeechResultHashMap.put(sn, stringFromGson);

        // Rebuilds the whole session text from all segments on every result, not just the new one.
        StringBuffer resultBuffer = new StringBuffer();
        for (String key : mSpeechResultHashMap.keySet()) {
            resultBuffer.append(mSpeechResultHashMap.get(key));
        }

        mTargetEditText.setText(resultBuffer.toString());
        if (b) {
            if (etAttendingPhysicianOpinionView.equals(mTargetEditText)) {
                attendingStringBuffer.append(mTargetEditText.getText().toString());
                mTargetEditText.setText(attendingStringBuffer.toString());
            } else if (etCaseGuidanceRecommendationsView.equals(mTargetEditText)) {
                guideStringBuffer.append(mTargetEditText.getText().toString());
                mTargetEditText.setText(guideStringBuffer.toString());
            }
        }
        // Puts the cursor at the end, so further typing continues after the dictated text.
        mTargetEditText.setSelection(mTargetEditText.length());
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. Ids with no case, such as the root layout, fall to default.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_doctor1:
                // Index 0 to 3 matches the button order built in showDoctorDetail. Each click
                // redraws the panel, including edit state and save visibility, for that order.
                setDoctorInformation(orderList.get(0));
                break;
            case R.id.btn_doctor2:
                setDoctorInformation(orderList.get(1));
                break;
            case R.id.btn_doctor3:
                setDoctorInformation(orderList.get(2));
                break;
            case R.id.btn_doctor4:
                setDoctorInformation(orderList.get(3));
                break;
            // Save posts this account's order regardless of which doctor button is currently
            // checked.
            case R.id.tv_preserve:
                replyCaseOrder();
                break;
            // Delete only runs after the confirmation dialog's yes button is tapped.
            case R.id.iv_delete:
                sureDeleteOrderDialog();
                break;
            // mTargetEditText must be set before startVoice, because handleRecognizerResult writes
            // into whichever field it points to.
            // Its buffer starts from the field's text, so text typed by hand is kept.
            case R.id.iv_attending_physician_opinion:
                mTargetEditText = etAttendingPhysicianOpinionView;
                attendingStringBuffer = new StringBuffer(mTargetEditText.getText());
                startVoice();
                break;
            case R.id.iv_case_guidance_recommendations:
                mTargetEditText = etCaseGuidanceRecommendationsView;
                guideStringBuffer = new StringBuffer(mTargetEditText.getText());
                startVoice();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a fresh builder and dialog on each tap, replacing the previous ones held in the
     * fields.
     */
    private void sureDeleteOrderDialog() {
        builder = new AlertDialog.Builder(this);
        // Inflated with no parent because the dialog hosts the view.
        View mView = LayoutInflater.from(this).inflate(R.layout.sure_delete_dialog, null);
        builder.setView(mView);
        dialog = builder.create();
        dialog.show();

        TextView tvNoView = (TextView) mView.findViewById(R.id.tv_no);
        TextView tvYesView = (TextView) mView.findViewById(R.id.tv_yes);

        tvNoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvYesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm dialog closes before the delete request starts, and callDelateOrder
                // then shows its own loading dialog.
                dialog.dismiss();
                callDelateOrder();
            }
        });
    }

    /**
     * 获取归属设备登陆账号的 订单
     * */
    private CaseDetailBean.DescriptionBean.OrderListBean getCaselOrderBeanForSelf() {
        // Guards every level against null and returns the first order whose doc_id equals
        // accountId. With duplicates the earlier one wins, and with no match it returns null.
        if (caseDetailBean != null && caseDetailBean.getDescription() != null) {
            List<CaseDetailBean.DescriptionBean.OrderListBean> orderListBeanList = caseDetailBean.getDescription().getOrderList();
            if (orderListBeanList != null) {
                for (CaseDetailBean.DescriptionBean.OrderListBean caseOrderBean : orderListBeanList) {
                    if (caseOrderBean != null && accountId.equals(caseOrderBean.getDoc_id())) {
                        return caseOrderBean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 请求获取病例
     */
    private void callGetCaseDetailRequest() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("user_id", accountId);
        paramsMap.put("invi_id", caselibraryId);
        // The loading dialog is dismissed in both the success and the error listener, so each
        // outcome clears it.
        showLoadingDialog();
        JsonObjectPostRequest jsonObjectGetCaseDetailPostRequest = new JsonObjectPostRequest(URLConstants.getPatientDetailURL(), paramsMap
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.v("getPatient --result ", response.toString());
                dismissLoadingDialog();
                ParseHandleJsonDataUtil parseHandleJsonDataUtil = new ParseHandleJsonDataUtil<CaseDetailBean>();
                // The else branch below casts the result to ErrorBean, so for non-success states
                // the parser must return an ErrorBean.
                BaseStatusBean baseStatusBean = (BaseStatusBean) parseHandleJsonDataUtil.parseResult(response, CaseDetailBean.class);
                // A null parse result shows nothing. The loading dialog has already been dismissed
                // above.
                if (baseStatusBean != null) {
                    if (baseStatusBean.getState() == GlobalConstant.STATUS_SUCCESS) {
                        Log.v("getPatient", baseStatusBean.toString());
                        caseDetailBean = (CaseDetailBean) baseStatusBean;
                        setPatientDetailData();// 若请求病例成功， 则 显示 病例详细页面
                        // The adapter is created only once, so a later successful response would
                        // not rebind the grid to a new bean.
                        if (pictureGridAdapter == null) {
                            pictureGridAdapter = new PictureGridAdapter(DoctorCaseDetailActivity.this, caseDetailBean);
                            pictureGridView.setAdapter(pictureGridAdapter);
                        }
                    } else {
                        Toast.makeText(DoctorCaseDetailActivity.this, ((ErrorBean) baseStatusBean).getDescription(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
                // A network error is only logged, and the screen stays unfilled.
                Log.v("getPatient err resp:-", error.toString());
            }
        });
        MeApplication.getInstance(this).add2VolleyRequestQueue(jsonObjectGetCaseDetailPostRequest, VOLLEY_TAG);
    }

    /**
     * Requires caseDetailBean and its description to be non-null. It runs only from the success
     * branch, after caseDetailBean is assigned.
     */
    private void setPatientDetailData() {
        tvTimeView.setText(FormatUtil.getDate(caseDetailBean.getDescription().getIn_time_ms()));
        tvPatientNameView.setText(caseDetailBean.getDescription().getPername());
        tvPatientSexView.setText(FormatUtil.getSexText(caseDetailBean.getDescription().getSex()));
        tvPatientAgeView.setText(FormatUtil.getAge(caseDetailBean.getDescription().getAge()));
        tvCaseDescriptionView.setText(caseDetailBean.getDescription().getDoc_desc());
        // The doctor panel is filled last, and its save visibility decision depends on the order
        // list loaded with the case.
        showDoctorDetail();
    }

    /**
     * 删除订单的请求
     */
    private void callDelateOrder() {
        Map<String, String> paramsMap = new HashMap<>();
        // Reads the case-level invitation_id from caseDetailBean, so the detail response must have
        // arrived before delete is confirmed.
        paramsMap.put("invitation_id", caseDetailBean.getDescription().getInvitation_id());// 设置订单 id 即 邀请 id
        paramsMap.put("user_id", accountId);
        showLoadingDialog();
        JsonObjectPostRequest jsonObjectDelateOrderPostRequest = new JsonObjectPostRequest(URLConstants.deleteOrderURL(), paramsMap
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.v("DelateOrder --result ", response.toString());
                dismissLoadingDialog();
                ParseHandleJsonDataUtil parseHandleJsonDataUtil = new ParseHandleJsonDataUtil<DeleteOrderResultBean>();
                BaseStatusBean baseStatusBean = (BaseStatusBean) parseHandleJsonDataUtil.parseResult(response, DeleteOrderResultBean.class);
                if (baseStatusBean != null) {
                    if (baseStatusBean.getState() == GlobalConstant.STATUS_SUCCESS) {
                        Log.v("DelateOrder", baseStatusBean.toString());
                        DeleteOrderResultBean deleteOrderResultBean = (DeleteOrderResultBean) baseStatusBean;
                        Toast.makeText(DoctorCaseDetailActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                        // A successful delete closes the screen right after the toast.
                        finish();
                    } else {
                        Toast.makeText(DoctorCaseDetailActivity.this, ((ErrorBean) baseStatusBean).getDescription(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
                Log.v("DelateOrder err resp:-", error.toString());
            }
        });
        MeApplication.getInstance(this).add2VolleyRequestQueue(jsonObjectDelateOrderPostRequest, VOLLEY_TAG);
    }

    /**
     * 保存医生对订单的意见和建议
     */
    private void replyCaseOrder() {
        // The loading dialog is shown before the lookup, so the early return below has to dismiss
        // it again.
        showLoadingDialog();
        // Finds this account's own order through getCaselOrderBeanForSelf, not through the checked
        // button.
        CaseDetailBean.DescriptionBean.OrderListBean orderListBean = getCaselOrderBeanForSelf();
        // With no order for this account, no request is sent and no message is shown.
        if (orderListBean == null) {
            dismissLoadingDialog();
            return;
        }

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("caselibrary_id", orderListBean.getCaselibrary_id());
        paramsMap.put("user_id", accountId);
        // Sends the fields' current text, including anything dictated into them, as doc_view and
        // doc_advice.
        paramsMap.put("doc_view", etAttendingPhysicianOpinionView.getText().toString());
        paramsMap.put("doc_advice", etCaseGuidanceRecommendationsView.getText().toString());

        JsonObjectPostRequest jsonObjectReplyOrderPostRequest = new JsonObjectPostRequest(URLConstants.deleteOrderURL(), paramsMap
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.v("replyOrder --result ", response.toString());
                dismissLoadingDialog();
                ParseHandleJsonDataUtil parseHandleJsonDataUtil = new ParseHandleJsonDataUtil<ReplyCaseOrderResultBean>();
                BaseStatusBean baseStatusBean = (BaseStatusBean) parseHandleJsonDataUtil.parseResult(response, ReplyCaseOrderResultBean.class);
                if (baseStatusBean != null) {
                    if (baseStatusBean.getState() == GlobalConstant.STATUS_SUCCESS) {
                        Log.v("ReplyCaseOrder---", ((ReplyCaseOrderResultBean) baseStatusBean).toString());
                        Toast.makeText(DoctorCaseDetailActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                        // A successful save closes the screen, so the updated order is not redrawn
                        // here.
                        finish();
                    } else {
                        Toast.makeText(DoctorCaseDetailActivity.this, ((ErrorBean) baseStatusBean).getDescription(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
                Log.v("DelateOrder err resp:-", error.toString());
            }
        });
        MeApplication.getInstance(this).add2VolleyRequestQueue(jsonObjectReplyOrderPostRequest, VOLLEY_TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request still queued under VOLLEY_TAG. Volley does not deliver responses
        // for cancelled requests, so no listener touches the destroyed activity.
        MeApplication.getInstance(this).cancelVolleyRequestQueue(VOLLEY_TAG);
    }
}
