/*
 * Splits the raw PayTask.pay string on ';' and keeps only the braced values of resultStatus and
 * result; memo and any other part is dropped, and a missing part leaves its field null.
 */
package com.dorrafen.medicines.pay;

/**
 * 支付宝PayTask.pay返回的结果：resultStatus={9000};memo={...};result={...}
 */
public class AliPayResult {

    private String resultStatus;
    private String result;

    public AliPayResult(String rawResult) {
        for (String resultParam : rawResult.split(";")) {
            // resultStatus is tested before result because it also starts with "result"; with the
            // branches swapped, the status would be stored as result.
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = getValue(resultParam, "resultStatus");
            } else if (resultParam.startsWith("result")) {
                result = getValue(resultParam, "result");
            }
        }
    }

    /**
     * 取key={value}中大括号内的值
     */
    private String getValue(String content, String key) {
        String prefix = key + "={";
        // Takes the text after the first key={ up to the last } of this one part, so
        // resultStatus={9000} gives 9000.
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    /**
     * 9000 支付成功，8000 支付结果确认中，其他为失败
     */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
