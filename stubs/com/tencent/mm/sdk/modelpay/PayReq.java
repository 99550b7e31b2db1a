package com.tencent.mm.sdk.modelpay;

/** Stand-in for the WeChat SDK (not served): a payment request. */
public class PayReq {
    public String appId, partnerId, prepayId, nonceStr, timeStamp, packageValue, sign;
}
