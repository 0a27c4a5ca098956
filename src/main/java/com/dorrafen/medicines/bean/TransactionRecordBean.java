/*
 * Response for transaction records: a list of rows, each with order_no, create_date and money.
 */
package com.dorrafen.medicines.bean;

import com.dorrafen.medicines.bean.base.BaseStatusBean;

import java.io.Serializable;
import java.util.List;

/**
 * 交易记录
 */
public class TransactionRecordBean extends BaseStatusBean implements Serializable {

    /**
     * Null unless filled from outside, as nothing here assigns it.
     */
    private List<DescriptionBean> description;

    public List<DescriptionBean> getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "TransactionRecordBean{" +
                "description=" + description +
                '}';
    }

    public static class DescriptionBean {
        private String order_no;
        private String create_date;
        /**
         * money is a String, so sums or comparisons need it parsed first; create_date likewise is
         * a plain String, not a date type.
         */
        private String money;

        public String getOrder_no() {
            return order_no;
        }

        public String getCreate_date() {
            return create_date;
        }

        public String getMoney() {
            return money;
        }
    }
}
