package com.dorrafen.medicines.bean.doctor;

/**
 * 二级科室，与一级科室结构相同
 */
public class SubSectionListBean extends FirstSectionListBean {
}
