package com.dorrafen.medicines.bean.doctor;

import com.dorrafen.medicines.bean.base.BaseStatusBean;

import java.io.Serializable;

/**
 * 签到
 */
public class DoctorSignBean extends BaseStatusBean implements Serializable {
}
