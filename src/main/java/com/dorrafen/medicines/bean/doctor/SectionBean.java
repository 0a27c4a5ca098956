/*
 * Represents one selectable section entry with a display name, an id and a mutable selected flag,
 * plus a readable toString.
 */
package com.dorrafen.medicines.bean.doctor;

/**
 * 科室列表的bean
 */
public class SectionBean {
    private boolean select;
    private String sectionName;
    private String brance_id;//科室的ID

    /**
     * This is the only constructor and it takes all three values, so Java provides no no-arg
     * constructor for this class.
     */
    public SectionBean(boolean select, String sectionName,String brance_id) {
        this.select = select;
        this.sectionName = sectionName;
        this.brance_id = brance_id;
    }
    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getBrance_id() {
        return brance_id;
    }

    public void setBrance_id(String brance_id) {
        this.brance_id = brance_id;
    }

    @Override
    public String toString() {
        // For new SectionBean(true, "A", "7") this yields SectionBean{select=true,
        // sectionName='A', brance_id='7'}. A null name prints as 'null'.
        return "SectionBean{" +
                "select=" + select +
                ", sectionName='" + sectionName + '\'' +
                ", brance_id='" + brance_id + '\'' +
                '}';
    }
}
