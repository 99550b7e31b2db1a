package cn.syveria.syveria.net;

/**
 * A named value. The value is an Object, so callers must cast it.
 */
public interface NameValuePair {
	 
    /**
     * Returns the name.
     *
     * @return The name
     */
    String getName();
 
    /**
     * Returns the value.
     *
     * @return The value
     */
    Object getValue();
 
}
