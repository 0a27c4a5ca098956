/*
 * Carries a list of doctor summaries in description, beside the status fields inherited from
 * BaseStatusBean. Each entry is read-only through getters. Unlike the detail record, an entry
 * keeps both doc_id and user_id, and both user_name and name, and count is its one numeric field.
 */
package com.dorrafen.medicines.bean.user;

import com.dorrafen.medicines.bean.base.BaseStatusBean;

import java.io.Serializable;
import java.util.List;

/**
 * 医生列表
 */
public class DoctorListBean extends BaseStatusBean implements Serializable {

    private List<DescriptionBean> description;

    public List<DescriptionBean> getDescription() {
        return description;
    }

    @Override
    public String toString() {
        // DescriptionBean does not override toString, so the list prints each entry in Object's
        // default form, as type and hash rather than its fields.
        return "DoctorListBean{" +
                "description=" + description +
                '}';
    }

    public static class DescriptionBean {
        private String user_name;
        private String title;
        private String academic;
        private String name;
        private String field2;
        private String doc_id;
        private String head_img;
        private String user_id;
        private int count;

        public String getUser_name() {
            return user_name;
        }

        public String getTitle() {
            return title;
        }

        public String getAcademic() {
            return academic;
        }

        public String getName() {
            return name;
        }

        public String getField2() {
            return field2;
        }

        public String getDoc_id() {
            return doc_id;
        }

        public String getHead_img() {
            return head_img;
        }

        public String getUser_id() {
            return user_id;
        }

        public int getCount() {
            return count;
        }
    }
}
