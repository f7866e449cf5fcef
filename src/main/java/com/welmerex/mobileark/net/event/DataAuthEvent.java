/*
 * Builds the DATAAUTH request that authenticates the current user. Its JSON body takes the account
 * and ecid from Global, then either the secret token or the password, then the client id for the
 * app context. StringUtils.isNotEmpty treats both null and "" as no token, so the password is sent
 * in either case.
 */
package com.welmerex.mobileark.net.event;

import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.model.OaSetInfo;
import com.welmerex.mobileark.model.PersonInfo;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;

public class DataAuthEvent extends BaseRequest {

    public DataAuthEvent() {
        super(16391);
    }

    @Override
    public String getHttpReqBody() {
        super.getHttpReqBody();
        StringBuffer sb = new StringBuffer();
        try {
            json.put("version", "3.0");

            PersonInfo pinfo = Global.getInstance().getPersonInfo();
            // Unlike the GET requests, the account is sent bare and the ecid under its own key,
            // not joined as account@ecid.
            json.put("username", pinfo.getAccount());
            OaSetInfo oa = Global.getInstance().getSettinfo();
            json.put("ecid", oa.getEcid());
            // a secret token, when present, is sent instead of the password
            if (StringUtils.isNotEmpty(GlobalSet.secrettoken))
                json.put("secrettoken", GlobalSet.secrettoken);
            else
                json.put("password", pinfo.getPassword());
            // The client id comes from AppConstant, using the context held by Global.
            json.put("appid", AppConstant.getClientID(Global.getInstance()
                    .getContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sb.append(json.toString());
        return sb.toString();
    }

    @Override
    public ArrayList getHttpReqHead() {
        super.getHttpReqHead();
        headList.add(new BasicHeader("cmd", "DATAAUTH"));
        return headList;
    }
}
