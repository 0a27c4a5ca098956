/*
 * Holds a list of normal-case entries alongside the status fields inherited from BaseStatusBean.
 * Each DescriptionBean is a plain record of strings with one int, exposed through a getter and
 * setter per field without checks or conversion. Compared with the order beans in this package, it
 * adds bname, user_id and head_img and has no money, in_level or manypeople fields.
 */
package com.dorrafen.medicines.bean.doctor;

import com.dorrafen.medicines.bean.base.BaseStatusBean;

import java.io.Serializable;
import java.util.List;

/**
 * 常规病例列表实体类
 */
public class NormalCaseListBean extends BaseStatusBean implements Serializable {

    /**
     * Returned and stored as the same reference, with no copy and no null check. A caller that
     * gets null must handle it.
     */
    private List<DescriptionBean> description;

    public List<DescriptionBean> getDescription() {
        return description;
    }

    public void setDescription(List<DescriptionBean> description) {
        this.description = description;
    }

    /**
     * Serializable like its outer class, so serializing a bean with a non-null list also writes
     * each entry. Renaming a field or changing its type alters that serialized form.
     */
    public static class DescriptionBean implements Serializable {

        private String in_time;
        private String bname;
        private String age;
        private String doc_name;
        private String sex;
        /**
         * order_num and invitation_id are Strings, so identifiers keep any leading zeros and must
         * be compared with equals, not ==.
         */
        private String order_num;
        private String user_id;
        private String doc_id;
        /**
         * in_status is the only numeric field here. It reads 0 until set, while every String field
         * reads null.
         */
        private int in_status;
        private String doc_img;
        private String doc_desc;
        /**
         * head_img and doc_img are separate fields, so setting one never fills the other.
         */
        private String head_img;
        private String invitation_id;
        private String pername;
        private String type;

        public String getBname() {
            return bname;
        }

        public void setBname(String bname) {
            this.bname = bname;
        }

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

        public String getInvitation_id() {
            return invitation_id;
        }

        public void setInvitation_id(String invitation_id) {
            this.invitation_id = invitation_id;
        }

        public String getDoc_name() {
            return doc_name;
        }

        public void setDoc_name(String doc_name) {
            this.doc_name = doc_name;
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

        public String getHead_img() {
            return head_img;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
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

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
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

        public int getIn_status() {
            return in_status;
        }

        public void setIn_status(int in_status) {
            this.in_status = in_status;
        }
    }
}
