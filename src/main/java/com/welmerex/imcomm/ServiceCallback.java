package com.welmerex.imcomm;

public interface ServiceCallback {
    void onTextList(String code, int count, String name, String[] names);

    void onIdResult(String code, long count, long name);
}
