/*
 * Contract for objects that rebuild their state from a Bundle of extras.
 */
package com.welmerex.mobileark.pad;

import android.os.Bundle;

public interface BundleConsumer {
    
    public void restoreState(Bundle extras);
    
}
