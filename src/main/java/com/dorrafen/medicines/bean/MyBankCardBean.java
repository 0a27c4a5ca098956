/*
 * Response listing the user's bank cards: each row has an int bid, the card string and the bank
 * name in type.
 */
package com.dorrafen.medicines.bean;

import com.dorrafen.medicines.bean.base.BaseStatusBean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的银行卡列表
 */
public class MyBankCardBean extends BaseStatusBean implements Serializable {

    private List<DescriptionBean> description;

    public List<DescriptionBean> getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "MyBankCardBean{" +
                "description=" + description +
                '}';
    }

    public static class DescriptionBean {
        /**
         * The only numeric field of a row; card and type are strings.
         */
        private int bid;
        private String card;
        /**
         * 银行名称
         */
        private String type;

        public int getBid() {
            return bid;
        }

        public String getCard() {
            return card;
        }

        public String getType() {
            return type;
        }
    }
}
