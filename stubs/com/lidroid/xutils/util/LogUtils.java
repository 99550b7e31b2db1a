package com.lidroid.xutils.util;

import android.util.Log;

/** Small replacement for xUtils 2's LogUtils (not served): logs through android.util.Log. */
public class LogUtils {

    public static void d(String content) {
        Log.d("xUtils", content);
    }
}
