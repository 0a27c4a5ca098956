/*
 * Shows the logged-in account's point totals. onCreate reads the account id from the saved login
 * info, then posts it as "user_id" to the points endpoint on the shared Volley queue. A successful
 * response fills the total and three score fields, each formatted by FormatUtil.getPoint, while
 * any other state shows the server's error description as a toast. Requests carry VOLLEY_TAG so
 * onDestroy can cancel those still pending.
 */
package com.dorrafen.medicines.activity.doctor;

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
import com.dorrafen.medicines.bean.AccountBean;
import com.dorrafen.medicines.bean.base.BaseStatusBean;
import com.dorrafen.medicines.bean.base.ErrorBean;
import com.dorrafen.medicines.bean.doctor.MyPointsBean;
import com.dorrafen.medicines.global.GlobalConstant;
import com.dorrafen.medicines.global.URLConstants;
import com.dorrafen.medicines.net.JsonObjectPostRequest;
import com.dorrafen.medicines.util.FormatUtil;
import com.dorrafen.medicines.util.ParseHandleJsonDataUtil;
import com.dorrafen.medicines.util.SharedPrefrencesUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DoctorPersonCenterMyPointsActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Tag under which this screen's requests are queued, so onDestroy can cancel them.
	 */
	private static final String VOLLEY_TAG = "DoctorPersonCenterMyPointsActivity";
	
	private ImageView ivBackView;
	
	private TextView tvMyManyPointsView, tvDailyIntegrationView, tvSendInvitationIntegration, tvWriteInvitationIntegration;
	
	/**
	 * Stays null when no login account is saved; the request still puts that null into the
	 * "user_id" parameter.
	 */
	private String accountId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.doctor_person_center_my_points_activity);
		
		initView();
		
		setListener();
		
		// Must run before callMyPoints, which reads accountId when it builds the parameters.
		readAccountId();
		
		callMyPoints();
	}
	
	@Override
	protected void initView() {
		
		ivBackView = (ImageView)findViewById(R.id.iv_doctor_person_center_my_points_back);
		tvMyManyPointsView = (TextView)findViewById(R.id.tv_doctor_person_center_my_many_points);
		
		tvDailyIntegrationView = (TextView)findViewById(R.id.tv_daily_integration);
		tvSendInvitationIntegration = (TextView)findViewById(R.id.tv_send_invitation_integration);
		tvWriteInvitationIntegration = (TextView)findViewById(R.id.tv_write_invitation_integration);
	}

	@Override
	protected void setListener() {
		
		ivBackView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.iv_doctor_person_center_my_points_back:
			finish();
			break;
		default:
			break;
		}
		
	}
	
	private void readAccountId() {
		AccountBean accountBean = SharedPrefrencesUtil.getSharedPrefrencesUtil().getLoginAccountInfo(this);
		if (accountBean != null) {
			accountId = accountBean.getId();
			Log.v("account info: ", accountBean.toString());
		}
		// Logged whether or not an account was found.
		Log.v("account info: ", "-----ddd---");
	}
	
	private void callMyPoints(){
		
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", accountId);
		
		JsonObjectPostRequest jsonObjectGetMyPointsPostRequest = new JsonObjectPostRequest(URLConstants.getMyPointsURL(), paramsMap, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				Log.v("MyPoints --result ", response.toString());
				ParseHandleJsonDataUtil parseHandleJsonDataUtil = new ParseHandleJsonDataUtil();
				// The result is cast to MyPointsBean on success and to ErrorBean for every other
				// state; a null result is ignored.
				BaseStatusBean baseStatusBean = (BaseStatusBean)parseHandleJsonDataUtil.parseResult(response, MyPointsBean.class);
				if(baseStatusBean != null){
					if(baseStatusBean.getState() == GlobalConstant.STATUS_SUCCESS){
						Log.v("getMyPoints", baseStatusBean.toString());
						MyPointsBean myPointsBean = (MyPointsBean)baseStatusBean;
						setPointsData(myPointsBean);
					} else {
						Toast.makeText(DoctorPersonCenterMyPointsActivity.this, 
								((ErrorBean)baseStatusBean).getDescription(), Toast.LENGTH_SHORT).show();
					}
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// A network failure is only logged, so the text views keep whatever the layout
				// gives them.
				Log.v("Points err response:- ", error.toString());
			}
		});
		MeApplication.getInstance(this).add2VolleyRequestQueue(jsonObjectGetMyPointsPostRequest, VOLLEY_TAG);
	}
	
	private void setPointsData(MyPointsBean myPointsBean){
		// The total is nested one level deeper than the three scores, which sit directly on the
		// description.
		tvMyManyPointsView.setText(FormatUtil.getPoint(myPointsBean.getDescription().getTotalScore().getTotalScore()));
		tvDailyIntegrationView.setText(FormatUtil.getPoint(myPointsBean.getDescription().getScore1()));
		tvSendInvitationIntegration.setText(FormatUtil.getPoint(myPointsBean.getDescription().getScore2()));
		tvWriteInvitationIntegration.setText(FormatUtil.getPoint(myPointsBean.getDescription().getScore3()));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any points request still pending, so its callback does not write to the views of
		// a destroyed activity.
		MeApplication.getInstance(this).cancelVolleyRequestQueue(VOLLEY_TAG);
	}
}
