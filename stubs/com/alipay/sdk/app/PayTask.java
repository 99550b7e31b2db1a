package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK (not served): no payment can be made here, so every order comes back
 * unpaid (status 6001, not paid).
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        return "resultStatus={6001};memo={支付宝不可用，未支付};result={}";
    }
}
