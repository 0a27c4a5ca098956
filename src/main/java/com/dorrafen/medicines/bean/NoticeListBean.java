/*
 * Response for the notice list: on top of the shared status fields, description holds notices with
 * a title and content each, read-only with no setters.
 */
package com.dorrafen.medicines.bean;

import com.dorrafen.medicines.bean.base.BaseStatusBean;

import java.io.Serializable;
import java.util.List;

/**
 * 公告列表
 */
public class NoticeListBean extends BaseStatusBean implements Serializable {

    /**
     * Stays null when nothing fills it, as the class never assigns it.
     */
    private List<DescriptionBean> description;

    public List<DescriptionBean> getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "NoticeListBean{" +
                "description=" + description +
                '}';
    }

    public static class DescriptionBean {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
