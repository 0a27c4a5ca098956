/*
 * Shows a list of contacts, one row per entry of the bean's description list, filling each row
 * with name, title, education, hospital, department and a formatted id. The adapter holds the bean
 * it is given and edits that bean's list in place: addDataSource appends the entries of another
 * bean, clearDataSource empties the list, and setData swaps the whole bean. Every count and row
 * lookup reads the current bean, so the bean and its description list must be non-null whenever
 * the list is shown.
 */
package com.dorrafen.medicines.adapter.doctor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrafen.medicines.R;
import com.dorrafen.medicines.bean.ContactListBean;
import com.dorrafen.medicines.util.FormatUtil;

public class ContactListAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Shared with whoever passed it in; addDataSource and clearDataSource change its description
     * list directly.
     */
    private ContactListBean contactListBean;

    /**
     * @param _mContext
     * @param _contactListBean
     */
    public ContactListAdapter(Context _mContext, ContactListBean _contactListBean) {
        mContext = _mContext;
        contactListBean = _contactListBean;
    }

    public void setData(ContactListBean _contactListBean) {
        contactListBean = _contactListBean;
        notifyDataSetChanged();
    }

    /**
     * Appends every incoming entry in order with no duplicate check, so adding the same page twice
     * shows its rows twice; a null bean or null list is ignored and nothing is redrawn.
     */
    public void addDataSource(ContactListBean _contactListBean) {
        if (_contactListBean != null && _contactListBean.getDescription() != null) {
            contactListBean.getDescription().addAll(_contactListBean.getDescription());
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the list instead of dropping the bean, so a later addDataSource still has a list to
     * append to.
     */
    public void clearDataSource() {
        if (contactListBean != null) {
            contactListBean.getDescription().clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return contactListBean.getDescription().size();
    }

    @Override
    public Object getItem(int position) {
        return contactListBean.getDescription().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so the same id refers to a different entry once the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only a newly inflated row creates a holder and stores it as the tag; new and reused rows
        // both read it back from the tag before binding.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.doctor_contact_list_view_item, null);
            viewHolder = new ViewHolder();
            viewHolder.pictureUrl = (ImageView) view.findViewById(R.id.iv_head_item_doctor_more);
            viewHolder.name = (TextView) view.findViewById(R.id.tv_name_item_doctor_more);
            viewHolder.title = (TextView) view.findViewById(R.id.tv_title_item_doctor_more);
            viewHolder.education = (TextView) view.findViewById(R.id.tv_education_item_doctor_more);
            viewHolder.hospital = (TextView) view.findViewById(R.id.tv_hospital_item_doctor_more);
            viewHolder.section = (TextView) view.findViewById(R.id.tv_section_item_doctor_more);
            viewHolder.id = (TextView) view.findViewById(R.id.tv_id_item_doctor_more);
            view.setTag(viewHolder);
        }
        viewHolder = (ViewHolder) view.getTag();
        ContactListBean.DescriptionBean contactDescriptionBean =
                contactListBean.getDescription().get(position);
        viewHolder.name.setText(contactDescriptionBean.getName());
        viewHolder.title.setText(contactDescriptionBean.getTitle());
        viewHolder.education.setText(contactDescriptionBean.getAtitle());
        viewHolder.hospital.setText(contactDescriptionBean.getHospital());
        viewHolder.section.setText(contactDescriptionBean.getBranceName());
        viewHolder.id.setText(FormatUtil.getYijiIdFormat(contactDescriptionBean.getDocid()));

        return view;
    }

    private static class ViewHolder {
        public ImageView pictureUrl;
        public TextView name;
        public TextView title;
        public TextView education;
        public TextView hospital;
        public TextView section;
        public TextView id;
    }
}
