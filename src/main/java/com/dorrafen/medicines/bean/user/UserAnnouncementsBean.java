/*
 * Carries a list of announcements beside the inherited status fields. The entry type declares no
 * fields, so each element holds no data of its own beyond being present in the list.
 */
package com.dorrafen.medicines.bean.user;

import com.dorrafen.medicines.bean.base.BaseStatusBean;

import java.io.Serializable;
import java.util.List;

/**
 * 公告
 */
public class UserAnnouncementsBean extends BaseStatusBean implements Serializable {

    private List<DescriptionBean> description;

    public List<DescriptionBean> getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "UserAnnouncementsBean{" +
                "description=" + description +
                '}';
    }

    public static class DescriptionBean {
    }
}
