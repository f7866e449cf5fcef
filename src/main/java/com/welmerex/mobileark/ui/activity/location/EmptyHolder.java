/*
 * Declares a class with no fields, methods or constructors of its own.
 */
package com.welmerex.mobileark.ui.activity.location;

class EmptyHolder {
}
