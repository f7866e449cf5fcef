package com.welmerex.im.group2;

/**
 * Callback that receives a success flag and a message string.
 */
public interface GroupResultCallback {
    void onResult(boolean success, String message);
}
