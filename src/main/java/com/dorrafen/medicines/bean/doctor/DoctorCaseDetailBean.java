/*
 * Holds one case-detail response: it extends BaseStatusBean and adds description, which carries a
 * single record. A DescriptionBean holds the invitation's header values, and its orderList nests
 * one OrderListBean per doctor order. The classes only store and hand back values, and no method
 * here converts, checks or defaults them, so unset references read null and unset int fields read
 * 0.
 */
package com.dorrafen.medicines.bean.doctor;

import com.dorrafen.medicines.bean.base.BaseStatusBean;

import java.io.Serializable;
import java.util.List;

/**
 * 医生的详情
 */
public class DoctorCaseDetailBean extends BaseStatusBean implements Serializable {

    /**
     * A single object here, unlike DoctorCaseListBean, where the same name holds a list.
     */
    private DescriptionBean description;

    public DescriptionBean getDescription() {
        return description;
    }

    public void setDescription(DescriptionBean description) {
        this.description = description;
    }

    /**
     * Codes are kept as the raw types received: sex and age are Strings, while in_level, in_status
     * and manypeople are ints.
     */
    public static class DescriptionBean {

        //邀请时间
        private String in_time;
        //医生名称
        private String doc_name;
        //发起方名称
        private String pername;
        //部门名称
        private String type;

        //邀请级别，表达会诊级别
        private int in_level;

        /**
         * Kept as a plain String; nothing in this class gives it meaning.
         */
        private String field1;
        //申请详情
        private String field2;
        //会诊id
        private String invitation_id;
        //订单编号
        private String order_num;
        //性别 1为男 0为女
        private String sex;
        //年龄
        private String age;

        //医生是否接受 1接受，3不接受，0未接受 in_status
        private int in_status;
        //金额
        private String money;
        //医生头像
        private String doc_img;
        //是否多人会诊 0为单人，1为多人
        private int manypeople;
        //医生职称
        private String doc_desc;
        //表达会诊的id
        private String doc_id;
        /**
         * Returns the code as text, so checks must compare with "1" or "0" rather than numbers. It
         * returns null when the value was never set.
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

        public String getPername() { return pername; }

        public void setPername(String pername) { this.pername = pername; }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Reads 0 when the level was never set, since int fields default to 0.
         */
        public int getIn_level() {
            return in_level;
        }

        public void setIn_level(int in_level) {
            this.in_level = in_level;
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

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getDoc_id() {
            return doc_id;
        }

        public void setDoc_id(String doc_id) {
            this.doc_id = doc_id;
        }

        /**
         * The amount is text, so sums or comparisons need parsing first: "12.50" must become a
         * number before it can be added to another amount.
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

        /**
         * An unset value reads 0, the same value the field comment gives for a single-person
         * consultation, so a missing value cannot be told apart from single.
         */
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

        /**
         * A missing status reads 0, which the field comment also uses for "not yet accepted". The
         * comment lists only 0, 1 and 3, so any other number falls outside those cases.
         */
        public int getIn_status() {
            return in_status;
        }

        public void setIn_status(int in_status) {
            this.in_status = in_status;
        }

        /**
         * Null until set, so callers must check for null before looping over it.
         */
        private List<OrderListBean> orderList;

        public List<OrderListBean> getOrderList() {
            return orderList;
        }

        public void setOrderList(List<OrderListBean> orderList) {
            this.orderList = orderList;
        }

        /**
         * One entry per order. Its doc_id and doc_name are its own fields, separate from the
         * same-named fields of the enclosing DescriptionBean.
         */
        public static class OrderListBean {
            private String invi_id;
            private String doc_address;
            private String doc_name;
            private String doc_view;
            private String caselibrary_id;
            /**
             * An unset status reads 0, which is none of the three codes listed beside it.
             */
            private int order_status;//1正在会诊  2会诊暂停 3会诊结束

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

            public String getDoc_name() {
                return doc_name;
            }

            public void setDoc_name(String doc_name) {
                this.doc_name = doc_name;
            }

            public String getDoc_view() {
                return doc_view;
            }

            public void setDoc_view(String doc_view) {
                this.doc_view = doc_view;
            }

            public String getCaselibrary_id() {
                return caselibrary_id;
            }

            public void setCaselibrary_id(String caselibrary_id) {
                this.caselibrary_id = caselibrary_id;
            }

            /**
             * Returns the raw code; mapping 1, 2 and 3 to labels is left to the caller.
             */
            public int getOrder_status() {
                return order_status;
            }

            public void setOrder_status(int order_status) {
                this.order_status = order_status;
            }

            /**
             * These fields are declared after the getters above. Java ignores member order, so
             * they belong to the class just the same.
             */
            private String doc_job;
            private String head_img;
            private int doc_level;
            private String name;
            private String doc_advice;
            private String doc_ks;//科室
            /**
             * An int like doc_level, so both read 0 when not set.
             */
            private int doc_appraise;
            /**
             * Distinct from DescriptionBean.doc_id; no code here links the two.
             */
            private String doc_id;
            private String field1;
            private String field2;
            private String field3;
            private String field4;
            //科室id
            public String getField4() {
                return field4;
            }

            public void setField4(String field4) {
                this.field4 = field4;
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

            public int getDoc_level() {
                return doc_level;
            }

            public void setDoc_level(int doc_level) {
                this.doc_level = doc_level;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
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

            public String getHead_img() {
                return head_img;
            }

            public void setHead_img(String head_img) {
                this.head_img = head_img;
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

            public String getDoc_ks() {
                return doc_ks;
            }

            public void setDoc_ks(String doc_ks) {
                this.doc_ks = doc_ks;
            }
        }
    }
}
