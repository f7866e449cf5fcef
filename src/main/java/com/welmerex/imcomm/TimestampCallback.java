package com.welmerex.imcomm;

public interface TimestampCallback {
    void onTimestamp(int count, String name, long code);
}
