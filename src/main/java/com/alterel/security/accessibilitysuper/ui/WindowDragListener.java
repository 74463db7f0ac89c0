/*
 * Moves a GuideOverlay's floating window as the finger drags. On down it records the touch point.
 * On each move it shifts the window's layout params by the change since the previous event, clamps
 * them to the display and pushes them to the WindowManager. It sets the overlay's dragging flag
 * once the finger strays past the touch slop from where it went down. It never consumes the event.
 */
package com.alterel.security.accessibilitysuper.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

// Drags the floating window with the finger and keeps it inside the screen.
class WindowDragListener implements View.OnTouchListener {
    /**
     * Raw screen point of the previous applied move, from which each move's delta is measured.
     */
    int lastRawX = 0;
    int lastRawY = 0;
    /**
     * Point where the finger went down, used only for the slop test.
     */
    int downRawX = 0;
    int downRawY = 0;
    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;
    final GuideOverlay owner;

    WindowDragListener(GuideOverlay outer) {
        owner = outer;
        windowManager = (WindowManager) owner.context.getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts out as not dragging until it passes the slop.
                owner.dragging = false;
                lastRawX = downRawX = (int) event.getRawX();
                lastRawY = downRawY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int rawX = (int) event.getRawX();
                int rawY = (int) event.getRawY();
                int dx = rawX - lastRawX;
                int dy = rawY - lastRawY;
                int downDx = rawX - downRawX;
                int downDy = rawY - downRawY;
                int slop = ViewConfiguration.get(owner.context).getScaledTouchSlop();
                // Compares squared distances to avoid a square root. With a slop of 8 px, a drift
                // of 6 px right and 6 px down gives 72, not over 64, so it is still not a drag. A
                // drift of 6 and 7 gives 85 and sets dragging.
                if ((downDx * downDx + downDy * downDy) > slop * slop) {
                    owner.dragging = true;
                }
                try {
                    // Params are fetched fresh on every move. If they are null, the window stays
                    // put and the last point is not advanced.
                    layoutParams = owner.layoutProvider.getLayoutParams();
                    if (layoutParams != null) {
                        // The finger delta is subtracted, so a move of 10 px right and 5 px down
                        // lowers x by 10 and y by 5 before clamping.
                        layoutParams.x = layoutParams.x - dx;
                        layoutParams.y = layoutParams.y - dy;
                        if (layoutParams.x < 0) {
                            layoutParams.x = 0;
                        }
                        if (layoutParams.y < 0) {
                            layoutParams.y = 0;
                        }
                        // The right and bottom limits subtract the view's size so the whole window
                        // stays on screen. If the view is larger than the display, these later
                        // checks win and the coordinate becomes negative.
                        if (layoutParams.x > windowManager.getDefaultDisplay().getWidth() - v.getWidth()) {
                            layoutParams.x = windowManager.getDefaultDisplay().getWidth() - v.getWidth();
                        }
                        if (layoutParams.y > windowManager.getDefaultDisplay().getHeight() - v.getHeight()) {
                            layoutParams.y = windowManager.getDefaultDisplay().getHeight() - v.getHeight();
                        }
                        windowManager.updateViewLayout(v, layoutParams);
                        // The last point advances only after updateViewLayout succeeds. If that
                        // call throws, the next move is measured from the older point.
                        lastRawX = rawX;
                        lastRawY = rawY;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch and click handling
        // still runs.
        return false;
    }
}
