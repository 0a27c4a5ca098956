/*
 * Lists cases being handled, one row per entry in the order bean's description list, showing order
 * number, patient name, sex, age, type and time. Callers replace the data with setData, append
 * later pages with addDataSource, or empty it with clearDataSource. Each of these calls
 * notifyDataSetChanged, so the list view redraws. Rows are recycled through a ViewHolder stored in
 * each view's tag.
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
import com.dorrafen.medicines.bean.doctor.OrderListBean;
import com.dorrafen.medicines.util.FormatUtil;

/**
 * 正在解决列表
 */
public class OrderListAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Holds the rows; it and its description list must be non-null before the list view asks for a
     * count or views.
     */
    private OrderListBean orderListBean;

    public OrderListAdapter(Context _mContext, OrderListBean _orderListBean) {
        mContext = _mContext;
        orderListBean = _orderListBean;
    }

    /**
     * 只根据数据是否存在判断,不根据需不需要刷新判断
     *
     * @param _orderListBean 传入一页数据
     */
    public void setData(OrderListBean _orderListBean) {
        // A null bean is stored as given, and the next getCount would then throw.
        orderListBean = _orderListBean;
        notifyDataSetChanged();
    }

    /**
     * 只根据数据是否存在判断,不根据需不需要刷新判断
     *
     * @param _orderListBean 传入一页数据
     */
    public void addDataSource(OrderListBean _orderListBean) {
        // Adds a page to the end, e.g. 15 rows plus 5 more gives 20; a null page or page list is
        // skipped, but the held bean and its list must already exist.
        if (_orderListBean != null && _orderListBean.getDescription() != null) {
            //提示给adapter我改变了
            orderListBean.getDescription().addAll(_orderListBean.getDescription());
            notifyDataSetChanged();
        }
    }

    /**
     * only clear the data in adapter
     */
    public void clearDataSource() {
        // Clears the list in place, so a following addDataSource fills that same list again.
        if (null != orderListBean) {
            //提示给adapter我改变了
            orderListBean.getDescription().clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return orderListBean.getDescription().size();
    }

    @Override
    public Object getItem(int position) {
        return orderListBean.getDescription().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are not stable across setData, addDataSource or
        // clearDataSource.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row looks up its child views once; a recycled one reuses them from its tag.
        if (null == convertView) {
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
        OrderListBean.DescriptionBean orderDescriptionBean = orderListBean.getDescription().get(position);
        // Every text field is rewritten on each bind, so a recycled row shows none of its old
        // values.
        viewHolder.orderNumber.setText(
                FormatUtil.getOrderFormat(orderDescriptionBean.getOrder_num()));
        viewHolder.name.setText(orderDescriptionBean.getPername());
        // An empty or missing sex shows no sex, and a non-numeric string throws here.
        viewHolder.sex.setText(FormatUtil.getSexText(orderDescriptionBean.getSex()));
        viewHolder.age.setText(String.valueOf(orderDescriptionBean.getAge()));
        viewHolder.section.setText(orderDescriptionBean.getType());
        viewHolder.time.setText(orderDescriptionBean.getIn_time());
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
