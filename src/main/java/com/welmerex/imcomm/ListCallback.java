/*
 * Callback with an int, a string and a raw List, given to MessageApi.getOfflineMessages.
 */
package com.welmerex.imcomm;

import java.util.List;

public interface ListCallback {
    void onList(int count, String name, List code);
}
