package com.dorrafen.medicines.bean.user;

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
        return "UserContactBean{" +
                "description=" + description +
                '}';
    }

    public static class DescriptionBean {
        private String yj_no;
        private String name;
        private String title;
        private String atitle;
        private String hospital;
        private String branceName;
        private String docid;

        public String getYj_no() {
            return yj_no;
        }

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
