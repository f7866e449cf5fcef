/*
 * Result callback with code, message and message id, used by the send in SendDocumentTask.
 */
package com.welmerex.imcomm;

public interface TimestampCallback {
    void onTimestamp(int code, String message, long msgId);
}
