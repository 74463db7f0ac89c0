package com.cm.reminder.asr.widget;

/**
 * Per-frame radius and packed ARGB colour of one radar pulse ring, overwritten in place by
 * RadarPulseListener.
 */
class RadarState {
    int radius;
    int color;

    public RadarState(int radius, int color) {
        this.radius = radius;
        this.color = color;
    }
}
