/*
 * Callback with an int, a string and an int array, given to StatusApi.getOnlineStatus.
 */
package com.welmerex.imcomm;

public interface IntListCallback {
    void onIntList(int count, String name, int[] code);
}
