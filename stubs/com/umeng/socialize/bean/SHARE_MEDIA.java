package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng share SDK (not served): the platforms the app logs in with and shares to.
 */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, SINA
}
