/*
 * Carries a list of section entries, each a DescriptionBean of three Strings, and gives both
 * levels a toString for readable output. The outer toString embeds the list, whose own toString
 * calls each entry's toString in turn.
 */
package com.dorrafen.medicines.bean.user;

import com.dorrafen.medicines.bean.base.BaseStatusBean;

import java.io.Serializable;
import java.util.List;

public class SectionListBean extends BaseStatusBean implements Serializable{


    private List<DescriptionBean> description;

    public List<DescriptionBean> getDescription() {
        return description;
    }

    public void setDescription(List<DescriptionBean> description) {
        this.description = description;
    }

    /**
     * With a standard List, one entry with field4 null, brance_id "7" and name "A" prints as
     * SectionListBean{description=[DescriptionBean{field4='null', brance_id='7', name='A'}]},
     * while a null list prints description=null.
     */
    @Override
    public String toString() {
        return "SectionListBean{" +
                "description=" + description +
                '}';
    }

    public static class DescriptionBean {

        private String field4;
        private String brance_id;
        private String name;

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

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * A null field prints inside quotes as 'null', so a null value and the text null look the
         * same in the output.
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
