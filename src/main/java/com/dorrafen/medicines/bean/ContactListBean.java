/*
 * Response for a contact list: besides the shared status fields, description is a list of rows,
 * each with name, title, atitle, hospital, branceName and docid as strings.
 */
package com.dorrafen.medicines.bean;

import com.dorrafen.medicines.bean.base.BaseStatusBean;

import java.io.Serializable;
import java.util.List;

/**
 * 联系人列表
 */
public class ContactListBean extends BaseStatusBean implements Serializable {

    /**
     * Null until filled from outside, since nothing in this class assigns it; check before
     * iterating.
     */
    private List<DescriptionBean> description;

    public List<DescriptionBean> getDescription() {
        return description;
    }

    @Override
    public String toString() {
        // Rows have no toString of their own, so each prints as its class name and hash code.
        return "ContactListBean{" +
                "description=" + description +
                '}';
    }

    public static class DescriptionBean {
        private String name;
        private String title;
        private String atitle;
        private String hospital;
        private String branceName;
        private String docid;

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getAtitle() {
            return atitle;
        }

        public String getHospital() {
            return hospital;
        }

        public String getBranceName() {
            return branceName;
        }

        public String getDocid() {
            return docid;
        }
    }
}
