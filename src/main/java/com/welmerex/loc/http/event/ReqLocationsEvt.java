/*
 * Builds the type 8 request that uploads a batch of locations as JSON, then encrypts that JSON
 * text with AesUtil and returns the ciphertext as the body.
 */
package com.welmerex.loc.http.event;

import android.content.Context;
import android.util.Log;

import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.mobileark.net.obj.LocationInfo;
import com.welmerex.util.AesUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReqLocationsEvt extends BaseEvt{
	private ArrayList locations ;
	private Context context;

	public ReqLocationsEvt(ArrayList locations,Context context) {
		super(8);
		this.locations = locations;
		this.context = context;
	}

	@Override
	public String getResult()
	{
		StringBuffer sb = new StringBuffer();
		JSONObject returnValue = new JSONObject();
		try
		{	
			returnValue.put("version", "3.0");
			String esn = AppConstant.getImei(this.context);
			// A null or empty device id is replaced by a fixed placeholder, so the esn key is
			// always present.
			if(esn ==null || esn.length() ==0){
				esn = "s00000000000004";
			}
			returnValue.put("esn", esn);
			
			JSONArray jsonArray = new JSONArray();
			if(this.locations!=null&&this.locations.size()>0){
				for(LocationInfo  loinfo:(ArrayList<LocationInfo>)this.locations){
					jsonArray.put(loinfo.toJsonObject());
				}
			}
			returnValue.put("locationinfos", jsonArray);
		
		}
		catch(Exception e){
			// A failure while filling the object is only logged; whatever was added before it is
			// still serialized and sent.
			Log.e("ReqLocationReportEvt.getEventXML(): ", e.getMessage());
		}
		sb.append(returnValue.toString());
		// the request body is sent encrypted
		try{
            this.result = AesUtil.encrypt(sb.toString());
        }catch(Exception e){
            // If encryption fails, the previous result, initially empty, is returned unchanged.
            Log.e("ReqLocationReportEvt.getEventXML(): ", e.getMessage());
        }
		return this.result;
	}
}
