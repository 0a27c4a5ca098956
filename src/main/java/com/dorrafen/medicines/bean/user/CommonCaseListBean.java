/*
 * Holds a list of normal-case summary entries beside the status fields inherited from
 * BaseStatusBean, with readable toString output at both levels. The outer toString embeds the
 * list, and the list's own toString calls each DescriptionBean.toString, so printing the outer
 * bean prints every entry's fields. Apart from that, entries only store values through getter and
 * setter pairs.
 */
package com.dorrafen.medicines.bean.user;

import com.dorrafen.medicines.bean.base.BaseStatusBean;

import java.io.Serializable;
import java.util.List;

/**
 * 常规病例列表
 */
public class CommonCaseListBean extends BaseStatusBean implements Serializable {

    /**
     * The reference is shared in both directions with no copy. A null list is kept as null.
     */
    private List<DescriptionBean> description;

    public List<DescriptionBean> getDescription() {
        return description;
    }

    public void setDescription(List<DescriptionBean> description) {
        this.description = description;
    }

    /**
     * With one entry this prints CommonCaseListBean{description=[DescriptionBean{...}]}. With a
     * null list it prints CommonCaseListBean{description=null}.
     */
    @Override
    public String toString() {
        return "CommonCaseListBean{" +
                "description=" + description +
                '}';
    }

    /**
     * Has the same scalar fields as CommonCaseDetailBean.DescriptionBean, minus its orderList, so
     * a summary can be mapped onto a detail record field by field.
     */
    public static class DescriptionBean {
        private String sex;
        private String in_time;
        private String doc_name;
        private String pername;
        private String type;
        /**
         * in_level, manypeople and in_status are ints that read 0 until set. The String fields
         * read null.
         */
        private int in_level;
        private String order_num;
        private String doc_id;
        private String age;
        /**
         * money is text, and no parsing happens in this class.
         */
        private String money;
        private String doc_img;
        private int manypeople;
        private String doc_desc;
        /**
         * field1 and field2 have no meaning fixed by this code and are passed through unchanged.
         */
        private String field1;
        private int in_status;
        private String field2;
        /**
         * invitation_id and order_num are Strings, so they keep leading zeros and are compared
         * with equals.
         */
        private String invitation_id;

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

        /**
         * Fields print in a different order from their declarations: field2 and invitation_id come
         * right after in_level. Strings are wrapped in single quotes, so a null sex prints
         * sex='null'. Ints print bare, for example in_level=0 when never set. A newly added field
         * has to be added here too, or it stays out of the output.
         */
        @Override
        public String toString() {
            return "DescriptionBean{" +
                    "sex='" + sex + '\'' +
                    ", in_time='" + in_time + '\'' +
                    ", doc_name='" + doc_name + '\'' +
                    ", pername='" + pername + '\'' +
                    ", type='" + type + '\'' +
                    ", in_level=" + in_level +
                    ", field2='" + field2 + '\'' +
                    ", invitation_id='" + invitation_id + '\'' +
                    ", order_num='" + order_num + '\'' +
                    ", doc_id='" + doc_id + '\'' +
                    ", age='" + age + '\'' +
                    ", money='" + money + '\'' +
                    ", doc_img='" + doc_img + '\'' +
                    ", manypeople=" + manypeople +
                    ", doc_desc='" + doc_desc + '\'' +
                    ", field1='" + field1 + '\'' +
                    ", in_status=" + in_status +
                    '}';
        }
    }
}
