package com.umeng.socialize.weixin.controller;

import android.content.Context;

/**
 * Stand-in for the Umeng share SDK's WeChat platform (not served): registering it changes
 * nothing, as WeChat can't be reached here.
 */
public class UMWXHandler {

    public UMWXHandler(Context context, String appId, String appSecret) {
    }

    public void setRefreshTokenAvailable(boolean available) {
    }

    public void addToSocialSDK() {
    }
}
