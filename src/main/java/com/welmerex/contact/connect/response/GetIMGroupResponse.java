/*
 * Parses the reply listing chat groups into a status plus IMGroupInfo entries, a type
 * GetIMGroupByidResponse also uses. parseReader checks code: "1" loads "groupList" with "group"
 * items, anything else fills solution and message, and an exception resets code to null.
 * IMGroupInfo can be filled from a streaming JsonReader or from a DataReader map. Both routes
 * accept camelCase and snake_case spellings of the id and creation-time keys.
 */
package com.welmerex.contact.connect.response;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.JsonReader;

import com.welmerex.contact.connect.FhContactResponse;
import com.welmerex.contact.connect.parser.DataReader;
import com.welmerex.pushsdk.utils.Log;

import java.io.IOException;
import java.util.List;

/**
 * 
 * 获取群组的信息返回结果
 */
public class GetIMGroupResponse extends FhContactResponse {

    private static final long serialVersionUID = 8944888654436656597L;
    
    private List allIMGroup;

    private Long total;

    private String solution;

    private String message;

    public List getAllIMGrpupData() {
        return allIMGroup;
    }

    public String getMessage() {
        return message;
    }
    
    public String getSolution() {
        return solution;
    }

    public Long getTotal() {
        return total;
    }

    public GetIMGroupResponse parseReader(DataReader reader) {
        if (reader != null) {
            try {
                this.code = (String) reader.getValue("code");
                // Null or any code other than "1", compared ignoring case, is treated as an error
                // reply.
                if (!"1".equalsIgnoreCase(this.code)) {
                    this.solution = (String) reader.getValue("solution");
                    this.message = (String) reader.getValue("message");
                    if (this.message == null) {
                        this.message = (String) reader
                                .getValue("error_message");
                    }
                } else {
                    this.allIMGroup = reader.getList("groupList", "group",
                            IMGroupInfo.class);
                }
            } catch (Exception e) {
                // code null with the exception text in message marks a failed parse for callers.
                this.code = null;
                this.message = e.getMessage();
                Log.debugMessagePush("GetMemberResponse.parseReader(): "
                        + e.getMessage());
            }
        }
        return this;
    }

    /**
     * One group entry; every value is held as text, and disturb starts at "0".
     */
    public static final class IMGroupInfo {

        public String im_groupid;

        public String group_id;
        public String disturb = "0";
        public String name;

        public String owner;

        public String count;

        // 群描述
        public String declared;

        // 可操作权限
        public String permission;

        // 群组创建时间
        public String create_time;

        public String isdiscuss;

        public IMGroupInfo() {
        }

        /**
         * Copy constructor: copies all ten fields by reference, which suffices because each is an
         * immutable String.
         */
        public IMGroupInfo(IMGroupInfo imgroupinfo) {
            im_groupid = imgroupinfo.im_groupid;
            group_id = imgroupinfo.group_id;
            name = imgroupinfo.name;
            owner = imgroupinfo.owner;
            count = imgroupinfo.count;
            declared = imgroupinfo.declared;
            permission = imgroupinfo.permission;
            create_time = imgroupinfo.create_time;
            disturb = imgroupinfo.disturb;
            isdiscuss = imgroupinfo.isdiscuss;
        }

        /**
         * Reads one JSON object. camelCase and snake_case keys map to the same field, so when both
         * spellings appear the one later in the object wins. nextString also accepts JSON numbers
         * and returns their text, so a numeric count of 12 is stored as "12". Unknown keys are
         * skipped, and exceptions propagate to the caller.
         */
        @SuppressLint("NewApi")
        public IMGroupInfo parseReader(JsonReader jReader)
                throws IOException {
            if (jReader != null) {
                jReader.beginObject();
                while (jReader.hasNext()) {
                    String keyString = jReader.nextName();
                    if (keyString.equalsIgnoreCase("imGroupid")) {
                        this.im_groupid = jReader.nextString();
                    } else if (keyString.equalsIgnoreCase("im_groupid")) {
                        this.im_groupid = jReader.nextString();
                    } else if (keyString.equalsIgnoreCase("groupId")) {
                        this.group_id = jReader.nextString();
                    } else if (keyString.equalsIgnoreCase("group_id")) {
                        this.group_id = jReader.nextString();
                    } else if (keyString.equalsIgnoreCase("name")) {
                        this.name = jReader.nextString();
                    } else if (keyString.equalsIgnoreCase("owner")) {
                        this.owner = jReader.nextString();
                    } else if (keyString.equalsIgnoreCase("count")) {
                        this.count = jReader.nextString();
                    } else if (keyString.equalsIgnoreCase("declared")) {
                        this.declared = jReader.nextString();
                    } else if (keyString.equalsIgnoreCase("permission")) {
                        this.permission = jReader.nextString();
                    } else if (keyString.equalsIgnoreCase("createTime")) {
                        create_time = jReader.nextString();
                    } else if (keyString.equalsIgnoreCase("create_time")) {
                        create_time = jReader.nextString();
                    } else if (keyString.equalsIgnoreCase("disturb")) {
                        // disturb keeps its "0" default when the key is absent from the object.
                        disturb = jReader.nextString();
                    } else if (keyString.equalsIgnoreCase("isdiscuss")) {
                        this.isdiscuss = jReader.nextString();
                    } else {
                        jReader.skipValue();
                    }
                }
                jReader.endObject();
            }
            return this;
        }

        /**
         * Reads one entry from a DataReader map. The ids prefer camelCase and fall back to
         * snake_case when the first is null or empty, both of which TextUtils.isEmpty covers. Any
         * exception is printed and the partly filled object is still returned.
         */
        public IMGroupInfo parseReader(DataReader reader) {
            if (reader != null) {
                try {
                    this.im_groupid = (String) reader.getValue("imGroupid");
                    if (TextUtils.isEmpty(this.im_groupid)) {
                        this.im_groupid = (String) reader
                                .getValue("im_groupid");
                    }
                    this.group_id = (String) reader.getValue("groupId");
                    if (TextUtils.isEmpty(this.group_id)) {
                        this.group_id = (String) reader.getValue("group_id");
                    }
                    this.name = (String) reader.getValue("name");
                    this.owner = (String) reader.getValue("owner");
                    this.declared = (String) reader.getValue("declared");
                    this.create_time = (String) reader.getValue("create_time");
                    // create_time prefers the snake_case string. Otherwise createTime is unboxed
                    // as a Long, e.g. 1500000000000L becomes "1500000000000". If both keys are
                    // missing, create_time is left empty and the later fields are still read.
                    if (TextUtils.isEmpty(this.create_time)) {
                        Object createTime = reader.getValue("createTime");
                        if (createTime != null) {
                            this.create_time = Long.toString((Long) createTime);
                        }
                    }
                    // count may arrive as a String or a Long; a Long 12 becomes "12", and any
                    // other type leaves count unset.
                    Object objCount = reader.getValue("count");
                    if (null != objCount) {
                        if (objCount instanceof String) {
                            this.count = (String) objCount;
                        }
                        if (objCount instanceof Long) {
                            this.count = Long.toString((Long) objCount);
                        }
                        
                    }
                    if (TextUtils.isEmpty(this.count)) {
                    }
                    this.permission = (String) reader.getValue("permission");
                    // Assigned unconditionally, so the "0" default is replaced by whatever the map
                    // holds for disturb.
                    this.disturb = (String) reader.getValue("disturb");
                    this.isdiscuss = (String) reader.getValue("isdiscuss");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return this;
        }
     }
}
