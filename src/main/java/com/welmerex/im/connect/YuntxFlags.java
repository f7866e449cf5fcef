package com.welmerex.im.connect;

/**
 * All three flags default to false and are static, so they are shared process-wide. A: the IM
 * account was logged in on another device; B: the IM login failed; C: the network is broken.
 */
public class YuntxFlags {
    public static boolean enabledA = false;
    public static boolean enabledB = false;
    public static boolean enabledC = false;
}
