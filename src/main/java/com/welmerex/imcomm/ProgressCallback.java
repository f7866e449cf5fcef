/*
 * Int-and-string callback used by both group-name tasks, SendNamedTask and SendNamedAltTask.
 */
package com.welmerex.imcomm;

public interface ProgressCallback {
    void onProgress(int count, String name);
}
