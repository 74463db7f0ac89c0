/*
 * Turns a speech-parse result into styled text. Each item's word and alias, then the result's
 * keyword, are wrapped in identical span markup inside the result text. The marked-up string is
 * then parsed by Android's Html.fromHtml with a tag handler that renders the spans. Before a word
 * is wrapped, it may be widened to take in the keyword when the two overlap or touch in the text.
 * A lazily created shared instance performs the final parse.
 */
package com.cm.reminder.asr.helper.highlight;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.cm.reminder.asr.helper.htmltext.ColorSpanTagHandler;
import com.cm.reminder.asr.helper.htmltext.HtmlTagHandler;
import com.cm.reminder.asr.helper.parse.model.ParseItem;
import com.cm.reminder.asr.helper.parse.model.ParseResult;

import java.util.List;

/**
 * @Filename KeywordHighlighter
 * @Description ASR解析结果 高亮显示
 */
public class KeywordHighlighter {
    /**
     * Created on the first getInstance call; highlight parses through this shared instance's
     * handler whichever instance it is called on.
     */
    private static KeywordHighlighter instance;
    private final HtmlTagHandler tagHandler;

    public KeywordHighlighter() {
        tagHandler = new HtmlTagHandler();
    }

    public static KeywordHighlighter getInstance() {
        if (instance == null) {
            instance = new KeywordHighlighter();
        }
        return instance;
    }

    /**
     * Returns null for a null result, and the result text unchanged when there are no items or the
     * text is empty; only otherwise is a Spanned built.
     */
    public CharSequence highlight(Context context, ParseResult result) {
        if (result == null) {
            return null;
        }

        CharSequence cs;
        List<ParseItem> resultItems = result.getItems();
        if (resultItems == null || resultItems.size() == 0) {
            cs = result.getText();
        } else {
            String contentStr = result.getText();
            if (!TextUtils.isEmpty(contentStr)) {
                String keywordOrigin = result.getKeyword();
                for (int i = 0; i < resultItems.size(); i++) {
                    ParseItem item = resultItems.get(i);

                    // Word
                    String word = item.text;
                    if (!TextUtils.isEmpty(word)) {
                        String keyword = keywordOrigin;

                        // 非词补位修正
                        if(!TextUtils.isEmpty(keyword)) {
                            // A word that lies inside the keyword is widened to the whole keyword:
                            // keyword 跑步 with word 跑 gives 跑步.
                            if(keyword.contains(word)) {
                                word = keyword;
                            } else {
                                if (contentStr.contains(keyword) && contentStr.contains(word)) {
                                    //清除最后一位时修正
                                    int keywordEnd = contentStr.indexOf(keyword) + keyword.length() - 1;
                                    int wordStart = contentStr.indexOf(word);
                                    if (wordStart != -1 && wordStart == keywordEnd) {
                                        word = keyword.substring(0, keyword.length() - 1).concat(word);
                                    }

                                    // Mirror case where the word ends on the keyword's first
                                    // character: in 大跑步, word 大跑 ends at 1 where 跑步 starts, giving
                                    // 大跑步; it uses the word as possibly widened above.
                                    int keywordStart = contentStr.indexOf(keyword);
                                    int wordEnd = contentStr.indexOf(word) + word.length() - 1;
                                    if (wordEnd != -1 && wordEnd == keywordStart) {
                                        word = word.substring(0, word.length() - 1);
                                        word = word.concat(keyword);
                                    }
                                }
                            }
                        }

                        // replace takes word as plain text and wraps every occurrence, not only the
                        // first.
                        contentStr = contentStr.replace(word,
                                "<span style='text-color:#FFFF8C14;'>" + word + "</span>");
                    }

                    // Alias
                    String alias = item.periodWord;
                    if(!TextUtils.isEmpty(alias)) {
                        contentStr = contentStr.replace(alias,
                                "<span style='text-color:#FFFF8C14;'>" + alias + "</span>");
                    }
                }

                // HighLight To Keyword
                if(!TextUtils.isEmpty(keywordOrigin)) {
                    contentStr = contentStr.replace(keywordOrigin,
                            "<span style='text-color:#FFFF8C14;'>" + keywordOrigin + "</span>");
                }

                cs = getInstance().toSpanned(context, contentStr);
            } else {
                cs = contentStr;
            }
        }
        return cs;
    }

    private Spanned toSpanned(Context context, String content) {
        //Handle Html Tag Before parsing
        tagHandler.registerTag("span", new ColorSpanTagHandler(context));
        // The same handler object serves as both image getter and tag handler, and the span
        // handler is registered on each call because it is built from the caller's context.
        Spanned spanned = Html.fromHtml(String.format("<html>%s</html>", content), tagHandler, tagHandler);
        tagHandler.unregisterTag("span");     //remove handler
        return spanned;
    }
}
