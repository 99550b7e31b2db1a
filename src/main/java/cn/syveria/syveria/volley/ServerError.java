package cn.syveria.syveria.volley;

/** The server answered with an error status other than 401/403. */
public class ServerError extends VolleyError {
    public ServerError(NetworkResponse response) {
        super(response);
    }
}
