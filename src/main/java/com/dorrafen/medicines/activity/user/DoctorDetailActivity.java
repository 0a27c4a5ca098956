/*
 * Shows one doctor's profile and lets the user collect that doctor or remove them from
 * collections. onCreate reads the account id and the "duser_id" extra, then posts a detail
 * request. A successful reply is kept in mDoctorDetailBean and copied into the views. A click on
 * the collection icon acts only once that bean is loaded: sendCollection asks
 * updateCollectionStatus to turn the bean's scStatus into the type to send, and on success writes
 * the new state back into the bean so the next click sends the other type. Both requests are
 * queued under VOLLEY_TAG, which onDestroy passes to the cancel call.
 */
package com.dorrafen.medicines.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorrafen.medicines.MeApplication;
import com.dorrafen.medicines.R;
import com.dorrafen.medicines.base.BaseActivity;
import com.dorrafen.medicines.bean.base.BaseStatusBean;
import com.dorrafen.medicines.bean.base.ErrorBean;
import com.dorrafen.medicines.bean.doctor.CollectionResultBean;
import com.dorrafen.medicines.bean.user.DoctorDetailBean;
import com.dorrafen.medicines.global.GlobalConstant;
import com.dorrafen.medicines.global.URLConstants;
import com.dorrafen.medicines.net.JsonObjectPostRequest;
import com.dorrafen.medicines.util.AccountUtils;
import com.dorrafen.medicines.util.FormatUtil;
import com.dorrafen.medicines.util.ImageLoaderUtil;
import com.dorrafen.medicines.util.ParseHandleJsonDataUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DoctorDetailActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Tag given to both requests this screen queues, so onDestroy can cancel them with one call.
	 */
	private final static String VOLLEY_TAG = "DoctorDetailActivity";
	
	private ImageView ivBackView;
	private ImageView ivCollectionView;
	private ImageView ivDoctorDetailCircleView;
	private TextView tvDoctorDetailNameView;
	private TextView tvDoctorDetailTitleView;
	private TextView tvDoctorDetailEducationView;
	private TextView tvDoctorDetailHospitalView;
	private TextView tvDoctorDetailSectionView;
	private TextView tvDoctorDetailIdView;
	private TextView tvDoctorDetailDiseaseView;
	private TextView tvDoctorDetailIntroductionView;
	private RatingBar ratingbarDoctorDetailBottomstarView;
	private TextView tvDoctorDetailBottomGradeView;
	
	/**
	 * Id of the doctor shown, read from the "duser_id" extra; it is sent as "duser_id" when
	 * loading and as "field1" when collecting.
	 */
	private String doctorUserId;
	/**
	 * Null until a successful detail reply arrives; onClick ignores collection clicks while it is
	 * null, and the collection reply updates its scStatus in place.
	 */
	private DoctorDetailBean mDoctorDetailBean;
	private String accountId;
	/**
	 * Sent as "type" in the collection request: 2 when the doctor's scStatus is 1, otherwise 1. It
	 * stays 0 until updateCollectionStatus has read a loaded detail.
	 */
	private int mCollectionStatus = 0;
	/**
	 * The scStatus read by the last updateCollectionStatus call; a refused or failed collection
	 * request copies it back into mCollectionStatus.
	 */
	private int mDefaultCollectionStatus = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_detail_activity);
		initView();
		setListener();
		// Read before any request is built, since the user_id of both requests comes from this
		// field.
		accountId = AccountUtils.readAccountId(this);
		Intent intent2DoctorDetail = getIntent();
		doctorUserId = intent2DoctorDetail.getStringExtra("duser_id");
		callGetDoctorDetail();
	}
	
	private void callGetDoctorDetail(){
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", accountId);
		paramsMap.put("duser_id", doctorUserId);
		JsonObjectPostRequest jsonObjectGetDoctorDetaiPostRequest = new JsonObjectPostRequest(
				URLConstants.getDoctorDetailURL(), paramsMap,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.v("DoctorDetail --result ", response.toString());
						ParseHandleJsonDataUtil parseHandleJsonDataUtil =
								new ParseHandleJsonDataUtil();
						// The else branch casts this same result to ErrorBean, so for non-success
						// states the parser is relied on to return an ErrorBean.
						BaseStatusBean baseStatusBean =
								(BaseStatusBean) parseHandleJsonDataUtil.parseResult(response, DoctorDetailBean.class);
						// A null parse result leaves the screen empty and shows no message.
						if (baseStatusBean != null) {
							if (baseStatusBean.getState() == GlobalConstant.STATUS_SUCCESS) {
								mDoctorDetailBean = (DoctorDetailBean)baseStatusBean;
								Log.v("DoctorDetail", mDoctorDetailBean.toString());
								setDoctorDetaiData(mDoctorDetailBean);
							} else {
								// A non-success state shows the server's description and leaves
								// mDoctorDetailBean as it was, null on the first load.
								Toast.makeText(DoctorDetailActivity.this, ((ErrorBean)baseStatusBean).getDescription(), Toast.LENGTH_SHORT).show();
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A transport error is only logged: the views stay empty and
						// mDoctorDetailBean stays null, so collection clicks keep doing nothing.
						Log.v("DoctorDetail err resp：-", error.toString());
					}
				});
		MeApplication.getInstance(this).add2VolleyRequestQueue(jsonObjectGetDoctorDetaiPostRequest, VOLLEY_TAG);
	}
	
	private void setDoctorDetaiData(DoctorDetailBean _doctorDetailBean){
		// Without a description nothing is drawn, and the views keep their layout defaults.
		if (_doctorDetailBean.getDescription() != null) {
			DoctorDetailBean.DescriptionBean descriptionBean = _doctorDetailBean.getDescription();
			ImageLoaderUtil.getInstance().displayImage(descriptionBean.getHead_img(), ivDoctorDetailCircleView);
			tvDoctorDetailNameView.setText(descriptionBean.getUser_name());
			tvDoctorDetailTitleView.setText(descriptionBean.getTitle());
			tvDoctorDetailEducationView.setText(descriptionBean.getAcademic());
			tvDoctorDetailHospitalView.setText(descriptionBean.getUser_name());
			tvDoctorDetailSectionView.setText(descriptionBean.getField2());
			tvDoctorDetailIdView.setText(FormatUtil.getYijiIdFormat(descriptionBean.getDoc_id()));
			tvDoctorDetailDiseaseView.setText(descriptionBean.getGood_major());
			tvDoctorDetailIntroductionView.setText(descriptionBean.getIntor());
			// The same integer appraise drives both the star bar (widened to float) and the
			// numeric grade label, so the two show the same value.
			ratingbarDoctorDetailBottomstarView.setRating(descriptionBean.getAppraise());
			tvDoctorDetailBottomGradeView.setText(Integer.toString(descriptionBean.getAppraise()));
		}
	}
	
	/**
	 * updateCollectionStatus must run before "type" is put, because it derives mCollectionStatus from
	 * the loaded scStatus.
	 */
	private void sendCollection(){
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", accountId);
		// Here the doctor's id goes in "field1", not in "duser_id" as in the detail request.
		paramsMap.put("field1", doctorUserId);
		updateCollectionStatus();
		paramsMap.put("type", Integer.toString(mCollectionStatus));
		JsonObjectPostRequest jsonObjectSendCollectionPostRequest = new JsonObjectPostRequest(
				URLConstants.getSendCollectionURL(), paramsMap, 
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.v("Collection --result ", response.toString());
						ParseHandleJsonDataUtil parseHandleJsonDataUtil =
								new ParseHandleJsonDataUtil();
						BaseStatusBean baseStatusBean =
								(BaseStatusBean) parseHandleJsonDataUtil.parseResult(response, CollectionResultBean.class);
						if (baseStatusBean != null) {
							if (baseStatusBean.getState() == GlobalConstant.STATUS_SUCCESS) {
								Log.v("Collection", baseStatusBean.toString());
								// Keeps the state the sent type asked for (1 collect, 2 remove), so
								// the next click sends the other type.
								mDoctorDetailBean.getDescription().setScStatus(mCollectionStatus == GlobalConstant.COLLECTED_DOCTOR ? GlobalConstant.IS_COLLECTED_DOCTOR : GlobalConstant.NOT_COLLECTED_DOCTOR);
								// The toast text follows the type that was sent, not anything read
								// from the reply.
								Toast.makeText(DoctorDetailActivity.this, mCollectionStatus == GlobalConstant.COLLECTED_DOCTOR ? "收藏成功" : "取消收藏成功", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(DoctorDetailActivity.this, ((ErrorBean)baseStatusBean).getDescription(), Toast.LENGTH_SHORT).show();
								// Example: scStatus 1 sends type 2; if refused, mCollectionStatus
								// goes back to 1 and scStatus is forced to not collected, so the
								// next click sends type 1 (collect).
								mCollectionStatus = mDefaultCollectionStatus;
								mDoctorDetailBean.getDescription().setScStatus(GlobalConstant.NOT_COLLECTED_DOCTOR);
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A transport failure leaves the bean's scStatus untouched, so the next
						// click sends the same type again; only mCollectionStatus is restored.
						mCollectionStatus = mDefaultCollectionStatus;
						Log.v("Collection err resp：-", error.toString());
						
					}
				});
		MeApplication.getInstance(this).add2VolleyRequestQueue(jsonObjectSendCollectionPostRequest, VOLLEY_TAG);
	}
	
	private void updateCollectionStatus(){
		// If the bean or its description is missing, both status fields keep their previous
		// values, 0 before any load.
		if (mDoctorDetailBean != null) {
			if (mDoctorDetailBean.getDescription() != null) {
				int scStatus = mDoctorDetailBean.getDescription().getScStatus();
				mDefaultCollectionStatus = scStatus;
				if (scStatus == GlobalConstant.IS_COLLECTED_DOCTOR) {
					mCollectionStatus = GlobalConstant.CANCEL_COLLECTED_DOCTOR;
				}else {
					mCollectionStatus = GlobalConstant.COLLECTED_DOCTOR;
				}
			}
		}
	}
	
	/**
	 * Must run before setListener, which registers clicks on the views found here.
	 */
	@Override
	protected void initView() {
		ivBackView = (ImageView)findViewById(R.id.iv_back);
		ivCollectionView = (ImageView)findViewById(R.id.iv_collection);
		ivDoctorDetailCircleView = (ImageView)findViewById(R.id.iv_doctor_detail_circle);
		tvDoctorDetailNameView = (TextView)findViewById(R.id.tv_doctor_detail_name);
		tvDoctorDetailTitleView = (TextView)findViewById(R.id.tv_doctor_detail_title);
		tvDoctorDetailEducationView = (TextView)findViewById(R.id.tv_doctor_detail_education);
		tvDoctorDetailHospitalView = (TextView)findViewById(R.id.tv_doctor_detail_hospital);
		tvDoctorDetailSectionView = (TextView)findViewById(R.id.tv_doctor_detail_section);
		tvDoctorDetailIdView = (TextView)findViewById(R.id.tv_doctor_detail_id);
		tvDoctorDetailDiseaseView = (TextView)findViewById(R.id.tv_doctor_detail_disease);
		tvDoctorDetailIntroductionView = (TextView)findViewById(R.id.tv_doctor_detail_introduction);
		ratingbarDoctorDetailBottomstarView = (RatingBar)findViewById(R.id.ratingbar_doctor_detail_bottom_star);
		tvDoctorDetailBottomGradeView = (TextView)findViewById(R.id.tv_doctor_detail_bottom_grade);
	}

	@Override
	protected void setListener() {
		ivBackView.setOnClickListener(this);
		ivCollectionView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_collection:
			// sendCollection reads the bean's status and its reply writes it back, so clicks are
			// ignored until the detail has loaded.
			if (mDoctorDetailBean != null) {
				sendCollection();
			}
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Passes the same tag both request methods used when queuing, so requests still pending
		// when the screen closes are cancelled.
		MeApplication.getInstance(this).cancelVolleyRequestQueue(VOLLEY_TAG);
	}
}
