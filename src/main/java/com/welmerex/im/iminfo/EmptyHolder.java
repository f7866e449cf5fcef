/*
 * Declares an empty public class with no fields or methods.
 */
package com.welmerex.im.iminfo;

public class EmptyHolder {

}
