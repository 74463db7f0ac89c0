// Stand-in for the iFlytek MSC SDK (com.iflytek.cloud), which no registry serves: only the members the app calls.
package com.iflytek.cloud;

import android.content.Context;

/**
 * The SDK's one-time setup; it keeps the "key=value,key=value" parameters it was given.
 */
public class SpeechUtility {
    private static SpeechUtility utility;
    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(params);
        return utility;
    }

    static synchronized SpeechUtility getUtility() {
        return utility;
    }

    @Override
    public String toString() {
        return "SpeechUtility{" + params + "}";
    }
}
