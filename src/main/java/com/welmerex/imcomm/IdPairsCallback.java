/*
 * Callback with an int, a string and two long arrays, given to GroupApi.getGroups.
 */
package com.welmerex.imcomm;

public interface IdPairsCallback {
    void onIdPairs(int count, String name, long[] code, long[] codes);
}
