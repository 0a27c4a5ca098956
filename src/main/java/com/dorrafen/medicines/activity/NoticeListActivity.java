/*
 * Shows the user's notices in a list and opens a dialog with a notice's content when a row is
 * tapped. onCreate checks connectivity and, when online, posts the account id. A successful
 * response is stored in noticeListBean and backs an adapter that is created only once. Item clicks
 * index into that same stored list. onDestroy cancels the pending request by its tag.
 */
package com.dorrafen.medicines.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.dorrafen.medicines.adapter.doctor.NoticeListAdapter;
import com.dorrafen.medicines.base.BaseActivity;
import com.dorrafen.medicines.bean.NoticeListBean;
import com.dorrafen.medicines.bean.base.BaseStatusBean;
import com.dorrafen.medicines.bean.base.ErrorBean;
import com.dorrafen.medicines.global.GlobalConstant;
import com.dorrafen.medicines.global.URLConstants;
import com.dorrafen.medicines.net.JsonObjectPostRequest;
import com.dorrafen.medicines.util.AccountUtils;
import com.dorrafen.medicines.util.ListViewUtils;
import com.dorrafen.medicines.util.NetWorkUtils;
import com.dorrafen.medicines.util.ParseHandleJsonDataUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NoticeListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/** volley请求的TAG */
	private static final String VOLLEY_TAG = "NoticeListActivity";
	private ImageView ivBackView;
	private ListView lvNoticeView;
	private NoticeListAdapter noticeListAdapter;

	private String accountId;
	/**
	 * Holds the parsed response; the adapter and onItemClick both read rows from it, so list
	 * positions match between them.
	 */
	private NoticeListBean noticeListBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_list_activity);
		initView();
		setListener();
		accountId = AccountUtils.readAccountId(this);
		
		// When offline the request is never sent and nothing retries it, so the list stays empty
		// until the screen is opened again.
		if (!NetWorkUtils.isNetConnected(this)) {
			Toast.makeText(NoticeListActivity.this, "请先检查网络", Toast.LENGTH_SHORT).show();
		} else {
			callGetNoticeListRequest();
		}
	}

	private void callGetNoticeListRequest() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", accountId);
		JsonObjectPostRequest jsonObjectGetNoticeListPostRequest = new JsonObjectPostRequest(
				URLConstants.getNoticeListURL(), paramsMap,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.v("getNoticeList --result ", response.toString());
						ParseHandleJsonDataUtil<NoticeListBean> parseHandleJsonDataUtil = 
								new ParseHandleJsonDataUtil<NoticeListBean>();
						BaseStatusBean baseStatusBean = (BaseStatusBean) parseHandleJsonDataUtil.parseResult(response, NoticeListBean.class);
						
						if (baseStatusBean != null) {
							if (baseStatusBean.getState() == GlobalConstant.STATUS_SUCCESS) {
								noticeListBean = (NoticeListBean) baseStatusBean;
								// The adapter is built only on the first successful response; a
								// later one would replace noticeListBean without rebinding the
								// list.
								if (noticeListAdapter == null) {
									noticeListAdapter = new NoticeListAdapter(NoticeListActivity.this, noticeListBean);
									lvNoticeView.setAdapter(noticeListAdapter);
									ListViewUtils.setListViewHeightBasedOnChildren(lvNoticeView);	
								} 
								Log.v("NoticeList---", noticeListBean.toString());
							} else {
								// A not-logged-in state shows no toast; every other failure toasts
								// the ErrorBean description.
								if (baseStatusBean.getState() != GlobalConstant.STATUS_NOT_LOGIN_ERROR) {
									Toast.makeText(NoticeListActivity.this, ((ErrorBean)baseStatusBean).getDescription(), Toast.LENGTH_SHORT).show();
								}
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.v("NoticeList err resp:- ", error.toString());
					}
				});
		MeApplication.getInstance(NoticeListActivity.this)
				.add2VolleyRequestQueue(
						jsonObjectGetNoticeListPostRequest, 
						NoticeListActivity.VOLLEY_TAG);
	}
	
	@Override
	protected void initView() {
		ivBackView = (ImageView) findViewById(R.id.iv_back);
		lvNoticeView = (ListView) findViewById(R.id.lv_notice);
	}

	@Override
	protected void setListener() {
		ivBackView.setOnClickListener(this);
		lvNoticeView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			NoticeListActivity.this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows exist only after the adapter is set, which happens only after noticeListBean is
		// assigned, so position indexes the same list the adapter was built from.
		final NoticeListBean.DescriptionBean noticeDescriptionBean = noticeListBean.getDescription().get(position);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(NoticeListActivity.this);
		View mView = LayoutInflater.from(NoticeListActivity.this).inflate(R.layout.notice_dialog, null);
		builder.setView(mView);
		// The dialog is shown before its views are looked up; mView is the dialog's own content,
		// so setting the text afterwards still changes what is displayed.
		final AlertDialog dialog = builder.create();
		dialog.show();
		ImageView ivCloseView = (ImageView) mView.findViewById(R.id.iv_close);
		TextView tvContentView = (TextView) mView.findViewById(R.id.tv_notice);
		tvContentView.setText(noticeDescriptionBean.getContent());
		
		// The close icon dismisses the dialog; dialog is declared final so that this listener can
		// capture it.
		ivCloseView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the notice request if the screen closes first, so onResponse never runs against
		// the destroyed list.
		MeApplication.getInstance(NoticeListActivity.this)
		.cancelVolleyRequestQueue(NoticeListActivity.VOLLEY_TAG);
	}
}
