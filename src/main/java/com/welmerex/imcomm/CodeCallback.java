/*
 * Int-and-string callback that FetchCodesTask passes to GroupApi.removeMembers.
 */
package com.welmerex.imcomm;

public interface CodeCallback {
    void onCode(int count, String name);
}
