/*
 * Doctor home banner response: description holds a docList with a single url and a varList of
 * banners, each with a url and a string banner_id. CommonBannerListBean reuses the banner row type
 * but has its own docList.
 */
package com.dorrafen.medicines.bean.doctor;

import com.dorrafen.medicines.bean.base.BaseStatusBean;

import java.io.Serializable;
import java.util.List;

/**
 * 医生端首页轮播图
 */
public class DoctorBannerListBean extends BaseStatusBean implements Serializable {

    private DescriptionBean description;

    public DescriptionBean getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "DoctorBannerListBean{" +
                "description=" + description +
                '}';
    }

    public static class DescriptionBean {
        private DocListBean docList;
        private List<VarListBean> varList;

        public DocListBean getDocList() {
            return docList;
        }

        public List<VarListBean> getVarList() {
            return varList;
        }

        public static class DocListBean {
            /**
             * The only field of this docList, unlike the patient side's fuller doctor row.
             */
            private String url;

            public String getUrl() {
                return url;
            }
        }

        public static class VarListBean {
            private String url;
            /**
             * A String, unlike the int ids in some other beans, so compare it with equals.
             */
            private String banner_id;

            public String getUrl() {
                return url;
            }

            public String getBanner_id() {
                return banner_id;
            }
        }
    }
}
