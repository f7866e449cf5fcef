/*
 * Parses a lookup of a single group by id, reusing GetIMGroupResponse.IMGroupInfo as the item
 * type. On code "1" the "group" list is loaded; otherwise solution and message are filled.
 */
package com.welmerex.contact.connect.response;

import com.welmerex.contact.connect.FhContactResponse;
import com.welmerex.contact.connect.parser.DataReader;
import com.welmerex.pushsdk.utils.Log;

import java.util.List;

/**
 * 根据id获取群组信息的返回结果
 */
public class GetIMGroupByidResponse extends FhContactResponse {

	private static final long serialVersionUID = 8944888654436656477L;
	
	private List group;
	
	private Long total;
	
	private String solution;
	
	private String message;

	/**
	 * Returns the first parsed group, or null when the list was never set or is empty.
	 */
	public GetIMGroupResponse.IMGroupInfo getGrpupData(){
		if (this.group!=null && this.group.size()>0) {
			return (GetIMGroupResponse.IMGroupInfo) this.group.get(0);
		}
		return null;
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

	public GetIMGroupByidResponse parseReader(DataReader reader) {
		if (reader != null) {
			try {
				this.code = (String) reader.getValue("code");
				if (!"1".equalsIgnoreCase(this.code)) {
					this.solution = (String) reader.getValue("solution");
					this.message = (String) reader.getValue("message");
					if (this.message == null) {
						this.message = (String) reader
								.getValue("error_message");
					}
				} else {
					this.group = reader.getList("group", "group", GetIMGroupResponse.IMGroupInfo.class);
				}
			} catch (Exception e) {
				// Only logs here, so code and message keep whatever was read before the failure.
				Log.debugMessagePush("GetMemberResponse.parseReader(): " + e.getMessage());
			}
		}
		return this;
	}

}
