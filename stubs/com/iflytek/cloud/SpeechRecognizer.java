// Stand-in for the iFlytek MSC SDK (com.iflytek.cloud), which no registry serves: only the members the app calls.
// The cloud dictation server cannot be had, so the recognizer "hears" the sentence handed to setSpokenSentence.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Dictation session. Callbacks come on the main thread in the SDK's order: onBeginOfSpeech,
 * onVolumeChanged, onResult(words, false), onEndOfSpeech (unless the caller stopped the session),
 * then the last result (the punctuation when asr_ptt is not "0").
 */
public class SpeechRecognizer {
    /** No speech heard before the front end point. */
    static final int ERROR_NO_SPEECH = 10118;
    /** createRecognizer before SpeechUtility.createUtility. */
    static final int ERROR_NO_UTILITY = 21001;

    private static String spokenSentence;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private RecognizerListener listener;
    private boolean listening;
    private boolean stopped;

    /**
     * Stand-in only: the sentence the next session hears. Each sentence answers one session; with
     * none, the session ends in an error.
     */
    public static synchronized void setSpokenSentence(String sentence) {
        spokenSentence = sentence;
    }

    private static synchronized String takeSpokenSentence() {
        String sentence = spokenSentence;
        spokenSentence = null;
        return sentence;
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener initListener) {
        final SpeechRecognizer recognizer = new SpeechRecognizer();
        final int code = SpeechUtility.getUtility() != null ? 0 : ERROR_NO_UTILITY;
        if (initListener != null) {
            recognizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(code);
                }
            });
        }
        return recognizer;
    }

    /** "params" with a null value clears every parameter. */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            params.clear();
        } else {
            params.put(key, value);
        }
        return true;
    }

    public boolean isListening() {
        return listening;
    }

    public int startListening(RecognizerListener recognizerListener) {
        listener = recognizerListener;
        listening = true;
        stopped = false;
        final String sentence = takeSpokenSentence();
        handler.post(new Runnable() {
            @Override
            public void run() {
                runSession(sentence);
            }
        });
        return 0;
    }

    private void runSession(String sentence) {
        RecognizerListener l = listener;
        if (l == null || !listening) {
            return;
        }
        l.onBeginOfSpeech();
        if (sentence == null || sentence.length() == 0) {
            listening = false;
            l.onError(new SpeechError(ERROR_NO_SPEECH, "您好像没有说话哦."));
            return;
        }
        l.onVolumeChanged(Math.min(30, sentence.length()), new byte[sentence.length() * 2]);
        l.onResult(new RecognizerResult(toJson(1, false, sentence)), false);
        if (listener == null) {
            return;
        }
        if (!stopped) {
            listening = false;
            l.onEndOfSpeech();
        }
        listening = false;
        String last = "0".equals(params.get("asr_ptt")) ? "" : "。";
        l.onResult(new RecognizerResult(toJson(2, true, last)), true);
    }

    /** One ws entry per character, each with its single candidate word. */
    private static String toJson(int sn, boolean last, String text) {
        try {
            JSONArray ws = new JSONArray();
            for (int i = 0; i < text.length(); i++) {
                JSONObject cw = new JSONObject().put("sc", 0).put("w", text.substring(i, i + 1));
                ws.put(new JSONObject().put("bg", i).put("cw", new JSONArray().put(cw)));
            }
            return new JSONObject().put("sn", sn).put("ls", last).put("bg", 0).put("ed", 0)
                    .put("ws", ws).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    /** Ends the recording: the session only delivers its last result. */
    public void stopListening() {
        if (listening) {
            stopped = true;
        }
        listening = false;
    }

    public boolean destroy() {
        listener = null;
        listening = false;
        return true;
    }
}
