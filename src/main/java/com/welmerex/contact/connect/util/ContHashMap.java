/*
 * A raw HashMap whose put methods store values as non-blank Strings. The Object put casts the key
 * to String and hands off to a converting overload, which turns numbers, booleans, dates and other
 * objects into text. The String overload then drops any pair whose key or value is null or blank.
 */
package com.welmerex.contact.connect.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

@SuppressWarnings("rawtypes")
public class ContHashMap extends HashMap {

    private static final long serialVersionUID = -1277791390393392630L;

    public ContHashMap() {
        super();
    }

    /**
     * Copying through super(m) bypasses the put overloads, so entries from m keep their original
     * types and may include blank or null values.
     */
    public ContHashMap(Map m) {
        super(m);
    }

    @Override
    public Object put(Object key, Object value) {
        // The key is cast to String, so a non-String key throws ClassCastException here; the value
        // goes through the converting overload.
        return put((String) key, value);
    }

    @SuppressWarnings("unchecked")
    public String put(String key, Object rawValue) {
        String value;
        if (rawValue == null) {
            value = null;
        } else if (rawValue instanceof String) {
            value = (String) rawValue;
        } else if (rawValue instanceof Integer) {
            value = ((Integer) rawValue).toString();
        } else if (rawValue instanceof Long) {
            value = ((Long) rawValue).toString();
        } else if (rawValue instanceof Float) {
            value = ((Float) rawValue).toString();
        } else if (rawValue instanceof Double) {
            value = ((Double) rawValue).toString();
        } else if (rawValue instanceof Boolean) {
            value = ((Boolean) rawValue).toString();
        } else if (rawValue instanceof Date) {
            // A fresh formatter is built per call because SimpleDateFormat is not thread-safe;
            // output is GMT+8 wall-clock time in the pattern shown.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            df.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            value = df.format((Date) rawValue);
        } else {
            value = rawValue.toString();
        }
        return put(key, value);
    }

    public String put(String key, String value) {
        // When the key or value is null or blank, nothing is stored and null is returned, just as
        // for a new key with no previous value. Any existing entry under that key is left
        // unchanged.
        if (!StringValidator.allNotBlank(key, value)) {
            return null;
        }
        return (String) super.put(key, value);
    }
}
