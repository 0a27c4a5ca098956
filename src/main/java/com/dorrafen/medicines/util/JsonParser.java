/*
 * Joins the first candidate word of every ws entry into one string; a malformed or incomplete
 * result ends the loop and returns what was joined so far, or an empty string.
 */
package com.dorrafen.medicines.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 讯飞听写结果解析
 */
public class JsonParser {

    /**
     * 解析听写结果 {"ws":[{"cw":[{"w":"文字"}]}, ...]}，取每个词的第一个候选并拼接
     */
    public static String parseIatResult(String _json) {
        StringBuilder result = new StringBuilder();
        try {
            JSONObject joResult = new JSONObject(_json);
            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                // Only index 0 of cw is read, so other candidates are dropped; an empty cw array
                // throws JSONException and parsing stops there.
                JSONObject obj = items.getJSONObject(0);
                result.append(obj.getString("w"));
            }
        } catch (JSONException _e) {
            _e.printStackTrace();
        }
        return result.toString();
    }
}
