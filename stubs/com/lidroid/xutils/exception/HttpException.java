package com.lidroid.xutils.exception;

/**
 * Small replacement for xUtils 2 (not served): a failed request; the code is the HTTP status, or 0
 * when no answer came.
 */
public class HttpException extends Exception {
    private final int exceptionCode;

    public HttpException(int exceptionCode, String msg) {
        super(msg);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
