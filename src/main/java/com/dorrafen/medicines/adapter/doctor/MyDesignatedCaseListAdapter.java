/*
 * Shows a doctor's case list from a MyCaseListBean, one row per entry in its description list,
 * with a status label button on each row. setData swaps the bean and redraws at once.
 * addDataSource appends a page in place and clearDataSource empties the list, each followed by a
 * redraw. getView reuses rows through a ViewHolder tag and binds the avatar, order number, patient
 * name, sex, age, type, time and status label. The button has no click listener here, so this
 * adapter only displays the label.
 */
package com.dorrafen.medicines.adapter.doctor;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dorrafen.medicines.R;
import com.dorrafen.medicines.bean.doctor.MyCaseListBean;
import com.dorrafen.medicines.components.view.CircleImageView;
import com.dorrafen.medicines.util.FormatUtil;
import com.dorrafen.medicines.util.ImageLoaderUtil;

public class MyDesignatedCaseListAdapter extends BaseAdapter {
	private Context mContext;
	private MyCaseListBean myCaseListBean;

	public MyDesignatedCaseListAdapter(Context _mContext,
			MyCaseListBean _myCaseListBean) {
		this.mContext = _mContext;
		this.myCaseListBean = _myCaseListBean;
	}
	
	/**
	 * Redraws at once, so callers need no separate notifyDataSetChanged.
	 */
	public void setData(MyCaseListBean _myCaseListBean) {
		this.myCaseListBean = _myCaseListBean;
		notifyDataSetChanged();
	}

	/**
	 * Appends into the list of the bean already held, which must be non-null with a non-null
	 * description. A null page, or a page with no list, is ignored and the list is not redrawn.
	 */
	public void addDataSource(MyCaseListBean _myCaseListBean) {
		if (_myCaseListBean != null && _myCaseListBean.getDescription() != null) {
			myCaseListBean.getDescription().addAll(_myCaseListBean.getDescription());
			notifyDataSetChanged();
		}
	}

	/**
	 * Checks only the bean, so its description list must also be non-null when this runs.
	 */
	public void clearDataSource() {
		if (myCaseListBean != null) {
			myCaseListBean.getDescription().clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// The bean and its description must be non-null whenever the list view asks for a count.
		return myCaseListBean.getDescription().size();
	}

	@Override
	public Object getItem(int position) {
		return myCaseListBean.getDescription().get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so ids shift when rows are inserted before them.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates and caches the child views only when no row is offered for reuse; the holder is
		// then read back from the tag on both paths.
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.case_list_view_item, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.avatarView = (CircleImageView) convertView
					.findViewById(R.id.img_head_patient);
			viewHolder.orderNumber = (TextView) convertView
					.findViewById(R.id.tv_order_number_patient);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.tv_name_patient);
			viewHolder.sex = (TextView) convertView
					.findViewById(R.id.tv_sex_patient);
			viewHolder.age = (TextView) convertView
					.findViewById(R.id.tv_age_patient);
			viewHolder.section = (TextView) convertView
					.findViewById(R.id.tv_section_patient);
			viewHolder.time = (TextView) convertView
					.findViewById(R.id.tv_time_patient);
			viewHolder.accept = (Button) convertView
					.findViewById(R.id.bt_accept);
			convertView.setTag(viewHolder);
		}
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		MyCaseListBean.DescriptionBean myCaseDescriptionBean = myCaseListBean
				.getDescription().get(position);
		ImageLoaderUtil.getInstance().displayImage(
				myCaseDescriptionBean.getDoc_img(), viewHolder.avatarView,
				ImageLoaderUtil.getAvatarDisplayImageOptionsForCircleView());
		// The order number and sex pass through FormatUtil. Name, age and type are shown as
		// received.
		viewHolder.orderNumber.setText(FormatUtil.getOrderFormat(myCaseDescriptionBean.getOrder_num()));
		viewHolder.name.setText(myCaseDescriptionBean.getPername());
		viewHolder.sex.setText(FormatUtil.getSexText(myCaseDescriptionBean.getSex()));
		viewHolder.age.setText(myCaseDescriptionBean.getAge());
		viewHolder.section.setText(myCaseDescriptionBean.getType());
		// The in_time value is shown raw, without the FormatUtil.getTime formatting used for the
		// other fields.
		viewHolder.time.setText(myCaseDescriptionBean.getIn_time());
		
		// A null or empty label from FormatUtil means this status shows no button. Visibility and
		// text are set in both branches because a reused row keeps its previous button state.
		String statusStr = FormatUtil.getCaseStatus(myCaseDescriptionBean.getIn_status());
		if (!TextUtils.isEmpty(statusStr)) {
			viewHolder.accept.setVisibility(View.VISIBLE);
			viewHolder.accept.setText(statusStr);
		}else{
			viewHolder.accept.setText("");
			viewHolder.accept.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Holds one row's child views, set once at inflation so reused rows skip findViewById.
	 */
	private static class ViewHolder {
		public CircleImageView avatarView;
		public TextView orderNumber;
		public TextView name;
		public TextView sex;
		public TextView age;
		public TextView section;
		public TextView time;
		public Button accept;
	}

}
