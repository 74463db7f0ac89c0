/*
 * QQ share listener whose error override only defers to the empty base method, so every QQ result
 * is ignored.
 */
package com.cm.reminder.share;

import com.tencent.tauth.UiError;

class QqShareCallback extends BaseShareListener {

  QqShareCallback(ShareManager manager) {
    super(manager);
  }


  @Override
  public void onError(UiError error) {
    super.onError(error);
  }


}
