/*
 * Shows a doctor's completed orders from one MyorderCompleteListBean, one row per entry in its
 * description list; getCount, getItem and getView all read that list. Callers swap the bean with
 * setData, append a page with addDataSource or empty the list with clearDataSource. The last two
 * redraw the list at once; setData does not. getView reuses rows through a ViewHolder, fills each
 * row from the order at that position and shows a status button. When that button is enabled, it
 * opens OrderScoreActivity for the order's invitation id.
 */
package com.dorrafen.medicines.adapter.doctor;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrafen.medicines.R;
import com.dorrafen.medicines.activity.user.OrderScoreActivity;
import com.dorrafen.medicines.bean.doctor.MyorderCompleteListBean;
import com.dorrafen.medicines.components.view.CircleImageView;
import com.dorrafen.medicines.util.FormatUtil;
import com.dorrafen.medicines.util.ImageLoaderUtil;

public class DoctorMyOrderCompleteAdapter extends BaseAdapter {
	
	/**
	 * Used both to inflate rows and to start OrderScoreActivity from a row's button.
	 */
	private Context mContext;
	private MyorderCompleteListBean myorderCompleteListBean;
	
	public DoctorMyOrderCompleteAdapter(Context _mContext,MyorderCompleteListBean _myorderCompleteListBean){
		this.mContext = _mContext;
		this.myorderCompleteListBean = _myorderCompleteListBean;
	}
	
	/**
	 * Only replaces the reference, so the caller must call notifyDataSetChanged for the list to
	 * redraw with the new bean.
	 */
	public void setData(MyorderCompleteListBean _myorderCompleteListBean){
		this.myorderCompleteListBean = _myorderCompleteListBean;
	}
	
	/**
	 * Appends the incoming page to the current bean's list in place, so the adapter must already
	 * hold a bean with a non-null description. A null page, or a page with no list, is ignored and
	 * the list is not redrawn.
	 */
	public void addDataSource(MyorderCompleteListBean _myorderCompleteListBean){
		if (_myorderCompleteListBean!=null&&_myorderCompleteListBean.getDescription()!=null) {
			myorderCompleteListBean.getDescription().addAll(_myorderCompleteListBean.getDescription());
			notifyDataSetChanged();
		}
	}

	/**
	 * Empties the held list in place rather than dropping the bean, so later addDataSource calls
	 * have a list to append to.
	 */
	public void clearDataSource() {
		if (myorderCompleteListBean!=null && myorderCompleteListBean.getDescription() != null) {
			myorderCompleteListBean.getDescription().clear();
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Reads the size on every call, so the bean and its description must be non-null whenever the
	 * list view asks for a count.
	 */
	@Override
	public int getCount() {
		return myorderCompleteListBean.getDescription().size();
	}

	@Override
	public Object getItem(int position) {
		return myorderCompleteListBean.getDescription().get(position);
	}

	/**
	 * The position doubles as the id, so an id changes when rows are inserted before it.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		// A null convertView means there is no row to reuse: inflate once and cache the child
		// views in a ViewHolder tag, so later calls skip findViewById.
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.doctor_my_order_complete_list_view_item, null);
			viewHolder.ivDoctorMyOrderHeadView = (CircleImageView) convertView
					.findViewById(R.id.iv_item_all_Doctor_order_head);
			viewHolder.tvDoctorMyOrderNumberView = (TextView) convertView
					.findViewById(R.id.tv_item_doctor_order_number);
			viewHolder.tvDoctorMyOrderNameView = (TextView) convertView
					.findViewById(R.id.tv_item_doctor_order_name);
			viewHolder.tvDoctorMyOrderSexView = (TextView) convertView
					.findViewById(R.id.tv_item_doctor_order_sex);
			viewHolder.tvDoctorMyOrderAgeView = (TextView) convertView
					.findViewById(R.id.tv_item_doctor_order_age);
			viewHolder.tvDoctorDepartmentView = (TextView) convertView
					.findViewById(R.id.tv_doctor_pending_payment_section);
			viewHolder.tvDoctorTimeView = (TextView) convertView.findViewById(R.id.tv_doctor_time);
			viewHolder.btnDoctorConditionView = (Button) convertView
					.findViewById(R.id.btn_item_doctor_order_condition);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final MyorderCompleteListBean.DescriptionBean myorderDescriptionBean = myorderCompleteListBean
				.getDescription().get(position);

		ImageLoader.getInstance().displayImage(
				myorderDescriptionBean.getDoc_img(),
				viewHolder.ivDoctorMyOrderHeadView,
				ImageLoaderUtil
						.getAvatarDisplayImageOptionsForCircleView());
		viewHolder.tvDoctorMyOrderNumberView.setText(FormatUtil.getOrderFormat(myorderDescriptionBean.getOrder_num()));
		viewHolder.tvDoctorMyOrderNameView.setText(myorderDescriptionBean
				.getPername());
		viewHolder.tvDoctorMyOrderSexView.setText(FormatUtil.getSexText(myorderDescriptionBean.getSex()));
		viewHolder.tvDoctorMyOrderAgeView.setText(myorderDescriptionBean
				.getAge());
		viewHolder.tvDoctorDepartmentView.setText(myorderDescriptionBean
				.getType());
		viewHolder.tvDoctorTimeView.setText(FormatUtil.getTime(myorderDescriptionBean.getIn_time()));
		
		// FormatUtil turns the numeric status into button text. Null or empty text means this
		// status gets no button, and the else branch hides it.
		String statusStr = FormatUtil.getCaseStatus(myorderDescriptionBean.getIn_status());
		if (!TextUtils.isEmpty(statusStr)) {
			viewHolder.btnDoctorConditionView.setVisibility(View.VISIBLE);
			viewHolder.btnDoctorConditionView.setText(statusStr);
			// Only status 3 leaves the button clickable. Both branches set the enabled state
			// because a reused button keeps the state of the row it showed before.
			if (3 == myorderDescriptionBean.getIn_status()) {
				viewHolder.btnDoctorConditionView.setEnabled(true);
			}else{
				viewHolder.btnDoctorConditionView.setEnabled(false);
			}
		} else {
			// The label is cleared as well as hidden, so a reused button carries no old text.
			viewHolder.btnDoctorConditionView.setText("");
			viewHolder.btnDoctorConditionView.setVisibility(View.GONE);
		}
		// A new listener is bound on each call so that a reused button acts for the order now
		// shown. A disabled or gone button never fires it.
		viewHolder.btnDoctorConditionView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,OrderScoreActivity.class);
				// The extra is keyed "myorderDescriptionBean" but holds only the invitation id, so
				// OrderScoreActivity must read it under that key.
				intent.putExtra("myorderDescriptionBean",myorderDescriptionBean.getInvitation_id());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
	
	/**
	 * Holds one row's child views. They are set once at inflation and read back from the tag when
	 * the row is reused.
	 */
	private static class ViewHolder {
		public CircleImageView ivDoctorMyOrderHeadView;
		public TextView tvDoctorMyOrderNameView;
		public TextView tvDoctorMyOrderSexView;
		public TextView tvDoctorMyOrderAgeView;
		public TextView tvDoctorDepartmentView;
		public TextView tvDoctorMyOrderNumberView;
		public TextView tvDoctorTimeView;
		public Button btnDoctorConditionView;
	}

}
