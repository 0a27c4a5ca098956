/*
 * Wraps one medical institution name in a Serializable holder, set by the constructor and changed
 * only through setMedicalInstitution.
 */
package com.dorrafen.medicines.bean.doctor;

import java.io.Serializable;

public class MedicalInstitutionBean implements Serializable {
 private String medicalInstitution;

    public MedicalInstitutionBean(String medicalInstitution) {
        this.medicalInstitution = medicalInstitution;
    }

    public String getMedicalInstitution() {
        return medicalInstitution;
    }

    public void setMedicalInstitution(String medicalInstitution) {
        this.medicalInstitution = medicalInstitution;
    }
}
