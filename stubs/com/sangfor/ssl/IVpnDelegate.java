/*
 * Stand-in for the VPN SDK (com.sangfor.ssl), not the vendor's code: the callbacks through which
 * SangforAuth reports its results to the app.
 */
package com.sangfor.ssl;

public interface IVpnDelegate {

    void vpnCallback(int result, int detail);

    void vpnRndCodeCallback(byte[] rndcode);

    void reloginCallback(int result, int moduleUsed);
}
