package cn.syveria.syveria.volley;

/** No connection could be made, or it broke before an answer came; the cause is kept. */
public class NoConnectionError extends NetworkError {
    public NoConnectionError(Throwable cause) {
        super(cause);
    }
}
