package com.tencent.android.tpush;

import android.content.Context;

/**
 * Stand-in for the Tencent XG push SDK (not served): there is no push service here, so
 * registration fails and no token is given.
 */
public class XGPushManager {

    public static void startPushService(Context context) {
    }

    public static void registerPush(Context context, XGIOperateCallback callback) {
        callback.onFail(null, -1, "XG push service not available");
    }
}
