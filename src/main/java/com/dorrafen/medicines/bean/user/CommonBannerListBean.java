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
        return "CommonBannerListBean{" +
                "description=" + description +
                '}';
    }

    /** Its banner rows have the doctor banner list's shape. */
    public static class DescriptionBean {
        private DocListBean docList;
        private List<DoctorBannerListBean.DescriptionBean.VarListBean> varList;

        public DocListBean getDocList() {
            return docList;
        }

        public List<DoctorBannerListBean.DescriptionBean.VarListBean> getVarList() {
            return varList;
        }

        public static class DocListBean {
            private String head_img;
            private String user_name;
            private String title;
            private String academic;
            private String name;
            private String field2;
            private String doc_id;
            private String good_major;
            private String user_id;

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

            public String getName() {
                return name;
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

            public String getUser_id() {
                return user_id;
            }
        }
    }
}
