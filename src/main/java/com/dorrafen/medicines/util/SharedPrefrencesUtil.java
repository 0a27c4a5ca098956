/*
 * Stores app data and the logged-in account in one private SharedPreferences file. The static save
 * and get choose a typed put or get from the runtime class of the value or the default; the
 * instance methods, reached through the singleton, write and read the account fields as a group,
 * and clearAccountInfo removes those fields together with the Cookie entry. All writes use apply,
 * so a later read sees the value at once. getLoginAccountInfo treats the presence of the account
 * id key as being logged in.
 */
package com.dorrafen.medicines.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorrafen.medicines.bean.AccountBean;

/**
 * SharedPreferences读写工具类，所有数据保存在同一个文件中
 */
public class SharedPrefrencesUtil {

    /**
     * Every key shares this one file, so keys used through save and get share their names with the
     * account keys below.
     */
    private static final String FILE_NAME = "medicines_share_data";

    private static final String ACCOUNT_ID = "account_id";
    private static final String ACCOUNT_NAME = "account_name";
    private static final String ACCOUNT_PHONE = "account_phone";
    private static final String ACCOUNT_TYPE = "account_type";
    private static final String ACCOUNT_PASSWORD = "account_password";
    /**
     * Removed together with the account fields in clearAccountInfo, but never written by this
     * class.
     */
    private static final String COOKIE = "Cookie";

    /**
     * Created on first use; it holds no state, so the instance only gives access to the two
     * account methods.
     */
    private static SharedPrefrencesUtil sharedPrefrencesUtil;

    private SharedPrefrencesUtil() {
    }

    /**
     * synchronized so two threads calling at once can't each create an instance.
     */
    public static synchronized SharedPrefrencesUtil getSharedPrefrencesUtil() {
        if (sharedPrefrencesUtil == null) {
            sharedPrefrencesUtil = new SharedPrefrencesUtil();
        }
        return sharedPrefrencesUtil;
    }

    private static SharedPreferences getPreferences(Context _context) {
        return _context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存数据，按值的类型选择写入方法
     */
    public static void save(Context _context, String _key, Object _value) {
        SharedPreferences.Editor editor = getPreferences(_context).edit();
        // A value of any other type, or null, matches no branch, and apply then writes nothing
        // new.
        if (_value instanceof String) {
            editor.putString(_key, (String) _value);
        } else if (_value instanceof Boolean) {
            editor.putBoolean(_key, (Boolean) _value);
        } else if (_value instanceof Integer) {
            editor.putInt(_key, (Integer) _value);
        } else if (_value instanceof Long) {
            editor.putLong(_key, (Long) _value);
        } else if (_value instanceof Float) {
            editor.putFloat(_key, (Float) _value);
        }
        editor.apply();
    }

    /**
     * 读取数据，类型由默认值决定
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(Context _context, String _key, T _defaultValue) {
        SharedPreferences sp = getPreferences(_context);
        Object result;
        // The default's class picks the reader: get(ctx, "Cookie", "") reads a String, get(ctx,
        // key, 0) an int, and a null default falls to getString; a key stored as a different type
        // makes SharedPreferences throw ClassCastException.
        if (_defaultValue instanceof Boolean) {
            result = sp.getBoolean(_key, (Boolean) _defaultValue);
        } else if (_defaultValue instanceof Integer) {
            result = sp.getInt(_key, (Integer) _defaultValue);
        } else if (_defaultValue instanceof Long) {
            result = sp.getLong(_key, (Long) _defaultValue);
        } else if (_defaultValue instanceof Float) {
            result = sp.getFloat(_key, (Float) _defaultValue);
        } else {
            result = sp.getString(_key, (String) _defaultValue);
        }
        // The unchecked cast holds when T is inferred from the default, since the chosen reader
        // returns that same type.
        return (T) result;
    }

    /**
     * 清除登录账号信息（账号字段和Cookie），其他设置保留
     */
    public static void clearAccountInfo(Context _context) {
        // One editor for all removals, so the account fields and the cookie go in one apply while
        // other keys stay.
        getPreferences(_context).edit()
            .remove(ACCOUNT_ID)
            .remove(ACCOUNT_NAME)
            .remove(ACCOUNT_PHONE)
            .remove(ACCOUNT_TYPE)
            .remove(ACCOUNT_PASSWORD)
            .remove(COOKIE)
            .apply();
    }

    /**
     * 保存登录账号信息
     */
    public void saveLoginAccountInfo(Context _context, AccountBean _accountBean) {
        // A null name, phone or password given to putString removes that key, and
        // getLoginAccountInfo then reads it back as an empty string.
        getPreferences(_context).edit()
            .putString(ACCOUNT_ID, _accountBean.getId())
            .putString(ACCOUNT_NAME, _accountBean.getName())
            .putString(ACCOUNT_PHONE, _accountBean.getPhone())
            .putInt(ACCOUNT_TYPE, _accountBean.getType())
            .putString(ACCOUNT_PASSWORD, _accountBean.getPassword())
            .apply();
    }

    /**
     * 读取登录账号信息，没有保存过时返回null
     */
    public AccountBean getLoginAccountInfo(Context _context) {
        SharedPreferences sp = getPreferences(_context);
        // Only the id key decides; other missing fields come back as empty strings or type 0.
        if (!sp.contains(ACCOUNT_ID)) {
            return null;
        }
        return new AccountBean(sp.getString(ACCOUNT_ID, ""),
            sp.getString(ACCOUNT_NAME, ""),
            sp.getString(ACCOUNT_PHONE, ""),
            sp.getInt(ACCOUNT_TYPE, 0),
            sp.getString(ACCOUNT_PASSWORD, ""));
    }
}
