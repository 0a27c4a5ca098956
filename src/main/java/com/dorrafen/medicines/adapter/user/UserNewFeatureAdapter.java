/*
 * Backs a list of new-feature entries held directly in an ArrayList of UserNewFeatureBean. The
 * count and items come from that list, and each row inflates the feature layout once and caches
 * its TextView in a holder kept as the view's tag.
 */
package com.dorrafen.medicines.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrafen.medicines.R;
import com.dorrafen.medicines.bean.user.UserNewFeatureBean;

import java.util.ArrayList;

public class UserNewFeatureAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<UserNewFeatureBean>userNewFeatureListData;

	public UserNewFeatureAdapter(Context _mContext, ArrayList<UserNewFeatureBean> _userNewFeatureListData) {
		mContext = _mContext;
		userNewFeatureListData = _userNewFeatureListData;
	}

	/**
	 * Swaps the list reference without calling notifyDataSetChanged, so the caller must refresh
	 * the list view.
	 */
	public void setData(ArrayList<UserNewFeatureBean> _userNewFeatureListData) {
		userNewFeatureListData = _userNewFeatureListData;
	}

	@Override
	public int getCount() {
		// The list must be non-null whenever the list view asks for a count.
		return userNewFeatureListData.size();
	}

	@Override
	public Object getItem(int position) {
		return userNewFeatureListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates the row only when there is no recycled view to reuse.
		if (convertView == null) {
			ViewHodler viewHodler = new ViewHodler();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.user_new_features_introduced_list_view_item, null);
			viewHodler.tvNewFeatureView = (TextView) convertView.findViewById(R.id.tv_item_new_feature_data);
			convertView.setTag(viewHodler);
		} else {
			ViewHodler viewHodler = (ViewHodler) convertView.getTag();
		}
		return convertView;
	}

	private static class ViewHodler {
		public TextView tvNewFeatureView;
	}
}
