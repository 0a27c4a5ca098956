/*
 * Wraps a list of region records: the outer class adds a List of DescriptionBean to
 * BaseStatusBean, and each DescriptionBean holds eight region fields with plain accessors. The
 * getter returns the same list object the setter received. Any change a caller makes to that list
 * is therefore seen by every holder of this bean.
 */
package com.dorrafen.medicines.bean.user;

import com.dorrafen.medicines.bean.base.BaseStatusBean;

import java.io.Serializable;
import java.util.List;

public class ProvinceListBean extends BaseStatusBean implements Serializable {


    /**
     * Null until set. A null list and an empty list are different states, so code that iterates
     * over getDescription must handle both.
     */
    private List<DescriptionBean> description;

    public List<DescriptionBean> getDescription() {
        return description;
    }

    public void setDescription(List<DescriptionBean> description) {
        this.description = description;
    }

    public static class DescriptionBean {

        private int region_level;
        private String region_name;
        private int region_order;
        private String region_code;
        private int region_id;
        private String region_name_en;
        private String region_shortname_en;
        /**
         * Int ids, levels and order values default to 0 when unset. parent_id is stored as given,
         * and nothing here checks that it matches the region_id of another entry in the list.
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
