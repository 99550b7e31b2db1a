package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng share SDK (not served): what a share to one platform carries.
 */
public class BaseShareContent {
    public String content, title, targetUrl;
    public UMImage image;

    public void setShareContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShareImage(UMImage image) {
        this.image = image;
    }

    public void setTargetUrl(String url) {
        this.targetUrl = url;
    }
}
