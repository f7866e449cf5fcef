package com.welmerex.mobiark.utils;

/**
 * The device helpers of the MDM module (md5 and the rest) under the name the analytics module
 * uses.
 */
public class Utils extends com.welmerex.mobiark.mdm.util.Utils {
}
