/*
 * Feeds a grid with a fixed count of nine cells. Each cell is inflated from the certificate item
 * layout, with its image view cached in a ViewHodler tag. The held certificate list is read only
 * by getItem.
 */
package com.dorrafen.medicines.adapter.doctor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorrafen.medicines.R;
import com.dorrafen.medicines.bean.doctor.DoctorWorkCertificateBean;

import java.util.ArrayList;

public class DoctorWorkCertificateGridAdapter extends BaseAdapter {
	
	private Context mContext;
	private ArrayList<DoctorWorkCertificateBean> doctorWorkCertificateList;
	
	public DoctorWorkCertificateGridAdapter(Context _mContext,
			ArrayList<DoctorWorkCertificateBean> _doctorWorkCertificateList) {
		this.mContext = _mContext;
		this.doctorWorkCertificateList = _doctorWorkCertificateList;
	}
	
	/**
	 * Replaces the list reference without redrawing; the cell count stays nine whatever the list's
	 * size.
	 */
	public void setData(ArrayList<DoctorWorkCertificateBean> _doctorWorkCertificateList) {
		this.doctorWorkCertificateList = _doctorWorkCertificateList;
	}

	@Override
	public int getCount() {
		// Fixed at nine, independent of how many certificates the list holds.
		return 9;
	}

	/**
	 * Indexes the list directly, so the list needs at least position + 1 entries or List.get
	 * throws IndexOutOfBoundsException.
	 */
	@Override
	public Object getItem(int position) {
		return doctorWorkCertificateList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates and tags a cell only when none is offered for reuse. No image is set here, so
		// each cell shows what the layout itself defines.
		if (null == convertView) {
			ViewHodler viewHodler = new ViewHodler();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.doctor_work_certificate_grid_view_item, null);
			viewHodler.DoctorWorkCertificateView = (ImageView) convertView.findViewById(R.id.iv_doctor_work_certificate_item);
			
			convertView.setTag(viewHodler);
		}else{
			ViewHodler tag = (ViewHodler) convertView.getTag();
		}
		
		return convertView;
	}
	
	private static class ViewHodler{
		public ImageView DoctorWorkCertificateView;
	}

}
