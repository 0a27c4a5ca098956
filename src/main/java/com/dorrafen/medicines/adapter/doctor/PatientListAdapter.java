/*
 * Builds a list of ten rows, and every row shows the single PatientBean made in the constructor,
 * whatever its position. Each row's button carries a fixed label. When tapped, it opens the
 * patient detail dialog layout with no fields filled in, which its close icon dismisses. Rows
 * reuse the case list row layout and cache their child views in a ViewHolder.
 */
package com.dorrafen.medicines.adapter.doctor;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrafen.medicines.R;
import com.dorrafen.medicines.bean.user.PatientBean;

import java.util.List;

public class PatientListAdapter extends BaseAdapter {

    private Context mContext;
    private List<PatientBean> mPatientBeens;
    private LayoutInflater mInflater;
    private PatientBean mPatientBean;

    public PatientListAdapter(Context context, List<PatientBean> patientBeens) {
        mContext = context;
        mPatientBeens = patientBeens;
        mInflater = LayoutInflater.from(mContext);
        // The one bean every row displays; getItem returns it for any position.
        mPatientBean = new PatientBean("www.baidu.com.jpg", 123456, "张三", "女", 27, "内科", "2015-12-13");
    }

    @Override
    public int getCount() {
        // A fixed count of ten rows.
        return 10;
    }

    @Override
    public PatientBean getItem(int position) {
        // The same object for every position, so all rows show identical data.
        return mPatientBean;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The case list row layout is inflated only for new rows; recycled rows reuse the holder
        // in their tag.
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.case_list_view_item, null);
            ViewHolder holder = new ViewHolder();
            holder.orderNumber = (TextView) convertView.findViewById(R.id.tv_order_number_patient);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name_patient);
            holder.sex = (TextView) convertView.findViewById(R.id.tv_sex_patient);
            holder.age = (TextView) convertView.findViewById(R.id.tv_age_patient);
            holder.section = (TextView) convertView.findViewById(R.id.tv_section_patient);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time_patient);
            holder.accept = (Button) convertView.findViewById(R.id.bt_accept);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        PatientBean patientBean = getItem(position);
        holder.orderNumber.setText(String.valueOf(patientBean.getOrderNumber()));
        holder.name.setText(patientBean.getName());
        holder.sex.setText(patientBean.getSex());
        holder.age.setText(String.valueOf(patientBean.getAge()));
        holder.section.setText(patientBean.getSection());
        holder.time.setText(patientBean.getTime());
        holder.accept.setText("已接函");

        // A new listener on every bind. Each tap builds its own dialog, referenced only inside
        // this closure, so the close icon dismisses exactly that one. Unlike the grab dialogs, it
        // keeps AlertDialog's default cancelable behaviour, so back also closes it.
        holder.accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                View mView = LayoutInflater.from(mContext).inflate(R.layout.patient_detail_dialog, null);
                builder.setView(mView);
                final AlertDialog dialog = builder.create();
                dialog.show();
                ImageView ivCloseView = (ImageView) mView.findViewById(R.id.iv_close);
                //点击关闭
                ivCloseView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //关闭当前对话框
                        dialog.dismiss();
                    }
                });
            }
        });

        return convertView;
    }

    /**
     * Holds a row's child views, found once per inflated row.
     */
    static class ViewHolder {
        ImageView head;
        TextView orderNumber;
        TextView name;
        TextView sex;
        TextView age;
        TextView section;
        TextView time;
        Button accept;
    }
}
