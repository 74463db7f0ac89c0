package com.alterel.security.accessibilitysuper.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cm.reminder.R;

/**
 * The guide's floating window over the ROM's settings app. Mode 0 points at the app's row in the
 * list, mode 1 (after a tap on the text, the finger or retry) at its switch. It sits at the bottom
 * right, so dragging it by dx, dy takes dx, dy off its offsets.
 */
public class GuideOverlay {
    final Context context;
    /**
     * The window's layout params come from the overlay itself.
     */
    final GuideOverlay layoutProvider = this;
    boolean dragging;
    final View rootView;
    private final TextView guideText;
    private final FingerGuideController fingerGuide;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

    public GuideOverlay(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        rootView = LayoutInflater.from(context).inflate(R.layout.accessibility_super_guide_overlay, new FrameLayout(context), false);
        guideText = (TextView) rootView.findViewById(R.id.accessibility_super_guide_title);
        fingerGuide = new FingerGuideController(context, rootView);
        rootView.setOnTouchListener(new WindowDragListener(this));
        guideText.setOnClickListener(new ShowGuideClickListener(this));
        fingerGuide.fingerView.setOnClickListener(new FingerClickListener(this));
        rootView.findViewById(R.id.accessibility_super_guide_retry).setOnClickListener(new RetryClickListener(this));
        layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
        layoutParams.width = rootView.getLayoutParams().width;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    /**
     * Without the floating-window permission the window can't be added and the flow goes on
     * without the guide.
     */
    public void show() {
        try {
            windowManager.addView(rootView, layoutParams);
            setMode(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismiss() {
        fingerGuide.stop();
        if (rootView.getParent() != null) {
            windowManager.removeView(rootView);
        }
    }

    void setMode(int mode) {
        guideText.setText(mode == 0 ? R.string.accessibility_super_guide_find : R.string.accessibility_super_guide_switch);
        fingerGuide.switched = mode == 1;
        fingerGuide.start();
    }
}
