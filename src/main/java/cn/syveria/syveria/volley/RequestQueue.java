/*
 * Accepts requests from any thread and runs each on a pooled daemon worker. execute() sends it
 * through open(), retrying timeouts under the request's RetryPolicy, and perform() turns the
 * status into a parsed result or an error. The outcome is posted to a main-looper handler, which
 * calls deliverResponse or deliverError.
 */
package cn.syveria.syveria.volley;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs requests over HttpURLConnection on a few worker threads and hands the answers to the
 * listeners on the main thread. 2xx is a success; 401/403 give AuthFailureError, other statuses
 * ServerError; a timeout gives TimeoutError (retried per the request's RetryPolicy); any other
 * IOException gives NoConnectionError.
 */
public class RequestQueue {
    private static final String[] VERBS = {"GET", "POST", "PUT", "DELETE"};

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ThreadPoolExecutor executor;

    public RequestQueue(int threads) {
        // Core and maximum size are equal and the queue is unbounded, so at most threads requests
        // run at once and the rest wait; allowCoreThreadTimeOut lets idle workers end after 30
        // seconds.
        executor = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "Volley");
                // Daemon workers do not keep the JVM from exiting.
                t.setDaemon(true);
                return t;
            }
        });
        executor.allowCoreThreadTimeOut(true);
    }

    public <T> Request<T> add(final Request<T> request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                perform(request);
            }
        });
        // Returns at once; the result arrives later on the main thread.
        return request;
    }

    private <T> void perform(final Request<T> request) {
        Response<T> response;
        try {
            NetworkResponse nr = execute(request);
            if (nr.statusCode == 401 || nr.statusCode == 403) {
                throw new AuthFailureError(nr);
            } else if (nr.statusCode < 200 || nr.statusCode > 299) {
                throw new ServerError(nr);
            }
            response = request.parseNetworkResponse(nr);
        } catch (VolleyError e) {
            response = Response.error(e);
        } catch (RuntimeException e) {
            response = Response.error(new VolleyError(e));
        }
        final Response<T> r = response;
        // Delivery is posted so listeners run on the main thread and may touch views.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (r.isSuccess()) {
                    request.deliverResponse(r.result);
                } else {
                    request.deliverError(r.error);
                }
            }
        });
    }

    /** Sends the request, retrying timeouts while the retry policy allows. */
    private NetworkResponse execute(Request<?> request) throws VolleyError {
        while (true) {
            try {
                return open(request);
            } catch (SocketTimeoutException e) {
                request.getRetryPolicy().retry(new TimeoutError());
            } catch (IOException e) {
                throw new NoConnectionError(e);
            }
        }
    }

    private NetworkResponse open(Request<?> request) throws IOException, AuthFailureError {
        HttpURLConnection c = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            // Read fresh on every attempt, so retries pick up the grown timeout for both
            // connecting and reading.
            int timeout = request.getRetryPolicy().getCurrentTimeout();
            c.setConnectTimeout(timeout);
            c.setReadTimeout(timeout);
            c.setUseCaches(false);
            // The request's method is used as an index into VERBS.
            c.setRequestMethod(VERBS[request.getMethod()]);
            for (Map.Entry<String, String> h : request.getHeaders().entrySet()) {
                c.setRequestProperty(h.getKey(), h.getValue());
            }
            byte[] body = request.getBody();
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", request.getBodyContentType());
                OutputStream out = c.getOutputStream();
                out.write(body);
                out.close();
            }
            int status = c.getResponseCode();
            if (status == -1) {
                throw new IOException("Could not retrieve response code from HttpUrlConnection.");
            }
            // Headers are stored case-insensitively, keeping only each name's first value; the
            // null key HttpURLConnection uses for the status line is skipped.
            Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> h : c.getHeaderFields().entrySet()) {
                if (h.getKey() != null && !h.getValue().isEmpty()) {
                    headers.put(h.getKey(), h.getValue().get(0));
                }
            }
            // Non-2xx bodies come from the error stream, which may be null, in which case the body
            // is empty.
            InputStream in = status >= 200 && status <= 299 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) != -1; ) {
                    bytes.write(buf, 0, n);
                }
                in.close();
            }
            return new NetworkResponse(status, bytes.toByteArray(), headers);
        } finally {
            c.disconnect();
        }
    }
}
