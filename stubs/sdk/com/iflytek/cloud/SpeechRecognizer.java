// Stand-in for the iFlytek speech SDK, which can't be had here. Init always succeeds and the
// parameters are only stored; recognition itself goes through ui.RecognizerDialog.
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {

    private final Map<String, String> params = new HashMap<>();

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        listener.onInit(0);
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }

    public void cancel() {
    }

    public void destroy() {
        params.clear();
    }
}
