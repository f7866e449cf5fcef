/*
 * Holds one chat message as public fields and converts it to and from text. parseJson fills the
 * fields from a Gson JsonObject. appendJsonFields writes them back as comma-separated key:value
 * pairs, and toString puts the message id in front of that output. sortByMsgId orders a list of
 * messages with MsgIdComparator.
 */
package com.welmerex.imcomm;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ChatMessage {
    /**
     * Shared serializer used only to quote and escape string values. HTML escaping is off, so
     * characters such as < and & are written as they are.
     */
    private static Gson gson = new GsonBuilder().disableHtmlEscaping().disableInnerClassSerialization().create();

    public long msgId;
    public long localSeq;
    public int sender;
    public String senderName;
    public int receiver;
    public String receiverName;
    public long group;
    public String groupName;
    public int time;
    public String mime;
    public String content;
    public boolean deleted;
    public String userData;
    public int terminalType;
    public Object extra;
    public int retryCount = 0;
    public int flags = 0;

    public ChatMessage() {
    }

    /**
     * Sorts in place by ascending msgId. Every element must be a ChatMessage, or the comparator's
     * cast throws ClassCastException.
     */
    public static void sortByMsgId(List result) {
        Collections.sort(result, new MsgIdComparator());
    }

    /**
     * Writes a fragment with unquoted keys, no surrounding braces and no trailing comma. Callers
     * add the braces and any leading fields, as toString does with msgid. Strings go through Gson,
     * so quotes and backslashes are escaped, while numbers are written raw.
     */
    public void appendJsonFields(StringBuilder result) {
        result.append("type:3,");
        // A zero localSeq counts as unset and is left out.
        if (this.localSeq != 0L) {
            result.append("localseq:").append(this.localSeq).append(',');
        }

        result.append("sender:").append(this.sender).append(',');
        if (this.senderName != null) {
            result.append("senderName:").append(gson.toJson(this.senderName)).append(',');
        }

        result.append("receiver:").append(this.receiver).append(',');
        if (this.receiverName != null) {
            result.append("receiverName:").append(gson.toJson(this.receiverName)).append(',');
        }

        result.append("group:").append(this.group).append(',');
        if (this.groupName != null) {
            result.append("groupName:").append(gson.toJson(this.groupName)).append(',');
        }

        result.append("time:").append(this.time).append(',');
        // mime is not escaped, and a null mime becomes an empty quoted string.
        result.append("mime:\"").append(this.mime == null ? "" : this.mime).append("\",");
        result.append("content:");
        // content is always written, and Gson renders a null content as the bare word null.
        result.append(gson.toJson(this.content));
        if (this.userData != null) {
            result.append(",userdata:");
            result.append(gson.toJson(this.userData));
        }

        result.append(",terminalType:");
        // Every call writes the fixed value 2 here; the terminalType field is not read.
        result.append("2");
    }

    /**
     * A field whose key is absent keeps its current value. receiver and group are the exception:
     * they reset to 0 when the key is missing or its text is empty, so receiver "" gives 0 and
     * "42" gives 42. time has no has check, so it must be present.
     */
    public boolean parseJson(JsonObject data) {
        if (data.has("msgid")) {
            this.msgId = data.get("msgid").getAsLong();
        }

        if (data.has("localseq")) {
            this.localSeq = data.get("localseq").getAsLong();
        }

        if (data.has("sender")) {
            this.sender = data.get("sender").getAsInt();
        }

        if (data.has("senderName") && data.get("senderName") != null) {
            this.senderName = data.get("senderName").getAsString();
        }

        if (data.has("receiver") && StringUtils.isNotEmpty(data.get("receiver").getAsString())) {
            this.receiver = data.get("receiver").getAsInt();
        } else {
            this.receiver = 0;
        }

        if (data.has("receiverName") && data.get("receiverName") != null) {
            this.receiverName = data.get("receiverName").getAsString();
        }

        if (data.has("group") && StringUtils.isNotEmpty(data.get("group").getAsString())) {
            this.group = data.get("group").getAsLong();
        } else {
            this.group = 0L;
        }

        if (data.has("groupName")) {
            this.groupName = data.get("groupName").getAsString();
        }

        // A 13-digit time is in milliseconds; keep only the seconds part
        String timeStr = data.get("time").getAsString();
        if (timeStr.length() == 13) {
            timeStr = timeStr.substring(0, 10);
        }

        // Throws NumberFormatException for non-digit text or values beyond int range. A 13-digit
        // input such as 1234567890123 reaches this parse as 1234567890.
        this.time = Integer.parseInt(timeStr);
        if (data.has("mime")) {
            this.mime = data.get("mime").getAsString();
        }

        if (data.has("content")) {
            this.content = data.get("content").getAsString();
        }

        if (data.has("userdata")) {
            this.userData = data.get("userdata").getAsString();
        }

        if (data.has("terminalType")) {
            this.terminalType = data.get("terminalType").getAsInt();
        }

        // Always true: bad input surfaces as exceptions from the Gson accessors or parseInt, not
        // as false.
        return true;
    }

    public String toString() {
        StringBuilder result = new StringBuilder(256);
        // msgid is written only here, not by appendJsonFields.
        result.append("msgid:").append(this.msgId).append(",");
        this.appendJsonFields(result);
        return result.toString();
    }
}
