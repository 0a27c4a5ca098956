/*
 * Holds one doctor's display data. Every field is set once by the constructor and, with no
 * setters, never changes afterwards. headImg and introduction are stored, but no getter here
 * returns them.
 */
package com.dorrafen.medicines.bean.user;

/**
 * 医生信息
 */
public class DoctorBean {

    private String headImg;
    private String name;
    private String title;
    private String education;
    private String hospital;
    private int id;
    private String section;
    private String introduction;

    /**
     * The arguments are positional, and id sits between hospital and section, so calls must follow
     * this exact order rather than the order the getters read the fields back.
     */
    public DoctorBean(String headImg, String name, String title, String education, String hospital, int id, String section, String introduction) {
        this.headImg = headImg;
        this.name = name;
        this.title = title;
        this.education = education;
        this.hospital = hospital;
        this.id = id;
        this.section = section;
        this.introduction = introduction;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getEducation() {
        return education;
    }

    public String getHospital() {
        return hospital;
    }

    public int getId() {
        return id;
    }

    public String getSection() {
        return section;
    }
}
