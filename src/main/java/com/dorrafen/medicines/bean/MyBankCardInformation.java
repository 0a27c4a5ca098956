/*
 * Keeps four display values of one bank card, all set together by the constructor and replaced one
 * at a time by the setters, with no checks on any value.
 */
package com.dorrafen.medicines.bean;

public class MyBankCardInformation {

    private String mBankCardHead;//银行卡头像
    private String mBankCardName;//银行卡名称
    private String mBankCardType;//银行卡类型
    /**
     * Held as an int, so leading zeros are lost: last digits 0123 are stored and returned as 123.
     */
    private int mBankCardNmber;//银行卡的后四位数


    /**
     * No no-arg constructor exists, so every instance needs all four values up front.
     */
    public MyBankCardInformation(String _bankCardHead, String _bankCardName, String _bankCardType, int _bankCardNmber){
        mBankCardHead = _bankCardHead;
        mBankCardName = _bankCardName;
        mBankCardType = _bankCardType;
        mBankCardNmber = _bankCardNmber;
    }
    public String getmBankCardHead() {
        return mBankCardHead;
    }

    public void setmBankCardHead(String _bankCardHead){
        mBankCardHead = _bankCardHead;
    }

    public String getmBankCardName(){
        return mBankCardName;
    }

    public void setmBankCardName(String _bankCardName){
        mBankCardName = _bankCardName;
    }

    public String getmBankCardType(){
        return mBankCardType;
    }

    public void setmBankCardType(String _bankCardType){
        mBankCardType = _bankCardType;
    }

    public int getmBankCardNmber(){
        return mBankCardNmber;
    }

    public void setmBankCardNmber(int _bankCardNmber){
        mBankCardNmber = _bankCardNmber;
    }
}
