/*
 * Permission callback that ShareDialog hands to the accessibility permission flow. It keeps the
 * dialog, the result callback, the activity and the layout so the screenshot share can resume once
 * the user's answer arrives.
 */
package com.cm.reminder.share;

import android.app.Activity;
import android.widget.LinearLayout;

import com.cm.remind.accessibilitypermission.PermissionCallback;

class PermissionResultListener implements PermissionCallback {
	final ShareDialog host;
	final ResultCallback callback;
	final Activity activity;
	final LinearLayout layout;

	PermissionResultListener(final ShareDialog host, final ResultCallback callback, final Activity activity,
			final LinearLayout layout) {
		this.host = host;
		this.callback = callback;
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public void onPermissionResult(final int result) {
		// Only result code 1 continues to ShareDialog.shareScreenshot; any other code reports an
		// empty path to the callback.
		if (result == 1) {
			this.host.shareScreenshot(this.callback, this.activity, this.layout);
		} else {
			this.callback.onResult("");
		}
	}
}
