/*
 * Backs a list of the user's orders, one row per entry in the description list of a single
 * OrderListBean, showing order number, name, sex, age, department, time, money and a doctor image.
 * Each row has a delete button that opens a confirmation dialog. Confirming posts the account id
 * and the entry's invitation id to the delete-order URL through Volley. Only a success state in
 * the reply removes matching rows from the shared list and refreshes the view. The description
 * list is changed in place by the append, clear and remove methods, and the context must be an
 * Activity because it is cast when the request is queued.
 */
package com.dorrafen.medicines.adapter.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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

public class UserAllMyOrderAdapter extends BaseAdapter {

	/**
	 * Passed along with each delete request when it is added to the Volley queue.
	 */
	private static final String VOLLEY_TAG = "UserAllMyOrderAdapter";
	private Context mContext;
	private OrderListBean orderListBean;
	/**
	 * Replaced on every call to showSureDeleteDialog; the dialog's click listeners dismiss through
	 * the dialog field, so they always act on the most recently created dialog.
	 */
	private AlertDialog.Builder builder;
	private AlertDialog dialog;
	/**
	 * Read once in the constructor and sent as user_id with every delete request, so a later
	 * change to the stored account is not seen by this adapter.
	 */
	private String accountId;

	public UserAllMyOrderAdapter(Context _mContext, OrderListBean _orderListBean) {
		mContext = _mContext;
		orderListBean = _orderListBean;
		accountId = AccountUtils.readAccountId(mContext);
	}

	/**
	 * Later calls to addDataSource, clearDataSource and removeData change the list held by this
	 * new bean, not the old one.
	 */
	public void setData(OrderListBean _orderListBean) {
		orderListBean = _orderListBean;
		this.notifyDataSetChanged();
	}

	/**
	 * Appends the incoming entries after the current ones, so a list of 10 plus a page of 10
	 * becomes 20. A null bean or null list is ignored, but the current bean and its list must
	 * already be non-null.
	 */
	public void addDataSource(OrderListBean _orderListBean) {

		if (_orderListBean != null && _orderListBean.getDescription() != null) {
			orderListBean.getDescription().addAll(_orderListBean.getDescription());
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Empties the existing list instead of dropping the bean, so getCount returns 0 afterwards
	 * rather than failing.
	 */
	public void clearDataSource() {
		if (orderListBean != null) {
			orderListBean.getDescription().clear();
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Removes every entry with a matching invitation id, not just the first. Iterator.remove is
	 * used because removing through the list during the loop would throw
	 * ConcurrentModificationException. Null entries are skipped, and the view is refreshed even
	 * when nothing matched.
	 */
	public void removeData(String _invitation_id){
		if (orderListBean != null) {
			List<OrderListBean.DescriptionBean> descriptionDataList = orderListBean.getDescription();
			if(descriptionDataList != null) {
				Iterator<OrderListBean.DescriptionBean> iterator = descriptionDataList.iterator();
				while (iterator.hasNext()) {
					OrderListBean.DescriptionBean descriptionBean = iterator.next();
					if (descriptionBean != null && descriptionBean.getInvitation_id().equals(_invitation_id)) {
						iterator.remove();
					}
				}
				this.notifyDataSetChanged();
			}
		}
	}

	@Override
	public int getCount() {
		// The bean and its description list must be non-null whenever the list view asks for a
		// count.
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
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		// Inflates a row and looks up its child views only once, caching them in a ViewHolder
		// stored as the view's tag; recycled rows reuse that holder.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.user_all_my_order_list_view_item, null);
			viewHolder.ivHeadView = (ImageView) convertView.findViewById(R.id.iv_item_all_user_order_head);
			viewHolder.tvNumberView = (TextView) convertView.findViewById(R.id.tv_item_user_order_all_number);
			viewHolder.tvNameView = (TextView) convertView.findViewById(R.id.tv_item_user_order_all_name);
			viewHolder.tvSexView = (TextView) convertView.findViewById(R.id.tv_item_user_order_all_sex);
			viewHolder.tvAgeView = (TextView) convertView.findViewById(R.id.tv_item_user_order_all_age);
			viewHolder.tvDepartmentView = (TextView) convertView.findViewById(R.id.tv_item_user_order_department);
			viewHolder.tvTimeView = (TextView) convertView.findViewById(R.id.tv_item_user_order_all_time);
			viewHolder.tvMoneyView = (TextView) convertView.findViewById(R.id.tv_item_user_order_all_money);
			viewHolder.btnDeleteOrderView = (Button)convertView.findViewById(R.id.btn_item_user_order_all_delete_order);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Final so the click listener below captures this row's entry rather than reading the
		// position later.
		final OrderListBean.DescriptionBean orderDescriptionBean = orderListBean.getDescription().get(position);
		// Loads the doctor image asynchronously from the entry's image address into the head view.
		ImageLoader.getInstance().displayImage(orderDescriptionBean.getDoc_img(), viewHolder.ivHeadView);

		viewHolder.tvNumberView.setText(orderDescriptionBean.getOrder_num());
		viewHolder.tvNameView.setText(orderDescriptionBean.getPername());
		// An empty or missing sex value shows no sex; any other value that is not a decimal number
		// throws NumberFormatException.
		viewHolder.tvSexView.setText(FormatUtil.getSexText(orderDescriptionBean.getSex()));
		viewHolder.tvAgeView.setText(FormatUtil.getAge(orderDescriptionBean.getAge()));
		viewHolder.tvDepartmentView.setText(orderDescriptionBean.getType());
		viewHolder.tvTimeView.setText(FormatUtil.getTime(orderDescriptionBean.getIn_time()));
		viewHolder.tvMoneyView.setText(FormatUtil.getMoney(orderDescriptionBean.getMoney()));

		// A new listener is set on every bind, so a recycled row's button deletes its current
		// entry and not the one it showed before.
		viewHolder.btnDeleteOrderView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSureDeleteDialog(orderDescriptionBean);
			}
		});
		return convertView;
	}

	private static class ViewHolder {
		public ImageView ivHeadView;
		public TextView tvNumberView;
		public TextView tvNameView;
		public TextView tvSexView;
		public TextView tvAgeView;
		public TextView tvDepartmentView;
		public TextView tvTimeView;
		public TextView tvMoneyView;
		public Button btnDeleteOrderView;
	}

	/**
	 * The dialog cannot be dismissed by the back key or by touching outside it, so the user must
	 * tap either the "no" or the "yes" view. "Yes" dismisses the dialog and then sends the delete
	 * request for this entry's invitation id.
	 */
	private void showSureDeleteDialog(final OrderListBean.DescriptionBean _orderDescriptionBean){
		builder = new AlertDialog.Builder(mContext);
		View mView = LayoutInflater.from(mContext).inflate(R.layout.sure_delete_order_dialog, null);
		builder.setView(mView);
		dialog = builder.create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		TextView tvNoView = (TextView) mView.findViewById(R.id.tv_no);
		tvNoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		TextView tvYesView = (TextView) mView.findViewById(R.id.tv_yes);
		tvYesView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				sendDeleteOrderRequest(_orderDescriptionBean.getInvitation_id());
			}
		});
	}

	/**
	 * On a reply whose state equals STATUS_SUCCESS, the parsed result is treated as
	 * DeleteOrderResultBean; its description is shown as a toast and the rows are removed locally.
	 * Any other state is treated as ErrorBean and its description is shown. A null parse result
	 * does nothing, and network errors are only logged, so the row stays in the list.
	 */
	private void sendDeleteOrderRequest(final String invitation_id){
		Map<String,String> paramsMap = new HashMap<String,String>();
		paramsMap.put("user_id",accountId);
		paramsMap.put("invitation_id",invitation_id);
		JsonObjectPostRequest jsonObjectDeleteOrderRequest = new JsonObjectPostRequest(URLConstants.deleteOrderURL(),
				paramsMap,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.v("DeleteOrder --result ", response.toString());
						ParseHandleJsonDataUtil parseHandleJsonDataUtil = new ParseHandleJsonDataUtil();
						BaseStatusBean baseStatusBean = (BaseStatusBean) parseHandleJsonDataUtil.parseResult(response, DeleteOrderResultBean.class );
						if (baseStatusBean != null) {
							if (baseStatusBean.getState() == GlobalConstant.STATUS_SUCCESS ) {
								Log.v("DeleteOrder",baseStatusBean.toString());
								DeleteOrderResultBean deleteOrderResultBean = (DeleteOrderResultBean) baseStatusBean;
								Toast.makeText(mContext,deleteOrderResultBean.getDescription(), Toast.LENGTH_SHORT).show();
								// The row disappears only after the server reports success, so a
								// failed delete leaves the list unchanged.
								removeData(invitation_id);
							} else {
								Toast.makeText(mContext,((ErrorBean) baseStatusBean).getDescription(), Toast.LENGTH_SHORT).show();
								Log.d("DeleteOrder","DeleteOrder = " + ((ErrorBean) baseStatusBean).getDescription());
							}
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.v("DeleteOrder err resp:- ", error.toString());
			}
		});
		// mContext is cast to Activity here, so an adapter built with a non-Activity context
		// throws ClassCastException on the first delete.
		MeApplication.getInstance((Activity)mContext).add2VolleyRequestQueue(jsonObjectDeleteOrderRequest,VOLLEY_TAG);
	}
}
