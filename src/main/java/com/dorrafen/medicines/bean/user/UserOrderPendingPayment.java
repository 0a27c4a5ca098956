/*
 * Holds one pending-payment entry as three Strings and four ints. The single constructor supplies
 * all of them at once, and each can be read or replaced through its own accessor. Nothing is
 * computed or checked, so values are kept exactly as passed, including null Strings and zero or
 * negative ints.
 */
package com.dorrafen.medicines.bean.user;

public class UserOrderPendingPayment {

    private String mUserOrderHead;

    private int mUserOrderPendingPaymentNumber;

    private String mUserOrderPendingPaymentName;

    private String mUserOrderPendingPaymentSex;

    private int mUserOrderPendingPaymentAge;

    /**
     * A plain int whose unit this class does not fix. Whatever the caller passes is stored
     * unchanged, and no conversion to a date or duration happens here.
     */
    private int mUserOrderPendingPaymentTime;

    /**
     * Money is an int, so only whole values fit, and amounts beyond Integer.MAX_VALUE cannot be
     * represented.
     */
    private int mUserOrderPendingPaymentMoney;

    /**
     * Parameter order is head, number, name, sex, age, time, money, and the last three are
     * adjacent ints. Swapping, for example, age 30 and money 200 still compiles and stores 200 as
     * the age, so check the order at every call site.
     */
    public UserOrderPendingPayment(String _userOrderHead, int _userOrderPendingPaymentNumber, String _userOrderPendingPaymentName, String _userOrderPendingPaymentSex, int _userOrderPendingPaymentAge, int _userOrderPendingPaymentTime, int _userOrderPendingPaymentMoney) {
        mUserOrderHead = _userOrderHead;
        mUserOrderPendingPaymentNumber = _userOrderPendingPaymentNumber;
        mUserOrderPendingPaymentName = _userOrderPendingPaymentName;
        mUserOrderPendingPaymentSex = _userOrderPendingPaymentSex;
        mUserOrderPendingPaymentAge = _userOrderPendingPaymentAge;
        mUserOrderPendingPaymentTime = _userOrderPendingPaymentTime;
        mUserOrderPendingPaymentMoney = _userOrderPendingPaymentMoney;
    }

    public String getUserOrderHead() {
        return mUserOrderHead;
    }

    public void setUserOrderHead(String _userOrderHead) {
        mUserOrderHead = _userOrderHead;
    }

    public int getUserOrderPendingPaymentNumber() {
        return mUserOrderPendingPaymentNumber;
    }

    public void setUserOrderPendingPaymentNumber(int _userOrderPendingPaymentNumber) {
        mUserOrderPendingPaymentNumber = _userOrderPendingPaymentNumber;
    }

    public String getUserOrderPendingPaymentName() {
        return mUserOrderPendingPaymentName;
    }

    public void setUserOrderPendingPaymentName(String _userOrderPendingPaymentName) {
        mUserOrderPendingPaymentName = _userOrderPendingPaymentName;
    }

    public String getUserOrderPendingPaymentSex() {
        return mUserOrderPendingPaymentSex;
    }

    public void setUserOrderPendingPaymentSex(String _userOrderPendingPaymentSex) {
        mUserOrderPendingPaymentSex = _userOrderPendingPaymentSex;
    }

    public int getUserOrderPendingPaymentAge() {
        return mUserOrderPendingPaymentAge;
    }

    public void setUserOrderPendingPaymentAge(int _userOrderPendingPaymentAge) {
        mUserOrderPendingPaymentAge = _userOrderPendingPaymentAge;
    }

    public int getUserOrderPendingPaymentTime() {
        return mUserOrderPendingPaymentTime;
    }

    public void setUserOrderPendingPaymentTime(int _userOrderPendingPaymentTime) {
        mUserOrderPendingPaymentTime = _userOrderPendingPaymentTime;
    }

    public int getUserOrderPendingPaymentMoney() {
        return mUserOrderPendingPaymentMoney;
    }

    public void setUserOrderPendingPaymentMoney(int _userOrderPendingPaymentMoney) {
        mUserOrderPendingPaymentMoney = _userOrderPendingPaymentMoney;
    }
}
