package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Stand-in for the Umeng share/login service (not served): no platform can be reached here, so
 * authorization hands back no credentials (an empty bundle), and user info, sharing and sign-out
 * report a non-200 status.
 */
public class UMSocialService {

    /** Status reported for every operation: not done. */
    public static final int NOT_DONE = -1;

    private final Config config = new Config();

    public Config getConfig() {
        return config;
    }

    public void setShareMedia(BaseShareContent content) {
    }

    public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
        listener.onStart(platform);
        listener.onComplete(new Bundle(), platform);
    }

    public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
        listener.onStart();
        listener.onComplete(NOT_DONE, null);
    }

    public void deleteOauth(Context context, SHARE_MEDIA platform, SocializeListeners.SocializeClientListener listener) {
        listener.onStart();
        listener.onComplete(NOT_DONE, null);
    }

    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        listener.onComplete(platform, NOT_DONE, null);
    }

    public static class Config {

        public void setSsoHandler(UMSsoHandler handler) {
        }

        /** No SSO authorization is ever started here, so no request code belongs to one. */
        public UMSsoHandler getSsoHandler(int requestCode) {
            return null;
        }

        public void closeToast() {
        }
    }
}
