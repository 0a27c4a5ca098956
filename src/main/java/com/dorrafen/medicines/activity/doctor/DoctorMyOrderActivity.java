/*
 * Hosts two order tabs, "sponsored" and "complete", as fragments sharing one container.
 * setTabSelection clears both radio buttons and hides any existing fragment, then checks the
 * chosen button and either adds that tab's fragment under its tag the first time or shows the one
 * already there. The search image opens a date popup, and on dismiss any chosen date is passed to
 * the fragment of whichever tab is checked. The back key and the back image both finish the
 * activity.
 */
package com.dorrafen.medicines.activity.doctor;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.dorrafen.medicines.R;
import com.dorrafen.medicines.base.BaseFragmentActivity;
import com.dorrafen.medicines.components.view.DateSelectPopupWindow;
import com.dorrafen.medicines.fragment.DoctorMyOrderCompleteFragment;
import com.dorrafen.medicines.fragment.DoctorMyOrderSponsoredFragment;
import com.dorrafen.medicines.util.DialogUtils;

public class DoctorMyOrderActivity extends BaseFragmentActivity implements View.OnClickListener {
	
	private LinearLayout linearLayoutMyOrderView;
	
	private ImageView ivBackView, ivSearchView;
	
	private RadioButton btnSponsoredView, btnCompleteView;
	
	private DoctorMyOrderSponsoredFragment fmSponsoredFragment;
	private DoctorMyOrderCompleteFragment fmCompleteFragment;
	
	private FragmentManager mFragmentManager;
	/**
	 * Reassigned on every setTabSelection call; each transaction is committed before the method
	 * returns.
	 */
	private FragmentTransaction mTransaction;
	
	private DateSelectPopupWindow dateSelectPopupWindow;
	
	/**
	 * Date read from the popup when it closes; the null check treats null as nothing chosen.
	 */
	private String date;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.doctor_my_order_activity);
		
		mFragmentManager = getSupportFragmentManager();
		// After a recreation the fragment manager has put the tabs back; they are taken up again
		// instead of being added a second time.
		fmSponsoredFragment = (DoctorMyOrderSponsoredFragment) mFragmentManager.findFragmentByTag("sponsored");
		fmCompleteFragment = (DoctorMyOrderCompleteFragment) mFragmentManager.findFragmentByTag("complete");
		
		initView();
		
		setListener();
		
		// Tab 0 is selected at start, so the sponsored fragment exists before any search can be
		// made.
		setTabSelection(0);
	}

	@Override
	protected void initView() {
		linearLayoutMyOrderView = (LinearLayout)findViewById(R.id.linear_layout_my_order);
		ivBackView = (ImageView)findViewById(R.id.iv_doctor_my_order_back);
		ivSearchView = (ImageView)findViewById(R.id.iv_doctor_my_order_search);
		btnSponsoredView = (RadioButton)findViewById(R.id.btn_doctor_my_order_sponsored);
		btnCompleteView = (RadioButton)findViewById(R.id.btn_doctor_my_order_complete);
	}

	@Override
	protected void setListener() {
		ivBackView.setOnClickListener(this);
		ivSearchView.setOnClickListener(this);
		btnSponsoredView.setOnClickListener(this);
		btnCompleteView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_doctor_my_order_back:
			finish();
			break;
		case R.id.iv_doctor_my_order_search:
			dateSelectPopupWindow = new DateSelectPopupWindow(this);
			dateSelectPopupWindow.showAtLocation(linearLayoutMyOrderView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			dateSelectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					// Resets the window's background alpha to 1.0, fully opaque, when the popup
					// closes.
					DialogUtils.backgroundAlpha(DoctorMyOrderActivity.this, 1.0f);
					date = dateSelectPopupWindow.getDate();
					// pass the chosen date to the fragment of the current tab
					if(date != null){
						// The checked radio button decides which fragment receives the date,
						// matching the tab that setTabSelection last made visible.
						if(btnSponsoredView.isChecked()){
							fmSponsoredFragment.addSearchKeywords(date);
						} else {
							fmCompleteFragment.addSearchKeywords(date);
						}
					}
				}
			});
			break;
		case R.id.btn_doctor_my_order_sponsored:
			setTabSelection(0);
			break;
		case R.id.btn_doctor_my_order_complete:
			setTabSelection(1);
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 reacts only to the first event of a held key. Finishing here closes
		// the activity directly instead of popping the back-stack entries added when each tab's
		// fragment is first created.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void setTabSelection(int _index){
		// Both buttons are unchecked first so that only the button chosen below ends up checked.
		clearSelection();
		mTransaction = mFragmentManager.beginTransaction();
		// Both fragments are hidden in the same transaction that shows the chosen one, so only one
		// tab is visible after the commit.
		hideFragments(mTransaction);
		switch (_index) {
		case 0:
			btnSponsoredView.setChecked(true);
			if(fmSponsoredFragment == null){
				fmSponsoredFragment = new DoctorMyOrderSponsoredFragment();
				// The tag matches the findFragmentByTag lookup in onCreate, which picks this
				// fragment up again after a recreation.
				mTransaction.add(R.id.fl_doctoc_my_order, fmSponsoredFragment, "sponsored");
				mTransaction.addToBackStack(null);
			} else {
				mTransaction.show(fmSponsoredFragment);
			}
			mTransaction.commit();
			break;
		case 1:
			btnCompleteView.setChecked(true);
			if(fmCompleteFragment == null){
				fmCompleteFragment = new DoctorMyOrderCompleteFragment();
				mTransaction.add(R.id.fl_doctoc_my_order, fmCompleteFragment, "complete");
				mTransaction.addToBackStack(null);
			} else {
				mTransaction.show(fmCompleteFragment);
			}
			mTransaction.commit();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Fragments not yet created are skipped; on the first call both are null and nothing is
	 * hidden.
	 */
	private void hideFragments(FragmentTransaction _transaction){
		if(fmSponsoredFragment != null){
			_transaction.hide(fmSponsoredFragment);
		}
		if(fmCompleteFragment != null){
			_transaction.hide(fmCompleteFragment);
		}
	}
	
	private void clearSelection(){
		btnSponsoredView.setChecked(false);
		btnCompleteView.setChecked(false);
	}
}
