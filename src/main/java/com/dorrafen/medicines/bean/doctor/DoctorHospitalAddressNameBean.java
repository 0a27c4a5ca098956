/*
 * Response listing the hospitals of a city, each with a string hospital_id and a name.
 */
package com.dorrafen.medicines.bean.doctor;

import com.dorrafen.medicines.bean.base.BaseStatusBean;

import java.io.Serializable;
import java.util.List;

/**
 * 城市下的医院列表
 */
public class DoctorHospitalAddressNameBean extends BaseStatusBean implements Serializable {

    /**
     * Null until filled from outside.
     */
    private List<DescriptionBean> description;

    public List<DescriptionBean> getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "DoctorHospitalAddressNameBean{" +
                "description=" + description +
                '}';
    }

    public static class DescriptionBean {
        private String hospital_id;
        private String name;

        /**
         * Unlike most response rows here, this one has a public no-argument constructor and
         * setters, so code can build or edit entries itself rather than only read them.
         */
        public DescriptionBean() {
        }

        public String getHospital_id() {
            return hospital_id;
        }

        public void setHospital_id(String hospital_id) {
            this.hospital_id = hospital_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
