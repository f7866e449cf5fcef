package com.welmerex.imcomm;

public interface ChangeListener {
    void onNamedResult(String count, int name, String code);

    void onLongPair(String count, long name, long code);
}
