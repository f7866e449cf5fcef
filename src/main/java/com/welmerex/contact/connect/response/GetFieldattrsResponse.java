package com.welmerex.contact.connect.response;

import com.welmerex.contact.connect.FhContactResponse;
import com.welmerex.contact.connect.parser.DataReader;
import com.welmerex.contact.util.ContactUtil;
import com.welmerex.pushsdk.utils.Log;

import java.util.List;

/**
 * Reply of mapps.contact.getfieldattrs: how each member field is labelled, ordered, grouped and
 * whether it is shown.
 */
public class GetFieldattrsResponse extends FhContactResponse {

	private static final long serialVersionUID = -1380452958612093340L;

	private String message;
	private List allGroupData;

	public String getMessage() {
		return message;
	}

	public List getAllGroupData() {
		return allGroupData;
	}

	@Override
	public GetFieldattrsResponse parseReader(DataReader reader) {
		if (reader != null) {
			try {
				code = (String) reader.getValue("code");
				if (!"1".equalsIgnoreCase(code)) {
					message = (String) reader.getValue("message");
					if (message == null) {
						message = (String) reader.getValue("error_message");
					}
				} else {
					allGroupData = reader.getList("list", "fieldattr", FieldattrsData.class);
				}
			} catch (Exception e) {
				code = null;
				message = e.getMessage();
				Log.debugMessagePush("GetFieldattrsResponse.parseReader(): " + e.getMessage());
			}
		}
		return this;
	}

	/**
	 * One member field: its label (fieldname), key (fieldcode), "1" shown / "0" hidden
	 * (fieldattr), position, group and the contact level needed to see it (fieldpro).
	 */
	public static final class FieldattrsData {
		public String fieldname;
		public String fieldcode;
		public String fieldattr;
		public int fieldorder = -1;
		public int fieldgroup = -1;
		public String fieldpro = "10";

		public FieldattrsData parseReader(DataReader reader) {
			if (reader != null) {
				fieldname = (String) reader.getValue("fieldname");
				fieldcode = (String) reader.getValue("fieldcode");
				fieldattr = (String) reader.getValue("fieldattr");
				Object order = reader.getValue("fieldorder");
				fieldorder = ContactUtil.parseInt(order == null ? null : order.toString(), -1);
				Object group = reader.getValue("fieldgroup");
				fieldgroup = ContactUtil.parseInt(group == null ? null : group.toString(), -1);
				if (reader.getValue("fieldpro") != null) {
					fieldpro = reader.getValue("fieldpro").toString();
				}
			}
			return this;
		}
	}
}
