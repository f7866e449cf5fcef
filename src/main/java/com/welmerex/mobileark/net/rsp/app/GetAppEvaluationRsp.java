/*
 * Parses the reply to message 1016 into a page of app comments and a has-more flag. init reads
 * "hasmore" and "commentinfos" from jso whatever the result code, each in its own try block, so a
 * missing key only prints a stack trace. getCommentinfos stays null when "commentinfos" is absent.
 */
package com.welmerex.mobileark.net.rsp.app;

import com.welmerex.util.LogUtil;
import com.welmerex.mobileark.net.obj.AppCommentInfo;
import com.welmerex.mobileark.net.rsp.BaseJsonResponseMsg;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAppEvaluationRsp extends BaseJsonResponseMsg {

	int starnumber = 0;
	String comments ="";
	ArrayList commentinfos;
	public GetAppEvaluationRsp(){
		setMsgno(1016);
	}
	@Override
	public void init(HttpResponse http){
		super.init(http);
		LogUtil.log("GetAppEvaluationRsp", strResult);
		try{
			String listhasmore = jso.getString("hasmore");
			if (StringUtils.isNotEmpty(listhasmore)) {
				// Only the exact text "1" sets hasMore; "0", empty text or a missing key leave it
				// false.
				if ("1".equals(listhasmore)) {
					hasMore = true;
				}
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
		
		try {
			JSONArray jsoa = jso.getJSONArray("commentinfos");
			if(jsoa!=null){
				commentinfos = new ArrayList();
				AppCommentInfo app;
				for(int i =0;i<jsoa.length();i++){
					// Entries missing any of the four keys are added as null, so the list can hold
					// null elements and its size matches the array length.
					app = parseAppComment(jsoa.getJSONObject(i));
					commentinfos.add(app);
				}
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
	
	}
	
	private AppCommentInfo parseAppComment(JSONObject json){
		AppCommentInfo app = new AppCommentInfo();
		try{
			String loginid = json.getString("loginid");
			String starnumber = json.getString("starnumber");
			String commentinfo = json.getString("commentinfo");
			String commenttime = json.getString("commenttime");
			app.setCommentinfo(commentinfo);
			app.setLoginid(loginid);
			app.setStarnumber(starnumber);
			app.setCommenttime(commenttime);
		}
		catch(JSONException e) {
			e.printStackTrace();
			return null;
		}
		return app;
	}
	
	public String getComments() {
		return comments;
	}
	public ArrayList getCommentinfos() {
		return commentinfos;
	}
	public int getStarnumber() {
		return starnumber;
	}
	
     /**
      * The field is initialised when the object is built, before init can set it, so declaring it
      * at the bottom does not change the result.
      */
     private boolean hasMore = false;
		
	public boolean isHasMore() {
		return hasMore;
	}
}
