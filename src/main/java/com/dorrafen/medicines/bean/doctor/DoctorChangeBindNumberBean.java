package com.dorrafen.medicines.bean.doctor;

import com.dorrafen.medicines.bean.base.BaseStatusBean;

import java.io.Serializable;

/**
 * 修改绑定维护号
 */
public class DoctorChangeBindNumberBean extends BaseStatusBean implements Serializable {
}
