/*
 * Holds one picture String, given at construction and readable or replaceable through its getter
 * and setter.
 */
package com.dorrafen.medicines.bean.doctor;

public class DoctorWorkCertificateBean {

    private String picture;

    public DoctorWorkCertificateBean(String picture) {
        this.picture = picture;

    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

}
