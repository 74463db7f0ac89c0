/*
 * Receives the blurred bitmap when a BlurTask finishes.
 */
package com.cm.reminder.view;

import android.graphics.Bitmap;

public interface BlurCallback {
    void onBlurred(Bitmap bitmap);
}
