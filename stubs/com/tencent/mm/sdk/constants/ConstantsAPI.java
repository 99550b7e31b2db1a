package com.tencent.mm.sdk.constants;

/** Stand-in for the WeChat SDK (not served): the command type of a pay answer. */
public interface ConstantsAPI {
    int COMMAND_PAY_BY_WX = 5;
}
