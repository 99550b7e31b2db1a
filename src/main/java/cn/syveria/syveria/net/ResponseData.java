package cn.syveria.syveria.net;

import org.json.JSONObject;

/** A request's outcome: result (200 on success, else the HTTP status or -1) and the JSON message. */
public class ResponseData {
    private int result;
    private JSONObject message;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public JSONObject getMessage() {
        return message;
    }

    public void setMessage(JSONObject message) {
        this.message = message;
    }
}
