/*
 * Immutable name/value pair whose value is either a String or a File, chosen by constructor.
 * getValue returns Object, so callers must test the type with instanceof before using it.
 */
package cn.syveria.syveria.net;

import java.io.File;

/** A name with a String or File value. */
public class BasicNameValuePair implements NameValuePair {
    private final String name;
    private final Object value;

    public BasicNameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public BasicNameValuePair(String name, File value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Object getValue() {
        return value;
    }
}
