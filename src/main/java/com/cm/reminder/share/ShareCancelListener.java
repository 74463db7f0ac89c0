/*
 * Dialog cancel listener that reports action 2 through InspireReport, using as the type the action
 * value given at construction, cast to a byte.
 */
package com.cm.reminder.share;

import android.content.DialogInterface;

import com.cm.reminder.report.InspireReport;

class ShareCancelListener implements DialogInterface.OnCancelListener {
	final ShareDialog owner;
	final int action;

	ShareCancelListener(final ShareDialog owner, final int action) {
		this.owner = owner;
		this.action = action;
	}

	@Override
	public void onCancel(final DialogInterface dialog) {
		new InspireReport().setTypeAndAction((byte) this.action, (byte) 2).report();
	}
}
