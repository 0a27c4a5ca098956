/*
 * Looks up a bank name from a static table keyed by the first six characters of a card number; the
 * table is filled once when the class loads and is only read afterwards.
 */
package com.dorrafen.medicines.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 银行卡工具类：按卡号前六位（BIN）识别发卡行
 */
public class BankCardUtils {

    /**
     * Lookups are by exact six-character key, and several keys can map to the same name.
     */
    private static final Map<String, String> BANK_BIN_MAP = new LinkedHashMap<>();

    static {
        BANK_BIN_MAP.put("622202", "工商银行");
        BANK_BIN_MAP.put("622208", "工商银行");
        BANK_BIN_MAP.put("955880", "工商银行");
        BANK_BIN_MAP.put("622700", "建设银行");
        BANK_BIN_MAP.put("621700", "建设银行");
        BANK_BIN_MAP.put("436742", "建设银行");
        BANK_BIN_MAP.put("622848", "农业银行");
        BANK_BIN_MAP.put("622845", "农业银行");
        BANK_BIN_MAP.put("621661", "中国银行");
        BANK_BIN_MAP.put("621663", "中国银行");
        BANK_BIN_MAP.put("601382", "中国银行");
        BANK_BIN_MAP.put("622588", "招商银行");
        BANK_BIN_MAP.put("622575", "招商银行");
        BANK_BIN_MAP.put("621483", "招商银行");
        BANK_BIN_MAP.put("622260", "交通银行");
        BANK_BIN_MAP.put("622262", "交通银行");
        BANK_BIN_MAP.put("622150", "邮政储蓄银行");
        BANK_BIN_MAP.put("621799", "邮政储蓄银行");
        BANK_BIN_MAP.put("622690", "中信银行");
        BANK_BIN_MAP.put("622909", "兴业银行");
        BANK_BIN_MAP.put("622521", "浦发银行");
        BANK_BIN_MAP.put("622622", "民生银行");
        BANK_BIN_MAP.put("622660", "光大银行");
    }

    /**
     * 根据卡号获取银行名称，无法识别时返回null
     */
    public static String getBankCardName(String _cardNumber) {
        // Shorter input has no six-character prefix; returning null here keeps substring from
        // throwing.
        if (_cardNumber == null || _cardNumber.length() < 6) {
            return null;
        }
        // Only the first six characters count and they aren't checked for digits: "6222021234"
        // looks up "622202", while a prefix missing from the table, or a number with a space in
        // its first six characters, gives null.
        return BANK_BIN_MAP.get(_cardNumber.substring(0, 6));
    }
}
