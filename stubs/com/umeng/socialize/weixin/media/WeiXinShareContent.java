package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

/** Stand-in for the Umeng share SDK (not served): share content for one WeChat target. */
public class WeiXinShareContent extends BaseShareContent {
}
