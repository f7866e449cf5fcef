/*
 * Builds the token request. It takes the login id, password and ESN from the caller and the ecid
 * from the settings, and sends them as one JSON body. It adds a cmd header of GETTOKEN after the
 * base headers.
 */
package com.welmerex.mobiark.sso_v2.http.event;

import android.content.Context;

import com.welmerex.mobiark.sso_v2.SettingInfo;

import java.util.ArrayList;

import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTokenReq extends BaseRequest {

    private String mLoginId;

    private String mEcid;

    private String mPassword;
    
    private String mESN;
    
    public GetTokenReq(SettingInfo pSettingInfo, String pLgoinId, String pPwd, String pESN) {
        super(EVE_GETTOKEN, pSettingInfo);
        this.mLoginId = pLgoinId;
        this.mEcid = pSettingInfo.getEcid();
        this.mPassword = pPwd;
        this.mESN = pESN;
    }

    @Override
    public String getHttpReqBody() {
        StringBuffer sb = new StringBuffer();
        JSONObject jsonObj = new JSONObject();

        // If a put fails, the error is printed and the body holds only the keys added before it.
        try {
            jsonObj.put("version", "4.0");
            jsonObj.put("loginid", mLoginId);
            jsonObj.put("ecid", mEcid);
            jsonObj.put("esn", mESN);
            jsonObj.put("password", mPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sb.append(jsonObj.toString());
        return sb.toString();
    }

    @Override
    public ArrayList getHttpReqHead(Context pContet) {
        // The base headers are added first, so the cmd header comes after them in the shared list.
        super.getHttpReqHead(pContet);
        headList.add(new BasicHeader("cmd", "GETTOKEN"));
        return headList;
    }
}
