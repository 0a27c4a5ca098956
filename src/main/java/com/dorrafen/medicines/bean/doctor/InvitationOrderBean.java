/*
 * Holds one invitation order as eight independent string fields, each read and written only
 * through its own getter and setter. Implementing Serializable lets a whole instance go through
 * standard Java serialization. No setter checks its argument, so null or empty values are stored
 * as given, and every field stays null until set.
 */
package com.dorrafen.medicines.bean.doctor;

import java.io.Serializable;

/**
 * 邀请函订单信息，在发送邀请函和支付页面之间传递
 */
public class InvitationOrderBean implements Serializable {

    /**
     * Nothing here links this identifier to orderNumber, so callers must set each one themselves.
     */
    private String invitationId;
    private String orderNumber;
    private String name;
    private String sex;
    /**
     * Age, time and money are kept as text, so callers must parse them before any numeric use.
     */
    private String age;
    private String section;
    private String time;
    private String money;

    public String getInvitationId() {
        return invitationId;
    }

    public void setInvitationId(String invitationId) {
        this.invitationId = invitationId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
