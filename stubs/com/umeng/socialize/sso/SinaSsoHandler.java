package com.umeng.socialize.sso;

/** Stand-in for the Umeng share SDK (not served): the Sina Weibo SSO handler. */
public class SinaSsoHandler extends UMSsoHandler {
}
