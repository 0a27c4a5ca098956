package com.dorrafen.medicines.bean.doctor;

import com.dorrafen.medicines.bean.base.BaseStatusBean;

import java.io.Serializable;

/**
 * 上传工作证
 */
public class CertificateResultBean extends BaseStatusBean implements Serializable {
}
