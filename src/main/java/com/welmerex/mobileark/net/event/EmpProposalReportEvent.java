/*
 * Builds the PROPOSALREPORT request carrying a contact detail and message text, with the version
 * from Global's empVersion. Callers set the public fields directly before the body is built.
 */
package com.welmerex.mobileark.net.event;

import com.welmerex.mobileark.model.Global;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;

public class EmpProposalReportEvent extends BaseRequest {
    /**
     * The "" defaults mean contactinfo and message are sent as empty strings when never assigned;
     * assigning null instead removes the key, since org.json drops null values.
     */
    public String contactinfo = "";// 联系方式
    public String message = "";// 留言正文
    public String porposalid = "";// 这个字段在追加留言的时候才需要

    public EmpProposalReportEvent() {
        super(102);
    }

    @Override
    public String getHttpReqBody() {
        super.getHttpReqBody();
        StringBuffer sb = new StringBuffer();
        try {
            json.put("version", Global.getInstance().empVersion);
            json.put("contactinfo", contactinfo);
            json.put("message", message);
            // Null and "" both skip the key, so a report with no proposal id assigned carries no
            // porposalid.
            if (StringUtils.isNotEmpty(porposalid)) {
                json.put("porposalid", porposalid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sb.append(json.toString());
        return sb.toString();
    }

    @Override
    public ArrayList getHttpReqHead() {
        super.getHttpReqHead();
        headList.add(new BasicHeader("cmd", "PROPOSALREPORT"));
        return headList;
    }
}
