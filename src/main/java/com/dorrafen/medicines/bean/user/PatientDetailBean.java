/*
 * Holds one detail record as a bean: the outer class adds a single nested DescriptionBean to
 * whatever BaseStatusBean carries, and that DescriptionBean holds plain fields with one getter and
 * one setter each. Nothing is computed. Callers read and write values only through the accessors.
 * Neither getDescription nor setDescription copies the object, so the setter's caller and every
 * later getter call share the same DescriptionBean instance. Until setDescription is called,
 * getDescription returns null.
 */
package com.dorrafen.medicines.bean.user;

import com.dorrafen.medicines.bean.base.BaseStatusBean;

import java.io.Serializable;

public class PatientDetailBean extends BaseStatusBean implements Serializable {


    /**
     * Starts as null, and nothing in this class creates a DescriptionBean, so the instance must
     * come from setDescription or from a tool that fills fields directly.
     */
    private DescriptionBean description;

    public DescriptionBean getDescription() {
        return description;
    }

    public void setDescription(DescriptionBean description) {
        this.description = description;
    }

    /**
     * Static nested class, so it can be created without an outer PatientDetailBean instance. Field
     * names keep their snake_case spelling as they stand. Any tool that binds values by field name
     * sees exactly these names, so renaming a field changes that binding.
     */
    public static class DescriptionBean {

        private String sex;
        /**
         * Int fields default to 0 when never set, so an unset value cannot be told apart from an
         * explicit 0. String fields default to null instead.
         */
        private int manypeople;
        private String type;
        private String doc_img;
        /**
         * Age is held as a String here, unlike the int age in UserOrderPendingPayment, so no
         * numeric parsing or range applies.
         */
        private String age;
        private String doc_ks;
        /**
         * Whole numbers only. setMoney stores the value as given with no range check, so zero and
         * negative amounts are kept unchanged.
         */
        private int money;
        private String doc_job;
        private String field1;
        private String doc_advice;
        private String invi_id;
        private String doc_address;
        private String doc_view;
        private int order_status;
        private String invitation_id;
        private String doc_id;
        private int doc_appraise;
        private int in_status;
        private String doc_name;
        private String pername;
        private String caselibrary_id;
        private int in_level;
        private int doc_level;
        private String order_num;
        private String in_time;
        private String doc_desc;

        /**
         * Every accessor from here on reads or writes one field with no validation, conversion or
         * side effect, so a setter stores null or any int exactly as passed.
         */
        public String getIn_time() {
            return in_time;
        }

        public void setIn_time(String in_time) {
            this.in_time = in_time;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getDoc_name() {
            return doc_name;
        }

        public void setDoc_name(String doc_name) {
            this.doc_name = doc_name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPername() {
            return pername;
        }

        public void setPername(String pername) {
            this.pername = pername;
        }

        public String getCaselibrary_id() {
            return caselibrary_id;
        }

        public void setCaselibrary_id(String caselibrary_id) {
            this.caselibrary_id = caselibrary_id;
        }

        public int getIn_level() {
            return in_level;
        }

        public void setIn_level(int in_level) {
            this.in_level = in_level;
        }

        public int getDoc_level() {
            return doc_level;
        }

        public void setDoc_level(int doc_level) {
            this.doc_level = doc_level;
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

        public int getMoney() {
            return money;
        }

        public void setMoney(int money) {
            this.money = money;
        }

        public int getManypeople() {
            return manypeople;
        }

        public void setManypeople(int manypeople) {
            this.manypeople = manypeople;
        }

        public String getDoc_img() {
            return doc_img;
        }

        public void setDoc_img(String doc_img) {
            this.doc_img = doc_img;
        }

        public String getDoc_desc() {
            return doc_desc;
        }

        public void setDoc_desc(String doc_desc) {
            this.doc_desc = doc_desc;
        }

        public String getDoc_job() {
            return doc_job;
        }

        public void setDoc_job(String doc_job) {
            this.doc_job = doc_job;
        }

        public String getField1() {
            return field1;
        }

        public void setField1(String field1) {
            this.field1 = field1;
        }

        public String getDoc_advice() {
            return doc_advice;
        }

        public void setDoc_advice(String doc_advice) {
            this.doc_advice = doc_advice;
        }

        public String getInvi_id() {
            return invi_id;
        }

        public void setInvi_id(String invi_id) {
            this.invi_id = invi_id;
        }

        public String getDoc_address() {
            return doc_address;
        }

        public void setDoc_address(String doc_address) {
            this.doc_address = doc_address;
        }

        public String getDoc_view() {
            return doc_view;
        }

        public void setDoc_view(String doc_view) {
            this.doc_view = doc_view;
        }

        public int getOrder_status() {
            return order_status;
        }

        public void setOrder_status(int order_status) {
            this.order_status = order_status;
        }

        public String getInvitation_id() {
            return invitation_id;
        }

        public void setInvitation_id(String invitation_id) {
            this.invitation_id = invitation_id;
        }

        public String getDoc_id() {
            return doc_id;
        }

        public void setDoc_id(String doc_id) {
            this.doc_id = doc_id;
        }

        public int getDoc_appraise() {
            return doc_appraise;
        }

        public void setDoc_appraise(int doc_appraise) {
            this.doc_appraise = doc_appraise;
        }

        public int getIn_status() {
            return in_status;
        }

        public void setIn_status(int in_status) {
            this.in_status = in_status;
        }

        public String getDoc_ks() {
            return doc_ks;
        }

        public void setDoc_ks(String doc_ks) {
            this.doc_ks = doc_ks;
        }
    }
}
