/*
 * Holds one ShareDialog, created when this class is first loaded, for shared use.
 */
package com.cm.reminder.share;

class ShareHolder {
     static ShareDialog helper = new ShareDialog();
}
