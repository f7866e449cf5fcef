/*
 * Handles the reply to message 1043, with result code "0" as success. It reads a hasmore flag,
 * then turns each proposallist entry into a Porposal through parseLog and appends it to a list
 * created with the object.
 */
package com.welmerex.mobileark.net.rsp;

import android.util.Log;

import com.welmerex.mobileark.net.obj.Porposal;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetProposalListRsp extends BaseJsonResponseMsg {

	private boolean hasMore = false;
	/**
	 * The list is created with the object and only appended to, so getPorposals never returns
	 * null.
	 */
	private ArrayList porposals = new ArrayList();

	public GetProposalListRsp() {
		super();
		setMsgno(1043);
	}

	/**
	 * Each field is read in its own try, so a missing porposalid, title or reporttime leaves just
	 * that field unset while the others are still read.
	 */
	private Porposal parseLog(JSONObject jso) {
		Porposal p = new Porposal();
		try {
			p.setPorposalid(jso.getString("porposalid"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			p.setTitle(jso.getString("title"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			p.setReporttime(jso.getString("reporttime"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return p;
	}

	public ArrayList getPorposals() {
		return porposals;
	}

	@Override
	public void init(HttpResponse httpResponse) {
		super.init(httpResponse);
		Log.d("GetProposalListRsp", strResult);
		if (isOK()) {
			try {

				String more = jso.getString("hasmore");
				// Only the string "1" sets hasMore; any other value or a missing key leaves it
				// false.
				if (StringUtils.isNotEmpty(more) && "1".equals(more)) {
					hasMore = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			JSONArray list = null;
			try {
				// A missing proposallist or a non-object entry ends parsing; proposals added
				// before it remain.
				list = jso.getJSONArray("proposallist");
				for (int i = 0; i < list.length(); i++) {
					JSONObject jsoApp = list.getJSONObject(i);
					Porposal porposal = parseLog(jsoApp);
					porposals.add(porposal);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean isOK() {
		return "0".equals(resultcode);
	}

	public boolean isHasMore() {
		return hasMore;
	}

}
