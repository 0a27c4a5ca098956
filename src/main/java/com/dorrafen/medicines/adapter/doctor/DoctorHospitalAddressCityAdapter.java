/*
 * Lists city names for a hospital address choice, one row per entry of the bean's description
 * list, with each row showing the entry's region name. The bean comes only from the constructor
 * and is never replaced, so its list must be non-null whenever the list is drawn.
 */
package com.dorrafen.medicines.adapter.doctor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrafen.medicines.R;
import com.dorrafen.medicines.bean.doctor.DoctorHospitalAddressCityBean;

public class DoctorHospitalAddressCityAdapter extends BaseAdapter {

    private Context mContext;

    private DoctorHospitalAddressCityBean mCityBean;

    /**
     * @param _mContext
     * @param _City
     */
    public DoctorHospitalAddressCityAdapter(Context _mContext, DoctorHospitalAddressCityBean _City) {
        mContext = _mContext;
        mCityBean = _City;
    }

    public int getCount() {
        // Read from the bean on each call, so the count tracks the list's current size.
        return mCityBean.getDescription().size();
    }

    public Object getItem(int position) {
        return mCityBean.getDescription().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler = null;
        // A row is inflated and given a holder only when none is offered for reuse; the holder is
        // then always read back from the tag.
        if (convertView == null) {
            viewHodler = new ViewHodler();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.doctor_hospital_address_city_item, null);
            viewHodler.tvCityView = (TextView) convertView.findViewById(R.id.tv_hospital_city_item);
            convertView.setTag(viewHodler);
        }
        viewHodler = (ViewHodler) convertView.getTag();
        DoctorHospitalAddressCityBean.DescriptionBean cityBean = mCityBean.getDescription().get(position);
        viewHodler.tvCityView.setText(cityBean.getRegion_name());
        return convertView;
    }

    private static class ViewHodler {
        public TextView tvCityView;

    }
}
