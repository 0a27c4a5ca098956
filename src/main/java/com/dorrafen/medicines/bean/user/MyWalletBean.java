/*
 * Carries one wallet record in description, beside the inherited status fields. The record holds
 * money, head_img and doc_id, readable only through getters.
 */
package com.dorrafen.medicines.bean.user;

import com.dorrafen.medicines.bean.base.BaseStatusBean;

import java.io.Serializable;

/**
 * 我的钱包
 */
public class MyWalletBean extends BaseStatusBean implements Serializable {

    private DescriptionBean description;

    public DescriptionBean getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "MyWalletBean{" +
                "description=" + description +
                '}';
    }

    public static class DescriptionBean {
        /**
         * Kept as a String, so any arithmetic on the balance needs the caller to parse it first.
         */
        private String money;
        private String head_img;
        private String doc_id;

        public String getMoney() {
            return money;
        }

        public String getHead_img() {
            return head_img;
        }

        public String getDoc_id() {
            return doc_id;
        }
    }
}
