package com.dorrafen.medicines.bean.doctor;

import com.dorrafen.medicines.bean.base.BaseStatusBean;

import java.io.Serializable;

/**
 * 回复病例
 */
public class ReplyCaseOrderResultBean extends BaseStatusBean implements Serializable {
}
