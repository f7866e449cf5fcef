package com.welmerex.im.connect;

/**
 * All three flags default to false and are static, so they are shared process-wide.
 */
public class YuntxFlags {
    public static boolean enabledA = false;
    public static boolean enabledB = false;
    public static boolean enabledC = false;
}
