/*
 * Response to deleting an order: the shared state and data plus a description string, readable
 * through getDescription and printed by toString.
 */
package com.dorrafen.medicines.bean.user;

import com.dorrafen.medicines.bean.base.BaseStatusBean;

import java.io.Serializable;

/**
 * 删除订单
 */
public class DeleteOrderResultBean extends BaseStatusBean implements Serializable {

    private String description;

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "DeleteOrderResultBean{" +
                "description='" + description + '\'' +
                '}';
    }
}
