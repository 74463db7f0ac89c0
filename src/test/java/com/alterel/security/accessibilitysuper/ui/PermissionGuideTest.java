/*
 * Shows a GuideOverlay under Robolectric, then sends touch events to its root view and checks the
 * window's layout params and the overlay's dragging flag. It then checks that the title changes
 * from the find text to the switch text after a tap on the finger view. A second overlay checks
 * the same change after a tap on the retry view.
 */
package com.alterel.security.accessibilitysuper.ui;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cm.reminder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionGuideTest {

    @Test
    public void guideWindowDragsAndFingerOrRetrySwitchesToTheSecondMode() {
        GuideOverlay overlay = new GuideOverlay(RuntimeEnvironment.getApplication());
        overlay.show();
        // Idling runs what show() posted to the main looper, so rootView and its layout params are
        // in place before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        View root = overlay.rootView;
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
        // The window takes the card's 200dp width.
        assertEquals(200 * root.getResources().getDisplayMetrics().density, params.width, 1);
        // A tap whose finger shifts 3 and 4 px stays within the touch slop: no drag.
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 300, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 203, 304, 0));
        assertFalse(overlay.dragging);
        // A new ACTION_DOWN at the same point starts a new gesture. The asserted offsets are
        // counted from this down point, not from where the slop was crossed: the last move to
        // 140,250 gives 200−140 = 60 and 300−250 = 50.
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 300, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 150, 260, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 140, 250, 0));
        // Moved 60 left and 50 up: the offsets from the bottom-right corner grow by as much.
        assertEquals(60, params.x);
        assertEquals(50, params.y);
        // Once a move passes the slop, the overlay stays in drag mode.
        assertTrue(overlay.dragging);

        TextView title = (TextView) root.findViewById(R.id.accessibility_super_guide_title);
        String find = root.getContext().getString(R.string.accessibility_super_guide_find);
        String second = root.getContext().getString(R.string.accessibility_super_guide_switch);
        assertEquals(find, title.getText().toString());
        root.findViewById(R.id.accessibility_super_guide_finger).performClick();
        assertEquals(second, title.getText().toString());

        // A fresh overlay is used because the first one's title already shows the second text, so
        // a retry tap there could prove nothing.
        GuideOverlay other = new GuideOverlay(RuntimeEnvironment.getApplication());
        other.show();
        other.rootView.findViewById(R.id.accessibility_super_guide_retry).performClick();
        assertEquals(second, ((TextView) other.rootView.findViewById(R.id.accessibility_super_guide_title)).getText().toString());
    }
}
