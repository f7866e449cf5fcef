/*
 * Callback reporting whether a group request succeeded, with its result list.
 */
package com.welmerex.im.group2;

import java.util.List;

public interface GroupListCallback {
    void onResult(boolean success, List list);
}
