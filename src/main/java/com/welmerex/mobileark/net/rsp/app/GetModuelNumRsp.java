/*
 * Reads the reply to the module count request (message number 1056) without calling super.init, so
 * the body is decoded here. It is gunzipped when Content-Encoding is gzip and otherwise read as
 * UTF-8. setM must be called before init, because m.isPayload() decides how the body is read.
 * Either it is a JSON object whose "corner" entries fill nums, or it is a bare number kept in
 * msgNum.
 */
package com.welmerex.mobileark.net.rsp.app;

import com.welmerex.exmobi.Module;
import com.welmerex.util.LogUtil;
import com.welmerex.mobileark.net.HttpClientHelper;
import com.welmerex.mobileark.net.rsp.BaseJsonResponseMsg;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class GetModuelNumRsp extends BaseJsonResponseMsg {
	private HashMap nums = new HashMap();
	private Module m;
	private String msgNum;
	
	@Override
	public void init(HttpResponse response) {
		try{
			Header encodingHeader=response.getFirstHeader("Content-Encoding");
			String contentEncod =encodingHeader != null ? encodingHeader.getValue() : null;
			// The comparison is exact and case-sensitive, so only the value "gzip" triggers
			// decompression.
			if(contentEncod != null && contentEncod.equals("gzip")){
				strResult=HttpClientHelper.gunzipToString(response.getEntity().getContent());
			}
			else{
				strResult=EntityUtils.toString(response.getEntity(),"utf-8");
			}
			if(m.isPayload()){
				jso = new JSONObject(strResult);
				if(jso.has("corner")){
					try{
						JSONObject nums = jso.getJSONObject("corner");
						Iterator iter = nums.keys();
						while(iter.hasNext()){
							// Each value is cast to String. A non-string value throws, which ends
							// the loop but keeps the entries already copied.
							String num = (String)iter.next();
							String numValue = (String)nums.get(num);
							this.nums.put(num, numValue);
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}else{
				// Only a non-empty, all-digit body is kept, so "12" is stored, but "-1" or "1.5"
				// leaves msgNum null.
				if(StringUtils.isNotEmpty(strResult) && StringUtils.isNumeric(strResult)){
					this.msgNum = strResult;
				}
			}
			// The body is logged only when nothing above threw, since any exception jumps to the
			// outer catch.
			LogUtil.log("GetModuelNumRsp",strResult);
	
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public GetModuelNumRsp(){
		this.setMsgno(1056);
	}
	
	public HashMap getNums() {
		return nums;
	}
	@Override
	public boolean isOK() {
		// Always true, whatever init read. An empty nums or a null msgNum is the only sign that
		// nothing was parsed.
		return true;
	}

	/**
	 * @return the m
	 */
	public Module getM() {
		return m;
	}

	/**
	 * @param m the m to set
	 */
	public void setM(Module m) {
		this.m = m;
	}

	/**
	 * @return the msgNum
	 */
	public String getMsgNum() {
		return msgNum;
	}

	/**
	 * @param msgNum the msgNum to set
	 */
	public void setMsgNum(String msgNum) {
		this.msgNum = msgNum;
	}
}
