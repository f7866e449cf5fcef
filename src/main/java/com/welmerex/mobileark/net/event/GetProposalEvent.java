/*
 * Builds a request for one proposal by id, paged by the public pageIndex and pageSize fields
 * (defaults 1 and 15), with the version read from the Global singleton. The headers add a cmd
 * header. Callers must change the page fields before getHttpReqBody runs.
 */
package com.welmerex.mobileark.net.event;

import com.welmerex.mobileark.model.Global;

import java.util.ArrayList;

import org.apache.http.message.BasicHeader;
import org.json.JSONException;

public class GetProposalEvent extends BaseRequest{

	public GetProposalEvent(String proposalid) {
		// Uses the same request code 129 as GetProposalListEvent; the two differ only in their cmd
		// header and body fields.
		super(129);
		this.proposalid=proposalid;
	}
	
	
	private String proposalid;
	public  int pageIndex = 1;
	public 	int pageSize = 15;
	@Override
	public String getHttpReqBody() {
		super.getHttpReqBody();
		StringBuffer reqbody = new StringBuffer();
		try {
			json.put("version", Global.getInstance().empVersion);
			json.put("porposalid", proposalid);
			json.put("index", pageIndex);
			json.put("size", pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		reqbody.append(json.toString());
		return reqbody.toString();
	}

	@Override
	public ArrayList getHttpReqHead() {
		super.getHttpReqHead();
		headList.add(new BasicHeader("cmd", "GETPROPOSAL"));
		return headList;
	}
}
