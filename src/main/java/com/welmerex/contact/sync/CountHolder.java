/*
 * Holds one mutable int counter, starting at zero, that callers can share and update.
 */
package com.welmerex.contact.sync;

public final class CountHolder {

    public int count = 0;
}
