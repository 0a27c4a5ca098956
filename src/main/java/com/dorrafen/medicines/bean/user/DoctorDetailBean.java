/*
 * Carries one doctor's detail record in description, beside the status fields inherited from
 * BaseStatusBean. The nested record is read through getters. scStatus is its only field with a
 * setter, so it alone can change after loading.
 */
package com.dorrafen.medicines.bean.user;

import com.dorrafen.medicines.bean.base.BaseStatusBean;

import java.io.Serializable;

/**
 * 医生详情
 */
public class DoctorDetailBean extends BaseStatusBean implements Serializable {

    private DescriptionBean description;

    public DescriptionBean getDescription() {
        return description;
    }

    @Override
    public String toString() {
        // Prints only description and leaves out the inherited status fields. DescriptionBean does
        // not override toString, so the record prints in Object's default form.
        return "DoctorDetailBean{" +
                "description=" + description +
                '}';
    }

    public static class DescriptionBean {
        private String head_img;
        private String user_name;
        private String title;
        private String academic;
        private String field2;
        private String doc_id;
        private String good_major;
        private String intor;
        private int appraise;
        /**
         * 1 已收藏
         */
        private int scStatus;

        public String getHead_img() {
            return head_img;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getTitle() {
            return title;
        }

        public String getAcademic() {
            return academic;
        }

        public String getField2() {
            return field2;
        }

        public String getDoc_id() {
            return doc_id;
        }

        public String getGood_major() {
            return good_major;
        }

        public String getIntor() {
            return intor;
        }

        public int getAppraise() {
            return appraise;
        }

        public int getScStatus() {
            return scStatus;
        }

        /**
         * The only setter in the record; every other field keeps the value it was loaded with. The
         * change applies to this object alone.
         */
        public void setScStatus(int scStatus) {
            this.scStatus = scStatus;
        }
    }
}
