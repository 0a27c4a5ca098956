/*
 * Lists section names from a List<SectionBean> and paints each selected bean's row gray and every
 * other row white. Selection state lives in the beans, so a caller changes isSelect and then calls
 * notifyDataSetChanged to repaint. Rows are reused through a ViewHolder that caches the single
 * TextView.
 */
package com.dorrafen.medicines.adapter.doctor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrafen.medicines.R;
import com.dorrafen.medicines.bean.doctor.SectionBean;

import java.util.ArrayList;
import java.util.List;

public class InformationSectionAdapter extends BaseAdapter{
	
	private Context context;
	private LayoutInflater mLayoutInflater;
	private List<SectionBean> sectionData = new ArrayList<SectionBean>();
	
	
	/**
	 * The passed list replaces the empty default and is used as is, so changes the caller makes to
	 * it appear at the next redraw.
	 */
	public InformationSectionAdapter(Context _context,
			List<SectionBean> _sectionData) {
		this.context = _context;
		this.sectionData = _sectionData;
		this.mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return sectionData.size();
	}

	@Override
	public Object getItem(int position) {
		return sectionData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = mLayoutInflater.inflate(R.layout.section_list_view_item, null);
			ViewHolder holder = new ViewHolder();
			holder.section = (TextView) convertView.findViewById(R.id.tv_section);
			convertView.setTag(holder);
		}
		
		// Read after the if so that new and reused rows share one binding path.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		final SectionBean sectionBean = sectionData.get(position);
		holder.section.setText(sectionBean.getSectionName());
		// Both colours are set because a reused row keeps the background of the row it last
		// showed.
		if (sectionBean.isSelect()) {
			holder.section.setBackgroundColor(context.getResources().getColor(R.color.gray_line));
		}else{
			holder.section.setBackgroundColor(context.getResources().getColor(R.color.white));
		}

		return convertView;
	}
	
	private class ViewHolder {
		public TextView section;
	}

}
