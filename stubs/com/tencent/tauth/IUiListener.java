/*
 * Stand-in for the QQ SDK's result listener (com.tencent.tauth), which no registry serves: the
 * three callbacks the app's share listeners implement.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
