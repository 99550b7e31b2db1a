package cn.syveria.syveria.volley;

/** Timeout of the next attempt, and whether a timed-out request is tried again. */
public interface RetryPolicy {
    int getCurrentTimeout();

    int getCurrentRetryCount();

    /** Prepares another attempt, or throws the error when no retries are left. */
    void retry(VolleyError error) throws VolleyError;
}
