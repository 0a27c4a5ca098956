package com.dorrafen.medicines.bean.user;

import com.dorrafen.medicines.bean.base.BaseStatusBean;

import java.io.Serializable;

/**
 * 修改个人信息
 */
public class UserChangePersonalInformationBean extends BaseStatusBean implements Serializable {
}
