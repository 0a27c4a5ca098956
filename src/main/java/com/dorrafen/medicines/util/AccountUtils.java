/*
 * Reads the logged-in account saved through SharedPrefrencesUtil, giving either the whole
 * AccountBean or only its id.
 */
package com.dorrafen.medicines.util;

import android.content.Context;

import com.dorrafen.medicines.bean.AccountBean;

public class AccountUtils {

    /**
     * 获取登录账号ID
     */
    public static String readAccountId(Context _mContext) {
        AccountBean _accountBean = SharedPrefrencesUtil.getSharedPrefrencesUtil().getLoginAccountInfo(_mContext);
        // With no saved login the id is the empty string, not null.
        return _accountBean != null ? _accountBean.getId() : "";
    }

    public static AccountBean readAccountBean(Context _mContext) {
        return SharedPrefrencesUtil.getSharedPrefrencesUtil().getLoginAccountInfo(_mContext);
    }


}
