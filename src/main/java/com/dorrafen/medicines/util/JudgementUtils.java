/*
 * Small checks for empty strings and mainland mobile numbers, plus the type of the logged-in
 * account, read from the account stored through SharedPrefrencesUtil.
 */
package com.dorrafen.medicines.util;

import com.dorrafen.medicines.MeApplication;
import com.dorrafen.medicines.bean.AccountBean;

import java.util.regex.Pattern;

/**
 * 常用判断工具类
 */
public class JudgementUtils {

    /**
     * 大陆手机号：1开头，第二位3-9，共11位
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 判断字符串是否为空（null或长度为0）
     */
    public static boolean isEmpty(String _str) {
        return _str == null || _str.length() == 0;
    }

    /**
     * 判断是否为手机号
     */
    public static boolean isPhoneNumber(String _phone) {
        // matches() needs the whole string to fit, so "13800000000" passes while a leading + or a
        // space fails.
        return _phone != null && PHONE_PATTERN.matcher(_phone).matches();
    }

    /**
     * 获取当前登录账号的类型（1 患者，2 医生），未登录时返回0
     */
    public static int getAccountStyle() {
        AccountBean accountBean = SharedPrefrencesUtil.getSharedPrefrencesUtil()
            .getLoginAccountInfo(MeApplication.getInstance());
        // getLoginAccountInfo returns null when no account id is stored, and that becomes 0 here.
        return accountBean != null ? accountBean.getType() : 0;
    }
}
