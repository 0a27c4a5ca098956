/*
 * Immutable record of a logged-in account, built once through the constructor with id, name,
 * phone, type and password.
 */
package com.dorrafen.medicines.bean;

/**
 * 登录账号信息，本地保存
 */
public class AccountBean {

    private String id;
    private String name;
    private String phone;
    /**
     * 1 患者，2 医生
     */
    private int type;
    private String password;

    public AccountBean(String id, String name, String phone, int type, String password) {
        this.id = id;
        this.name = name;
        this.phone = phone;
        this.type = type;
        this.password = password;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public int getType() {
        return type;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public String toString() {
        // The password is left out, so printing or logging the object never shows it.
        return "AccountBean{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                ", type=" + type +
                '}';
    }
}
