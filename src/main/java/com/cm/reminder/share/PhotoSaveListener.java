/*
 * ResultCallback for saving a shared image to the photo album. It picks a toast by whether the
 * returned path names an existing file, then reports through InspireReport.
 */
package com.cm.reminder.share;

import android.text.TextUtils;

import com.cm.reminder.R;
import com.cm.reminder.calendar.util.ToastUtil;
import com.cm.reminder.report.InspireReport;

import java.io.File;

class PhotoSaveListener implements ResultCallback {
	final ShareLongClickListener request;

	PhotoSaveListener(final ShareLongClickListener request) {
		this.request = request;
	}

	@Override
	public void onResult(final String path) {
		// An empty path and a path whose file is missing both show the can't-read-storage message.
		if (TextUtils.isEmpty(path) || !new File(path).exists()) {
			ToastUtil.showToast(this.request.share.getStringById(this.request.activity, R.string.share_can_not_read_sdcard));
		} else {
			ToastUtil.showToast(this.request.share.getStringById(this.request.activity, R.string.share_save_to_photo));
		}
		// Reported in every case with action 3, typed by the request's from value cast to a byte.
		new InspireReport().setTypeAndAction((byte) this.request.from, (byte) 3).report();
	}
}
