/*
 * Login response: description carries the user's id, name, phone and account type, the same data
 * AccountBean keeps except the password.
 */
package com.dorrafen.medicines.bean.base;

import java.io.Serializable;

/**
 * 登录返回
 */
public class LoginResultBean extends BaseStatusBean implements Serializable {

    /**
     * Null until filled from outside, so check it before reading the user's fields.
     */
    private DescriptionBean description;

    public DescriptionBean getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "LoginResultBean{" +
                "description=" + description +
                '}';
    }

    public static class DescriptionBean {
        private String user_id;
        private String user_name;
        private String phone;
        /**
         * 1 患者，2 医生
         */
        private int type;

        public String getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getPhone() {
            return phone;
        }

        public int getType() {
            return type;
        }
    }
}
