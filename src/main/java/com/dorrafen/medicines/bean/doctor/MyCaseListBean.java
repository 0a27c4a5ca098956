/*
 * Holds the list of the user's own cases: it extends BaseStatusBean and adds description, with one
 * DescriptionBean per case. Each entry only stores values. It adds bname, head_img and user_id to
 * fields also found in DoctorCaseListBean, and has no money, in_level or manypeople.
 */
package com.dorrafen.medicines.bean.doctor;

import com.dorrafen.medicines.bean.base.BaseStatusBean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的病例
 */
public class MyCaseListBean extends BaseStatusBean implements Serializable {

    /**
     * Null until set, so check before looping.
     */
    private List<DescriptionBean> description;

    public List<DescriptionBean> getDescription() {
        return description;
    }

    public void setDescription(List<DescriptionBean> description) {
        this.description = description;
    }

    /**
     * No toString override, so printing an entry shows its class name and hash code.
     */
    public static class DescriptionBean {

        //病例详情id
        private String invitation_id;
        //订单编号
        private String order_num;
        private String doc_id;
        private String age;
        private String head_img;
        private String doc_img;
        //医生职称
        private String doc_desc;
        /**
         * The only int field here, so it reads 0 when unset, while every other field reads null.
         */
        private int in_status;
        //部门
        private String bname;
        //病例时间
        private String in_time;
        //发起方名称
        private String pername;
        //科室名称
        private String type;
        //医生名称
        private String doc_name;

        /**
         * A text code like the sex fields in the other case beans, so compare it as a string.
         */
        private String sex;

        //用户id
        private String user_id;

        /**
         * Returned as set, and null when absent.
         */
        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        /**
         * type and bname are separate values; the getters return each as set, with no link between
         * them.
         */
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

        public int getIn_status() {
            return in_status;
        }

        public void setIn_status(int in_status) {
            this.in_status = in_status;
        }
    }
}
