/*
 * Holds one patient's row data. All of it is set by the constructor and never changed, since there
 * are no setters. headImg is stored, but no getter returns it.
 */
package com.dorrafen.medicines.bean.user;

/**
 * 患者信息
 */
public class PatientBean {

    private String headImg;
    private int orderNumber;
    private String name;
    private String sex;
    private int age;
    private String section;
    /**
     * Kept exactly as given, with no parsing or formatting here, unlike age and orderNumber, which
     * are int.
     */
    private String time;

    public PatientBean(String headImg, int orderNumber, String name, String sex, int age, String section, String time) {
        this.headImg = headImg;
        this.orderNumber = orderNumber;
        this.name = name;
        this.sex = sex;
        this.age = age;
        this.section = section;
        this.time = time;
    }

    public int getOrderNumber() {
        return orderNumber;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public String getSection() {
        return section;
    }

    public String getTime() {
        return time;
    }
}
