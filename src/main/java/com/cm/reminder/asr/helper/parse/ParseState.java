package com.cm.reminder.asr.helper.parse;

/**
 * Holds the state for classifying a time expression.
 */
class ParseState {
    /**
     * 0 means no pattern matched; position stays -1 until a match sets it.
     */
    int type = 0;
    String source;
    int position = -1;
    String matchedText;

    public ParseState(String source) {
        this.source = source;
    }
}
