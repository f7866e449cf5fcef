/*
 * Parses the reply to a contact-group fetch into status fields, version markers and a list of
 * GroupData entries. parseReader first asks the DataReader for a file path stored under the
 * request name. A non-empty file there is streamed with JsonReader; otherwise the values already
 * held inside the DataReader are read. Both routes fill the same fields, build each group through
 * one of the two GroupData.parseReader overloads, and write the "unassign" flag into the shared
 * static ContactConfig.initialized. Any exception is caught, clearing code and putting the
 * exception text in message, so callers check code after the call.
 */
package com.welmerex.contact.connect.response;

import android.annotation.SuppressLint;
import android.util.JsonReader;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.FhContactResponse;
import com.welmerex.contact.connect.parser.DataReader;
import com.welmerex.pushsdk.utils.Log;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GetGroupResponse extends FhContactResponse {

    private static final long serialVersionUID = -8162346329829729252L;

    /**
     * Parsed from "version": JsonReader.nextLong in the file route, a Long cast in the map route;
     * null until parsed.
     */
    private Long version;

    /**
     * The three version values are kept as text; in the map route a null value becomes the
     * four-letter text "null" through String.valueOf.
     */
    public String delete_version;

    public String new_version;

    public String update_version;

    /**
     * Raw list holding GroupData items; it starts empty so getAllGroupData returns a list even
     * when no group_list is parsed, and it is replaced wholesale when one is.
     */
    private List allGroupData;

    public String hasMore;

    private String changed;

    private String message;

    public GetGroupResponse() {
        allGroupData = new ArrayList();
    }

    public List getAllGroupData() {
        return allGroupData;
    }

    public Long getVersion() {
        return version;
    }

    public String getChanged() {
        return changed;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Fills this object from one reply and returns it for chaining; a null reader leaves every
     * field untouched. JsonReader needs API 11, hence the lint suppression.
     */
    @SuppressLint("NewApi")
    public GetGroupResponse parseReader(DataReader reader) {
        if (reader != null) {
            try {
                // The value under the request name is treated as a path to a file holding the raw
                // JSON body. A null path is turned into "" because new File(null) throws, and ""
                // names no existing file, so the map route is taken.
                String name = "mapps.contact.group.get";
                String path = (String) reader.getValue(name);
                path = path == null ? "" : path;
                File file = new File(path);
                // A missing or zero-length file falls through to the map route instead of failing
                // in beginObject.
                if (file.exists() && file.length() > 0) {
                    JsonReader jReader = new JsonReader(new FileReader(file));
                    try {
                    jReader.beginObject();
                    // Keys match case-insensitively, and no code check happens on this route, so
                    // every known key is stored whatever code says. Example:
                    // {"code":"0","message":"x","version":5} sets code "0", message "x" and
                    // version 5.
                    while (jReader.hasNext()) {
                        name = jReader.nextName();
                        if ("message".equalsIgnoreCase(name)
                                || "error_message".equalsIgnoreCase(name)) {
                            message = jReader.nextString();
                        } else if ("code".equalsIgnoreCase(name)) {
                            code = jReader.nextString();
                        } else if ("unassign".equalsIgnoreCase(name)) {
                            // Writes shared static state: Boolean.parseBoolean gives true only for
                            // "true" in any case, false for anything else.
                            ContactConfig.initialized = Boolean
                                    .parseBoolean(jReader.nextString());
                        } else if ("has_more".equalsIgnoreCase(name)) {
                            hasMore = jReader.nextString();
                        }
                        else if ("new_version".equalsIgnoreCase(name)) {
                            new_version = jReader.nextString();
                        }
                        else if ("update_version".equalsIgnoreCase(name)) {
                            update_version = jReader.nextString();
                        }
                        else if ("delete_version".equalsIgnoreCase(name)) {
                            delete_version = jReader.nextString();
                        }
                        else if ("version".equalsIgnoreCase(name)) {
                            // nextLong accepts a JSON number or numeric string; a fractional or
                            // non-numeric value throws and lands in the catch.
                            version = jReader.nextLong();
                        } else if ("group_list".equalsIgnoreCase(name)) {
                            // A fresh list replaces the earlier one, so a repeated group_list key
                            // keeps only the last array.
                            allGroupData = new ArrayList();
                            jReader.beginArray();
                            while (jReader.hasNext()) {
                                GroupData data = new GroupData();
                                data.parseReader(jReader);
                                allGroupData.add(data);
                            }
                            jReader.endArray();
                        } else if ("changed".equalsIgnoreCase(name)) {
                            changed = jReader.nextString();
                        } else {
                            // Unknown keys, nested objects included, are skipped whole so the
                            // reader stays aligned on the next name.
                            jReader.skipValue();
                        }
                    }
                    jReader.endObject();
                    } finally {
                        jReader.close();
                    }
                } else {
                    code = (String) reader.getValue("code");
                    // Only code "1", compared ignoring case, counts as success; any other value,
                    // null included, fills only message, preferring "message" and falling back to
                    // "error_message".
                    if (!"1".equalsIgnoreCase(code)) {
                        message = (String) reader.getValue("message");
                        if (message == null) {
                            message = (String) reader
                                    .getValue("error_message");
                        }
                    } else {
                        // Boolean.valueOf(String) returns true only for "true" in any case, so a
                        // missing or null value sets the shared flag to false.
                        ContactConfig.initialized = Boolean
                                .valueOf((String) reader.getValue("unassign"));
                        new_version = String.valueOf(reader
                                .getValue("new_version"));
                        update_version = String.valueOf(reader.getValue("update_version"));
                        delete_version = String
                                .valueOf(reader.getValue("delete_version"));
                        hasMore = (String) reader.getValue("has_more");
                        // Direct casts: a value of another type throws ClassCastException, which
                        // the catch turns into code null plus the exception text.
                        version = (Long) reader.getValue("version");
                        changed = (String) reader.getValue("changed");
                        // The list tag, element tag and GroupData.class go to DataReader.getList;
                        // its result replaces the empty list from the constructor.
                        allGroupData = reader.getList("group_list", "group",
                                GroupData.class);
                    }
                }
            } catch (Exception e) {
                // Fields set before the failure keep their values; only code and message are
                // reset, so code null marks a failed parse.
                code = null;
                message = e.getMessage();
                Log.debugMessagePush("GetGroupResponse.parseReader(): "
                        + e.getMessage());
            }
        }
        return this;
    }

    /**
     * One group entry with public fields read directly by callers; mParentId starts at "-1" and
     * has_privilege at 0 when nothing overwrites them.
     */
    public static final class GroupData {
        public String mId;

        public String mPreserveUser;

        public String mParentId = "-1";

        public String mName;

        public String mPinYin;

        public String jianpin;

        public String mFullName;

        public Long mVersion;

        public Long mCount;

        public Long mCountAll;

        public Long mBranch;

        public Long mSqeu;

        public String mMail;

        public String mFullId;
        public String group_id;
        public int has_privilege;
        public String client_show;
        public String mParentgroupId;


        /**
         * Reads one JSON object from a reader positioned at it and leaves the reader past its
         * closing brace, so the caller's array loop can continue. Both "id" and "memberId" land in
         * mId, and the later key wins. Unlike the DataReader overload, a missing client_show stays
         * null. Exceptions propagate to the caller.
         */
        @SuppressLint("NewApi")
        public GroupData parseReader(JsonReader jReader) throws IOException {
            if (jReader != null) {
                jReader.beginObject();
                while (jReader.hasNext()) {
                    String name = jReader.nextName();
                    if (name.equalsIgnoreCase("group_id")) {
                        group_id = jReader.nextString();
                    }
                    else if (name.equalsIgnoreCase("id") ||
                            name.equalsIgnoreCase("memberId")) {
                        mId = jReader.nextString();
                    } else if (name.equalsIgnoreCase("preserveUser")) {
                        mPreserveUser = jReader.nextString();
                    } else if (name.equalsIgnoreCase("pid")) {
                        mParentId = jReader.nextString();
                    } else if (name.equalsIgnoreCase("name")) {
                        mName = jReader.nextString();
                    } else if (name.equalsIgnoreCase("pinyin")) {
                        mPinYin = jReader.nextString();
                    } else if (name.equalsIgnoreCase("jianpin")) {
                        jianpin = jReader.nextString();
                    } else if (name.equalsIgnoreCase("full_name")) {
                        mFullName = jReader.nextString();
                    } else if (name.equalsIgnoreCase("version")) {
                        mVersion = jReader.nextLong();
                    } else if (name.equalsIgnoreCase("count")) {
                        mCount = jReader.nextLong();
                    } else if (name.equalsIgnoreCase("count_all")) {
                        mCountAll = jReader.nextLong();
                    } else if (name.equalsIgnoreCase("branch")) {
                        mBranch = jReader.nextLong();
                    } else if (name.equalsIgnoreCase("sequ")) {
                        mSqeu = jReader.nextLong();
                    } else if (name.equalsIgnoreCase("mail")) {
                        mMail = jReader.nextString();
                    } else if (name.equalsIgnoreCase("full_id")) {
                        mFullId = jReader.nextString();
                    } else if (name.equalsIgnoreCase("has_privilege")) {
                        // nextInt throws for a value outside int range or with a fraction.
                        has_privilege = jReader.nextInt();
                    }
                    else if(name.equalsIgnoreCase("client_show")) {
                        client_show = jReader.nextString();
                    }
                    else {
                        jReader.skipValue();
                    }
                }
                jReader.endObject();
            }
            return this;
        }

        /**
         * Reads one entry from a DataReader map. Only "id" fills mId here, not "memberId". An
         * absent "pid" gives "-1" and an absent "client_show" gives "1".
         */
        public GroupData parseReader(DataReader reader) {
            if (reader != null) {
                group_id = (String) reader.getValue("group_id");
                mId = (String) reader.getValue("id");
                mPreserveUser = (String) reader.getValue("preserveUser");
                if (reader.containsKey("pid"))
                    mParentId = (String) reader.getValue("pid");
                else
                    mParentId = "-1";
                if (reader.containsKey("client_show"))
                    client_show = (String) reader.getValue("client_show");
                else
                    client_show = "1";
                mName = (String) reader.getValue("name");
                mPinYin = (String) reader.getValue("pinyin");
                jianpin = (String) reader.getValue("jianpin");
                mFullName = (String) reader.getValue("full_name");
                mVersion = (Long) reader.getValue("version");
                mCount = (Long) reader.getValue("count");
                mCountAll = (Long) reader.getValue("count_all");
                mBranch = (Long) reader.getValue("branch");
                mSqeu = (Long) reader.getValue("sequ");
                mMail = (String) reader.getValue("mail");
                mFullId = (String) reader.getValue("full_id");
                // The value's text form is parsed with Integer.parseInt, e.g. a Long 1 gives "1"
                // and then 1; a non-numeric text throws NumberFormatException out of this method,
                // which has no catch.
                has_privilege = Integer.parseInt(reader.getValue("has_privilege").toString());
            }
            return this;
        }

    }
}
