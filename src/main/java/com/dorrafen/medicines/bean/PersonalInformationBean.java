/*
 * Holds thirteen independent values, nine text and four int, all supplied at once through a single
 * constructor and afterwards read or replaced by plain getters and setters. Nothing is validated
 * or converted, and the class does not implement Serializable. Getter names mix two spellings,
 * getm... for some fields and get... for others, so callers must use the exact name each field
 * has.
 */
package com.dorrafen.medicines.bean;

public class PersonalInformationBean {

    private String mUserAllMyOrderHead;
    private int mUserAllMyOrderNumber;
    private String mUserAllMyOrderName;
    private String mUserAllMyOrderSex;
    private int mUserAllMyOrderAge;
    private String mUserPendingPayment;
    private String mUserOrderDepartment;
    /**
     * Time and money are ints, so a fractional amount such as 12.50 cannot be held; each keeps
     * whatever whole number the caller passes.
     */
    private int mUserAllMyOrderTime;
    private int mUserAllMyOrderMoney;

    /**
     * Separate from mUserOrderDepartment: the constructor sets mDepartment from _Department and
     * mUserOrderDepartment from _userOrderDepartment, so the two department fields can hold
     * different values.
     */
    private String mDepartment;
    private String mHospital;
    private String mDoctorTitle;
    private String mProfessional;


    /**
     * Parameter order differs from field order: the four text values _Department through
     * _Professional come before time and money, which are the last two arguments. Adjacent String
     * parameters can be swapped without a compile error, e.g. a hospital passed in the department
     * slot, so call sites must follow this exact order.
     */
    public PersonalInformationBean(
            String _userAllMyOrderHead, int _userAllMyOrderNumber,
            String _userAllMyOrderName, String _userAllMyOrderSex,
            int _userAllMyOrderAge, String _userPendingPayment,
            String _userOrderDepartment, String _Department, String _Hospital,
            String _DoctorTitle, String _Professional,int _userAllMyOrderTime, int _userAllMyOrderMoney){

        mUserAllMyOrderHead = _userAllMyOrderHead;
        mUserAllMyOrderNumber = _userAllMyOrderNumber;
        mUserAllMyOrderName = _userAllMyOrderName;
        mUserAllMyOrderSex = _userAllMyOrderSex;
        mUserAllMyOrderAge = _userAllMyOrderAge;
        mUserPendingPayment = _userPendingPayment;
        mUserOrderDepartment = _userOrderDepartment;
        mUserAllMyOrderTime = _userAllMyOrderTime;
        mUserAllMyOrderMoney = _userAllMyOrderMoney;
        mDepartment = _Department;
        mHospital = _Hospital;
        mDoctorTitle = _DoctorTitle;
        mProfessional = _Professional;
    }






    public String getmUserPendingPayment(){
        return mUserPendingPayment;
    }

    public void setmUserPendingPayment(String _userPendingPayment){
        mUserPendingPayment = _userPendingPayment;
    }

    public String getmUserOrderDepartment(){
        return mUserOrderDepartment;
    }

    public void setmUserOrderDepartment(String _userOrderDepartment){

        mUserOrderDepartment = _userOrderDepartment;
    }

    /**
     * Unlike the getters above, these drop the m prefix: getUserAllMyOrderHead returns
     * mUserAllMyOrderHead.
     */
    public String getUserAllMyOrderHead() {
        return mUserAllMyOrderHead;
    }

    public void setUserAllMyOrderHead(String _userAllMyOrderHead) {
        mUserAllMyOrderHead = _userAllMyOrderHead;
    }

    public int getUserAllMyOrderNumber() {
        return mUserAllMyOrderNumber;
    }

    public void setUserAllMyOrderNumber(int _userAllMyOrderNumber) {
        mUserAllMyOrderNumber = _userAllMyOrderNumber;
    }

    public String getUserAllMyOrderName() {
        return mUserAllMyOrderName;
    }

    public void setUserAllMyOrderName(String _userAllMyOrderName) {
        mUserAllMyOrderName = _userAllMyOrderName;
    }

    public String getUserAllMyOrderSex() {
        return mUserAllMyOrderSex;
    }

    public void setUserAllMyOrderSex(String _userAllMyOrderSex) {
        mUserAllMyOrderSex = _userAllMyOrderSex;
    }

    public int getUserAllMyOrderAge() {
        return mUserAllMyOrderAge;
    }

    public void setUserAllMyOrderAge(int _userAllMyOrderAge) {
        mUserAllMyOrderAge = _userAllMyOrderAge;
    }

    public int getUserAllMyOrderTime() {
        return mUserAllMyOrderTime;
    }

    public void setUserAllMyOrderTime(int _userAllMyOrderTime) {
        mUserAllMyOrderTime = _userAllMyOrderTime;
    }

    public int getUserAllMyOrderMoney() {
        return mUserAllMyOrderMoney;
    }

    public void setUserAllMyOrderMoney(int _userAllMyOrderMoney) {
        mUserAllMyOrderMoney = _userAllMyOrderMoney;
    }

    public String getmDepartment() {
        return mDepartment;
    }

    public void setmDepartment(String _Department) {
        this.mDepartment = _Department;
    }

    public String getmHospital() {
        return mHospital;
    }

    public void setmHospital(String _Hospital) {
        this.mHospital = _Hospital;
    }

    public String getmDoctorTitle() {
        return mDoctorTitle;
    }

    public void setmDoctorTitle(String _DoctorTitle) {
        this.mDoctorTitle = _DoctorTitle;
    }

    public String getmProfessional() {
        return mProfessional;
    }

    public void setmProfessional(String _Professional) {
        this.mProfessional = _Professional;
    }


}
