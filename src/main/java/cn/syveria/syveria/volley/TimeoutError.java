package cn.syveria.syveria.volley;

/** The connection or the read timed out. */
public class TimeoutError extends VolleyError {
}
