// Stand-in for the iFlytek MSC SDK (com.iflytek.cloud), which no registry serves: only the members the app calls.
package com.iflytek.cloud;

public interface InitListener {
    /** 0 when the engine is ready. */
    void onInit(int code);
}
