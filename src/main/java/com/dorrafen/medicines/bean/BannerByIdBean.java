/*
 * Response for one banner's details: the shared state and data from BaseStatusBean plus a
 * description holding the intor and url strings, read-only as there are no setters.
 */
package com.dorrafen.medicines.bean;

import com.dorrafen.medicines.bean.base.BaseStatusBean;

import java.io.Serializable;

/**
 * 轮播图详情
 */
public class BannerByIdBean extends BaseStatusBean implements Serializable {

    private DescriptionBean description;

    public DescriptionBean getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "BannerByIdBean{" +
                "description=" + description +
                '}';
    }

    public static class DescriptionBean {
        private String intor;
        private String url;

        public String getIntor() {
            return intor;
        }

        public String getUrl() {
            return url;
        }
    }
}
