/*
 * Switches between two order lists, all orders and pending payment, shown as fragments in one
 * container. onClick maps each tab to setTabSelection. That method greys both tab labels, hides
 * every fragment made so far, then shows or lazily adds the chosen one in a single transaction.
 * The two fragment fields also record what has been added, so onCreate looks them up by tag before
 * the first tab is selected.
 */
package com.dorrafen.medicines.activity.user;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrafen.medicines.R;
import com.dorrafen.medicines.base.BaseFragmentActivity;
import com.dorrafen.medicines.fragment.UserAllMyOrderFragment;
import com.dorrafen.medicines.fragment.UserPendingPayMyOrderFragment;

public class UserMyOrderActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private UserAllMyOrderFragment fmAllMyOrderFragment;
	private UserPendingPayMyOrderFragment fmPendingPaymentFragment;
	private TextView tvAllOrderView, tvPendingPaymentView;
	private ImageView ivBackView;

	private FragmentManager mFragmentManager;
	/**
	 * Reassigned on each setTabSelection call, so a committed transaction is never reused.
	 */
	private FragmentTransaction transaction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_my_order_activity);
		mFragmentManager = getSupportFragmentManager();
		// 重建时系统已恢复了之前添加的Fragment，按标签取回，以免重复添加
		fmAllMyOrderFragment = (UserAllMyOrderFragment) mFragmentManager.findFragmentByTag("all_order");
		fmPendingPaymentFragment = (UserPendingPayMyOrderFragment) mFragmentManager.findFragmentByTag("pending_pay");
		initView();
		setListener();
		// Always opens on the all-orders tab, including after recreation.
		setTabSelection(0);
	}

	@Override
	protected void initView() {
		tvAllOrderView = (TextView) findViewById(R.id.tv_user_my_order_all_order);
		tvPendingPaymentView = (TextView) findViewById(R.id.tv_user_my_order_pending_pay);
		ivBackView = (ImageView) findViewById(R.id.iv_my_order_back);
	}

	@Override
	protected void setListener() {
		tvAllOrderView.setOnClickListener(this);
		tvPendingPaymentView.setOnClickListener(this);
		ivBackView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_my_order_back:
			finish();
			break;
		case R.id.tv_user_my_order_all_order:
			// 切换全部订单Fragment
			setTabSelection(0);
			break;
		case R.id.tv_user_my_order_pending_pay:
			// 切换待付款Fragment
			setTabSelection(1);
			break;
		default:
			break;
		}
	}

	/**
	 * 按下返回键时直接关闭Activity，而不是逐个弹出Fragment回退栈
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The repeat-count check ignores the auto-repeated events a held key produces.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 切换订单标签页
	 * 
	 * @param _index 0 全部订单，1 待付款
	 */
	private void setTabSelection(int _index) {
		// 重置按钮
		clearSelection();
		// 开启一个Fragment事务
		transaction = mFragmentManager.beginTransaction();
		// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
		hideFragments(transaction);
		// An index other than 0 or 1 matches no case, so the transaction and its hides are never
		// committed.
		switch (_index) {
		// 全部订单
		case 0:
			tvAllOrderView.setTextColor(Color.BLACK);
			if (fmAllMyOrderFragment == null) {
				// 如果fmAllMyOrderFragment为空，则创建一个并添加到界面上
				fmAllMyOrderFragment = new UserAllMyOrderFragment();
				// The tag must match the one looked up in onCreate, or a recreated activity would
				// add a second copy over the restored fragment.
				transaction.add(R.id.fl_my_order, fmAllMyOrderFragment, "all_order");
				transaction.addToBackStack(null);
			} else {
				// 如果fmAllMyOrderFragment不为空，则直接将它显示出来
				transaction.show(fmAllMyOrderFragment);
			}
			transaction.commit();
			break;
		// 待付款
		case 1:
			tvPendingPaymentView.setTextColor(Color.BLACK);
			if (fmPendingPaymentFragment == null) {
				// 如果fmPendingPaymentFragment为空，则创建一个并添加到界面上
				fmPendingPaymentFragment = new UserPendingPayMyOrderFragment();
				transaction.add(R.id.fl_my_order, fmPendingPaymentFragment, "pending_pay");
				transaction.addToBackStack(null);
			} else {
				// 如果fmPendingPaymentFragment不为空，则直接将它显示出来
				transaction.show(fmPendingPaymentFragment);
			}
			transaction.commit();
			break;
		}
	}

	/**
	 * 隐藏所有已创建的Fragment
	 * 
	 * @param _transaction 当前的Fragment事务
	 */
	private void hideFragments(FragmentTransaction _transaction) {
		// The null checks cover tabs not opened yet; on first launch neither fragment exists and
		// nothing is hidden.
		if (fmAllMyOrderFragment != null) {
			_transaction.hide(fmAllMyOrderFragment);
		}
		if (fmPendingPaymentFragment != null) {
			_transaction.hide(fmPendingPaymentFragment);
		}
	
	}

	/**
	 * 将所有标签恢复为未选中颜色
	 */
	private void clearSelection() {
		// Both labels start grey on every switch, and setTabSelection then paints only the chosen
		// one black.
		tvAllOrderView.setTextColor(Color.parseColor("#82858b"));
		tvPendingPaymentView.setTextColor(Color.parseColor("#82858b"));
	}

}
