package com.dorrafen.medicines.bean;

import com.dorrafen.medicines.bean.base.BaseStatusBean;

import java.io.Serializable;

/**
 * 修改密码
 */
public class ChangePasswordBean extends BaseStatusBean implements Serializable {
}
