/*
 * Backs a list of doctor contacts, one row per entry in the description list of a single
 * UserContactBean. Each row shows an image, name, title, second title, hospital, branch name and a
 * formatted doctor id. Child views are looked up once per inflated row and cached in a holder kept
 * as the view's tag. The list is appended to or cleared in place, and setData swaps the whole
 * bean.
 */
package com.dorrafen.medicines.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrafen.medicines.R;
import com.dorrafen.medicines.bean.user.UserContactBean;
import com.dorrafen.medicines.util.FormatUtil;

public class UserContactAdapter extends BaseAdapter {

	private Context mContext;
	private UserContactBean userContactBean;

	public UserContactAdapter(Context _mContext, UserContactBean _userContactBean) {
		mContext = _mContext;
		userContactBean = _userContactBean;
	}

	/**
	 * Does not call notifyDataSetChanged, so the caller must refresh the list view after swapping
	 * the bean.
	 */
	public void setData(UserContactBean _userContactBean) {
		userContactBean = _userContactBean;
	}

	/**
	 * Appends the incoming entries after the current ones; a null bean or null list leaves the
	 * list unchanged. The current bean and its list must already be non-null.
	 */
	public void addDataSource(UserContactBean _userContactBean) {

		if (_userContactBean != null && _userContactBean.getDescription() != null) {
			userContactBean.getDescription().addAll(_userContactBean.getDescription());
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Clears in place rather than dropping the bean, so getCount returns 0 afterwards.
	 */
	public void clearDataSource() {
		if (userContactBean != null) {
			userContactBean.getDescription().clear();
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// The held bean and its list must be non-null whenever the list view asks for a count.
		return userContactBean.getDescription().size();
	}

	@Override
	public Object getItem(int position) {
		return userContactBean.getDescription().get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids shift when entries are added before or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Child views are found only for a newly inflated row; recycled rows already carry their
		// holder in the tag.
		if (convertView == null) {
			ViewHodler viewHodler = new ViewHodler();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.user_contact_list_view_item, null);
			viewHodler.ivItemDoctorHeadView = (ImageView) convertView.findViewById(R.id.iv_item_doctor_head);
			viewHodler.tvItemDoctorNameView = (TextView) convertView.findViewById(R.id.tv_item_doctor_name);
			viewHodler.tvItemDoctorProfessionalView = (TextView) convertView.findViewById(R.id.tv_item_doctor_Professional);
			viewHodler.tvItemDoctorTitleView = (TextView) convertView.findViewById(R.id.tv_item_doctor_title);
			viewHodler.tvItemDoctorHospitalView = (TextView) convertView.findViewById(R.id.tv_item_doctor_hospital);
			viewHodler.tvItemDoctorDepartmentView = (TextView) convertView.findViewById(R.id.tv_item_doctor_Department);
			viewHodler.tvYijiIdView = (TextView) convertView.findViewById(R.id.tv_yiji_id);

			convertView.setTag(viewHodler);
		}
		// This is read after the if-block, so new and recycled rows go through the same binding
		// code below.
		ViewHodler viewHodler = (ViewHodler) convertView.getTag();

		UserContactBean.DescriptionBean contactDescriptionBean = userContactBean.getDescription().get(position);
		// The image address is taken from the entry's yj_no value and loaded asynchronously into
		// the head view.
		ImageLoader.getInstance().displayImage(contactDescriptionBean.getYj_no(), viewHodler.ivItemDoctorHeadView);
		viewHodler.tvItemDoctorNameView.setText(contactDescriptionBean.getName());
		viewHodler.tvItemDoctorProfessionalView.setText(contactDescriptionBean.getTitle());
		viewHodler.tvItemDoctorTitleView.setText(contactDescriptionBean.getAtitle());
		viewHodler.tvItemDoctorHospitalView.setText(contactDescriptionBean.getHospital());
		viewHodler.tvItemDoctorDepartmentView.setText(contactDescriptionBean.getBranceName());
		// The doctor id is passed through FormatUtil before being shown, rather than being set as
		// raw text.
		viewHodler.tvYijiIdView.setText(FormatUtil.getYijiIdFormat(contactDescriptionBean.getDocid()));

		return convertView;
	}

	private static class ViewHodler {
		public ImageView ivItemDoctorHeadView;
		public TextView tvItemDoctorNameView;
		public TextView tvItemDoctorProfessionalView;
		public TextView tvItemDoctorTitleView;
		public TextView tvItemDoctorHospitalView;
		public TextView tvItemDoctorDepartmentView;
		public TextView tvYijiIdView;
	}
}
