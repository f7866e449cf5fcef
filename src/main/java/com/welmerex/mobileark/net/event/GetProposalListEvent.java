/*
 * Builds a paged proposal-list request. The body carries the version from the Global singleton and
 * the public pageIndex and pageSize fields (defaults 1 and 15), and the headers add a cmd header.
 * The page fields must be set before getHttpReqBody builds the body.
 */
package com.welmerex.mobileark.net.event;

import com.welmerex.mobileark.model.Global;

import java.util.ArrayList;

import org.apache.http.message.BasicHeader;
import org.json.JSONException;

public class GetProposalListEvent extends BaseRequest{
	public GetProposalListEvent() {
		super(129);
	}

	public  int pageIndex = 1;
	public 	int pageSize = 15;
	@Override
	public String getHttpReqBody() {
		super.getHttpReqBody();
		StringBuffer reqbody = new StringBuffer();
		try {
			json.put("version", Global.getInstance().empVersion);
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
		headList.add(new BasicHeader("cmd", "GETPROPOSALLIST"));
		return headList;
	}

}
