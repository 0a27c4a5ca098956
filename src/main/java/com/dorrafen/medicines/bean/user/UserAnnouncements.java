/*
 * Holds one notice string. It is set through the only constructor and can be replaced later
 * through setNotice.
 */
package com.dorrafen.medicines.bean.user;

public class UserAnnouncements {

    private String mNotice;

    public UserAnnouncements(String _notice) {
        mNotice = _notice;
    }


    public String getNotice() {
        return mNotice;
    }

    public void setNotice(String _notice) {
        mNotice = _notice;
    }
}
