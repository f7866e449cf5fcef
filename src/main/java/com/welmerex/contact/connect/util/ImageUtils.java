/*
 * Sniffs an image format from the leading bytes of a buffer and maps it to a MIME type, falling
 * back to application/octet-stream. It also offers a helper that copies a map without its
 * null-valued entries.
 */
package com.welmerex.contact.connect.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

@SuppressWarnings({ "unchecked", "rawtypes" })
public abstract class ImageUtils {
    public static String detectImageType(byte[] imageData) {
        // At least ten bytes are required because the widest check reads offset 9; shorter or null
        // input yields null.
        if ((imageData == null) || (imageData.length < 10)) {
            return null;
        }
        // The checks run in this order and the first match wins. The JPG case accepts either of
        // two byte patterns.
        if ((imageData[0] == 71) && (imageData[1] == 73) && (imageData[2] == 70)) {
            return "GIF";
        } else if ((imageData[1] == 80) && (imageData[2] == 78) && (imageData[3] == 71)) {
            return "PNG";
        } else if (((imageData[6] == 74) && (imageData[7] == 70) && (imageData[8] == 73) && (imageData[9] == 70))
                || ((imageData[0] == (byte) 0xFF) && (imageData[1] == (byte) 0xD8) && (imageData[2] == (byte) 0xFF))) {
            return "JPG";
        } else if ((imageData[0] == 66) && ((imageData[1] == 77))) {
            return "BMP";
        }
        return null;
    }

    public static Map removeNullValues(Map iMap) {
        Map oMap = null;
        // Null or empty input returns null, not an empty map.
        if ((iMap == null) || (iMap.isEmpty())) {
            return oMap;
        }
        oMap = new HashMap(iMap.size());
        Set<Entry> ents = iMap.entrySet();
        for (Entry ent : ents) {
            if (ent.getValue() != null) {
                oMap.put(ent.getKey(), ent.getValue());
            }
        }
        return oMap;
    }

    public static String getImageMimeType(byte[] imageData) {
        String ivstr = detectImageType(imageData);
        return ("JPG".equals(ivstr)) ? "image/jpeg" : (("GIF".equals(ivstr)) ? "image/gif" : (("PNG".equals(ivstr)) ? "image/png" : (("BMP".equals(ivstr)) ? "image/bmp"
                : "application/octet-stream")));
    }
}
