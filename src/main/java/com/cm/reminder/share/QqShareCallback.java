package com.cm.reminder.share;

import com.tencent.tauth.UiError;

class QqShareCallback extends BaseShareListener {

  final ShareManager manager2;

  QqShareCallback(ShareManager manager) {
    super(manager);
    this.manager2 = manager;
  }


  /**
   * Only delegates to BaseShareListener.onError, which does nothing.
   */
  @Override
  public void onError(UiError error) {
    super.onError(error);
  }


}
