/*
 * Response to sending an invitation letter: description returns the invitation_id and order_num,
 * both strings.
 */
package com.dorrafen.medicines.bean.doctor;

import com.dorrafen.medicines.bean.base.BaseStatusBean;

import java.io.Serializable;

/**
 * 发送邀请函
 */
public class SendInvitationResultBean extends BaseStatusBean implements Serializable {

    /**
     * Null until filled from outside; check it before reading either value.
     */
    private DescriptionBean description;

    public DescriptionBean getDescription() {
        return description;
    }

    @Override
    public String toString() {
        // The nested bean has no toString, so only its class name and hash code appear.
        return "SendInvitationResultBean{" +
                "description=" + description +
                '}';
    }

    public static class DescriptionBean {
        private String invitation_id;
        private String order_num;

        public String getInvitation_id() {
            return invitation_id;
        }

        public String getOrder_num() {
            return order_num;
        }
    }
}
