/*
 * Fills a list with ten rows that all show the text of one MedicalInstitutionBean, which the
 * constructor builds. getView reuses rows through a ViewHolder that caches the single TextView and
 * takes each row's bean from getItem.
 */
package com.dorrafen.medicines.adapter.doctor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrafen.medicines.R;
import com.dorrafen.medicines.bean.doctor.MedicalInstitutionBean;

import java.util.ArrayList;
import java.util.List;

public class MedicalInstitutionAdapter extends BaseAdapter {
	
	
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<MedicalInstitutionBean> mMedicalInstitutionBeans = new ArrayList<MedicalInstitutionBean>();
	private MedicalInstitutionBean mMedicalInstitutionBean;
	
	public MedicalInstitutionAdapter(Context _mContext,List<MedicalInstitutionBean> _mMedicalInstitutionBeans){
		mContext = _mContext;
		mMedicalInstitutionBeans = _mMedicalInstitutionBeans;
		mLayoutInflater = LayoutInflater.from(mContext);
		// This bean is what getItem returns for every position, so every row displays its text.
		mMedicalInstitutionBean = new MedicalInstitutionBean("省市级");
	}

	@Override
	public int getCount() {
		// Fixed at ten rows, whatever size the passed list has.
		return 10;
	}

	@Override
	public MedicalInstitutionBean getItem(int position) {
		// Ignores position and always returns the constructor's bean.
		return mMedicalInstitutionBean;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = mLayoutInflater.inflate(R.layout.medical_institution_list_view_item, null);
			ViewHolder holder = new ViewHolder();
			holder.medicalInstitution = (TextView) convertView.findViewById(R.id.tv_medical_institution_item);
			convertView.setTag(holder);
		}
		
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// Goes through getItem, so the row text always comes from the bean built in the
		// constructor.
		MedicalInstitutionBean medicalInstitutionBean = getItem(position);
		holder.medicalInstitution.setText(medicalInstitutionBean.getMedicalInstitution());
		return convertView;
	}
	
	static class ViewHolder {
		public TextView medicalInstitution;
	}

}
