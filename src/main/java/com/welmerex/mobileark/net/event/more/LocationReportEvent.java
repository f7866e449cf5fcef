package com.welmerex.mobileark.net.event.more;

import android.content.Context;
import android.util.Log;

import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.mobileark.net.event.BaseRequest;
import com.welmerex.mobileark.net.obj.LocationInfo;
import com.welmerex.util.AesUtil;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.message.BasicHeader;
import org.json.JSONArray;

public class LocationReportEvent extends BaseRequest {

	private ArrayList mLocationInfos;
	private Context context;
	private static final String TAG = LocationReportEvent.class.getSimpleName();

	public LocationReportEvent(ArrayList locationInfos, Context context) {
		super(16385);
		this.mLocationInfos = locationInfos;
		this.context = context;
	}

	public String getHttpReqBody() {
		super.getHttpReqBody();

		StringBuffer bodyContent = new StringBuffer();

		try {
			json.put("version", "3.0");

			String deviceId = AppConstant.getImei(context);
			if (deviceId == null || deviceId.length() == 0) {
				deviceId = "s00000000000004";
			}
			json.put("esn", deviceId);

			JSONArray locationInfos = new JSONArray();
			if (mLocationInfos != null && mLocationInfos.size() > 0) {
				for (Iterator it = mLocationInfos.iterator(); it.hasNext();) {
					LocationInfo lInfo = (LocationInfo) it.next();
					locationInfos.put(lInfo.toJsonObject());
				}
			}
			json.put("locationinfos", locationInfos);

		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}

		bodyContent.append(json.toString());
		String toSend = bodyContent.toString();
		// send the plain body if encryption fails
		try {
			toSend = AesUtil.encrypt(toSend);

		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			toSend = bodyContent.toString();
		}
		return toSend;
	}

	public ArrayList getHttpReqHead() {
		super.getHttpReqHead();
		headList.add(new BasicHeader("cmd", "LOCATIONREPORT"));
		return headList;
	}

}
