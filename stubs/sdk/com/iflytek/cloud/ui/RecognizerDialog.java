// Stand-in for the iFlytek speech SDK, which can't be had here. No microphone or speech service:
// show() hands the results queued with queueResult to the listener, posted on the main thread
// like a dialog callback, the last one with isLast true. With nothing queued it reports that no
// speech was heard.
package com.iflytek.cloud.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import java.util.ArrayList;
import java.util.List;

public class RecognizerDialog {

    private static final List<String> queuedResults = new ArrayList<>();

    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, InitListener initListener) {
        initListener.onInit(0);
    }

    /** Queues a dictation result JSON for the next show(). */
    public static void queueResult(String resultJson) {
        queuedResults.add(resultJson);
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    public void show() {
        final RecognizerDialogListener target = listener;
        // The results come from the static queue shared by every dialog at the moment show() runs,
        // not from the microphone as in iFlytek's dialog.
        final List<String> results = new ArrayList<>(queuedResults);
        queuedResults.clear();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (results.isEmpty()) {
                    target.onError(new SpeechError("没有说话"));
                    return;
                }
                for (int i = 0; i < results.size(); i++) {
                    target.onResult(new RecognizerResult(results.get(i)), i == results.size() - 1);
                }
            }
        });
    }
}
