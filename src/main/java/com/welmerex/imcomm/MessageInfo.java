/*
 * Mutable record of public fields that InfoCallback.onInfo receives as its third argument.
 */
package com.welmerex.imcomm;

public class MessageInfo {
    public long msgId;
    public String content;
    public String mime;
    public String userData;
    public int[] receivers;
    public int[] groups;
    public int count;
    public int type;
}
