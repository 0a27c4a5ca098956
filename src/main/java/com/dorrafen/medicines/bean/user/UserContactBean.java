/*
 * Wraps the list of collected doctors beside the inherited status fields. The entry type extends
 * ContactListBean.DescriptionBean, so an entry can be passed wherever that contact entry type is
 * expected.
 */
package com.dorrafen.medicines.bean.user;

import com.dorrafen.medicines.bean.ContactListBean;
import com.dorrafen.medicines.bean.base.BaseStatusBean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的联系人（收藏的医生）
 */
public class UserContactBean extends BaseStatusBean implements Serializable {

    private List<DescriptionBean> description;

    public List<DescriptionBean> getDescription() {
        return description;
    }

    @Override
    public String toString() {
        // Elements print in Object's default form unless the inherited entry type overrides
        // toString.
        return "UserContactBean{" +
                "description=" + description +
                '}';
    }

    /** A collected doctor: the contact fields of ContactListBean plus the 医集 number. */
    public static class DescriptionBean extends ContactListBean.DescriptionBean {
        private String yj_no;

        public String getYj_no() {
            return yj_no;
        }
    }
}
