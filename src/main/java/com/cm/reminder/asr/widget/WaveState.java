/*
 * Mutable radius and ARGB color that wave listeners update each frame.
 */
package com.cm.reminder.asr.widget;

class WaveState {
    int radius;
    int color;

    public WaveState(int radius, int color) {
        this.radius = radius;
        this.color = color;
    }
}
