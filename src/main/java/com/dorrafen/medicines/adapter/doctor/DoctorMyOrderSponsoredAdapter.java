/*
 * Shows a doctor's orders from a DoctorMyOrderListBean, one row per entry in its description list,
 * and lets the user start payment for an order whose status is 0. setData swaps the bean without
 * redrawing. addDataSource and clearDataSource change the held list in place and then redraw.
 * getView reuses rows through a ViewHolder tag, fills the avatar, order number, patient details,
 * type and time, and then sets the status button. Tapping an enabled button opens
 * PaymentWayActivity with that order's invitation id and money.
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
import com.dorrafen.medicines.activity.PaymentWayActivity;
import com.dorrafen.medicines.bean.user.DoctorMyOrderListBean;
import com.dorrafen.medicines.components.view.CircleImageView;
import com.dorrafen.medicines.util.FormatUtil;
import com.dorrafen.medicines.util.ImageLoaderUtil;

public class DoctorMyOrderSponsoredAdapter extends BaseAdapter {

	/**
	 * Used both to inflate rows and to start PaymentWayActivity from a row's button.
	 */
	private Context mContext;
	private DoctorMyOrderListBean doctorMyOrderListBean;

	public DoctorMyOrderSponsoredAdapter(Context _mContent,
			DoctorMyOrderListBean _doctorMyOrderListBean) {
		this.mContext = _mContent;
		this.doctorMyOrderListBean = _doctorMyOrderListBean;
	}

	/**
	 * Only replaces the reference, so the caller must call notifyDataSetChanged afterwards for the
	 * list to redraw.
	 */
	public void setData(DoctorMyOrderListBean _doctorMyOrderListBean) {
		this.doctorMyOrderListBean = _doctorMyOrderListBean;
	}

	/**
	 * Appends a new page onto the current bean's list, which must already exist and be non-null. A
	 * null page, or a page with no list, is skipped without a redraw.
	 */
	public void addDataSource(DoctorMyOrderListBean _doctorMyOrderListBean) {
		if (_doctorMyOrderListBean != null
				&& _doctorMyOrderListBean.getDescription() != null) {
			doctorMyOrderListBean.getDescription().addAll(
					_doctorMyOrderListBean.getDescription());
			notifyDataSetChanged();
		}
	}

	/**
	 * Clears the list the bean holds instead of dropping the bean, so addDataSource can append
	 * again afterwards.
	 */
	public void clearDataSource() {
		if (doctorMyOrderListBean != null && doctorMyOrderListBean.getDescription() != null) {
			doctorMyOrderListBean.getDescription().clear();
			notifyDataSetChanged();
		}
	}

	/**
	 * Needs a non-null bean and description on every call, because the list view asks for the
	 * count whenever it lays out.
	 */
	@Override
	public int getCount() {
		return doctorMyOrderListBean.getDescription().size();
	}

	@Override
	public Object getItem(int position) {
		return doctorMyOrderListBean.getDescription().get(position);
	}

	/**
	 * The position is the id, so an id is not stable when rows are inserted before it.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		// Inflates and caches the child views only when no row is offered for reuse; otherwise the
		// cached holder comes back from the tag.
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.doctor_my_order_sponsored_list_view_item, null);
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
			viewHolder.tvDoctorTimeView = (TextView) convertView
					.findViewById(R.id.tv_doctor_time);
			viewHolder.btnDoctorConditionView = (Button) convertView
					.findViewById(R.id.btn_item_doctor_order_condition);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Final because the click listener reads the invitation id and amount from it.
		final DoctorMyOrderListBean.DescriptionBean myorderDescriptionBean = doctorMyOrderListBean
				.getDescription().get(position);
		
		// The avatar load runs only when an image address is present.
		if (myorderDescriptionBean.getDoc_img() != null) {
			ImageLoader.getInstance().displayImage(
					myorderDescriptionBean.getDoc_img(),
					viewHolder.ivDoctorMyOrderHeadView,
					ImageLoaderUtil
							.getAvatarDisplayImageOptionsForCircleView());
		}
		// The order number, sex and time pass through FormatUtil before display. Name, age and
		// type are shown as received.
		viewHolder.tvDoctorMyOrderNumberView.setText(FormatUtil.getOrderFormat(myorderDescriptionBean.getOrder_num()));
		viewHolder.tvDoctorMyOrderNameView.setText(myorderDescriptionBean
				.getPername());
		viewHolder.tvDoctorMyOrderSexView.setText(FormatUtil.getSexText(myorderDescriptionBean.getSex()));
		viewHolder.tvDoctorMyOrderAgeView.setText(myorderDescriptionBean
				.getAge());
		viewHolder.tvDoctorDepartmentView.setText(myorderDescriptionBean
				.getType());
		viewHolder.tvDoctorTimeView.setText(FormatUtil.getTime(myorderDescriptionBean
				.getIn_time()));
		// An empty or null label from FormatUtil means this status has no action, so the else
		// branch hides the button.
		String statusStr = FormatUtil.getCaseStatus(myorderDescriptionBean.getIn_status());
		if (!TextUtils.isEmpty(statusStr)) {
			viewHolder.btnDoctorConditionView.setVisibility(View.VISIBLE);
			viewHolder.btnDoctorConditionView.setText(statusStr);
			// Only status 0 allows payment. The enabled state is set in both branches because a
			// reused button keeps whatever state its previous row left.
			if (0 == myorderDescriptionBean.getIn_status()) {
				viewHolder.btnDoctorConditionView.setEnabled(true);
			}else{
				viewHolder.btnDoctorConditionView.setEnabled(false);
			}
		} else {
			// The label is cleared as well as hidden, so a reused button shows no old text if it
			// becomes visible again.
			viewHolder.btnDoctorConditionView.setText("");
			viewHolder.btnDoctorConditionView.setVisibility(View.GONE);
		}
		// Rebound on each call so a reused button pays for the row shown now. It passes the
		// invitation id and money to PaymentWayActivity.
		viewHolder.btnDoctorConditionView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,PaymentWayActivity.class);
				intent.putExtra("invitation_id", myorderDescriptionBean.getInvitation_id());
				intent.putExtra("money",myorderDescriptionBean.getMoney());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Holds one row's child views, filled once at inflation and reused for every later row bound
	 * to that view.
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
