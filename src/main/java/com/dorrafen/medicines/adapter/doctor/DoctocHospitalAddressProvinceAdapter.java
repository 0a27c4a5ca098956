/*
 * Lists province names for choosing a hospital address, one row per entry of the bean's
 * description list, with each row showing the entry's region name. The bean is set once in the
 * constructor and never replaced, so it and its list must stay non-null for the adapter's whole
 * life.
 */
package com.dorrafen.medicines.adapter.doctor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrafen.medicines.R;
import com.dorrafen.medicines.bean.doctor.DoctorHospitalAddressProvinceBean;

public class DoctocHospitalAddressProvinceAdapter extends BaseAdapter {
    private DoctorHospitalAddressProvinceBean mProvinceBean;

    private Context mContext;

    /**
     * Constructor
     *
     * @param _mContext
     * @param _ProvinceBean
     */
    public DoctocHospitalAddressProvinceAdapter(Context _mContext,
            DoctorHospitalAddressProvinceBean _ProvinceBean) {
        mContext = _mContext;
        mProvinceBean = _ProvinceBean;
    }

    public int getCount() {
        // Reads the bean's list on every call, so the count always matches the list's size at that
        // moment.
        return mProvinceBean.getDescription().size();
    }

    public Object getItem(int position) {
        return mProvinceBean.getDescription().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        ViewHodler viewHodler = null;
        // Only a newly inflated row creates a holder; after this block every row, new or reused,
        // reads its holder from the tag.
        if (view == null) {
            viewHodler = new ViewHodler();
            view = LayoutInflater.from(mContext).inflate(R.layout.doctor_hospital_address_province_item, null);
            viewHodler.tvProvinceView = (TextView) view.findViewById(R.id.tv_hospital_province_item);
            view.setTag(viewHodler);
        }
        viewHodler = (ViewHodler) view.getTag();
        DoctorHospitalAddressProvinceBean.DescriptionBean provinceBean = mProvinceBean.getDescription().get(position);
        viewHodler.tvProvinceView.setText(provinceBean.getRegion_name());
        return view;
    }

    private static class ViewHodler {
        public TextView tvProvinceView;
    }
}
