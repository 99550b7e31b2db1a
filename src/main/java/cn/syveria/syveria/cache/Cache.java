/*
 * Wraps a value and an optional check date in a Serializable object. Each constructor hands the
 * new instance to CacheUtil.putCache under the given type code, so building an instance also
 * stores it.
 */
package cn.syveria.syveria.cache;

import android.content.Context;

import java.io.Serializable;

public class Cache<E> implements Serializable {

    private static final long serialVersionUID = -1547030990875501801L;

    /**
     * Type code passed as the type argument of the constructors.
     */
    public static final int SEARCH_HISTORY = 0X001;

    protected E data;
    private String checkDate;

    public Cache(Context context, int type, E data) {
        // data is set before putCache so that the stored instance already holds it.
        this.data = data;
        /**
         * 缓存到本地
         */
        CacheUtil.putCache(context, type, this);
    }

    public Cache(Context context, int type, E data, String checkDate) {
        this.data = data;
        this.checkDate = checkDate;
        /**
         * 缓存到本地
         */
        CacheUtil.putCache(context, type, this);
    }


    public String getCheckDate() {
        // Returns an empty string in place of null, for example when the three-argument
        // constructor was used.
        return null == checkDate ? "" : checkDate;
    }

    public void setCheckDate(String checkDate) {
        this.checkDate = checkDate;
    }

    public E getData() {
        return data;
    }
}
