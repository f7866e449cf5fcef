/*
 * Turns a privilege query result into a code, a message, a privilege version and a list of
 * GroupPrivilegeData rows. parseReader first reads a file path from the DataReader under
 * mapps.contact.privilege.get. When that file exists and is non-empty, it is streamed as a JSON
 * object; otherwise the same fields are taken from the DataReader itself. Each path uses its own
 * GroupPrivilegeData.parseReader overload, one for JsonReader and one for DataReader. Any
 * exception during parsing clears the inherited code and stores the exception text as the message,
 * so callers should check code before trusting the other fields.
 */
package com.welmerex.contact.connect.response;

import android.annotation.SuppressLint;
import android.util.JsonReader;

import com.welmerex.contact.connect.FhContactResponse;
import com.welmerex.contact.connect.parser.DataReader;
import com.welmerex.pushsdk.utils.Log;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GetPrivilegeResponse extends FhContactResponse {

	private static final long serialVersionUID = -8162346329829739252L;
	/**
	 * Starts empty, so getAllGroupPrivilegeData returns an empty list when neither path replaces
	 * it, for example when the JSON file has no list key.
	 */
	private List allGroupData = new ArrayList();
	private String message;
	public String priv_version;

	public List getAllGroupPrivilegeData() {
		return allGroupData;
	}

	public String getMessage() {
		return message;
	}

	@SuppressLint("NewApi")
	public GetPrivilegeResponse parseReader(DataReader reader) {
		if (reader != null) {
			try {
				// a cached response file, when present, is parsed as JSON
				String filename = (String) reader
						.getValue("mapps.contact.privilege.get");
				if (filename == null) {
					// A missing path becomes the empty string so new File gets a non-null
					// argument; that path is not an existing file, so the DataReader branch runs.
					filename = "";
				}
				File file = new File(filename);
				if (file.exists() && file.length() > 0) {
					JsonReader jreader = new JsonReader(new FileReader(file));
					// The finally block closes the JsonReader, and with it the FileReader, whether
					// the object parses or throws.
					try {
					jreader.beginObject();
					while (jreader.hasNext()) {
						String name = jreader.nextName();
						// In the file path, message is taken whenever it is present, whatever the
						// code. Keys match case-insensitively, and unknown keys are skipped so the
						// stream stays aligned.
						if ("message".equalsIgnoreCase(name)
								|| "error_message".equalsIgnoreCase(name)) {
							message = jreader.nextString();
						} else if ("code".equalsIgnoreCase(name)) {
							code = jreader.nextString();
						} else if ("priv_version".equalsIgnoreCase(name)) {
							priv_version = jreader.nextString();
						} else if ("list".equalsIgnoreCase(name)) {
							// Each list key restarts the collection, so a repeated list key keeps
							// only the last array.
							allGroupData = new ArrayList();
							jreader.beginArray();
							while (jreader.hasNext()) {
								GroupPrivilegeData data = new GroupPrivilegeData();
								data.parseReader(jreader);
								allGroupData.add(data);
							}
							jreader.endArray();
						} else {
							jreader.skipValue();
						}

					}
					jreader.endObject();
					} finally {
						jreader.close();
					}
				} else {
					code = (String) reader.getValue("code");
					// A null code also lands here, because "1".equalsIgnoreCase(null) is false;
					// error_message is only a fallback when message is absent.
					if (!"1".equalsIgnoreCase(code)) {
						message = (String) reader.getValue("message");
						if (message == null) {
							message = (String) reader.getValue("error_message");
						}
					} else {
						// String.valueOf on a missing value gives the text null, not a null
						// reference.
						priv_version = String.valueOf(reader
								.getValue("priv_version"));
						allGroupData = reader.getList("list", "privilege",
								GroupPrivilegeData.class);
					}
				}

			} catch (Exception e) {
				code = null;
				message = e.getMessage();
				Log.debugMessagePush("GetPrivilegeResponse.parseReader(): "
						+ e.getMessage());
			}
		}

		return this;
	}

	/**
	 * One privilege row. Either overload fills the same public fields and returns this, so calls
	 * can be chained.
	 */
	public static final class GroupPrivilegeData {
		public String group_priv_id;// 权限id
		public String group_id;
		public String type;
		public String user_id;// 用户id
		public String dest_full_id;// 目标id
		public Long create_time;// 创建时间
		public String full_id;// 用户的全id

		@SuppressLint("NewApi")
		public GroupPrivilegeData parseReader(JsonReader reader)
				throws IOException {
			if (reader == null) {
				return this;
			}
			reader.beginObject();
			while (reader.hasNext()) {
				String name = reader.nextName();
				if (name.equalsIgnoreCase("group_id")) {
					this.group_id = reader.nextString();
				} else if (name.equalsIgnoreCase("group_priv_id")) {
					this.group_priv_id = reader.nextString();
				} else if (name.equalsIgnoreCase("type")) {
					this.type = reader.nextString();
				} else if (name.equalsIgnoreCase("user_id")) {
					this.user_id = reader.nextString();
				} else if (name.equalsIgnoreCase("dest_full_id")) {
					this.dest_full_id = reader.nextString();
				} else if (name.equalsIgnoreCase("create_time")) {
					// create_time is read with nextLong, so a non-numeric value throws and aborts
					// the whole outer parse.
					this.create_time = reader.nextLong();
				} else if (name.equalsIgnoreCase("full_id")) {
					this.full_id = reader.nextString();
				} else {
					reader.skipValue();
				}
			}
			reader.endObject();
			return this;
		}

		public GroupPrivilegeData parseReader(DataReader reader) {
			if (reader == null) {
				return this;
			}
			group_priv_id = (String) reader.getValue("group_priv_id");
			// The stored value must already be a Long; any other type throws ClassCastException
			// out of this method.
			create_time = (Long) reader.getValue("create_time");
			group_id = (String) reader.getValue("group_id");
			type = (String) reader.getValue("type");
			// Unlike the other fields, user_id and dest_full_id default to the empty string when
			// their key is absent.
			if (reader.containsKey("user_id")) {
				user_id = (String) reader.getValue("user_id");
			} else {
				user_id = "";
			}
			if (reader.containsKey("dest_full_id")) {
				dest_full_id = (String) reader.getValue("dest_full_id");
			} else {
				dest_full_id = "";
			}
			full_id = (String) reader.getValue("full_id");
			return this;
		}

	}
}
