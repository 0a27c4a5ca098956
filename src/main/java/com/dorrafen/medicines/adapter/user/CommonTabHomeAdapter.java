/*
 * Drives a doctor list whose rows all show one DoctorBean built in the constructor: the count is
 * fixed and getItem ignores the position. Row views are recycled through a holder kept in the view
 * tag, and every text field is rewritten on each call.
 */
package com.dorrafen.medicines.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrafen.medicines.R;
import com.dorrafen.medicines.bean.user.DoctorBean;

import java.util.List;

public class CommonTabHomeAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private DoctorBean mDoctorBean;
    private List<DoctorBean> mDoctorBeens;

    public CommonTabHomeAdapter(Context _mContext, List<DoctorBean> _mDoctorBeens) {
        mContext = _mContext;
        mDoctorBeens = _mDoctorBeens;
        // The bean is built once per adapter, so all rows share one instance, and any change to it
        // shows in every row after a redraw.
        mDoctorBean = new DoctorBean("http:baidu.com.1jpg","张三","主任医师","教授","四川大学华西医院",12345678,"内科","擅长：如果你无法简洁的表达你自己数量的房间爱死了");
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // Five rows appear whatever the data, so positions 0 to 4 are the only ones requested.
        return 5;
    }

    @Override
    public DoctorBean getItem(int position) {
        // The position is not used: each row gets the same bean.
        return mDoctorBean;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated without a parent and its views cached in a holder on the tag;
        // recycled rows reuse that holder.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.doctor_list_view_item, null);
            ViewHolder holder = new ViewHolder();
            holder.pictureUrl = (ImageView) convertView.findViewById(R.id.iv_head_item_doctor);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name_item_doctor);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title_item_doctor);
            holder.education = (TextView) convertView.findViewById(R.id.tv_education_item_doctor);
            holder.hospital = (TextView) convertView.findViewById(R.id.tv_hospital_item_doctor);
            holder.section = (TextView) convertView.findViewById(R.id.tv_section_item_doctor);
            holder.id = (TextView) convertView.findViewById(R.id.tv_id_item_doctor);
            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        DoctorBean doctorBean = getItem(position);
        holder.name.setText(doctorBean.getName());
        holder.title.setText(doctorBean.getTitle());
        holder.education.setText(doctorBean.getEducation());
        holder.hospital.setText(doctorBean.getHospital());
        holder.section.setText(doctorBean.getSection());
        // The numeric id is converted with String.valueOf because setText with an int would be
        // read as a string resource id.
        holder.id.setText(String.valueOf(doctorBean.getId()));
        return convertView;
    }

    static class ViewHolder {
        public ImageView pictureUrl;
        public TextView name;
        public TextView title;
        public TextView education;
        public TextView hospital;
        public TextView id;
        public TextView section;
    }
}
