/*
 * Formats the current moment with a SimpleDateFormat pattern the caller passes, in the default
 * locale and time zone.
 */
package com.dorrafen.medicines.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化工具类
 */
public class DateFormatUtil {

    /**
     * 按给定格式返回当前时间
     */
    public static String getDateTime(String _pattern) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(_pattern);
        return dateFormat.format(new Date());
    }
}
