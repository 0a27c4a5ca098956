/*
 * Response to sending a verification code: the shared state and data, plus one description string
 * that the class only exposes and prints in toString.
 */
package com.dorrafen.medicines.bean;

import com.dorrafen.medicines.bean.base.BaseStatusBean;

import java.io.Serializable;

/**
 * 发送验证码
 */
public class VerificationCodeBean extends BaseStatusBean implements Serializable {

    private String description;

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "VerificationCodeBean{" +
                "description='" + description + '\'' +
                '}';
    }
}
