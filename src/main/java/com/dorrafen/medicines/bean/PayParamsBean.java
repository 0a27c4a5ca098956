/*
 * Payment parameters response: the encoded order string is in description, while the pay method
 * code comes from the inherited getData with BaseStatusBean's codes.
 */
package com.dorrafen.medicines.bean;

import com.dorrafen.medicines.bean.base.BaseStatusBean;

import java.io.Serializable;

/**
 * 支付参数，description为Base64编码的订单信息，data为支付方式
 */
public class PayParamsBean extends BaseStatusBean implements Serializable {

    private String description;

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "PayParamsBean{" +
                "description='" + description + '\'' +
                '}';
    }
}
