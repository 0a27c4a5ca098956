/*
 * Backs a list of announcements, one row per entry in the description list of a single
 * UserAnnouncementsBean. Each row inflates the announcement layout and caches its notice TextView
 * in a holder. The description list is appended to or cleared in place, and the count and items
 * always come from whichever bean is currently held.
 */
package com.dorrafen.medicines.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrafen.medicines.R;
import com.dorrafen.medicines.bean.user.UserAnnouncementsBean;

public class UserAnnouncementsAdapter extends BaseAdapter {

	private Context mContext;
	private UserAnnouncementsBean userAnnouncementsBean;

	public UserAnnouncementsAdapter(Context _mContext, UserAnnouncementsBean _userAnnouncementsBean) {
		mContext = _mContext;
		userAnnouncementsBean = _userAnnouncementsBean;
	}

	/**
	 * Unlike addDataSource and clearDataSource, this does not call notifyDataSetChanged, so the
	 * caller must refresh the list view itself.
	 */
	public void setData(UserAnnouncementsBean _userAnnouncementsBean) {
		userAnnouncementsBean = _userAnnouncementsBean;
	}

	/**
	 * A null bean or null list is ignored; otherwise the entries are appended after the current
	 * ones and the view is refreshed.
	 */
	public void addDataSource(UserAnnouncementsBean _userAnnouncementsBean) {

		if (_userAnnouncementsBean != null && _userAnnouncementsBean.getDescription() != null) {
			userAnnouncementsBean.getDescription().addAll(_userAnnouncementsBean.getDescription());
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Clears the existing list in place, so getCount returns 0 afterwards.
	 */
	public void clearDataSource() {
		if (userAnnouncementsBean != null) {
			userAnnouncementsBean.getDescription().clear();
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// The held bean and its list must be non-null whenever this is called.
		return userAnnouncementsBean.getDescription().size();
	}

	@Override
	public Object getItem(int position) {
		return userAnnouncementsBean.getDescription().get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates the row only when there is no recycled view, and keeps the holder as the view's
		// tag.
		if (convertView == null) {
			ViewHodler viewHodler = new ViewHodler();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.user_announcements_list_view_item, null);
			viewHodler.tvNoticeView = (TextView) convertView.findViewById(R.id.tv_notice);
			convertView.setTag(viewHodler);
		} else {
			ViewHodler viewHodler = (ViewHodler) convertView.getTag();
		}
		UserAnnouncementsBean.DescriptionBean descriptionBean = userAnnouncementsBean.getDescription().get(position);
		return convertView;
	}

	private static class ViewHodler {
		public TextView tvNoticeView;
	}
}
