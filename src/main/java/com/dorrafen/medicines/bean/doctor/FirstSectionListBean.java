/*
 * Holds the first-level section list: it extends BaseStatusBean and adds description, with one
 * DescriptionBean per section. Each entry has field4, brance_id and name.
 */
package com.dorrafen.medicines.bean.doctor;

import com.dorrafen.medicines.bean.base.BaseStatusBean;

import java.io.Serializable;
import java.util.List;

/**
 * 一级科室
 */
public class FirstSectionListBean extends BaseStatusBean implements Serializable {


    /**
     * description : [{"field4":"one","name":"内科"}]
     */

    private List<DescriptionBean> description;

    public List<DescriptionBean> getDescription() {
        return description;
    }

    public void setDescription(List<DescriptionBean> description) {
        this.description = description;
    }

    /**
     * Unlike the region beans, each entry overrides toString, so this prints every entry's fields.
     */
    @Override
    public String toString() {
        return "FirstSectionListBean{" +
                "description=" + description +
                '}';
    }

    public static class DescriptionBean {
        /**
         * field4 : one
         * name : 内科
         */

        private String field4;
        private String brance_id;

        public String getField4() {
            return field4;
        }


        public void setField4(String field4) {
            this.field4 = field4;
        }

        public String getBrance_id() {
            return brance_id;
        }

        public void setBrance_id(String brance_id) {
            this.brance_id = brance_id;
        }

        private String name;


        public String getName() {
            return name;
        }



        public void setName(String name) {
            this.name = name;
        }



        /**
         * Unset fields print as the text null inside quotes: an entry shaped like the sample,
         * which has no brance_id, prints brance_id='null'.
         */
        @Override
        public String toString() {
            return "DescriptionBean{" +
                    "field4='" + field4 + '\'' +
                    ", brance_id='" + brance_id + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }
    }
}
