/*
 * Builds the location report from the client version, the device ESN and a JSON array made from
 * each LocationInfo in the list given to the constructor. The JSON text is passed through
 * KAesUtil.encrypt before it is returned as the body. Unlike the other requests it posts to
 * /client rather than /clientaccess. The list is held by reference, so items added after
 * construction but before getEventXML runs are included.
 */
package com.welmerex.mobileark.export.http.event;

import android.content.Context;
import android.util.Log;

import com.welmerex.mobiark.mdm.model.LocationInfo;
import com.welmerex.mobileark.export.util.Globalforlogin;
import com.welmerex.mobileark.export.util.KAesUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** 位置告警上报 */
public class ReqArkLocationReport extends MDMEvent {

    private Context mContext = null;
    /**
     * Raw list whose elements are cast to LocationInfo while the body is built. An element of
     * another type throws ClassCastException, and the catch then leaves a body with version and
     * esn but no locationinfos.
     */
    private ArrayList mLocationInfos;

    public ReqArkLocationReport(Context context, ArrayList list) {
        super(MDMEvent.LOCATIONREPORT_MOBILEARK);
        mContext = context;
        mLocationInfos = list;
    }

    /**
     * post提交数据
     */
    @Override
    public String getPostUrl() {
        String url = "https://" + Globalforlogin.mArkIp + ":" + Globalforlogin.mArkPort + "/client";
        return url;
    }


    /**
     * 组装http请求
     */
    @Override
    public String getEventXML() {
        StringBuffer sb = new StringBuffer();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(PROPERTY_VERSION, Globalforlogin.getInstance().empVersion);
            String esn = Globalforlogin.getInstance().getESN(mContext);
            // A null or empty ESN is replaced by a fixed fallback, so the esn key is still
            // written.
            if (esn == null || esn.length() == 0) {
                esn = "s00000000000004";
            }
            jsonObject.put(PROPERTY_ESN, esn);

            JSONArray array = new JSONArray();
            // A null or empty list still yields an empty locationinfos array rather than a missing
            // key.
            if (mLocationInfos != null && mLocationInfos.size() > 0) {
                for (int i = 0; i < mLocationInfos.size(); i++) {
                    LocationInfo info = (LocationInfo) mLocationInfos.get(i);
                    array.put(info.toJsonObject());
                }
            }
            jsonObject.put("locationinfos", array);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        sb.append(jsonObject.toString());
        String httpReqBody = null;
        try {
            httpReqBody = KAesUtil.encrypt(sb.toString());// 加密
        }
        catch (Exception e) {
            Log.e("ReqArkLocationReport.getHttpReqBody(): ", e.getMessage());
            httpReqBody = sb.toString();
        }
        return httpReqBody;
    }
}
