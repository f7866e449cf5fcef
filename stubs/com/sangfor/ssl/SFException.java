/*
 * Stand-in for the VPN SDK (com.sangfor.ssl), not the vendor's code: the checked exception that
 * SangforAuth.init declares.
 */
package com.sangfor.ssl;

public class SFException extends Exception {

    public SFException(String message) {
        super(message);
    }
}
