/*
 * Holds a list of region entries for the province step: it extends BaseStatusBean and adds
 * description, with one DescriptionBean per region. Its entries have every field name of
 * DoctorHospitalAddressCityBean but keep the numeric ones as ints.
 */
package com.dorrafen.medicines.bean.doctor;

import com.dorrafen.medicines.bean.base.BaseStatusBean;

import java.io.Serializable;
import java.util.List;

/**
 * 医生
 */
public class DoctorHospitalAddressProvinceBean extends BaseStatusBean implements Serializable {

    /**
     * description : [{"region_level":1,"region_name":"中国","region_order":0,"region_code":"0","region_id":1,
     * "region_name_en":"China","region_shortname_en":"China","parent_id":0}]
     */

    private List<DescriptionBean> description;

    public List<DescriptionBean> getDescription() {
        return description;
    }

    public void setDescription(List<DescriptionBean> description) {
        this.description = description;
    }

    /**
     * Entries print as class name and hash code, since DescriptionBean has no toString of its own.
     */
    @Override
    public String toString() {
        return "DoctorHospitalAddressProvinceBean{" +
                "description=" + description +
                '}';
    }

    /**
     * In the sample, the root entry has region_id 1 and parent_id 0, and the city sample's
     * parent_id is 1. So parent_id points at the region_id one level up.
     */
    public static class DescriptionBean {
        /**
         * region_level : 1
         * region_name : 中国
         * region_order : 0
         * region_code : 0
         * region_id : 1
         * region_name_en : China
         * region_shortname_en : China
         * parent_id : 0
         */

        private int region_level;
        private String region_name;
        /**
         * Stored as an int, so it reads 0 when unset, the same value the sample root has.
         */
        private int region_order;
        private String region_code;
        /**
         * Compares directly with the city bean's double parent_id, since the int widens to double.
         */
        private int region_id;
        private String region_name_en;
        private String region_shortname_en;
        /**
         * An unset value reads 0, the same as the sample root's parent, so a missing parent and a
         * top-level region look alike.
         */
        private int parent_id;

        public int getRegion_level() {
            return region_level;
        }

        public void setRegion_level(int region_level) {
            this.region_level = region_level;
        }

        public String getRegion_name() {
            return region_name;
        }

        public void setRegion_name(String region_name) {
            this.region_name = region_name;
        }

        public int getRegion_order() {
            return region_order;
        }

        public void setRegion_order(int region_order) {
            this.region_order = region_order;
        }

        public String getRegion_code() {
            return region_code;
        }

        public void setRegion_code(String region_code) {
            this.region_code = region_code;
        }

        public int getRegion_id() {
            return region_id;
        }

        public void setRegion_id(int region_id) {
            this.region_id = region_id;
        }

        public String getRegion_name_en() {
            return region_name_en;
        }

        public void setRegion_name_en(String region_name_en) {
            this.region_name_en = region_name_en;
        }

        public String getRegion_shortname_en() {
            return region_shortname_en;
        }

        public void setRegion_shortname_en(String region_shortname_en) {
            this.region_shortname_en = region_shortname_en;
        }

        public int getParent_id() {
            return parent_id;
        }

        public void setParent_id(int parent_id) {
            this.parent_id = parent_id;
        }
    }
}
