/*
 * Lists doctors from one bean whose description list holds the rows. setData, addDataSource and
 * clearDataSource play the same roles as in the case list, but appending here keeps duplicates.
 * The flag given at construction decides for all rows whether the add button appears with a count
 * label, and each row's avatar is loaded through the shared ImageLoaderUtil instance with circle
 * options. The bean and its list must be non-null before the list is drawn or appended to.
 */
package com.dorrafen.medicines.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dorrafen.medicines.R;
import com.dorrafen.medicines.bean.user.DoctorListBean;
import com.dorrafen.medicines.components.view.CircleImageView;
import com.dorrafen.medicines.util.FormatUtil;
import com.dorrafen.medicines.util.ImageLoaderUtil;

public class DoctorListAdapter extends BaseAdapter {

    private Context mContext;
    private DoctorListBean doctorListBean;
    /**
     * Fixed for the adapter's life; no method changes it after construction.
     */
    private boolean isShowAdd;

    public DoctorListAdapter(Context _mContext, DoctorListBean _doctorListBean, boolean _isShowAdd) {
        mContext = _mContext;
        doctorListBean = _doctorListBean;
        this.isShowAdd = _isShowAdd;
    }

    public void setData(DoctorListBean _doctorListBean) {
        doctorListBean = _doctorListBean;
        notifyDataSetChanged();
    }

    public void addDataSource(DoctorListBean _doctorListBean) {
        if (null != _doctorListBean && null != _doctorListBean.getDescription()) {
            // The batch is appended as is, so an entry already present appears twice.
            doctorListBean.getDescription().addAll(_doctorListBean.getDescription());
            notifyDataSetChanged();
        }
    }

    public void clearDataSource() {
        if (null != doctorListBean) {
            // Empties the held list in place; the bean stays for later appends.
            doctorListBean.getDescription().clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return doctorListBean.getDescription().size();
    }

    @Override
    public Object getItem(int position) {
        return doctorListBean.getDescription().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation and view lookups happen only for new rows; recycled rows reuse the holder from
        // the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.doctor_more_list_view_item, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.pictureUrl = (CircleImageView) convertView.findViewById(R.id.iv_head_item_doctor_more);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name_item_doctor_more);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title_item_doctor_more);
            viewHolder.education = (TextView) convertView.findViewById(R.id.tv_education_item_doctor_more);
            viewHolder.hospital = (TextView) convertView.findViewById(R.id.tv_hospital_item_doctor_more);
            viewHolder.section = (TextView) convertView.findViewById(R.id.tv_section_item_doctor_more);
            viewHolder.id = (TextView) convertView.findViewById(R.id.tv_id_item_doctor_more);
            viewHolder.btnAddDoc = (Button) convertView.findViewById(R.id.btn_add_doctor);
            convertView.setTag(viewHolder);
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        // The hospital row shows the entry's name field and the section row its field2 value; the
        // doctor id goes through FormatUtil.
        DoctorListBean.DescriptionBean doctorDescriptionBean = doctorListBean.getDescription().get(position);
        viewHolder.name.setText(doctorDescriptionBean.getUser_name());
        viewHolder.title.setText(doctorDescriptionBean.getTitle());
        viewHolder.education.setText(doctorDescriptionBean.getAcademic());
        viewHolder.hospital.setText(doctorDescriptionBean.getName());
        viewHolder.section.setText(doctorDescriptionBean.getField2());
        viewHolder.id.setText(FormatUtil.getYijiIdFormat(doctorDescriptionBean.getDoc_id()));

        // Both branches set visibility because a recycled row keeps its last state. With the flag
        // on, the button label is the entry's count formatted by FormatUtil.
        if (isShowAdd) {
            viewHolder.btnAddDoc.setVisibility(View.VISIBLE);
            viewHolder.btnAddDoc.setText(FormatUtil.getCollection(doctorDescriptionBean.getCount()));
        } else {
            viewHolder.btnAddDoc.setVisibility(View.GONE);
        }

        // The avatar is requested on every bind so a recycled row's CircleImageView is pointed at
        // the current entry's head image.
        ImageLoaderUtil.getInstance().displayImage(doctorDescriptionBean.getHead_img(), viewHolder.pictureUrl, ImageLoaderUtil.getAvatarDisplayImageOptionsForCircleView());
        return convertView;
    }

    private static class ViewHolder {
        public CircleImageView pictureUrl;
        public TextView name;
        public TextView title;
        public TextView education;
        public TextView hospital;
        public TextView id;
        public TextView section;
        public Button btnAddDoc;
    }
}
