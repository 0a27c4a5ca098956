/*
 * Holds a list of region entries beside the status fields inherited from BaseStatusBean. Each
 * DescriptionBean stores one region's names, code, numeric id, parent id, level and order through
 * plain getters and setters. There is no lookup or sorting logic, so any nesting or ordering has
 * to be built by the caller from parent_id and region_order.
 */
package com.dorrafen.medicines.bean.user;

import com.dorrafen.medicines.bean.base.BaseStatusBean;

import java.io.Serializable;
import java.util.List;

/**
 * 获取城市列表
 */
public class CityListBean extends BaseStatusBean implements Serializable {

    /**
     * The same reference goes in and comes out. An empty or null list is stored as it is.
     */
    private List<DescriptionBean> description;

    public List<DescriptionBean> getDescription() {
        return description;
    }

    public void setDescription(List<DescriptionBean> description) {
        this.description = description;
    }

    public static class DescriptionBean {

        /**
         * The int fields read 0 until set, so a level, order, id or parent id of 0 cannot be told
         * apart from a value never set.
         */
        private int region_level;
        private String region_name;
        private int region_order;
        /**
         * region_code is a String while region_id is an int, so a code such as "010" keeps its
         * leading zero but an id cannot.
         */
        private String region_code;
        private int region_id;
        private String region_name_en;
        private String region_shortname_en;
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
