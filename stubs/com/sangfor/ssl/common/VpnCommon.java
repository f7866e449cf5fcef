/*
 * Stand-in for the VPN SDK (com.sangfor.ssl), not the vendor's code: turns a dotted IPv4 address
 * into the number that SangforAuth.vpnInit takes (0 for anything else).
 */
package com.sangfor.ssl.common;

public class VpnCommon {

    public static long ipToLong(String ip) {
        if (ip == null) {
            return 0;
        }
        String[] parts = ip.trim().split("\\.");
        if (parts.length != 4) {
            return 0;
        }
        long value = 0;
        try {
            for (String part : parts) {
                int octet = Integer.parseInt(part);
                if (octet < 0 || octet > 255) {
                    return 0;
                }
                value = (value << 8) | octet;
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return value;
    }
}
