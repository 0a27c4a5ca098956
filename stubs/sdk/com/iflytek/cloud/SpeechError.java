// Stand-in for the iFlytek speech SDK, which can't be had here. A recognition error with a
// readable description.
package com.iflytek.cloud;

public class SpeechError extends Exception {

    private final String description;

    public SpeechError(String description) {
        super(description);
        this.description = description;
    }

    // The stand-in's errors carry no code, so the flag adds nothing.
    public String getPlainDescription(boolean withCode) {
        return description;
    }
}
