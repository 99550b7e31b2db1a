package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

/** Stand-in for the WeChat SDK (not served): the app's handle on WeChat. */
public interface IWXAPI {
    /** Returns false when the request could not be handed to WeChat. */
    boolean sendReq(PayReq req);
}
