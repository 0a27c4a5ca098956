/*
 * Turns server JSON into beans with Gson: parseResult picks the target class or ErrorBean by the
 * state field, and getWXPayParamsBean Base64-decodes a payment payload, reads it as UTF-8 JSON and
 * maps it onto WXPayParamsBean. JSON errors are printed and give null.
 */
package com.dorrafen.medicines.util;

import android.util.Base64;

import com.google.gson.Gson;
import com.dorrafen.medicines.bean.base.ErrorBean;
import com.dorrafen.medicines.pay.WXPayParamsBean;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析处理Json数据工具类
 */
public class ParseHandleJsonDataUtil<T> {

    /**
     * 解析返回的结果，jsonObject 目标JsonObject   _targetClass 泛型解析
     */
    public T parseResult(JSONObject jsonObject, Class<? extends T> _targetClass) {
        T _rb = null;

        try {
            // A missing or non-integer state throws JSONException and the method returns null.
            int state = jsonObject.getInt("state");
            Gson gsonOBJ = new Gson();
            if (state == 0) {
                _rb = gsonOBJ.fromJson(jsonObject.toString(),
                        _targetClass);
            } else {
                // The cast is unchecked, so for any non-zero state the caller receives an
                // ErrorBean even where T is another type; test it with instanceof before use.
                _rb = (T) gsonOBJ.fromJson(jsonObject.toString(),
                        ErrorBean.class);
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return _rb;
    }

    /**
     * 获取微信支付参数
     *
     * @param _wxOrderInfo 订单信息
     */
    public WXPayParamsBean getWXPayParamsBean(String _wxOrderInfo) {
        WXPayParamsBean bean = null;
        String wxOrderInfo = getPayParams(_wxOrderInfo);
        try {
            JSONObject orderJson = new JSONObject(wxOrderInfo);
            bean = parseWXPayParamsResult(orderJson, WXPayParamsBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * 解析微信支付参数回来的结果
     */
    private WXPayParamsBean parseWXPayParamsResult(JSONObject jsonObject, Class<WXPayParamsBean> _targetClass) {
        Gson gsonOBJ = new Gson();
        return gsonOBJ.fromJson(jsonObject.toString(), _targetClass);
    }

    /**
     * 解析微信支付参数 _payParams
     */
    public String getPayParams(String _payParams) {
        // Base64.decode throws IllegalArgumentException on bad padding, which is not caught here.
        byte[] _base64DecodeJsonByte = Base64.decode(_payParams, Base64.DEFAULT);
        String _base64DecodeJson = null;
        try {
            _base64DecodeJson = new String(_base64DecodeJsonByte, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return _base64DecodeJson;
    }
}
