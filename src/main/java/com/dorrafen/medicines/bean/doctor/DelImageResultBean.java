package com.dorrafen.medicines.bean.doctor;

import com.dorrafen.medicines.bean.base.BaseStatusBean;

import java.io.Serializable;

/**
 * 删除工作证图片
 */
public class DelImageResultBean extends BaseStatusBean implements Serializable {
}
