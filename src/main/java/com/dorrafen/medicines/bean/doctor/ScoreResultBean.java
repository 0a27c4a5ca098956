package com.dorrafen.medicines.bean.doctor;

import com.dorrafen.medicines.bean.base.BaseStatusBean;

import java.io.Serializable;

/**
 * 评分
 */
public class ScoreResultBean extends BaseStatusBean implements Serializable {
}
