/*
 * Binds a list of pending-payment orders to list rows. Each row shows a head image, the order
 * number, patient name, sex, age, department, order time and amount, plus a pay button and a
 * delete button. The rows come from the description list of one held OrderListBean. setData swaps
 * that bean, addDataSource appends to its list and clearDataSource empties it. Pay opens
 * PaymentWayActivity with the row's invitation id and money. Delete asks for confirmation, posts
 * the user id and invitation id through Volley, and on a success status removes the matching rows
 * and refreshes the list.
 */
package com.dorrafen.medicines.adapter.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrafen.medicines.MeApplication;
import com.dorrafen.medicines.R;
import com.dorrafen.medicines.activity.PaymentWayActivity;
import com.dorrafen.medicines.bean.base.BaseStatusBean;
import com.dorrafen.medicines.bean.base.ErrorBean;
import com.dorrafen.medicines.bean.doctor.OrderListBean;
import com.dorrafen.medicines.bean.user.DeleteOrderResultBean;
import com.dorrafen.medicines.global.GlobalConstant;
import com.dorrafen.medicines.global.URLConstants;
import com.dorrafen.medicines.net.JsonObjectPostRequest;
import com.dorrafen.medicines.util.AccountUtils;
import com.dorrafen.medicines.util.FormatUtil;
import com.dorrafen.medicines.util.ParseHandleJsonDataUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 描　　述：病人待付款界面的加载item的适配器
 */
public class UserOrderPendingPaymentAdapter extends BaseAdapter {

    /**
     * Used to inflate rows and dialogs, start PaymentWayActivity and show toasts. It is also cast
     * to Activity when a request is queued, so it must be an Activity.
     */
    private Context mContext;

    /**
     * Row source. getCount, getItem and getView read getDescription() with no null check, so the
     * bean and its list must be non-null whenever the list is drawn.
     */
    private OrderListBean orderListBean;

    /**
     * Read once in the constructor and sent as user_id in every delete request; a later account
     * change is not picked up by this adapter.
     */
    private String accountId;//账号Id

    /**
     * Rebuilt on every delete click, together with dialog.
     */
    private AlertDialog.Builder builder;

    /**
     * Holds the most recently shown confirmation dialog; both of its buttons dismiss it through
     * this field.
     */
    private AlertDialog dialog;

    /**
     * Passed with every delete request when it is added to the application's request queue.
     */
    private static final String VOLLEY_TAG = "UserOrderPendingPaymentAdapter";

    public UserOrderPendingPaymentAdapter(Context _mContent, OrderListBean _orderListBean) {
        this.mContext = _mContent;
        this.orderListBean = _orderListBean;
        this.accountId = AccountUtils.readAccountId(mContext);
    }

    /*设置数据源数据*/
    public void setData(OrderListBean _orderListBean) {
        // Unlike the other data methods, this does not call notifyDataSetChanged, so the caller
        // must refresh the list.
        this.orderListBean = _orderListBean;
    }

    /*追加数据源数据*/
    public void addDataSource(OrderListBean _orderListBean) {
        // Ignores a null bean or a bean with no list. Otherwise it appends into the current list,
        // which must exist and accept additions.
        if (_orderListBean != null && _orderListBean.getDescription() != null) {
            this.orderListBean.getDescription().addAll(_orderListBean.getDescription());
            this.notifyDataSetChanged();
        }
    }

    /*清除数据源数据*/
    public void clearDataSource() {
        // Empties the same list object rather than replacing it, so a later addDataSource appends
        // into this now-empty list.
        if (orderListBean != null && orderListBean.getDescription() != null) {
            orderListBean.getDescription().clear();
            this.notifyDataSetChanged();
        }
    }

    /**
     * 根据邀请id删除数据
     */
    public void removeData(String _invitation_id) {
        // Removes every entry with a matching invitation id, not just the first, and skips null
        // entries. The list is refreshed even when nothing matched.
        if (orderListBean != null) {
            List<OrderListBean.DescriptionBean> descriptionDataList = orderListBean
                .getDescription();
            if (descriptionDataList != null) {
                Iterator<OrderListBean.DescriptionBean> iterator = descriptionDataList.iterator();
                while (iterator.hasNext()) {
                    OrderListBean.DescriptionBean descriptionBean = iterator.next();
                    if (descriptionBean != null) {
                        if (descriptionBean.getInvitation_id().equals(_invitation_id)) {
                            // Removing through the iterator keeps the loop valid; calling remove
                            // on the list while iterating over it would throw
                            // ConcurrentModificationException.
                            iterator.remove();
                        }
                    }
                }
                this.notifyDataSetChanged();
            }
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
        // The position doubles as the id, so ids shift after a row is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row reuses its ViewHolder from the tag, so findViewById runs only once per
        // inflated view.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext)
                .inflate(R.layout.user_pending_payment_my_order_list_view_item, null);
            viewHolder.ivHeadView = (ImageView) convertView
                .findViewById(R.id.iv_item_user_order_head);//医生头像
            viewHolder.tvNumberView = (TextView) convertView
                .findViewById(R.id.tv_item_user_order_pending_payment_number);//订单编号
            viewHolder.tvNameView = (TextView) convertView
                .findViewById(R.id.tv_item_user_order_pending_payment_name);//姓名
            viewHolder.tvSexView = (TextView) convertView
                .findViewById(R.id.tv_item_user_order_pending_payment_sex);//性别
            viewHolder.tvAgeView = (TextView) convertView
                .findViewById(R.id.tv_item_user_order_pending_payment_age);//年龄
            viewHolder.tvSectionView = (TextView) convertView
                .findViewById(R.id.tv_item_user_order_pending_payment_section);//科室
            viewHolder.tvTimeView = (TextView) convertView
                .findViewById(R.id.tv_item_user_order_pending_payment_time);//下单时间
            viewHolder.tvMoneyView = (TextView) convertView
                .findViewById(R.id.tv_item_user_order_pending_payment_money);//金额
            viewHolder.btnPaymentView = (Button) convertView
                .findViewById(R.id.btn_item_user_order_pending_payment);//付款
            viewHolder.btnDeleteView = (Button) convertView
                .findViewById(R.id.btn_item_user_order_pending_payment_delete_order);//删除
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Captured as final so the delete listener deletes the order this row was bound to.
        final OrderListBean.DescriptionBean orderDescriptionBean = (OrderListBean.DescriptionBean) orderListBean
            .getDescription().get(position);
        ImageLoader.getInstance().displayImage(orderDescriptionBean.getDoc_img(), viewHolder.ivHeadView);//医生头像
        viewHolder.tvNumberView.setText(orderDescriptionBean.getOrder_num());//订单编号
        viewHolder.tvNameView.setText(orderDescriptionBean.getPername());//姓名
        viewHolder.tvSexView
            .setText(FormatUtil.getSexText(orderDescriptionBean.getSex()));//性别
        viewHolder.tvAgeView.setText(FormatUtil.getAge(orderDescriptionBean.getAge()));
        viewHolder.tvSectionView.setText(orderDescriptionBean.getType());//科室
        viewHolder.tvTimeView.setText(FormatUtil.getTime(orderDescriptionBean.getIn_time()));//下单时间
        viewHolder.tvMoneyView.setText(FormatUtil.getMoney(orderDescriptionBean.getMoney()));//金额
        /*删除，选择支付方式--待付款订单*/
        viewHolder.btnDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSureDeleteDialog(orderDescriptionBean);
            }
        });
        viewHolder.btnPaymentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the list at the row's position when clicked, not the bean captured during
                // binding.
                Intent myWalletIntent = new Intent(mContext, PaymentWayActivity.class);
                myWalletIntent.putExtra("invitation_id",
                    orderListBean.getDescription().get(position).getInvitation_id());
                myWalletIntent.putExtra("money",
                    orderListBean.getDescription().get(position).getMoney());
                mContext.startActivity(myWalletIntent);
            }
        });
        return convertView;
    }

    /**
     * 展示是否确定删除订单弹出对话框
     */
    private void showSureDeleteDialog(final OrderListBean.DescriptionBean _orderDescriptionBean) {
        // A new builder and dialog are created for each delete click, replacing the previous
        // fields.
        builder = new AlertDialog.Builder(mContext);
        final View mView = LayoutInflater.from(mContext)
            .inflate(R.layout.sure_delete_order_dialog, null);
        builder.setView(mView);
        dialog = builder.create();
        // With cancel and outside-touch disabled, only the no and yes views close the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        //不删除订单
        TextView tvNoView = (TextView) mView.findViewById(R.id.tv_no);
        tvNoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //删除订单
        TextView tvYesView = (TextView) mView.findViewById(R.id.tv_yes);
        tvYesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request is sent, so nothing is shown while it is in
                // flight.
                dialog.dismiss();
                /*发送删除订单的网络请求*/
                sendDeleteOrderRequest(_orderDescriptionBean.getInvitation_id());
            }
        });
    }

    /**
     * 发送删除订单的网络请求
     */
    private void sendDeleteOrderRequest(final String invitation_id) {
        //封装参数
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("user_id", accountId);
        paramsMap.put("invitation_id", invitation_id);
        // The listeners run when Volley delivers the response, which is after this method has
        // returned.
        JsonObjectPostRequest jsonObjectDeleteOrderRequest = new JsonObjectPostRequest(
            URLConstants.deleteOrderURL(), paramsMap, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.v("DeleteOrder --result ", response.toString());
                /*数据解析*/
                ParseHandleJsonDataUtil parseHandleJsonDataUtil = new ParseHandleJsonDataUtil<DeleteOrderResultBean>();
                // The casts below rely on parseResult giving a DeleteOrderResultBean for a success
                // state and an ErrorBean otherwise. A null result does nothing.
                BaseStatusBean baseStatusBean = (BaseStatusBean) parseHandleJsonDataUtil
                    .parseResult(response, DeleteOrderResultBean.class);
                if (baseStatusBean != null) {
                    // Only on the success state is the row dropped locally, by the invitation id
                    // captured for this request.
                    if (baseStatusBean.getState() == GlobalConstant.STATUS_SUCCESS) {
                        Log.v("DeleteOrder", baseStatusBean.toString());
                        DeleteOrderResultBean deleteOrderResultBean = (DeleteOrderResultBean) baseStatusBean;
                        Toast.makeText(mContext, deleteOrderResultBean.getDescription(),
                            Toast.LENGTH_SHORT).show();
                        /*更新ListView的数据，进行删除操作*/
                        removeData(invitation_id);
                    } else {
                        Toast.makeText(mContext, ((ErrorBean) baseStatusBean).getDescription(),
                            Toast.LENGTH_SHORT).show();
                        Log.d("DeleteOrder",
                            "DeleteOrder = " + ((ErrorBean) baseStatusBean).getDescription());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures are only logged: the row stays in the list and the user is not
                // told.
                Log.v("DeleteOrder err resp:- ", error.toString());
            }
        });
        // Throws ClassCastException if the adapter was built with a non-Activity context.
        MeApplication.getInstance((Activity) mContext)
            .add2VolleyRequestQueue(jsonObjectDeleteOrderRequest, VOLLEY_TAG);
    }

    /**
     * Caches one row's views so that rebinding skips the view lookups.
     */
    private static class ViewHolder {

        public Button btnPaymentView;

        public Button btnDeleteView;

        public ImageView ivHeadView;

        public TextView tvNumberView;

        public TextView tvMoneyView;

        public TextView tvTimeView;

        public TextView tvSectionView;

        public TextView tvSexView;

        public TextView tvNameView;

        public TextView tvAgeView;
    }
}
