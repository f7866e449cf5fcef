/*
 * Declares a package-private class with no fields and an empty constructor.
 */
package com.welmerex.mobileark.ui.activity.more;

class EmptyPlaceholder {
    EmptyPlaceholder() {
        super();
    }
}
