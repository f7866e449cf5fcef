/*
 * Int-and-string callback that FetchIdListTask passes to MessageApi.setMessagesReaded.
 */
package com.welmerex.imcomm;

public interface CompletionCallback {
    void onComplete(int count, String name);
}
