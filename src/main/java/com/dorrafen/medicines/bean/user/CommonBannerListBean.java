/*
 * Patient home response: description gives a list of banners and one recommended doctor, both
 * read-only.
 */
package com.dorrafen.medicines.bean.user;

import com.dorrafen.medicines.bean.base.BaseStatusBean;
import com.dorrafen.medicines.bean.doctor.DoctorBannerListBean;

import java.io.Serializable;
import java.util.List;

/**
 * 患者端首页轮播图及推荐医生
 */
public class CommonBannerListBean extends BaseStatusBean implements Serializable {

    private DescriptionBean description;

    public DescriptionBean getDescription() {
        return description;
    }

    @Override
    public String toString() {
        // Neither nested type here defines toString, so the output shows class names and hash
        // codes, not field values.
        return "CommonBannerListBean{" +
                "description=" + description +
                '}';
    }

    /** Its banner rows have the doctor banner list's shape, its doctor the doctor list's. */
    public static class DescriptionBean {
        private DocListBean docList;
        /**
         * Typed as the doctor side's row, so code handling banners can read url and banner_id the
         * same way for both.
         */
        private List<DoctorBannerListBean.DescriptionBean.VarListBean> varList;

        public DocListBean getDocList() {
            return docList;
        }

        public List<DoctorBannerListBean.DescriptionBean.VarListBean> getVarList() {
            return varList;
        }

        /** The featured doctor: a doctor list row plus what he is good at. */
        public static class DocListBean extends DoctorListBean.DescriptionBean {
            /**
             * Read with getGood_major; all other fields come from the parent row type, whose
             * getters apply unchanged.
             */
            private String good_major;

            public String getGood_major() {
                return good_major;
            }
        }
    }
}
