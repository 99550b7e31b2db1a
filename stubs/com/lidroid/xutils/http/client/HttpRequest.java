package com.lidroid.xutils.http.client;

/** Small replacement for xUtils 2 (not served): the request methods HttpUtils sends. */
public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }
}
