package com.welmerex.xloc.util;

import com.welmerex.loc.util.XLog;

/**
 * The location module's log (XLog) under the name other modules use.
 */
public class LogUtil extends XLog {
}
