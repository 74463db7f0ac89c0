/*
 * Draws a radar effect on top of a FrameLayout: two outlined rings and a sweep line from the
 * centre, read from fields on every draw. The rings' radius and colour and the fields state and
 * angle are visible within the package. The view must be invalidated after they change, and reset
 * returns them all to their idle values.
 */
package com.cm.reminder.asr.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Radar behind the voice dialog: pulse rings (WaveState, driven by RadarPulseListener) and a
 * sweep line at angle (driven by RadarRotateListener), drawn only while state is targetState.
 */
public class SpeechRadarView extends FrameLayout {

    static final int STATE_IDLE = 0;
    static final int STATE_SCANNING = 1;

    int color = Color.WHITE;
    int state = STATE_IDLE;
    int targetState = STATE_SCANNING;
    int baseAngle = 0;
    int angle = 0;
    /**
     * Both rings start at radius 0 and colour 0, which is fully transparent, so nothing shows
     * until they are updated.
     */
    private final WaveState[] rings = {new WaveState(0, 0), new WaveState(0, 0)};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SpeechRadarView(@NonNull Context context) {
        this(context, null);
    }

    public SpeechRadarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeechRadarView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // FrameLayout skips onDraw by default; without this call the radar would never be drawn.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (state != targetState || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.STROKE);
        for (WaveState ring : rings) {
            paint.setColor(ring.color);
            canvas.drawCircle(cx, cy, ring.radius, paint);
        }
        // angle is in degrees, with 0 pointing right; because screen y grows downward, 90 draws
        // the line straight down to (cx, cy + r).
        double rad = Math.toRadians(angle);
        // Using the shorter half-side keeps the sweep line inside the view.
        float r = Math.min(cx, cy);
        paint.setColor(color);
        canvas.drawLine(cx, cy, cx + (float) (r * Math.cos(rad)), cy + (float) (r * Math.sin(rad)), paint);
    }

    /** Back to idle: rings cleared, sweep at its base angle. */
    public void reset() {
        state = STATE_IDLE;
        angle = baseAngle;
        for (WaveState ring : rings) {
            ring.radius = 0;
            ring.color = 0;
        }
        invalidate();
    }
}
