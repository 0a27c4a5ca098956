/*
 * Supplies bank-card rows to a ListView from the description list of one MyBankCardBean held by
 * the adapter. addDataSource appends another bean's cards to that list and clearDataSource empties
 * it. Each call that changes the list then calls notifyDataSetChanged so the view redraws. getView
 * recycles rows through a ViewHodler stored as the row tag and shows the card type and the card
 * number, formatted by FormatUtil.formatNum.
 */
package com.dorrafen.medicines.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorrafen.medicines.R;
import com.dorrafen.medicines.bean.MyBankCardBean;
import com.dorrafen.medicines.components.view.CircleImageView;
import com.dorrafen.medicines.util.FormatUtil;

public class MyBankCardAdapter extends BaseAdapter {

    private Context mContext;

    private MyBankCardBean myBankCardBean;

    /**
     * The bean and its description list must be non-null before the ListView asks for rows,
     * because getCount and getItem read the list without checks.
     */
    public MyBankCardAdapter(Context _mContext,MyBankCardBean _myBankCardBean){
        mContext = _mContext;
        myBankCardBean = _myBankCardBean;
    }

    /**
     * Cards are appended in order with no duplicate check; a null argument is ignored and triggers
     * no redraw.
     */
    public void addDataSource(MyBankCardBean _myBankCardBean){
        if (_myBankCardBean != null) {
            myBankCardBean.getDescription().addAll(_myBankCardBean.getDescription());
            notifyDataSetChanged();
        }
    }

    public void clearDataSource(){
        // Both the bean and its list are checked, so clearing an adapter built without data does
        // nothing.
        if (myBankCardBean != null && myBankCardBean.getDescription() != null) {
            myBankCardBean.getDescription().clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return myBankCardBean.getDescription().size();
    }

    @Override
    public Object getItem(int position) {
        return myBankCardBean.getDescription().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so after clear and add the same id may refer to a
        // different card.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler = null;
        // A new row is inflated only when the ListView has none to reuse; the holder caches the
        // child lookups so recycled rows skip findViewById.
        if (convertView == null) {
            viewHodler = new ViewHodler();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.my_bank_card_list_view_item,null);
            viewHodler.ivbankCardHeadView = (CircleImageView) convertView.findViewById(R.id.iv_bank_card_head_item);
            viewHodler.tvBankCardNameView = (TextView) convertView.findViewById(R.id.tv_bank_card_name_item);
            viewHodler.tvBankCardNumberView = (TextView) convertView.findViewById(R.id.tv_bank_card_number_item);
            viewHodler.cbBankCardView = (CheckBox)convertView.findViewById(R.id.cb_my_bank_card);
            convertView.setTag(viewHodler);
        }else {
            viewHodler = (ViewHodler) convertView.getTag();
        }

        // Every row, new or recycled, gets both texts reset here, so a reused row never keeps
        // another card's type or number.
        MyBankCardBean.DescriptionBean descriptionBean = myBankCardBean.getDescription().get(position);
        viewHodler.tvBankCardNameView.setText(descriptionBean.getType());
        viewHodler.tvBankCardNumberView.setText(FormatUtil.formatNum(descriptionBean.getCard()));

        return convertView;
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    private static class ViewHodler{
        public CircleImageView ivbankCardHeadView;

        public TextView tvBankCardNameView;

        public TextView tvBankCardNumberView;

        public CheckBox cbBankCardView;
    }
}
