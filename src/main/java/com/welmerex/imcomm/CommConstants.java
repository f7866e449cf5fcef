/*
 * Declares no constants, fields or methods.
 */
package com.welmerex.imcomm;

public class CommConstants {
}
