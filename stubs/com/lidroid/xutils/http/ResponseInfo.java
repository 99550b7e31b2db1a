package com.lidroid.xutils.http;

/** Small replacement for xUtils 2 (not served): a successful answer; result is its body. */
public class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
