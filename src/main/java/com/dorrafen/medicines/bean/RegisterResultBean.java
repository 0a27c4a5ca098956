package com.dorrafen.medicines.bean;

import com.dorrafen.medicines.bean.base.BaseStatusBean;

import java.io.Serializable;

/**
 * 注册
 */
public class RegisterResultBean extends BaseStatusBean implements Serializable {
}
