/*
 * Configures speech recognition for the app. The static init registers the speech SDK utility with
 * an app id and the msc engine mode. configure resets a given SpeechRecognizer and then sets cloud
 * dictation, JSON results, Mandarin Chinese, silence timeouts of 5000 ms before speech and 2000 ms
 * after it, and punctuated results. The lazily created singleton only forwards runnables to
 * ReminderManager.
 */
package com.cm.reminder.asr;

import android.content.Context;
import android.util.Log;

import com.cm.reminder.executor.ReminderManager;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;

public class AsrManager {
    private static AsrManager instance ;

    /**
     * Builds the comma-separated key=value list that createUtility takes; the returned utility is
     * only logged, not kept.
     */
    public static void init(Context ctx){
        StringBuffer param = new StringBuffer();
        param.append("appid").append("=").append("YOUR_IFLYTEK_APPID");
        param.append(",");
        param.append("engine_mode").append("=").append("msc");
        SpeechUtility uti = SpeechUtility.createUtility(ctx, param.toString());
        Log.d("utility", "utility=" + uti);
    }

    public void execute(Runnable command) {
        ReminderManager.getInstance().post(command);
    }

    public static AsrManager getInstance() {
        if (instance == null){
            synchronized (AsrManager.class){
                if (instance == null){
                    instance = new AsrManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null recognizer is ignored without error.
     */
    public static void configure(SpeechRecognizer recognizer) {
        if (recognizer == null){
            return;
        }

        recognizer.setParameter("params", null);
        //清空参数

        recognizer.setParameter("engine_type", "cloud");
        //设置听写引擎为云端识别
        recognizer.setParameter("result_type", "json");
        //设置识别结果格式
        recognizer.setParameter("language", "zh_cn");
        //设置语言
        recognizer.setParameter("accent",  "mandarin");
        //设置语言区域

        recognizer.setParameter("vad_bos", "5000");
        //设置语音前端点:静音超时时间
        recognizer.setParameter("vad_eos", String.valueOf(2000));
        //设置语音后端点:后端点静音检测时间
        recognizer.setParameter("asr_ptt","1");
        //设置返回结果带标点
    }
}
