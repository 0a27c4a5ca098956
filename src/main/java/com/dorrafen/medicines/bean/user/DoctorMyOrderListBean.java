/*
 * Holds a list of sent-order entries next to the status fields inherited from BaseStatusBean. Each
 * DescriptionBean is a flat record read and written through getter and setter pairs with no
 * checks. Its fields are the same as the entries of MyorderCompleteListBean in the doctor package,
 * so the two can be mapped field by field.
 */
package com.dorrafen.medicines.bean.user;

import com.dorrafen.medicines.bean.base.BaseStatusBean;

import java.io.Serializable;
import java.util.List;

/**
 * 用户已发订单
 */
public class DoctorMyOrderListBean extends BaseStatusBean implements Serializable {

    /**
     * The same list reference goes in and comes out, without a copy. Null is stored and returned
     * as it is.
     */
    private List<DescriptionBean> description;

    public List<DescriptionBean> getDescription() {
        return description;
    }

    public void setDescription(List<DescriptionBean> description) {
        this.description = description;
    }

    /**
     * Static nested, so entries are created without an outer instance. Other beans declare a class
     * with this same simple name, so check imports.
     */
    public static class DescriptionBean {

        private String age;
        private String doc_desc;
        private String doc_id;
        private String doc_img;
        private String field1;
        /**
         * in_level, in_status and manypeople read 0 until set. The String fields read null.
         */
        private int in_level;
        private int in_status;
        private String in_time;
        private String invitation_id;
        private int manypeople;
        /**
         * money is held as text, and nothing here parses it.
         */
        private String money;
        /**
         * order_num and invitation_id are Strings, so leading zeros survive and equality needs
         * equals.
         */
        private String order_num;
        private String type;
        private String pername;
        /**
         * field2 and field3 have no meaning fixed by this code and are passed through unchanged.
         */
        private String field3;
        private String field2;
        private String sex;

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

        /**
         * getDoc_name and setDoc_name work on the field declared just below them.
         */
        public String getDoc_name() {
            return doc_name;
        }

        public void setDoc_name(String doc_name) {
            this.doc_name = doc_name;
        }

        /**
         * Declared after the accessors that use it. Java allows this because declaration order
         * does not affect access from methods. It still reads null until set.
         */
        private String doc_name;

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

        public String getField3() {
            return field3;
        }

        public void setField3(String field3) {
            this.field3 = field3;
        }

        public String getField2() {
            return field2;
        }

        public void setField2(String field2) {
            this.field2 = field2;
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

        public String getDoc_id() {
            return doc_id;
        }

        public void setDoc_id(String doc_id) {
            this.doc_id = doc_id;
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
