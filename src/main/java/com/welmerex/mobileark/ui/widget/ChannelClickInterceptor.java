/*
 * Hook checked before the comment input opens; returning true keeps it closed.
 */
package com.welmerex.mobileark.ui.widget;

public interface ChannelClickInterceptor {
    boolean shouldIntercept();
}
