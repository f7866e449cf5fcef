package com.welmerex.loc.util;

/**
 * The location module's file helper under the name other modules use.
 */
public class LocFileUtil extends FileUtil {
}
