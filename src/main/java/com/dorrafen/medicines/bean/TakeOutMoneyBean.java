package com.dorrafen.medicines.bean;

import com.dorrafen.medicines.bean.base.BaseStatusBean;

import java.io.Serializable;

/**
 * 提现
 */
public class TakeOutMoneyBean extends BaseStatusBean implements Serializable {
}
