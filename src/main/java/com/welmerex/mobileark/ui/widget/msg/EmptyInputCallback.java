/*
 * No-argument callback the input watchers fire when typing begins in an empty one-to-one chat box.
 */
package com.welmerex.mobileark.ui.widget.msg;

public interface EmptyInputCallback {

    public void onEmptyInput();
    
}
