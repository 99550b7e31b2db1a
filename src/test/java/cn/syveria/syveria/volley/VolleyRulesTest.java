/*
 * Checks how the vendored Volley turns HTTP outcomes into listener results, against a JDK
 * HttpServer started on a free loopback port before each test and stopped after it. The request
 * path names the status to answer with. For 201 the server echoes the posted body and its
 * Content-Type inside JSON; for any other status it sends an error object. send posts a JSON
 * request through a new queue and polls the main looper until a callback stores a response or an
 * error. Each test then casts that result to the type its status should yield.
 */
package cn.syveria.syveria.volley;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Scanner;

import cn.syveria.syveria.volley.toolbox.JsonObjectRequest;
import cn.syveria.syveria.volley.toolbox.Volley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The status rules of the vendored Volley, against a local HTTP server. */
@RunWith(RobolectricTestRunner.class)
public class VolleyRulesTest {
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, and a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                InputStream in = ex.getRequestBody();
                // The "\A" delimiter makes the whole body one token; an empty body has no token,
                // so body becomes "".
                Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
                String body = s.hasNext() ? s.next() : "";
                // The status is the path without its slash, e.g. "/432" gives 432; a non-numeric
                // path would throw NumberFormatException here.
                int status = Integer.parseInt(ex.getRequestURI().getPath().substring(1));
                // The body is spliced in raw, so posting {"a":"b"} yields
                // {"got":{"a":"b"},"type":"<Content-Type>"}.
                String answer = status == 201
                        ? "{\"got\":" + body + ",\"type\":\"" + ex.getRequestHeaders().getFirst("Content-Type") + "\"}"
                        : "{\"error\":\"错误" + status + "\"}";
                // The length must be counted in UTF-8 bytes, not characters, because the Chinese
                // error text takes several bytes per character and sendResponseHeaders needs the
                // exact byte count.
                byte[] bytes = answer.getBytes("UTF-8");
                ex.sendResponseHeaders(status, bytes.length);
                OutputStream out = ex.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        // Built from the port actually bound, since it is only known after create.
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    /** Posts {"a":"b"} and idles the main looper until the listener or error listener is called. */
    private Object send(String url) throws Exception {
        // A one-element array lets the anonymous listeners hand back their result, since captured
        // locals must be effectively final.
        final Object[] out = new Object[1];
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, new JSONObject().put("a", "b"),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        out[0] = response;
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        out[0] = error;
                    }
                });
        // A 5 s timeout with 0 retries means each request reaches the server at most once, so an
        // error is delivered without retrying.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley.newRequestQueue(RuntimeEnvironment.getApplication()).add(request);
        // Polls for at most 1000 × 10 ms, about 10 s; idling the main looper runs the delivery
        // Volley posts there. If nothing arrives, null is returned and the test fails on its first
        // use of the result.
        for (int i = 0; i < 1000 && out[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return out[0];
    }

    @Test
    public void status2xxIsSuccess() throws Exception {
        // 201 is inside 2xx, so the response listener gets the echo: "got" holds the posted object
        // and "type" the request's Content-Type.
        JSONObject response = (JSONObject) send(base + "201");
        assertEquals("b", response.getJSONObject("got").getString("a"));
        assertEquals("application/json; charset=utf-8", response.getString("type"));
    }

    @Test
    public void status4xxIsServerErrorWithStatusAndBody() throws Exception {
        // 432 is a 4xx other than 401, so the cast expects a ServerError (or a subclass) that
        // keeps the status and body.
        ServerError error = (ServerError) send(base + "432");
        assertEquals(432, error.networkResponse.statusCode);
        // The body bytes are decoded as UTF-8 to read back the Chinese error text.
        assertEquals("错误432", new JSONObject(new String(error.networkResponse.data, "utf-8")).getString("error"));
    }

    @Test
    public void status401IsAuthFailureError() throws Exception {
        // 401 is reported as AuthFailureError rather than as a plain ServerError.
        AuthFailureError error = (AuthFailureError) send(base + "401");
        assertEquals(401, error.networkResponse.statusCode);
    }

    @Test
    public void closedPortIsNoConnectionError() throws Exception {
        // Binding port 0 and closing the socket leaves a port with no listener, so the connection
        // is refused and Volley wraps the ConnectException in NoConnectionError.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        int port = socket.getLocalPort();
        socket.close();
        NoConnectionError error = (NoConnectionError) send("http://127.0.0.1:" + port + "/201");
        assertTrue(error.getCause() instanceof ConnectException);
    }
}
