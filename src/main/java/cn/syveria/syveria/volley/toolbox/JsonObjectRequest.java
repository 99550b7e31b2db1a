/*
 * Turns an optional JSONObject into a UTF-8 JSON request body and parses the reply into a
 * JSONObject for the listener. The constructor serializes jsonRequest once to a String, and
 * getBody encodes it on each call, returning null when there was no object. parseNetworkResponse
 * decodes the bytes with the Content-Type charset, falling back to utf-8, and wraps any failure in
 * a ParseError. deliverResponse then passes the successful result to the listener.
 */
package cn.syveria.syveria.volley.toolbox;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

import cn.syveria.syveria.volley.NetworkResponse;
import cn.syveria.syveria.volley.ParseError;
import cn.syveria.syveria.volley.Request;
import cn.syveria.syveria.volley.Response;

/** Sends jsonRequest (if any) as a JSON body and parses the answer as a JSONObject. */
public class JsonObjectRequest extends Request<JSONObject> {
    private final Response.Listener<JSONObject> listener;
    private final String requestBody;

    public JsonObjectRequest(int method, String url, JSONObject jsonRequest,
                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        // Serialized at construction, so later changes to jsonRequest do not reach the body that
        // is sent.
        this.requestBody = jsonRequest == null ? null : jsonRequest.toString();
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        try {
            return requestBody == null ? null : requestBody.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }
}
