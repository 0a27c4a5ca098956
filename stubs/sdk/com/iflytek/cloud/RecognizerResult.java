// Stand-in for the iFlytek speech SDK, which can't be had here. Holds one dictation result as
// JSON text, e.g. {"sn":1,"ls":true,"ws":[{"cw":[{"w":"..."}]}]}.
package com.iflytek.cloud;

public class RecognizerResult {

    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
