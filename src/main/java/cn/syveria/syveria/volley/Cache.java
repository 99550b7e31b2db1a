package cn.syveria.syveria.volley;

import java.util.Map;

/** Nothing is cached; Entry only carries an answer's body and headers. */
public interface Cache {
    class Entry {
        public byte[] data;
        public Map<String, String> responseHeaders;
    }
}
