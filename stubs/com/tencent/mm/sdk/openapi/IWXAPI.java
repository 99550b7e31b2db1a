package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** Stand-in for the WeChat SDK (not served): the app's handle on WeChat. */
public interface IWXAPI {
    /** Returns false when the request could not be handed to WeChat. */
    boolean sendReq(BaseReq req);

    /** Returns false when the intent carries nothing from WeChat. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
