/*
 * Holds a single hospital name, set by the constructor and replaceable later through
 * setHospitalName.
 */
package com.dorrafen.medicines.bean.doctor;

public class DoctorHospitalNameBean {

    private String mHospitalName;

    public DoctorHospitalNameBean(String HospitalName){
        this.mHospitalName = HospitalName;
    }

    public String getHospitalName() {
        return mHospitalName;
    }

    public void setHospitalName(String HospitalName) {
        this.mHospitalName = HospitalName;
    }

}
