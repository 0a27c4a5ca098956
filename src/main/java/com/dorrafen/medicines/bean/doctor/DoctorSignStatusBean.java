/*
 * Response for the sign-in status check: the shared state and data plus a description string,
 * exposed read-only and included in toString.
 */
package com.dorrafen.medicines.bean.doctor;

import com.dorrafen.medicines.bean.base.BaseStatusBean;

import java.io.Serializable;

/**
 * 签到状态
 */
public class DoctorSignStatusBean extends BaseStatusBean implements Serializable {

    private String description;

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "DoctorSignStatusBean{" +
                "description='" + description + '\'' +
                '}';
    }
}
