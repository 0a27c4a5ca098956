/*
 * Error response carrying a description string; toString reads state through getState because the
 * field is private to BaseStatusBean, and leaves data out.
 */
package com.dorrafen.medicines.bean.base;

import java.io.Serializable;

/**
 * state不为0时的返回，description为错误信息
 */
public class ErrorBean extends BaseStatusBean implements Serializable {

    private String description;

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "ErrorBean{" +
                "state=" + getState() +
                ", description='" + description + '\'' +
                '}';
    }
}
