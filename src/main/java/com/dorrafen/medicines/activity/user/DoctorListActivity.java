/*
 * Shows a paged, searchable list of doctors and opens DoctorDetailActivity for a tapped row. Every
 * page load goes through callGetDoctorListRequest, which posts the page number, PAGE_LIMIT and the
 * current keywords. The first successful page creates the adapter, and later pages are appended to
 * it. Pull-down and each search edit clear the adapter and restart at page 1, while pull-up asks
 * for the next page and steps currentPage back when that page cannot load. All requests share
 * VOLLEY_TAG, which the search handler and onDestroy use to cancel pending ones.
 */
package com.dorrafen.medicines.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorrafen.medicines.MeApplication;
import com.dorrafen.medicines.R;
import com.dorrafen.medicines.adapter.user.DoctorListAdapter;
import com.dorrafen.medicines.base.BaseActivity;
import com.dorrafen.medicines.bean.base.BaseStatusBean;
import com.dorrafen.medicines.bean.base.ErrorBean;
import com.dorrafen.medicines.bean.user.DoctorListBean;
import com.dorrafen.medicines.global.GlobalConstant;
import com.dorrafen.medicines.global.URLConstants;
import com.dorrafen.medicines.library.PullToRefreshBase;
import com.dorrafen.medicines.library.PullToRefreshListView;
import com.dorrafen.medicines.net.JsonObjectPostRequest;
import com.dorrafen.medicines.util.AccountUtils;
import com.dorrafen.medicines.util.JudgementUtils;
import com.dorrafen.medicines.util.NetWorkUtils;
import com.dorrafen.medicines.util.ParseHandleJsonDataUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DoctorListActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,
PullToRefreshBase.OnRefreshListener2, TextWatcher{

	private ImageView ivBackView;
	private EditText etSearchView;
	private PullToRefreshListView lvDoctorListView;
	
	/**
	 * Holds only the newest page parsed; the adapter keeps the accumulated rows.
	 */
	private DoctorListBean doctorListBean;
	private DoctorListAdapter doctorListAdapter;
	private String accountId;
	/**
	 * Null until the first text edit; the request adds it as "keywords" only when
	 * JudgementUtils.isEmpty returns false for it.
	 */
	private String mSearchKeywords;
	/**
	 * 1-based number of the last page requested. Pull-down and every search edit reset it to 1; a
	 * pull-up whose page does not load takes it back.
	 */
	private int currentPage = 1;
	private static final String VOLLEY_TAG = "DoctorListActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_list_activity);
		initView();
		setListener();
		accountId = AccountUtils.readAccountId(DoctorListActivity.this);
		// The first request runs before any edit, so it has no keywords and loads page 1 of the
		// unfiltered list.
		callGetDoctorListRequest(currentPage);
	}
	
	private void callGetDoctorListRequest(int _currentPage){
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("showCount", Integer.toString(GlobalConstant.PAGE_LIMIT));
		paramsMap.put("currentPage", Integer.toString(_currentPage));
		paramsMap.put("user_id", accountId);
		if (!JudgementUtils.isEmpty(mSearchKeywords)) {
			paramsMap.put("keywords", mSearchKeywords);
		}
		JsonObjectPostRequest jsonObjectGetDoctorListPostRequest = new JsonObjectPostRequest(
				URLConstants.getCommonDoctorListURL(), paramsMap, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.v("getDoctorList --result ", response.toString());
						ParseHandleJsonDataUtil parseHandleJsonDataUtil =
								new ParseHandleJsonDataUtil();
						BaseStatusBean baseStatusBean =
								(BaseStatusBean) parseHandleJsonDataUtil.parseResult(response, DoctorListBean.class);
						if(baseStatusBean != null) {
							if (baseStatusBean.getState() == GlobalConstant.STATUS_SUCCESS) {
								doctorListBean = (DoctorListBean) baseStatusBean;
								// The adapter is built once, from the first successful page, and
								// attached to the list; every later page is appended, which is why
								// refresh and search clear it first.
								if (doctorListAdapter == null) {
									doctorListAdapter = new DoctorListAdapter(DoctorListActivity.this, doctorListBean, true);
									lvDoctorListView.setAdapter(doctorListAdapter);
								} else {
									doctorListAdapter.addDataSource(doctorListBean);
								}
								Log.v("doctorListBean---", doctorListBean.toString());
							} else {
								Toast.makeText(DoctorListActivity.this, ((ErrorBean)baseStatusBean).getDescription(), Toast.LENGTH_SHORT).show();
							}
						}
						// Called after every reply, including null or non-success parses, so the
						// pull indicator stops whatever the reply held.
						lvDoctorListView.onRefreshComplete();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Only a transport error steps the page back, not a non-success state in
						// onResponse; for example, a failed request for page 3 leaves currentPage
						// at 2, and page 1 is never stepped below.
						Log.v("login err response:- ", error.toString());
						// A failed page is asked for again by the next pull-up.
						if (currentPage > 1) currentPage--;
						lvDoctorListView.onRefreshComplete();
					}
				});
		MeApplication.getInstance(this).add2VolleyRequestQueue(jsonObjectGetDoctorListPostRequest, VOLLEY_TAG);
	}

	@Override
	protected void initView() {
		ivBackView = (ImageView)findViewById(R.id.iv_back);
		etSearchView = (EditText)findViewById(R.id.et_search);
		lvDoctorListView = (PullToRefreshListView)findViewById(R.id.lv_doctor_list);
	}

	@Override
	protected void setListener() {
		ivBackView.setOnClickListener(this);
		lvDoctorListView.setOnItemClickListener(this);
		lvDoctorListView.setOnRefreshListener(this);
		etSearchView.addTextChangedListener(this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Reset even when offline, so a pull-up after a failed pull-down asks for page 2.
		currentPage = 1;
		if (NetWorkUtils.isNetConnected(DoctorListActivity.this)) {
			if (doctorListAdapter != null) {
				// Cleared before the request, since successful pages are appended to whatever the
				// adapter holds.
				doctorListAdapter.clearDataSource();
			}
			callGetDoctorListRequest(currentPage);
		} else {
			Toast.makeText(DoctorListActivity.this, "网络链接超时错误", Toast.LENGTH_SHORT).show();
			lvDoctorListView.onRefreshComplete();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Incremented before the request, so the error path and the offline branch below step back
		// this same counter.
		currentPage++;
		if (NetWorkUtils.isNetConnected(DoctorListActivity.this)) {
			callGetDoctorListRequest(currentPage);
		} else {
			Toast.makeText(DoctorListActivity.this, "网络链接超时错误", Toast.LENGTH_SHORT).show();
			// The page was not loaded, so the next pull-up asks for it again.
			currentPage--;
			lvDoctorListView.onRefreshComplete();
		}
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent doctorDetailIntent = new Intent(DoctorListActivity.this, DoctorDetailActivity.class);
		if (doctorListAdapter != null) {
			// The tapped position goes straight to the adapter's getItem; that row's user_id
			// becomes the "duser_id" extra that DoctorDetailActivity reads.
			DoctorListBean.DescriptionBean doctorListDescription = 
					(DoctorListBean.DescriptionBean)doctorListAdapter.getItem(position);
			// Nothing starts when the adapter yields no item for the position.
			if (doctorListDescription != null) {
				doctorDetailIntent.putExtra("duser_id", doctorListDescription.getUser_id());
				startActivity(doctorDetailIntent);
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		MeApplication.getInstance(this).cancelVolleyRequestQueue(VOLLEY_TAG);
	}

	/**
	 * These two empty callbacks are required by TextWatcher; only afterTextChanged acts on edits.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	@Override
	public void afterTextChanged(Editable s) {
		// Each edit starts a fresh first-page request with the current text as keywords; the
		// requests still pending for older text are cancelled, so their rows are not appended.
		mSearchKeywords = s.toString();
		currentPage = 1;
		if (doctorListAdapter != null) {
			doctorListAdapter.clearDataSource();
		}
		// The cancel comes before the new request is queued, so the request for the current text
		// is not cancelled along with the older ones.
		MeApplication.getInstance(this).cancelVolleyRequestQueue(VOLLEY_TAG);
		callGetDoctorListRequest(currentPage);
	}
}
