/*
 * Holds seven String values for one doctor entry. The single constructor takes all seven, and each
 * value can be read and replaced through its own getter and setter. No value is checked or
 * derived, so null is stored as given.
 */
package com.dorrafen.medicines.bean.user;

public class UserContactDoctor {

    private String mDoctorHeadPortrait;
    private String mDoctorName;
    private String mPosition;
    private String mDoctorTitle;
    private String mHospital;
    private String mDepartment;
    private String mDoctorId;

    /**
     * All seven parameters are Strings, so passing them in the wrong order still compiles and
     * stores values under the wrong fields. The order is head portrait, name, position, title,
     * hospital, department, id.
     */
    public UserContactDoctor(String _doctorHeadPortrait, String _doctorName, String _position, String _doctorTitle, String _hospital, String _department, String _doctorId) {
        mDoctorHeadPortrait = _doctorHeadPortrait;
        mDoctorName = _doctorName;
        mPosition = _position;
        mDoctorTitle = _doctorTitle;
        mHospital = _hospital;
        mDepartment = _department;
        mDoctorId = _doctorId;
    }

    public String getDoctorHeadPortrait() {
        return mDoctorHeadPortrait;
    }

    public void setDoctorHeadPortrait(String _doctorHeadPortrait) {
        mDoctorHeadPortrait = _doctorHeadPortrait;
    }

    public String getDoctorName() {
        return mDoctorName;
    }

    public void setDoctorName(String _doctorName) {
        mDoctorName = _doctorName;
    }

    public String getPosition() {
        return mPosition;
    }

    public void setPosition(String _position) {
        mPosition = _position;
    }

    public String getDoctorTitle() {
        return mDoctorTitle;
    }

    public void setDoctorTitle(String _doctorTitle) {
        mDoctorTitle = _doctorTitle;
    }

    public String getHospital() {
        return mHospital;
    }

    public void setHospital(String _hospital) {
        mHospital = _hospital;
    }

    public String getDepartment() {
        return mDepartment;
    }

    public void setDepartment(String _department) {
        mDepartment = _department;
    }

    public String getDoctorId() {
        return mDoctorId;
    }

    public void setDoctorId(String _doctorId) {
        mDoctorId = _doctorId;
    }
}
