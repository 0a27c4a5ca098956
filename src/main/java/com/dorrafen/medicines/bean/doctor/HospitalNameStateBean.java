/*
 * Response to adding a hospital; the new id arrives as a description String, the same type as
 * hospital_id in the city hospital list.
 */
package com.dorrafen.medicines.bean.doctor;

import com.dorrafen.medicines.bean.base.BaseStatusBean;

import java.io.Serializable;

/**
 * 添加医院，description为新医院的id
 */
public class HospitalNameStateBean extends BaseStatusBean implements Serializable {

    private String description;

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "HospitalNameStateBean{" +
                "description='" + description + '\'' +
                '}';
    }
}
