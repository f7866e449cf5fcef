/*
 * Builds the DELPROPOSAL request that deletes one proposal by id, with the version read from
 * Global's empVersion field when the body is built.
 */
package com.welmerex.mobileark.net.event;

import com.welmerex.mobileark.model.Global;

import java.util.ArrayList;

import org.apache.http.message.BasicHeader;
import org.json.JSONException;

public class DelProposalEvent extends BaseRequest {

    private String proposalid;
    
    public DelProposalEvent(String proposalid) {
        super(129);
        this.proposalid = proposalid;
    }
    
    @Override
    public String getHttpReqBody() {
        super.getHttpReqBody();
        StringBuffer sb = new StringBuffer();
        try {
            json.put("version", Global.getInstance().empVersion);
            // The key as sent is porposalid, the same spelling EmpProposalReportEvent uses for the
            // proposal id.
            json.put("porposalid", proposalid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sb.append(json.toString());
        return sb.toString();
    }
    
    @Override
    public ArrayList getHttpReqHead() {
        super.getHttpReqHead();
        headList.add(new BasicHeader("cmd", "DELPROPOSAL"));
        return headList;
    }

}
