/*
 * Holds four values about one bank card, all set together by the constructor and each readable and
 * replaceable through its own getter and setter.
 */
package com.dorrafen.medicines.bean.doctor;

public class BankCardInformationBean {

    /** 银行预留号码 */
    private String mBankCardHead;

    /** 精神科医生银行卡 */
    private String mBankCardName;

    /** 储蓄卡 */
    private String mBankCardType;

    /**
     * Held as an int, so it takes only Java int values and keeps no leading zeros: a number
     * written 0123 reads back as 123.
     */
    private int mBankCardNmber;

    public BankCardInformationBean(String bankCardHead, String bankCardName, String bankCardType, int bankCardNmber){
        this.mBankCardHead = bankCardHead;
        this.mBankCardName = bankCardName;
        this.mBankCardType = bankCardType;
        this.mBankCardNmber = bankCardNmber;
    }

    public String getmBankCardHead() { return mBankCardHead; }

    public void setmBankCardHead(String bankCardHead) {
        this.mBankCardHead = bankCardHead;
    }

    public String getmBankCardName() {
        return mBankCardName;
    }

    public void setmBankCardName(String bankCardName) {
        this.mBankCardName = bankCardName;
    }

    public String getmBankCardType() {
        return mBankCardType;
    }

    public void setmBankCardType(String bankCardType) {
        this.mBankCardType = bankCardType;
    }

    public int getmBankCardNmber() {
        return mBankCardNmber;
    }

    public void setmBankCardNmber(int bankCardNmber) {
        this.mBankCardNmber = bankCardNmber;
    }

}
