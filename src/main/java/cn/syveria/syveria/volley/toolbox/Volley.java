/*
 * Builds a RequestQueue with the single argument 4; the context is not used.
 */
package cn.syveria.syveria.volley.toolbox;

import android.content.Context;

import cn.syveria.syveria.volley.RequestQueue;

public class Volley {
    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue(4);
    }
}
