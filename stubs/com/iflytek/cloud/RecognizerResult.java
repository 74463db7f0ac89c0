// Stand-in for the iFlytek MSC SDK (com.iflytek.cloud), which no registry serves: only the members the app calls.
package com.iflytek.cloud;

/**
 * One dictation result, as JSON: {"sn":1,"ls":false,"ws":[{"bg":0,"cw":[{"sc":0,"w":"明天"}]}]}.
 */
public class RecognizerResult {
    private final String json;

    public RecognizerResult(String json) {
        this.json = json;
    }

    public String getResultString() {
        return json;
    }
}
