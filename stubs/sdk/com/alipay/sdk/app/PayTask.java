// Stand-in for the Alipay SDK, which can't be had here. No payment is made: pay answers the
// "cancelled by user" status 6001, unless setNextResultStatus gave a status for the next call.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static String nextResultStatus;

    /**
     * The activity is ignored here; Alipay's PayTask uses it to open its payment screen.
     */
    public PayTask(Activity activity) {
    }

    /** Sets the resultStatus that the next pay call answers with, once. */
    public static void setNextResultStatus(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    public String pay(String orderInfo) {
        String status = nextResultStatus;
        nextResultStatus = null;
        if (status == null) {
            return "resultStatus={6001};memo={用户中途取消};result={}";
        }
        return "resultStatus={" + status + "};memo={};result={}";
    }
}
