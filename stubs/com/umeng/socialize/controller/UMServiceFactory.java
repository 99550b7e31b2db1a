package com.umeng.socialize.controller;

/**
 * Stand-in for the Umeng share SDK (not served): hands out the share/login service stand-in.
 */
public class UMServiceFactory {

    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService();
    }
}
