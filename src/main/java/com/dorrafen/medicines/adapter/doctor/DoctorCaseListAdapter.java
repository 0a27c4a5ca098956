/*
 * Shows a list of case orders, one row per entry of the bean's description list, with order
 * number, patient name, sex, age, type, time and an avatar image. setData swaps the bean,
 * clearDataSource empties its list in place, and addDataSource appends the entries of another bean
 * while skipping any entry that isHaveData already finds by field1. Every count and row lookup
 * reads the current bean, so it and its list must be non-null while the list is shown.
 */
package com.dorrafen.medicines.adapter.doctor;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrafen.medicines.R;
import com.dorrafen.medicines.bean.doctor.DoctorCaseListBean;
import com.dorrafen.medicines.util.FormatUtil;
import com.dorrafen.medicines.util.ImageLoaderUtil;

public class DoctorCaseListAdapter extends BaseAdapter {

    private Context mContext;

    private DoctorCaseListBean doctorCaseListBean;

    /**
     * @param _mContext
     * @param _doctorCaseListBean
     */
    public DoctorCaseListAdapter(Context _mContext, DoctorCaseListBean _doctorCaseListBean) {
        mContext = _mContext;
        doctorCaseListBean = _doctorCaseListBean;
    }

    public void setData(DoctorCaseListBean _doctorCaseListBean) {
        doctorCaseListBean = _doctorCaseListBean;
        notifyDataSetChanged();
    }

    /**
     * Each entry is checked against the list as it grows, so duplicates within the same batch are
     * dropped too: with existing field1 values "a","b" and incoming "b","c","c", only the first
     * "c" is appended. A null bean or list leaves the data untouched and does not redraw.
     */
    public void addDataSource(DoctorCaseListBean _doctorCaseListBean) {
        if (_doctorCaseListBean != null && _doctorCaseListBean.getDescription() != null) {
            for (int i = 0; i < _doctorCaseListBean.getDescription().size(); i++) {
                if (!isHaveData(_doctorCaseListBean.getDescription().get(i))) {
                    doctorCaseListBean.getDescription().add(_doctorCaseListBean.getDescription().get(i));
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * An existing entry counts as a match only when it is non-null and its field1 is non-empty and
     * equal to the candidate's, so an incoming entry whose field1 is empty or null never matches
     * and is always added.
     */
    private boolean isHaveData(DoctorCaseListBean.DescriptionBean _descriptionBean) {
        if (doctorCaseListBean.getDescription() != null) {
            for (int i = 0; i < doctorCaseListBean.getDescription().size(); i++) {
                DoctorCaseListBean.DescriptionBean descriptionBean =
                        doctorCaseListBean.getDescription().get(i);
                if (descriptionBean != null && !TextUtils.isEmpty(descriptionBean.getField1())
                        && descriptionBean.getField1().equals(_descriptionBean.getField1())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Clears the list in place, so later appends go into the same list object.
     */
    public void clearDataSource() {
        if (doctorCaseListBean != null) {
            doctorCaseListBean.getDescription().clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // The count follows the list's current size, including entries appended by addDataSource.
        return doctorCaseListBean.getDescription().size();
    }

    @Override
    public Object getItem(int position) {
        return doctorCaseListBean.getDescription().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across clears or appends.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.order_list_view_item, null);
            viewHolder = new ViewHolder();
            viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.img_head_patient);
            viewHolder.orderNumber = (TextView) convertView.findViewById(R.id.tv_order_number_patient);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name_patient);
            viewHolder.sex = (TextView) convertView.findViewById(R.id.tv_sex_patient);
            viewHolder.age = (TextView) convertView.findViewById(R.id.tv_age_patient);
            viewHolder.section = (TextView) convertView.findViewById(R.id.tv_section_patient);
            viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time_patient);
            convertView.setTag(viewHolder);

        }
        // The creating branch only stores the holder as the tag, so both new and reused rows take
        // it from the tag here.
        viewHolder = (ViewHolder) convertView.getTag();
        DoctorCaseListBean.DescriptionBean caseDescriptionBean = doctorCaseListBean.getDescription().get(position);

        viewHolder.orderNumber.setText(FormatUtil.getOrderFormat(caseDescriptionBean.getOrder_num()));
        viewHolder.name.setText(caseDescriptionBean.getPername());
        // An empty or missing sex value shows no sex; any other value must parse as a decimal
        // integer, or NumberFormatException is thrown while binding the row.
        viewHolder.sex.setText(FormatUtil.getSexText(caseDescriptionBean.getSex()));
        viewHolder.age.setText(caseDescriptionBean.getAge());
        viewHolder.section.setText(caseDescriptionBean.getType());
        viewHolder.time.setText(FormatUtil.getDate(caseDescriptionBean.getIn_time_ms()));
        // set views value
        ImageLoaderUtil.getInstance().displayImage(caseDescriptionBean.getDoc_img(),
                viewHolder.avatarView,
                ImageLoaderUtil.getAvatarDisplayImageOptionsForCircleView());
        return convertView;

    }

    private static class ViewHolder {
        public ImageView avatarView;
        public TextView orderNumber;
        public TextView name;
        public TextView sex;
        public TextView age;
        public TextView section;
        public TextView time;
    }
}
