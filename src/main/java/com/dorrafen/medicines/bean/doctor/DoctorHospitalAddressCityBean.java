/*
 * Holds a list of region entries for the city step: it extends BaseStatusBean and adds
 * description, with one DescriptionBean per region. The numeric fields are doubles here, while
 * DoctorHospitalAddressProvinceBean stores the same names as ints, so a value such as region_id
 * comes back as 2.0 rather than 2.
 */
package com.dorrafen.medicines.bean.doctor;

import com.dorrafen.medicines.bean.base.BaseStatusBean;

import java.io.Serializable;
import java.util.List;

/**
 * 医生
 */
public class DoctorHospitalAddressCityBean extends BaseStatusBean implements Serializable {


    /**
     * description : [{"region_level":2,"region_name":"北京市","region_order":2,"region_code":"14","region_id":2,
     * "region_name_en":"Beijing City","region_shortname_en":"Beijing","parent_id":1}]
     */

    private List<DescriptionBean> description;

    public List<DescriptionBean> getDescription() {
        return description;
    }

    public void setDescription(List<DescriptionBean> description) {
        this.description = description;
    }

    /**
     * The list prints through List.toString. DescriptionBean does not override toString, so each
     * entry shows its class name and hash code, not its fields.
     */
    @Override
    public String toString() {
        return "DoctorHospitalAddressCityBean{" +
                "description=" + description +
                '}';
    }

    /**
     * region_code stays a String while region_id and parent_id are numbers, so the code "14" and
     * the id 2 are handled differently.
     */
    public static class DescriptionBean {
        /**
         * region_level : 2
         * region_name : 北京市
         * region_order : 2
         * region_code : 14
         * region_id : 2
         * region_name_en : Beijing City
         * region_shortname_en : Beijing
         * parent_id : 1
         */

        private double region_level;
        private String region_name;
        /**
         * Stored as a double, so String.valueOf(getRegion_order()) gives "2.0", not "2".
         */
        private double region_order;
        private String region_code;
        /**
         * To use it as an int key, cast it: (int) 2.0 is 2.
         */
        private double region_id;
        private String region_name_en;
        private String region_shortname_en;
        /**
         * Compares with a province region_id by widening: 1.0 == 1 is true in Java, so the sample
         * city matches the sample province entry without a cast.
         */
        private double parent_id;

        public double getRegion_level() {
            return region_level;
        }

        public void setRegion_level(double region_level) {
            this.region_level = region_level;
        }

        public String getRegion_name() {
            return region_name;
        }

        public void setRegion_name(String region_name) {
            this.region_name = region_name;
        }

        public double getRegion_order() {
            return region_order;
        }

        public void setRegion_order(double region_order) {
            this.region_order = region_order;
        }

        public String getRegion_code() {
            return region_code;
        }

        public void setRegion_code(String region_code) {
            this.region_code = region_code;
        }

        public double getRegion_id() {
            return region_id;
        }

        public void setRegion_id(double region_id) {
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

        public double getParent_id() {
            return parent_id;
        }

        public void setParent_id(double parent_id) {
            this.parent_id = parent_id;
        }
    }
}
