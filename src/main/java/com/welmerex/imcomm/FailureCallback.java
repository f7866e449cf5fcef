package com.welmerex.imcomm;

public interface FailureCallback {
    void onFailure(int count, String name);
}
