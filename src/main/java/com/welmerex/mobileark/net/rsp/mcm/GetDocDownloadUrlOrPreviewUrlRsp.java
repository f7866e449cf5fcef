/*
 * Reads a document URL and a list of preview URLs from a successful reply. Each is read in its own
 * try, so a bad "previewurl" does not lose a "documenturl" that was already read. Either getter
 * returns null when its key is absent.
 */
package com.welmerex.mobileark.net.rsp.mcm;

import com.welmerex.mobileark.net.rsp.BaseJsonResponseMsg;
import com.welmerex.util.LogUtil;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;

public class GetDocDownloadUrlOrPreviewUrlRsp extends BaseJsonResponseMsg {
	private String documenturl;
	private String[] previewurl;
	
    public GetDocDownloadUrlOrPreviewUrlRsp() {
        super();
        setMsgno(1062);
    }

	public String getDocumenturl() {
		return documenturl;
	}

	public String[] getPreviewurl() {
		return previewurl;
	}
	
	@Override
    public void init(HttpResponse response) {
        super.init(response);
        LogUtil.log(GetDocDownloadUrlOrPreviewUrlRsp.class.getSimpleName(),strResult);
        if (this.isOK()) {
        	try {
                // A missing or JSON-null key leaves documenturl null.
                if (!jso.isNull("documenturl")) {
                	documenturl = jso.getString("documenturl");
                }
			} catch (JSONException e) {
				e.printStackTrace();
			}
        	
        	try {
        	    if (!jso.isNull("previewurl")) {
        	        try {
        	            JSONArray jsArray = jso.getJSONArray("previewurl");
        	            // For ["u1","u2"] this builds a two-slot array. previewurl is set only
        	            // after every element is read, so a failure midway leaves it untouched.
        	            String[] urls = new String[jsArray.length()];
                        for (int i = 0; i < jsArray.length(); i++) {
                            urls[i] = jsArray.getString(i);
                        }
                        previewurl = urls;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
