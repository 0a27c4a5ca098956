package com.dorrafen.medicines.bean.doctor;

import com.dorrafen.medicines.bean.base.BaseStatusBean;

import java.io.Serializable;

/**
 * 收藏医生
 */
public class CollectionResultBean extends BaseStatusBean implements Serializable {
}
