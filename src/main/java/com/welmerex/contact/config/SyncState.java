/*
 * Holds one private sync version number that starts at -1.
 */
package com.welmerex.contact.config;

public class SyncState {
    private int syncVersion = -1;
}
