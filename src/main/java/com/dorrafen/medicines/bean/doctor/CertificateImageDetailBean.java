/*
 * Response listing a doctor's work certificate images, reached through description and then
 * varList, with each entry giving an int id and a url.
 */
package com.dorrafen.medicines.bean.doctor;

import com.dorrafen.medicines.bean.base.BaseStatusBean;

import java.io.Serializable;
import java.util.List;

/**
 * 工作证图片列表
 */
public class CertificateImageDetailBean extends BaseStatusBean implements Serializable {

    private DescriptionBean description;

    public DescriptionBean getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "CertificateImageDetailBean{" +
                "description=" + description +
                '}';
    }

    public static class DescriptionBean {
        /**
         * Two levels deep: getDescription().getVarList(), either of which may be null, since
         * nothing here sets them.
         */
        private List<VarListBean> varList;

        public List<VarListBean> getVarList() {
            return varList;
        }

        public static class VarListBean {
            private int id;
            private String url;

            public int getId() {
                return id;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
