/*
 * Parses the reply listing members of a chat group into a status plus IMGroupMemberData entries.
 * On code "1" the "member_list" list with "member" items is loaded through DataReader.getList;
 * other codes fill solution and message. Exceptions are only logged, so code and message keep what
 * was read before the failure. Members can be built from a streaming JsonReader or from a
 * DataReader map, and both routes read the camelCase keys imAccount, userId, isBan and username.
 */
package com.welmerex.contact.connect.response;

import android.annotation.SuppressLint;
import android.util.JsonReader;

import com.welmerex.contact.connect.FhContactResponse;
import com.welmerex.contact.connect.parser.DataReader;
import com.welmerex.pushsdk.utils.Log;

import java.io.IOException;
import java.util.List;

/**
 * 
 * 获取群组内群成员时的返回结果
 */
public class GetImGroupMemberResponse extends FhContactResponse {

    private static final long serialVersionUID = -8162346329829729253L;

    private Long version;
    
    private List allGroupData;

    private String message;
    
    private String solution;

    public List getAllIMGroupMemberData() {
        return allGroupData;
    }

    public Long getVersion() {
        return version;
    }

    public String getMessage() {
        return message;
    }
    
    public String getSolution() {
        return solution;
    }

    public GetImGroupMemberResponse parseReader(DataReader reader) {
        if (reader != null) {
            try {
                this.code = (String) reader.getValue("code");
                // Null or any value other than "1", ignoring case, counts as an error reply;
                // message falls back to "error_message".
                if (!"1".equalsIgnoreCase(this.code)) {
                    this.solution = (String) reader.getValue("solution");
                    this.message = (String) reader.getValue("message");
                    if (this.message == null) {
                        this.message = (String) reader
                                .getValue("error_message");
                    }
                } else {
                    allGroupData = reader.getList("member_list", "member",
                            IMGroupMemberData.class);
                }
            } catch (Exception e) {
                Log.debugMessagePush("GetGroupResponse.parseReader(): "
                        + e.getMessage());
            }
        }
        return this;
    }

    public static final class IMGroupMemberData {
        
        public String user_id;

        public String username;
        
        public String is_ban;  // 是否是禁言用户

        public String im_account; 
        
        /**
         * Consumes one JSON object by case-insensitive key match and skips unknown values, so the
         * reader ends just past the closing brace; exceptions propagate to the caller.
         */
        @SuppressLint("NewApi")
        public IMGroupMemberData parseReader(JsonReader jReader)
                throws IOException {
            if (jReader != null) {
                jReader.beginObject();
                while (jReader.hasNext()) {
                    String name = jReader.nextName();
                    if (name.equalsIgnoreCase("imAccount")) {
                        im_account = jReader.nextString();
                    }
                    else if (name.equalsIgnoreCase("userId")) {
                        user_id = jReader.nextString();
                    }
                    else if (name.equalsIgnoreCase("isBan")) {
                        is_ban = jReader.nextString();
                    }
                    else if (name.equalsIgnoreCase("username")) {
                        username = jReader.nextString();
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
         * Copies the four values straight from the map; each is cast to String, so a value of
         * another type throws ClassCastException from here.
         */
        public IMGroupMemberData parseReader(DataReader reader) {
            if (reader != null) {
                this.im_account = (String) reader.getValue("imAccount");
                this.is_ban = (String) reader.getValue("isBan");
                this.user_id = (String) reader.getValue("userId");
                this.username= (String) reader.getValue("username");
            }
            return this;
        }
    }
}
