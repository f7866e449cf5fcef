package com.welmerex.mobileark.net.event.more;

import com.welmerex.mobileark.net.event.BaseRequest;

import java.util.ArrayList;

import org.apache.http.message.BasicHeader;
import org.json.JSONException;

public class ModifyPasswdEvent extends BaseRequest{
	public String passwd;
	public String newpasswd;
	public int command_;
	
	public ModifyPasswdEvent(String password,String newpassword){
		super(12329);
		passwd=password;
		newpasswd=newpassword;
	}
	
	public String getHttpReqBody() {
		super.getHttpReqBody();
		StringBuffer bodyContent = new StringBuffer();
		try {
			json.put("version", "3.0");
			json.put("passwd", this.passwd);
			json.put("newpasswd", this.newpasswd);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		bodyContent.append(json.toString());
		return bodyContent.toString();
	}
	
	public ArrayList getHttpReqHead() {
		super.getHttpReqHead();
		headList.add(new BasicHeader("cmd", "MODIFYPASSWD"));
		return headList;
	}
}
