/*
 * Parses the server's reply to creating, changing, deleting or adding a contact group. On code "1"
 * the reader builds a TypeInfo from the "type" entry when present; other codes give message, and a
 * parse error clears code and stores the exception text. TypeInfo can fill itself either from a
 * streaming android.util.JsonReader or from a DataReader, and both paths read typeid, typename,
 * deletable, sequ and timestamp.
 */
package com.welmerex.contact.connect.response;

import android.annotation.SuppressLint;
import android.util.JsonReader;

import com.welmerex.contact.connect.FhContactResponse;
import com.welmerex.contact.connect.parser.DataReader;
import com.welmerex.pushsdk.utils.Log;

import java.io.IOException;

/**
 * 创建修改删除添加联系人组
 * 
 */

public class FriendtypeHandleResponse extends FhContactResponse {

	private static final long serialVersionUID = 8419711593093774869L;

	private String message;

	public TypeInfo typeinfo;

	public String getMessage() {
		return message;
	}

	@Override
	public FriendtypeHandleResponse parseReader(DataReader reader) {
		if (reader != null) {
			try {
				code = (String) reader.getValue("code");
				if (!"1".equalsIgnoreCase(code)) {
					message = (String) reader.getValue("message");
					if (message == null) {
						message = (String) reader.getValue("error_message");
					}
				} else {
					if (reader.containsKey("type")) {
						typeinfo = (TypeInfo) reader.getObject("type", TypeInfo.class);
					}
				}
			} catch (Exception e) {
				code = null;
				message = e.getMessage();
				Log.debugMessagePush("GetCheckResponse.parseReader(): " + e.getMessage());
			}
		}
		return this;
	}

	/**
	 * 后台返回的组类型数据结构
	 *
	 */
	public static final class TypeInfo {

		public String typeid;

		public String typename;

		/**
		 * Kept as "1" when the reply omits the key, in either parse path.
		 */
		public String deletable = "1";// 是否可被删除

		public Long sequ = -1L;// 顺序编号，默认-1

		public long timestamp = 0;

		/** 总人数 **/
		public int allcount = 0;

		/** 在线人数 **/
		public int onlinecount = 0;

		/**
		 * Reads one JSON object, so the reader must be positioned at the object's start; names
		 * match case-insensitively and unknown names are skipped. The annotation silences lint's
		 * API-level check for android.util.JsonReader.
		 */
		@SuppressLint("NewApi")
		public TypeInfo parseReader(JsonReader reader) throws IOException {
			if (reader != null) {
				reader.beginObject();
				while (reader.hasNext()) {
					String name = reader.nextName();
					if(name.equalsIgnoreCase("typeid")){
						typeid=reader.nextString();
					}else if(name.equalsIgnoreCase("typename")){
						typename=reader.nextString();
					}else if(name.equalsIgnoreCase("deletable")){
						deletable=reader.nextString();
					}else if(name.equalsIgnoreCase("sequ")){
						// Errors from nextLong are not caught here and reach the caller.
						sequ=reader.nextLong();
					}else if(name.equalsIgnoreCase("timestamp")){
						timestamp=reader.nextLong();
					}else{
						reader.skipValue();
					}
				}
				reader.endObject();
			}
			return this;
		}
		
		/**
		 * Copies only keys that exist, so absent ones keep their defaults; allcount and
		 * onlinecount are set by neither parse method and stay 0. Nothing here catches exceptions.
		 */
		public TypeInfo parseReader(DataReader reader) {
			if (reader != null) {
				if (reader.containsKey("typeid")) {
					typeid = (String) reader.getValue("typeid");
				}
				if (reader.containsKey("typename")) {
					typename = (String) reader.getValue("typename");
				}
				if (reader.containsKey("deletable")) {
					deletable = (String) reader.getValue("deletable");
				}
				if (reader.containsKey("sequ")) {
					sequ = (Long) reader.getValue("sequ");
				}
				if (reader.containsKey("timestamp")) {
					// The Long is unboxed into the primitive field, so a null value under
					// "timestamp" throws NullPointerException.
					timestamp = (Long) reader.getValue("timestamp");
				}
			}
			return this;
		}
	}
}
