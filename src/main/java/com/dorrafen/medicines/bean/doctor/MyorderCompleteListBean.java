/*
 * Holds a list of completed-order entries on top of the status fields inherited from
 * BaseStatusBean. The outer object owns only the description list. Each DescriptionBean is a flat
 * record of strings and ints with one getter and setter per field and no logic, so values pass
 * through exactly as they are set. Both classes implement Serializable, so their field names and
 * types are part of the serialized shape.
 */
package com.dorrafen.medicines.bean.doctor;

import com.dorrafen.medicines.bean.base.BaseStatusBean;

import java.io.Serializable;
import java.util.List;

/**
 * 已完成订单实体类
 */
public class MyorderCompleteListBean extends BaseStatusBean implements Serializable {

    /**
     * The getter and setter share this reference with callers. The list is not copied or checked,
     * so null stays null, and changes made through a returned list show up in this bean.
     */
    private List<DescriptionBean> description;

    public List<DescriptionBean> getDescription() {
        return description;
    }

    public void setDescription(List<DescriptionBean> description) {
        this.description = description;
    }

    /**
     * Static nested, so entries can be built without an outer instance. NormalCaseListBean and
     * OrderListBean in this package declare a class with the same simple name, so check which
     * outer class an import refers to.
     */
    public static class DescriptionBean implements Serializable {

        private String age;
        private String doc_desc;
        private String doc_id;
        private String doc_img;
        private String field1;
        /**
         * The three int fields in_level, in_status and manypeople read 0 when never set, which
         * cannot be told apart from a real 0. The String fields read null instead.
         */
        private int in_level;
        private int in_status;
        private String in_time;
        private String invitation_id;
        private int manypeople;
        /**
         * money is kept as text, so no rounding happens here. Any arithmetic has to parse it first
         * and deal with null or non-numeric values.
         */
        private String money;
        private String order_num;
        private String type;
        private String sex;
        private String pername;
        private String field2;
        private String field3;
        private String doc_name;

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

        public String getDoc_name() {
            return doc_name;
        }

        public void setDoc_name(String doc_name) {
            this.doc_name = doc_name;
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
