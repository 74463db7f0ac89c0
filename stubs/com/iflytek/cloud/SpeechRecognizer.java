// Stand-in for the iFlytek MSC SDK (com.iflytek.cloud), which no registry serves: only the members the app calls.
// The cloud dictation server cannot be had, so each session is handed to the phone's own recognizer
// (android.speech.SpeechRecognizer), whose calls come back as the SDK's callbacks.
package com.iflytek.cloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Dictation session. Callbacks come on the main thread in the SDK's order: onBeginOfSpeech,
 * onVolumeChanged, onResult(words, false), onEndOfSpeech (unless the caller stopped the session),
 * then the last result (the punctuation when asr_ptt is not "0"). No speech or no match ends in
 * error 10118; any other error of the phone's recognizer is passed on with its code.
 */
public class SpeechRecognizer {
    /** No speech heard before the front end point. */
    static final int ERROR_NO_SPEECH = 10118;
    /** createRecognizer before SpeechUtility.createUtility. */
    static final int ERROR_NO_UTILITY = 21001;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private final Context context;
    private android.speech.SpeechRecognizer session;
    private RecognizerListener listener;
    private boolean listening;
    private boolean stopped;
    /** The phone's session runs: it has delivered neither its result nor an error. */
    private boolean recording;

    private SpeechRecognizer(Context context) {
        this.context = context;
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener initListener) {
        final SpeechRecognizer recognizer = new SpeechRecognizer(context);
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

    /** Starts a session of the phone's recognizer, created on first use (on the caller's main thread). */
    public int startListening(RecognizerListener recognizerListener) {
        listener = recognizerListener;
        listening = true;
        stopped = false;
        if (session == null) {
            session = android.speech.SpeechRecognizer.createSpeechRecognizer(context);
            session.setRecognitionListener(new SessionListener());
        }
        session.startListening(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN"));
        recording = true;
        return 0;
    }

    /** The phone reports the end of speech before its result; the SDK's onEndOfSpeech follows the words. */
    private class SessionListener implements RecognitionListener {
        @Override
        public void onBeginningOfSpeech() {
            if (listener != null) {
                listener.onBeginOfSpeech();
            }
        }

        /** rmsdB (about -2 to 10) scaled to the SDK's volume, 0 to 30. */
        @Override
        public void onRmsChanged(float rmsdB) {
            if (listener != null) {
                listener.onVolumeChanged((int) Math.max(0, Math.min(30, rmsdB * 3)), new byte[0]);
            }
        }

        @Override
        public void onResults(Bundle results) {
            recording = false;
            List<String> heard = results.getStringArrayList(android.speech.SpeechRecognizer.RESULTS_RECOGNITION);
            if (heard == null || heard.isEmpty() || TextUtils.isEmpty(heard.get(0))) {
                onError(android.speech.SpeechRecognizer.ERROR_NO_MATCH);
                return;
            }
            RecognizerListener l = listener;
            if (l == null) {
                return;
            }
            l.onResult(new RecognizerResult(toJson(1, false, heard.get(0))), false);
            if (listener == null) {
                return;
            }
            listening = false;
            if (!stopped) {
                l.onEndOfSpeech();
            }
            String last = "0".equals(params.get("asr_ptt")) ? "" : "。";
            l.onResult(new RecognizerResult(toJson(2, true, last)), true);
        }

        @Override
        public void onError(int error) {
            RecognizerListener l = listener;
            recording = false;
            listening = false;
            if (l == null) {
                return;
            }
            if (error == android.speech.SpeechRecognizer.ERROR_SPEECH_TIMEOUT
                    || error == android.speech.SpeechRecognizer.ERROR_NO_MATCH) {
                l.onError(new SpeechError(ERROR_NO_SPEECH, "您好像没有说话哦."));
            } else {
                l.onError(new SpeechError(error, "语音识别出错."));
            }
        }

        @Override
        public void onReadyForSpeech(Bundle bundle) {
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
        }

        @Override
        public void onEvent(int eventType, Bundle bundle) {
        }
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

    /**
     * Ends the recording: the session only delivers its last result. The phone's session is stopped
     * only while it runs, since stopping one that has answered ends in an error.
     */
    public void stopListening() {
        if (listening) {
            stopped = true;
        }
        listening = false;
        if (recording) {
            recording = false;
            session.stopListening();
        }
    }

    public boolean destroy() {
        listener = null;
        listening = false;
        recording = false;
        if (session != null) {
            session.destroy();
            session = null;
        }
        return true;
    }
}
