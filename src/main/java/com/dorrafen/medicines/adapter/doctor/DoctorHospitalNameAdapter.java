/*
 * Inflates rows for a list of hospital name beans that is held by reference. The row count is
 * fixed at ten and does not depend on the list, and getView returns each row without writing any
 * text into it.
 */
package com.dorrafen.medicines.adapter.doctor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrafen.medicines.R;
import com.dorrafen.medicines.bean.doctor.DoctorHospitalNameBean;

import java.util.ArrayList;

public class DoctorHospitalNameAdapter extends BaseAdapter {
    private Context mContext;

    private ArrayList<DoctorHospitalNameBean> mHospitalNameListData;

    public DoctorHospitalNameAdapter(Context _mContext, ArrayList<DoctorHospitalNameBean> _hospitalNameListData) {
        mContext = _mContext;
        mHospitalNameListData = _hospitalNameListData;

    }

    /**
     * Replaces the list without calling notifyDataSetChanged, so rows already on screen are not
     * redrawn by this call.
     */
    public void setData(ArrayList<DoctorHospitalNameBean> _hospitalNameListData) {
        mHospitalNameListData = _hospitalNameListData;
    }

    @Override
    public int getCount() {
        // Ten on every call, whatever the list holds.
        return 1 * 10;
    }

    @Override
    public Object getItem(int position) {
        return mHospitalNameListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler = null;
        // New rows get a holder stored as their tag; reused rows read theirs back from the tag.
        if (convertView == null) {
            viewHodler = new ViewHodler();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.doctor_personal_information_hospital_name_list_view_item,
                    null);
            viewHodler.hospitalNameView = (TextView) convertView.findViewById(R.id.tv_hospital_name_item);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }

        return convertView;
    }

    private static class ViewHodler {
        public TextView hospitalNameView;
    }
}
