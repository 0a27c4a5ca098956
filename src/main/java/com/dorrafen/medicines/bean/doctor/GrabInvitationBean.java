package com.dorrafen.medicines.bean.doctor;

import com.dorrafen.medicines.bean.base.BaseStatusBean;

import java.io.Serializable;

/**
 * 抢单
 */
public class GrabInvitationBean extends BaseStatusBean implements Serializable {
}
