/*
 * Holds a version, a last-time value and a dirty flag, all set together by the constructor.
 */
package com.welmerex.im.iminfo;

public class SyncState {
    public boolean dirty;
    public long lastTime;
    public int version;

    private SyncState() {}

    public SyncState(int version, long lastTime, boolean dirty) {
        this.version = version;
        this.lastTime = lastTime;
        this.dirty = dirty;
    }
}
