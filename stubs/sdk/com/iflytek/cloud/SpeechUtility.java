// Stand-in for the iFlytek speech SDK, which can't be had here. Connects to no speech
// service.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
