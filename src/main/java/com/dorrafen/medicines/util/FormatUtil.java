/*
 * Turns server codes and raw values into display text and back: sex, hospital level, case status
 * and invitation style codes, plus labelled strings for order numbers, ages, money, points and
 * card numbers. Several text helpers return the empty string for empty input instead of a label
 * with no value.
 */
package com.dorrafen.medicines.util;

import android.text.TextUtils;

import com.dorrafen.medicines.global.GlobalConstant;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class FormatUtil {

    public static String getSex(int _sex){
        // Only SEX_FEMALE gives "女"; any other value gives "男".
        return _sex == GlobalConstant.SEX_FEMALE ? "女" : "男";
    }

    public static String getSex(String _sex){
        // "女" maps to "0", and anything else, null included, to "1".
        return "女".equals(_sex) ?  "0" : "1";
    }

    public static String getSexText(String _sex){
        // Shows the sex of a code as getSex(int) does. An empty or missing code shows no sex; any
        // other code must be a decimal integer, or Integer.valueOf throws NumberFormatException.
        return TextUtils.isEmpty(_sex) ? "" : getSex(Integer.valueOf(_sex));
    }

    public static String getTime(String _time){
        // Keeps the first ten characters; a non-null string shorter than ten throws
        // StringIndexOutOfBoundsException.
        return _time == null ? "" : _time.substring(0,10);
    }

    public static String getChangeLevel(String level){
        // Codes "1" to "7" map to level names, while "8", empty, null or unknown codes give "其他".
        // getMedicalInstitutionLevel reverses this, so "3" gives "二甲" and "二甲" gives "3" again.
        return TextUtils.isEmpty(level) ? "其他" : level.equals("1") ? "三甲" : level.equals("2") ? "三级" : level.equals("3") ? "二甲" :
                level.equals("4") ? "二级" : level.equals("5") ? "一甲" : level.equals("6") ? "一级" :
                level.equals("7") ? "私立医院" : level.equals("8") ? "其他" : "其他";
    }

    public static String getMedicalInstitutionLevel(String _level){
        // Unknown names, null and "其他" all give "8".
        return "三甲".equals(_level) ? "1" : "三级".equals(_level) ? "2" : "二甲".equals(_level) ? "3" : "二级".equals(_level)
                ? "4" : "一甲".equals(_level) ? "5" : "一级".equals(_level) ? "6" : "私立医院".equals(_level) ? "7" : "8";
    }

    public static String getCaseStatus(int _status){
        String ret="";
        // Codes outside -1 to 4 give the empty string.
        switch (_status){
            case -1:
                ret = "删除";
                break;
            case 0:
                ret = "未付款";
                break;
            case 1:
                ret = "可接函";
                break;
            case 2:
                ret = "讨论中";
                break;
            case 3:
                ret = "未评价";
                break;
            case 4:
                ret = "完成";
                break;
        }
        return ret;
    }

    public static String getStyle(String _type){
        return "主治医生邀请函".equals(_type) ? "1" : "主任医生邀请函".equals(_type) ? "2" : "3";
    }

    public static String getOrderFormat(String _orderNumber) {
        return TextUtils.isEmpty(_orderNumber) ? "" : String.format("订单号：%s", _orderNumber);
    }

    public static String getYijiIdFormat(String _yijiID) {
        return TextUtils.isEmpty(_yijiID) ? "" : String.format("<医集ID：%s>", _yijiID);
    }

    public static String getPhoneNumberFormat(String _phoneNumber) {
        return TextUtils.isEmpty(_phoneNumber) ? "" : String.format("手机号码:%s", _phoneNumber);
    }

    public static String getAge(String _age) {
        return TextUtils.isEmpty(_age) ? "" : String.format("%s岁", _age);
    }

    public static String getMoney(String _money) {
        return TextUtils.isEmpty(_money) ? "" : String.format("\uffe5 %s", _money);
    }

    public static String getDate(String _time) {
        // A new formatter per call, since SimpleDateFormat keeps mutable state.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // _time must be epoch milliseconds as a decimal string, or Long.valueOf throws
        // NumberFormatException; the day is formatted in the device's default time zone.
        long time = Long.valueOf(_time);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return sdf.format(c.getTime());
    }

    public static String getPoint(int _point) {
        return _point == 0 ? "0积分" : String.format("%s积分", _point);
    }

    public static String getCollection(int _collection) {
        return _collection == 0 ? "未收藏" : "已收藏";
    }

    public static String formatNum(String cardNum) {
        int len = cardNum.length();
        // Needs at least four characters or substring throws; "1234567890123456" gives "**** ****
        // **** 3456".
        String lastFour = cardNum.substring(len - 4);
        String asterisk = "**** **** **** ";
        return asterisk + lastFour;
    }

    /**
     * 获取专科列表
     *
     * @param _section 专科列表集合
     * @return 以逗号分隔的专科字符串
     */
    public static String getSectionList(List<String> _section) {
        String sections = "";
        // Null or empty gives ""; otherwise the items are joined with commas, so ["a", "b"] gives
        // "a,b".
        if (_section == null || _section.size() == 0) {
            sections = "";
        } else {
            for (int i = 0; i < _section.size(); i++) {
                if (i == 0) {
                    sections = _section.get(i);
                } else {
                    sections = sections + "," + _section.get(i);
                }
            }
        }
        return sections;
    }
}
