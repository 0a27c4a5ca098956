/*
 * Base of every response bean here: subclasses add their own description field of whatever type
 * they need, while state and data stay here with public setters, unlike the subclass fields.
 */
package com.dorrafen.medicines.bean.base;

/**
 * 接口返回的公共部分，state为0表示成功
 */
public class BaseStatusBean {

    private int state;
    /**
     * 支付接口返回的支付方式：1 支付宝，2 微信，4 余额
     */
    private int data;

    public BaseStatusBean() {
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "BaseStatusBean{" +
                "state=" + state +
                ", data=" + data +
                '}';
    }
}
