/*
 * Holds a list of order entries next to the status fields inherited from BaseStatusBean. Each
 * DescriptionBean is a flat record with one getter and setter per field and no behaviour beyond
 * storing values. Its fields match the entries of MyorderCompleteListBean except that doc_id,
 * doc_name, field2 and field3 have no counterpart here.
 */
package com.dorrafen.medicines.bean.doctor;

import com.dorrafen.medicines.bean.base.BaseStatusBean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单列表实体类
 */
public class OrderListBean extends BaseStatusBean implements Serializable {

    /**
     * The list reference passes through unchanged in both directions, with no copy and no null
     * check.
     */
    private List<DescriptionBean> description;

    public List<DescriptionBean> getDescription() {
        return description;
    }

    public void setDescription(List<DescriptionBean> description) {
        this.description = description;
    }

    /**
     * Several other beans declare a DescriptionBean with this simple name, and
     * CommonCaseDetailBean nests its own OrderListBean. A mismatched import therefore compiles
     * against a different set of fields.
     */
    public static class DescriptionBean implements Serializable {
        private String sex;
        private String in_time;
        private String pername;
        private String type;
        /**
         * in_level, manypeople and in_status are ints and read 0 until set. The other fields are
         * Strings and read null.
         */
        private int in_level;
        private String invitation_id;
        private String order_num;
        private String age;
        /**
         * money is held as text. Nothing here parses or validates it.
         */
        private String money;
        private String doc_img;
        private int manypeople;
        private String doc_desc;
        /**
         * field1 has no meaning fixed by this class. Whatever is set is returned unchanged.
         */
        private String field1;
        private int in_status;

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getIn_time() {
            return in_time;
        }

        public void setIn_time(String in_time) {
            this.in_time = in_time;
        }

        public String getPername() {
            return pername;
        }

        public void setPername(String pername) {
            this.pername = pername;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getIn_level() {
            return in_level;
        }

        public void setIn_level(int in_level) {
            this.in_level = in_level;
        }

        public String getInvitation_id() {
            return invitation_id;
        }

        public void setInvitation_id(String invitation_id) {
            this.invitation_id = invitation_id;
        }

        public String getOrder_num() {
            return order_num;
        }

        public void setOrder_num(String order_num) {
            this.order_num = order_num;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getDoc_img() {
            return doc_img;
        }

        public void setDoc_img(String doc_img) {
            this.doc_img = doc_img;
        }

        public int getManypeople() {
            return manypeople;
        }

        public void setManypeople(int manypeople) {
            this.manypeople = manypeople;
        }

        public String getDoc_desc() {
            return doc_desc;
        }

        public void setDoc_desc(String doc_desc) {
            this.doc_desc = doc_desc;
        }

        public String getField1() {
            return field1;
        }

        public void setField1(String field1) {
            this.field1 = field1;
        }

        public int getIn_status() {
            return in_status;
        }

        public void setIn_status(int in_status) {
            this.in_status = in_status;
        }
    }
}
