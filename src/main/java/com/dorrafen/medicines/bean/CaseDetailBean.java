/*
 * Holds the detail record of one case as a tree of plain data objects: the outer bean keeps a
 * single DescriptionBean, which carries the case's own values and a list of OrderListBean entries.
 * All three classes only store and return values through getters and setters, with no checks or
 * conversion, so whatever is put in comes back unchanged, nulls included. Each class implements
 * Serializable, so the whole tree can be written by Java serialization as long as the List placed
 * in orderList is itself a serializable implementation. Anything else the outer object carries
 * comes from the BaseStatusBean superclass.
 */
package com.dorrafen.medicines.bean;

import com.dorrafen.medicines.bean.base.BaseStatusBean;

import java.io.Serializable;
import java.util.List;

/**
 * Function: 病例详情
 */

public class CaseDetailBean extends BaseStatusBean implements Serializable {

    /**
     * Null until setDescription is called; the class declares no constructor of its own, so a new
     * instance starts with no description.
     */
    private DescriptionBean description;

    public DescriptionBean getDescription() {
        return description;
    }

    public void setDescription(DescriptionBean description) {
        this.description = description;
    }

    /**
     * Shows only the description, not anything inherited from BaseStatusBean. DescriptionBean has
     * no toString of its own, so the nested part prints in Object's default class-name-and-hash
     * form rather than listing its values, and a missing description prints as description=null.
     */
    @Override
    public String toString() {
        return "CaseDetailBean{" +
                "description=" + description +
                '}';
    }

    /**
     * Static nested class, so it can be created and serialized without an outer CaseDetailBean
     * instance. It declares no serialVersionUID, so Java derives one from the class shape; adding,
     * removing or retyping a field changes that number and makes previously serialized copies fail
     * to load.
     */
    public static class DescriptionBean implements Serializable {
        private String doc_desc;
        private String sex;
        /**
         * 挂号时间
         */
        private String in_time;
        private String doc_id;
        private String doc_img;
        /**
         * 挂号时间毫秒数
         */
        private String in_time_ms;
        private String invitation_id;
        /**
         * 健康永续业务类型 0：首诊；
         * 1：慢病卡续处方；
         * 2：自费药房续处方；
         * 3：药物经济咨询(慢病)；
         * 4：药物经济咨询(非慢病)；
         * 5：公益买药；
         * 6：三甲医院许愿台
         */
        private String type;
        /**
         * Primitive ints such as this one, manypeople and in_status read as 0 when never set, so 0
         * cannot be told apart from an absent value; the String fields read as null instead.
         */
        private int in_level;
        private String order_num;
        private int manypeople;
        /**
         * May be null until set; setOrderList keeps the list reference it is given rather than a
         * copy, so later changes to that list show through getOrderList.
         */
        private List<OrderListBean> orderList;

        private int in_status;

        /**
         *
         * 问诊单编号
         */
        private String field1;
        /**
         * 医生姓名
         */
        private String doc_name;
        /**
         * 字段2
         */
        private String field2;
        /**
         * 字段3
         */
        private String field3;
        /**
         * 就诊人姓名
         */
        private String pername;
        /**
         * Age and money are kept as text, so a caller doing arithmetic must parse them and handle
         * a null or non-numeric value itself.
         */
        private String age;
        private String money;


        /**
         * Accessors keep the underscores of the field names, e.g. getIn_time for in_time and
         * getDoc_desc for doc_desc, so callers must use that exact spelling.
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

        /**
         * The business type is a String, so the codes listed on the field must be matched as text:
         * "1".equals(getType()) matches, while comparing with the number 1 would need parsing
         * first.
         */
        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Returns the millisecond value as text; turning it into a time means parsing it to a
         * long, e.g. with Long.parseLong, which throws NumberFormatException on null or non-digit
         * input.
         */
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

        public List<OrderListBean> getOrderList() {
            return orderList;
        }

        public void setOrderList(List<OrderListBean> orderList) {
            this.orderList = orderList;
        }

        /**
         * Static nested class for one entry of orderList; like the other two classes it has no
         * serialVersionUID, so its field layout is part of its serialized form.
         */
        public static class OrderListBean implements Serializable {
            private String invi_id;
            private String doc_address;
            private String doc_name;
            private String doc_view;// 留言
            private String caselibrary_id;
            private int order_status;// 订单状态
            private String field4;// 字段4
            private String field3;
            private String field2;
            /**
             * doc_level, order_status and doc_appraise are ints and read as 0 when not set.
             */
            private int doc_level;
            private String name;// 订单名称
            private String doc_id;
            private int doc_appraise;// 评分

            private String head_img;
            private String doc_job;
            private String field1;
            private String doc_advice;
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

            /**
             * Lists every field in declaration order; String values are wrapped in single quotes
             * and ints are not, so a missing name prints as name='null' while an unset doc_level
             * prints as doc_level=0.
             */
            @Override
            public String toString() {
                return "OrderListBean{" +
                        "invi_id='" + invi_id + '\'' +
                        ", doc_address='" + doc_address + '\'' +
                        ", doc_name='" + doc_name + '\'' +
                        ", doc_view='" + doc_view + '\'' +
                        ", caselibrary_id='" + caselibrary_id + '\'' +
                        ", order_status=" + order_status +
                        ", field4='" + field4 + '\'' +
                        ", field3='" + field3 + '\'' +
                        ", field2='" + field2 + '\'' +
                        ", doc_level=" + doc_level +
                        ", name='" + name + '\'' +
                        ", doc_id='" + doc_id + '\'' +
                        ", doc_appraise=" + doc_appraise +
                        ", head_img='" + head_img + '\'' +
                        ", doc_job='" + doc_job + '\'' +
                        ", field1='" + field1 + '\'' +
                        ", doc_advice='" + doc_advice + '\'' +
                        ", doc_ks='" + doc_ks + '\'' +
                        '}';
            }
        }
    }
}
