/*
 * Supplies wallet transaction rows (order number, creation date, money) to a ListView from the
 * description list of one TransactionRecordBean. addDataSource merges an incoming batch into that
 * list, skipping records whose order number isHaveData already finds, then calls
 * notifyDataSetChanged. clearDataSource empties the list. getView formats each field through a
 * string resource and recycles rows through a tagged ViewHodler.
 */
package com.dorrafen.medicines.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrafen.medicines.R;
import com.dorrafen.medicines.bean.TransactionRecordBean;

public class MyWalletMoreDetailsAdapter extends BaseAdapter {

    private Context mContext;

    private TransactionRecordBean mTransactionRecordBean;

    public MyWalletMoreDetailsAdapter(Context _mContext,TransactionRecordBean _transactionRecordBean){
        mContext = _mContext;
        mTransactionRecordBean = _transactionRecordBean;
    }

    /**
     * Each record is checked against the list as it grows, so repeats inside the same batch are
     * dropped too. With A and B held and a batch of B, C, C, only the first C is added, leaving A,
     * B, C. A null batch or a batch with no list changes nothing and triggers no redraw.
     */
    public void addDataSource(TransactionRecordBean _transactionRecordBean){
        if (_transactionRecordBean != null && _transactionRecordBean.getDescription() != null) {
            for (int i = 0; i <_transactionRecordBean.getDescription().size(); i++) {
                if(!isHaveData(_transactionRecordBean.getDescription().get(i)) ){
                    mTransactionRecordBean.getDescription().add(_transactionRecordBean.getDescription().get(i));
                }
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Matches only on order number. Held entries that are null or have an empty order number are
     * skipped. A record with an empty or null order number therefore never matches and is always
     * appended.
     */
    private boolean isHaveData(TransactionRecordBean.DescriptionBean mDescriptionBean){

        if(mTransactionRecordBean.getDescription() != null){
            for (int i = 0; i < mTransactionRecordBean.getDescription().size(); i++) {
                TransactionRecordBean.DescriptionBean bean = mTransactionRecordBean.getDescription().get(i);
                if(bean != null && !TextUtils.isEmpty(bean.getOrder_no())){
                    if(bean.getOrder_no().equals(mDescriptionBean.getOrder_no())){
                        return true;
                    }
                }
            }
        }

        // No held entry shares the order number, or the held list is null.
        return false;
    }

    /**
     * After clearing, the next addDataSource accepts every record again, because nothing is left
     * to match against.
     */
    public void clearDataSource(){
        if (mTransactionRecordBean != null){
            mTransactionRecordBean.getDescription().clear();
            notifyDataSetChanged();
        }

    }

    @Override
    public int getCount() {
        // getCount and getItem read the held list directly, so it must exist before the adapter is
        // attached.
        return mTransactionRecordBean.getDescription().size();
    }

    @Override
    public Object getItem(int position) {
        return mTransactionRecordBean.getDescription().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        ViewHodler viewHodler = null;
        // Rows are inflated only when none is offered for reuse; the holder in the tag saves
        // repeated findViewById calls.
        if (convertView == null) {
            viewHodler = new ViewHodler();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.my_wallet_more_details_list_view_item,null);
            viewHodler.myWalletRoderNumberView = (TextView) convertView.findViewById(R.id.tv_my_wallet_roder_number_item);
            viewHodler.myWalletTimeView = (TextView) convertView.findViewById(R.id.tv_my_wallet_time_item);
            viewHodler.myWalletIncomeView = (TextView) convertView.findViewById(R.id.tv_my_wallet_income_item);
            convertView.setTag(viewHodler);
        }else {
            viewHodler = (ViewHodler) convertView.getTag();
        }

        TransactionRecordBean.DescriptionBean  descriptionBean = mTransactionRecordBean.getDescription().get(position);
        // A null entry skips the text updates for that row.
        if(descriptionBean != null){
            // Each string resource is used as a format pattern, with the bean field as its single
            // argument.
            viewHodler.myWalletRoderNumberView.setText(String.format(mContext.getString(R.string.order_number),descriptionBean.getOrder_no()));
            viewHodler.myWalletTimeView.setText(String.format(mContext.getString(R.string.time),descriptionBean.getCreate_date()));
            viewHodler.myWalletIncomeView.setText(String.format(mContext.getString(R.string.income),descriptionBean.getMoney()));
        }

        return convertView;
    }

    /**
     * Static holder, so cached row views hold no link to the adapter.
     */
    private static class ViewHodler{
        public TextView myWalletRoderNumberView;

        public TextView myWalletTimeView;

        public TextView myWalletIncomeView;
    }
}
