/*
 * Decodes the reply body into a String and hands it to the listener. The charset comes from
 * Content-Type and defaults to ISO-8859-1. When that name is unknown, the body is decoded with the
 * platform default charset instead, so this parsing never builds an error response.
 */
package cn.syveria.syveria.volley.toolbox;

import java.io.UnsupportedEncodingException;

import cn.syveria.syveria.volley.NetworkResponse;
import cn.syveria.syveria.volley.Request;
import cn.syveria.syveria.volley.Response;

/** Sends getParams() form-encoded and hands back the answer as a String. */
public class StringRequest extends Request<String> {
    private final Response.Listener<String> listener;

    public StringRequest(int method, String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "ISO-8859-1"));
        } catch (UnsupportedEncodingException e) {
            // For example, a Content-Type of "text/html; charset=foo" ends up here.
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
