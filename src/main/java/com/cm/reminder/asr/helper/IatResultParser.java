/*
 * Joins the first candidate "w" of each "cw" list in the result's "ws" array into one string; any
 * exception, such as a missing key or an empty "cw", is printed and the text gathered so far is
 * returned.
 */
package com.cm.reminder.asr.helper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class IatResultParser {

    public static String parseResult(String content) {
        StringBuffer ret = new StringBuffer();
        try {
            JSONTokener tokener = new JSONTokener(content);
            JSONObject joResult = new JSONObject(tokener);

            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                // 转写结果词，默认使用第一个结果
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                JSONObject obj = items.getJSONObject(0);
                ret.append(obj.getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }
}
