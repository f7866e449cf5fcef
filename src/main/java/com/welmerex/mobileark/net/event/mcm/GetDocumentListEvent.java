/*
 * Builds the GETDOCUMENTLIST request that lists the contents of a folder. folderid is always sent
 * and defaults to "-1". order, type, shareid and passwd are added only when non-empty, so a plain
 * listing needs no setup, while a shared listing supplies shareid and, when set, passwd. The three
 * order setters overwrite one another, so only the last one called takes effect.
 */
package com.welmerex.mobileark.net.event.mcm;

import com.welmerex.mobileark.net.event.BaseRequest;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;

public class GetDocumentListEvent extends BaseRequest {

    public String folderid = "-1";
    public String type;
    /**
     * Empty by default, so no order key is sent until one of the order setters runs.
     */
    private String order = ""; // 0 代表大小排序，1代表时间排序，2代表名称排序
    private String shareid;
    private String passwd;

    public GetDocumentListEvent() {
        super(16386);
    }

    @Override
    public String getHttpReqBody() {
        super.getHttpReqBody();
        StringBuffer body = new StringBuffer();
        try {
            json.put("version", "3.0");

            json.put("folderid", folderid);
            // StringUtils.isNotEmpty treats null and "" alike, so either value omits the key.
            if (StringUtils.isNotEmpty(order)) {
                json.put("order", order);
            }
            if (StringUtils.isNotEmpty(type)) {
                json.put("type", type);
            }
            if (StringUtils.isNotEmpty(shareid)) {
                json.put("shareid", shareid);
            }
            if (StringUtils.isNotEmpty(passwd)) {
                json.put("passwd", passwd);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        body.append(json.toString());
        return body.toString();
    }

    @Override
    public ArrayList getHttpReqHead() {
        super.getHttpReqHead();
        headList.add(new BasicHeader("cmd", "GETDOCUMENTLIST"));
        return headList;
    }

    public String getPasswd() {
        return passwd;
    }

    public String getShareid() {
        return shareid;
    }

    public void setNameOrder() {
        this.order = "2";
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public void setShareid(String shareid) {
        this.shareid = shareid;
    }

    public void setSizeOrder() {
        this.order = "0";
    }

    public void setTimeOrder() {
        this.order = "1";
    }

}
