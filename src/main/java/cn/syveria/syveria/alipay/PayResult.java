package cn.syveria.syveria.alipay;

/**
 * The answer of PayTask.pay, e.g. resultStatus={9000};memo={...};result={...}. resultStatus 9000
 * means paid, 8000 still being confirmed; anything else means not paid.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String raw) {
        resultStatus = value(raw, "resultStatus");
        result = value(raw, "result");
    }

    /**
     * The text between "key={" and the "}" that closes the field (before the next ";" or at the
     * end); "" when the key is absent.
     */
    private static String value(String raw, String key) {
        String start = key + "={";
        int s = raw.indexOf(start);
        if (s < 0) {
            return "";
        }
        s += start.length();
        int e = raw.indexOf("};", s);
        if (e < 0) {
            e = raw.lastIndexOf('}');
        }
        return e < s ? "" : raw.substring(s, e);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
