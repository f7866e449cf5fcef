/*
 * One piece of a file: byte offset, length and hex MD5 of its bytes.
 */
package com.welmerex.e.transfer;

public class FileSlice {
    public long offset;
    public int length;
    public String md5;
}
