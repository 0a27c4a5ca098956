// Stand-in for the iFlytek speech SDK, which can't be had here. The stand-in writes no log,
// so the switch is only kept.
package com.iflytek.cloud;

public class Setting {

    private static boolean showLog = true;

    public static void setShowLog(boolean show) {
        showLog = show;
    }
}
