package com.dorrafen.medicines.bean;

import com.dorrafen.medicines.bean.base.BaseStatusBean;

import java.io.Serializable;

/**
 * 添加银行卡
 */
public class IncreaseBankCardBean extends BaseStatusBean implements Serializable {
}
