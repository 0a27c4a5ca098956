/*
 * Shows a paged list of cases from one bean whose description list is the row data. setData swaps
 * the bean, addDataSource appends a later page while skipping entries whose invitation id is
 * already present, and clearDataSource empties the list in place. The bean and its description
 * list must be non-null before the list is shown or appended to, since getCount, getView and
 * addDataSource read them without checks.
 */
package com.dorrafen.medicines.adapter.user;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrafen.medicines.R;
import com.dorrafen.medicines.bean.user.CommonCaseListBean;
import com.dorrafen.medicines.util.FormatUtil;

public class CommonCaseListAdapter extends BaseAdapter {

    private Context mContext;
    private CommonCaseListBean commonCaseListBean;

    public CommonCaseListAdapter(Context _mContext, CommonCaseListBean _commonCaseListBean) {
        mContext = _mContext;
        commonCaseListBean = _commonCaseListBean;
    }

    public void setData(CommonCaseListBean _commonCaseListBean) {
        commonCaseListBean = _commonCaseListBean;
        notifyDataSetChanged();
    }

    public void addDataSource(CommonCaseListBean _commonCaseListBean) {
        // A null batch or batch list is ignored and triggers no redraw.
        if (null != _commonCaseListBean && null != _commonCaseListBean.getDescription()) {
            for (int i = 0; i < _commonCaseListBean.getDescription().size(); i++) {
                // Each kept entry joins the held list at once, so later entries in the same batch
                // are also checked against it. With ids A and B held and a batch of B, C, C, only
                // the first C is appended.
                if (!isHaveData(_commonCaseListBean.getDescription().get(i))) {
                    commonCaseListBean.getDescription().add(_commonCaseListBean.getDescription().get(i));
                }
            }

            notifyDataSetChanged();
        }
    }

    /**
     * 1、判断commonCaseListBean.getDescription() 是不是null
     * 2、判断Description中会否存在相同的数据
     *
     * @param _descriptionBean
     * @return true：存在 false：不存在
     */
    private boolean isHaveData(CommonCaseListBean.DescriptionBean _descriptionBean) {
        // A null held list means nothing can match, so the entry counts as new.
        if (null != commonCaseListBean.getDescription()) {
            for (int i = 0; i < commonCaseListBean.getDescription().size(); i++) {
                CommonCaseListBean.DescriptionBean descriptionBean = commonCaseListBean.getDescription().get(i);
                if (null != descriptionBean) {
                    // Held entries with a null or empty invitation id never match, so such entries
                    // never block an addition.
                    if (!TextUtils.isEmpty(descriptionBean.getInvitation_id()) && descriptionBean.getInvitation_id().equals(_descriptionBean.getInvitation_id())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    public void clearDataSource() {
        if (null != commonCaseListBean) {
            // Only the list contents are removed; the bean stays, so later addDataSource calls
            // append to the same list.
            commonCaseListBean.getDescription().clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return commonCaseListBean.getDescription().size();
    }

    @Override
    public Object getItem(int position) {
        return commonCaseListBean.getDescription().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // New rows are inflated without a parent and their view lookups cached in a holder on the
        // tag, so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.order_list_view_item, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.img_head_patient);
            viewHolder.orderNumber = (TextView) convertView.findViewById(R.id.tv_order_number_patient);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name_patient);
            viewHolder.sex = (TextView) convertView.findViewById(R.id.tv_sex_patient);
            viewHolder.age = (TextView) convertView.findViewById(R.id.tv_age_patient);
            viewHolder.section = (TextView) convertView.findViewById(R.id.tv_section_patient);
            viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time_patient);
            convertView.setTag(viewHolder);
        }

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        // Rows map one to one onto description entries by position. Every field is set on each
        // call because a recycled row still shows the previous entry's text.
        CommonCaseListBean.DescriptionBean caseDescriptionBean = commonCaseListBean.getDescription().get(position);
        viewHolder.orderNumber.setText(FormatUtil.getOrderFormat(caseDescriptionBean.getOrder_num()));
        viewHolder.name.setText(caseDescriptionBean.getPername());
        // An empty or missing sex field shows no sex; otherwise it must hold an integer string, or
        // NumberFormatException is thrown while the row is drawn.
        viewHolder.sex.setText(FormatUtil.getSexText(caseDescriptionBean.getSex()));
        viewHolder.age.setText(caseDescriptionBean.getAge());
        viewHolder.section.setText(caseDescriptionBean.getType());
        // Order number and time are formatted by FormatUtil; age and type are shown as stored.
        viewHolder.time.setText(FormatUtil.getDate(caseDescriptionBean.getIn_time()));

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
