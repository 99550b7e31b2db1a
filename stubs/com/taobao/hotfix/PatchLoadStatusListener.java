package com.taobao.hotfix;

/** Stand-in for the Taobao Baichuan hotfix SDK (not served): the patch-load report. */
public interface PatchLoadStatusListener {
    void onload(int mode, int code, String info, int handlePatchVersion);
}
