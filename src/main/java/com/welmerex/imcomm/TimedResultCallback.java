package com.welmerex.imcomm;

public interface TimedResultCallback {
    void onTimedResult(int count, String name, long code);
}
