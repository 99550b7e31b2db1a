package com.taobao.hotfix;

import android.app.Application;

/**
 * Stand-in for the Taobao Baichuan hotfix SDK (not served): there is no patch server, so no patch
 * is loaded; initialize reports that (neither "loaded" 1 nor "restart needed" 12).
 */
public class HotFixManager {
    /** Reported code: no patch. */
    public static final int CODE_NO_PATCH = 0;

    private static final HotFixManager INSTANCE = new HotFixManager();

    public static HotFixManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Application app, String appVersion, String appId, boolean debug, PatchLoadStatusListener listener) {
        listener.onload(0, CODE_NO_PATCH, "no patch", 0);
    }

    public void queryNewHotPatch() {
    }
}
