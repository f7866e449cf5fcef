/*
 * Requests a folder's listing from the client endpoint. The body always carries version 3.0 and
 * folderid, which defaults to "-1", and adds order, type, shareid and passwd only when they are
 * non-blank. The headers are the base set plus the list cmd.
 */
package com.welmerex.mobiark.mcm.http.event;

import android.content.Context;

import com.welmerex.mobiark.mcm.PersonInfo;

import java.util.ArrayList;

import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

public class MCMGetPersonDocumentListEvent extends BaseRequest {
	
	public MCMGetPersonDocumentListEvent() {
		super(EVE_GETDOCUMENTLIST);
	}
	
	public String folderid = "-1";
	public String type;
	/**
	 * Empty by default, so no order key is sent; setSizeOrder, setTimeOrder and setNameOrder set
	 * it to "0", "1" and "2".
	 */
	private String order = ""; //0大小 1时间 2名称

	private String shareid;
	private String passwd;
	
	@Override
	public String getHttpReqBody() {
		StringBuffer sb = new StringBuffer();
		JSONObject jso = new JSONObject();
		
		try {
			jso.put(PROPERTY_VERSION, "3.0");
			jso.put("folderid", folderid);
			// The trim means a value of only spaces counts as absent; for example, passwd "  " is
			// not sent.
			if(order != null && order.trim().length() > 0){
				jso.put("order", order);
				}
			if(type != null && type.trim().length() > 0){
				jso.put("type", type);
				}
			if(shareid != null && shareid.trim().length() > 0){
				jso.put("shareid", shareid);
			}
			if(passwd != null && passwd.trim().length() > 0){
				jso.put("passwd", passwd);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sb.append(jso.toString()).toString();
	}
	 
	public ArrayList getHttpReqHead(PersonInfo ali, Context context) {
		// The base headers are added first, and the cmd header is appended to the same list.
		super.getHttpReqHead(ali, context);
		headList.add(new BasicHeader(PROPERTY_CMD,"GETPERSONDOCUMENTLIST"));
		return headList;
	}
	
	public String getPasswd() {
		return passwd;
	}
	
	public String getShareid() {
		return shareid;
	}

	public void setNameOrder(){
		order = "2";
	}
	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}
	
	public void setShareid(String shareid) {
		this.shareid = shareid;
	}
	public void setSizeOrder(){
		order = "0";
	}

	public void setTimeOrder(){
		order = "1";
	}

}
