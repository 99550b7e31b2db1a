package com.tencent.mm.sdk.modelbase;

/** Stand-in for the WeChat SDK (not served): WeChat's answer to a request. */
public abstract class BaseResp {
    public int errCode;

    /** The command answered, one of ConstantsAPI.COMMAND_*. */
    public abstract int getType();
}
