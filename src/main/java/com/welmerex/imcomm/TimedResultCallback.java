/*
 * Result callback with code, message and group id, used by createGroup through SendToGroupTask.
 */
package com.welmerex.imcomm;

public interface TimedResultCallback {
    void onTimedResult(int code, String message, long groupId);
}
