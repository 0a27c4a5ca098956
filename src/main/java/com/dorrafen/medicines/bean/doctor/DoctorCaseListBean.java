/*
 * Holds a list response of case summaries: it extends BaseStatusBean and adds description, with
 * one DescriptionBean per case. Each entry repeats the header fields of DoctorCaseDetailBean's
 * record and adds in_time_ms and field3. It has no orderList or field2.
 */
package com.dorrafen.medicines.bean.doctor;

import com.dorrafen.medicines.bean.base.BaseStatusBean;

import java.io.Serializable;
import java.util.List;

/**
 * 医生的详情
 */
public class DoctorCaseListBean extends BaseStatusBean implements Serializable {

    /**
     * Null when unset, so callers must treat an empty list and a missing list as different cases.
     */
    private List<DescriptionBean> description;

    public List<DescriptionBean> getDescription() {
        return description;
    }

    public void setDescription(List<DescriptionBean> description) {
        this.description = description;
    }

    /**
     * Only stores values; every getter returns exactly what was set, with no parsing and no
     * defaults beyond Java's null and 0.
     */
    public static class DescriptionBean {

        private String age;
        private String money;
        //名称
        private String doc_name;
        //邀请id
        private String invitation_id;
        private String order_num;
        private String doc_id;
        /**
         * Reads 0 when unset, as in_level and manypeople do.
         */
        private int in_status;
        //部门名称
        private String type;
        private int in_level;
        //发起方名称
        private String pername;
        private String field1;
        private String field3;
        /**
         * Kept as a String next to in_time, so ordering by it needs parsing first. As strings,
         * "900" sorts after "1000".
         */
        private String in_time_ms;
        private String in_time;
        //1为男，0为女
        private String sex;
        private int manypeople;
        private String doc_img;
        private String doc_desc;

        /**
         * A text code, compared as "1" or "0" per the field comment, and null if unset.
         */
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

        public String getIn_time_ms() {
            return in_time_ms;
        }

        public void setIn_time_ms(String in_time_ms) {
            this.in_time_ms = in_time_ms;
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

        /**
         * Text, so "9.5" and "10" sort as strings with "10" first; parse before comparing amounts.
         */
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
