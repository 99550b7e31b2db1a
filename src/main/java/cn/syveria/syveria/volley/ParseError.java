package cn.syveria.syveria.volley;

/** The answer's body could not be parsed. */
public class ParseError extends VolleyError {
    public ParseError(Throwable cause) {
        super(cause);
    }
}
