package cn.jpush.android.api;

/** Stand-in for the JPush SDK (device-only): the tag-setting callback (the app passes null). */
public interface TagAliasCallback {
}
