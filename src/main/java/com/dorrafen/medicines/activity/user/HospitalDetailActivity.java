/*
 * Loads one banner by the "banner_id" extra and shows its intro text and image. onCreate reads the
 * extra and the account id, then posts both to the banner-by-id URL. A successful reply is stored
 * in bannerByIdBean and drawn by setBannerPictureData. A not-logged-in state shows a fixed toast,
 * other failure states show the server's description, and transport errors are only logged.
 */
package com.dorrafen.medicines.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorrafen.medicines.MeApplication;
import com.dorrafen.medicines.R;
import com.dorrafen.medicines.base.BaseActivity;
import com.dorrafen.medicines.bean.BannerByIdBean;
import com.dorrafen.medicines.bean.base.BaseStatusBean;
import com.dorrafen.medicines.bean.base.ErrorBean;
import com.dorrafen.medicines.global.GlobalConstant;
import com.dorrafen.medicines.global.URLConstants;
import com.dorrafen.medicines.net.JsonObjectPostRequest;
import com.dorrafen.medicines.util.AccountUtils;
import com.dorrafen.medicines.util.ImageLoaderUtil;
import com.dorrafen.medicines.util.ParseHandleJsonDataUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HospitalDetailActivity extends BaseActivity implements View.OnClickListener{

	private final static String VOLLEY_TAG = "HospitalDetailActivity";
	
	private ImageView ivBackView;
	private ImageView ivHospitalView;
	private TextView tvAboutUsHospitalView;
	private TextView tvAboutUsHospitalAuthorView;
	private TextView tvOurPurposeHospitalView;
	private TextView tvOurPurposeHospitalAuthorView;
	private TextView tvOurDevelopHospitalView;
	private TextView tvOurDevelopHospitalAuthorView;
	
	/**
	 * Set only on a successful reply, right before setBannerPictureData reads it.
	 */
	private BannerByIdBean bannerByIdBean;
	private String banner_id;
	private String accountId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hospital_detail_activity);
		initView();
		setListener();
		Intent intent2HospitalDetail = getIntent();
		banner_id = intent2HospitalDetail.getStringExtra("banner_id");
		accountId = AccountUtils.readAccountId(this);
		// Runs after banner_id and accountId are read, because the request map is filled from them
		// when it is built.
		callGetBannerByIdRequest();
	}
	
	private void callGetBannerByIdRequest(){
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", accountId);
		paramsMap.put("banner_id", banner_id);
		JsonObjectPostRequest jsonObjectGetBannerByIdPostRequest = new JsonObjectPostRequest(
				URLConstants.getCommonBannerByIdURL(), paramsMap, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.v("getBannerById--result: ", response.toString());
						ParseHandleJsonDataUtil parseHandleJsonDataUtil = 
								new ParseHandleJsonDataUtil();
						BaseStatusBean baseStatusBean = 
								(BaseStatusBean) parseHandleJsonDataUtil.parseResult(response, BannerByIdBean.class);
						// A null parse result ends the callback with no toast.
						if (baseStatusBean != null) {
							if (baseStatusBean.getState() == GlobalConstant.STATUS_SUCCESS) {
								Log.v("getBannerById", baseStatusBean.toString());
								bannerByIdBean = (BannerByIdBean)baseStatusBean;
								setBannerPictureData();
							} else if(baseStatusBean.getState() == GlobalConstant.STATUS_NOT_LOGIN_ERROR){
								Toast.makeText(HospitalDetailActivity.this, "未登录", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(HospitalDetailActivity.this,
										((ErrorBean)baseStatusBean).getDescription(), Toast.LENGTH_SHORT).show();
							}
						}
						
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// The screen keeps its empty layout and no retry is made.
						Log.v("BannerById err resp:- ", error.toString());
					}
				});
		MeApplication.getInstance(this).add2VolleyRequestQueue(jsonObjectGetBannerByIdPostRequest, VOLLEY_TAG);
	}
	
	private void setBannerPictureData(){
		// Runs only after a success reply; both lines call getDescription() without a null check,
		// so that reply must carry a description.
		tvAboutUsHospitalView.setText(bannerByIdBean.getDescription().getIntor());
		ImageLoaderUtil.getInstance().displayImage(bannerByIdBean.getDescription().getUrl(), ivHospitalView);
	}
	
	@Override
	protected void initView() {
		ivBackView = (ImageView)findViewById(R.id.iv_back);
		ivHospitalView = (ImageView)findViewById(R.id.iv_hospitel);
		tvAboutUsHospitalView = (TextView)findViewById(R.id.tv_about_us_hospital);
		tvAboutUsHospitalAuthorView  = (TextView)findViewById(R.id.tv_about_us_hospital_author);
		tvOurPurposeHospitalView = (TextView)findViewById(R.id.tv_our_purpose_hospital);
		tvOurPurposeHospitalAuthorView = (TextView)findViewById(R.id.tv_our_purpose_hospital_author);
		tvOurDevelopHospitalView = (TextView)findViewById(R.id.tv_our_develop_hospital);
		tvOurDevelopHospitalAuthorView = (TextView)findViewById(R.id.tv_our_develop_hospital_author);
	}

	@Override
	protected void setListener() {
		ivBackView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passes the same tag the request was queued with, so a request still pending when the
		// screen closes is cancelled.
		MeApplication.getInstance(this).cancelVolleyRequestQueue(VOLLEY_TAG);
	}
}
