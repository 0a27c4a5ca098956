/*
 * Holds one normal-case detail record next to the status fields inherited from BaseStatusBean,
 * unlike the list beans, which hold many. The record's DescriptionBean carries the case's own
 * fields plus a nested list of OrderListBean entries with doctor-related fields such as name,
 * address, job, level, rating, advice and an order status. Data flows only downward: from the
 * outer bean to the description, and from the description to its order list. Each step is a plain
 * reference behind a getter and setter pair, and nothing is validated or computed.
 */
package com.dorrafen.medicines.bean.user;

import com.dorrafen.medicines.bean.base.BaseStatusBean;

import java.io.Serializable;
import java.util.List;

/**
 * 常规病例详情
 */
public class CommonCaseDetailBean extends BaseStatusBean implements Serializable {

    /**
     * A single object rather than a list. It reads null until set, so callers must check it before
     * calling any getter on it.
     */
    private DescriptionBean description;

    public DescriptionBean getDescription() {
        return description;
    }

    public void setDescription(DescriptionBean description) {
        this.description = description;
    }

    /**
     * Its scalar fields match CommonCaseListBean.DescriptionBean one for one, and orderList is the
     * only addition. A list entry and a detail record can therefore be mapped field by field.
     */
    public static class DescriptionBean {

        private String sex;
        private String in_time;
        private String doc_name;
        private String pername;
        private String type;
        /**
         * in_level, manypeople and in_status are ints and read 0 when never set. The String fields
         * read null.
         */
        private int in_level;
        private String order_num;
        private String doc_id;
        private String age;
        /**
         * money stays as text here. Parsing and formatting are left to callers.
         */
        private String money;
        private String doc_img;
        private int manypeople;
        private String doc_desc;
        private String field1;
        private int in_status;
        private String field2;
        private String invitation_id;
        /**
         * The simple name resolves to the nested OrderListBean declared below, because that member
         * class is in scope inside this class.
         */
        private List<OrderListBean> orderList;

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

        /**
         * Returns the stored list itself, so edits made through it change this record. It is null
         * until set.
         */
        public List<OrderListBean> getOrderList() {
            return orderList;
        }

        /**
         * Stores the given reference without copying it. Passing null makes getOrderList return
         * null.
         */
        public void setOrderList(List<OrderListBean> orderList) {
            this.orderList = orderList;
        }

        /**
         * Shares its simple name with com.dorrafen.medicines.bean.doctor.OrderListBean, but its fields
         * differ. Check which one an import or reference points to.
         */
        public static class OrderListBean {
            /**
             * The getter and setter pairs below are plain pass-throughs with no conversion, so a
             * value that is set is the value read back.
             */
            private String invi_id;
            private String doc_address;
            private String doc_name;
            private String doc_view;
            /**
             * caselibrary_id is a String, so identifiers keep any leading zeros and are compared
             * with equals.
             */
            private String caselibrary_id;
            /**
             * order_status, doc_level and doc_appraise are the only ints in this class and read 0
             * until set. Every other field is a String and reads null.
             */
            private int order_status;
            /**
             * field1 to field4 have no meaning fixed by this code. Each is stored and returned
             * unchanged.
             */
            private String field4;
            private String field3;
            private String field2;
            private int doc_level;
            /**
             * name is a separate field from doc_name, so setting one leaves the other untouched.
             */
            private String name;
            private String doc_id;
            private int doc_appraise;
            /**
             * head_img is a distinct field from the outer record's doc_img, and the two live on
             * different objects.
             */
            private String head_img;
            private String doc_job;
            private String field1;
            /**
             * doc_advice and doc_view are free text with no length or content checks here.
             */
            private String doc_advice;
            /**
             * doc_ks is kept exactly as given. Nothing in this class interprets it.
             */
            private String doc_ks;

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

            public int getOrder_status() {
                return order_status;
            }

            public void setOrder_status(int order_status) {
                this.order_status = order_status;
            }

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
