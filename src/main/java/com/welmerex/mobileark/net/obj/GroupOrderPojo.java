/*
 * Holds one ordered group with its id, name, sequence number and the list of AttrOrderPojo entries
 * under it, all built from JSON by parseJsonObj. Each field is read in its own try block, so a
 * missing key affects only that field.
 */
package com.welmerex.mobileark.net.obj;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupOrderPojo {
	private String groupUuid;
	private String groupName;
	private int groupSeq;
	private ArrayList attrModels; //组下的AttrOrderPojo列表
	
	/**
	 * 解析json对象
	 */
	public static GroupOrderPojo parseJsonObj(JSONObject json) {
		GroupOrderPojo groupModel = null;
		if (json != null) {
			groupModel = new GroupOrderPojo();
			try {
				groupModel.setGroupUuid(json.getString("groupUuid"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				groupModel.setGroupName(json.getString("groupName"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				int seq = 0;
				// A missing or non-numeric groupSeq leaves the sequence at its default of 0.
				seq = json.getInt("groupSeq");
				groupModel.setGroupSeq(seq);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				Object jsonArrayObject = null;
				jsonArrayObject = json.get("attrModels");
				// The list is built only when attrModels is a JSON array; any other value, or a
				// missing key caught below, leaves attrModels null.
				if (jsonArrayObject instanceof JSONArray) {
					JSONArray jsonArray = (JSONArray)jsonArrayObject;
					if (jsonArray != null) {
						ArrayList attrModels = new ArrayList();
						for (int i=0; i<jsonArray.length(); i++) {
							// getJSONObject throws for an element that is not an object, which
							// abandons the whole list before setAttrModels runs.
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							AttrOrderPojo attrModel = AttrOrderPojo.parseJsonObj(jsonObject);
							attrModels.add(attrModel);
						}
						groupModel.setAttrModels(attrModels);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return groupModel;
	}
	
	
	public ArrayList getAttrModels() {
		return attrModels;
	}
	public String getGroupName() {
		return groupName;
	}
	public int getGroupSeq() {
		return groupSeq;
	}
	public String getGroupUuid() {
		return groupUuid;
	}
	public void setAttrModels(ArrayList attrModels) {
		this.attrModels = attrModels;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public void setGroupSeq(int groupSeq) {
		this.groupSeq = groupSeq;
	}
	public void setGroupUuid(String groupUuid) {
		this.groupUuid = groupUuid;
	}
}
