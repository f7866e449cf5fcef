/*
 * Reads a document upload reply on top of the log-upload parsing, adding checks for result codes
 * "2", "1", "-2" and "-3". It also stores the server index when the code is "1".
 */
package com.welmerex.mobiark.mcm.http.event;

import org.apache.http.HttpResponse;

public class MCMDocUploadRsp extends MCMLogFileUpLoadRsp {
	
	@Override
	public void init(HttpResponse response) {
		super.init(response);
		// The parent already read the index on success; this repeats the read and extends it to
		// code "1", so upLoadIndex is also filled when isGoUpload is true.
		if(isOK()||isGoUpload()){
			try {
				upLoadIndex = jso.getString("index");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public boolean isFileExist(){
		return resultcode!=null && "2".equals(resultcode);
	}
	
	public boolean isGoUpload(){
		return resultcode!=null && "1".equals(resultcode);
	}

	
	public boolean isMd5Diff(){
		return resultcode!=null && "-2".equals(resultcode);
	}
	
	public boolean isNoPermit(){
		return resultcode!=null && "-3".equals(resultcode);
	}
	
}
