/*
 * Lists hospital names, one row per entry of the bean's description list, each row showing the
 * entry's name. addHospitalData appends one entry to that list in place and redraws. The bean
 * comes only from the constructor and must hold a non-null list.
 */
package com.dorrafen.medicines.adapter.doctor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrafen.medicines.R;
import com.dorrafen.medicines.bean.doctor.DoctorHospitalAddressNameBean;

/*
* hospital name
*/
public class DoctorHospitalAddressNameAdapter extends BaseAdapter {

    private Context mContext;

    private DoctorHospitalAddressNameBean mNameBean;

    /**
     * @param _mContext
     * @param _mNameBean
     */
    public DoctorHospitalAddressNameAdapter(Context _mContext, DoctorHospitalAddressNameBean _mNameBean) {
        mContext = _mContext;
        mNameBean = _mNameBean;
    }

    /**
     * Adds at the end with no duplicate check, so the same hospital added twice shows twice; a
     * null entry is ignored and causes no redraw. The bean belongs to the caller, so the new entry
     * also appears in the caller's bean.
     */
    public void addHospitalData(DoctorHospitalAddressNameBean.DescriptionBean _hospitalDescriptionBean) {
        if (_hospitalDescriptionBean != null) {
            mNameBean.getDescription().add(_hospitalDescriptionBean);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Grows by one after each accepted addHospitalData call.
        return mNameBean.getDescription().size();
    }

    @Override
    public Object getItem(int position) {
        return mNameBean.getDescription().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler = null;

        // Only new rows get a fresh holder stored as the tag; every row then reads its holder from
        // the tag before its name is set.
        if (convertView == null) {
            viewHodler = new ViewHodler();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.doctor_hospital_address_name_item, null);
            viewHodler.tvNameView = (TextView) convertView.findViewById(R.id.tv_hospital_name_item);
            convertView.setTag(viewHodler);
        }
        viewHodler = (ViewHodler) convertView.getTag();
        DoctorHospitalAddressNameBean.DescriptionBean nameBean = mNameBean.getDescription().get(position);
        viewHodler.tvNameView.setText(nameBean.getName());
        return convertView;
    }

    private static class ViewHodler {
        public TextView tvNameView;

    }
}
