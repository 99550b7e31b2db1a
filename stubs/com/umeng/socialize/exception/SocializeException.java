package com.umeng.socialize.exception;

/**
 * Stand-in for the Umeng share SDK (not served): the error reported to an auth listener.
 */
public class SocializeException extends RuntimeException {

    public SocializeException(String msg) {
        super(msg);
    }
}
