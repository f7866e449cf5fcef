/*
 * Handles the reply to message 1044 with result code "0" as success, parsing it like the proposal
 * list but from proposalreports. Each entry becomes a PorposalReport with message, flag and report
 * time, and a hasmore of "1" sets hasMore.
 */
package com.welmerex.mobileark.net.rsp;

import android.util.Log;

import com.welmerex.mobileark.net.obj.PorposalReport;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetProposalRsp extends BaseJsonResponseMsg {

	private boolean hasMore = false;
	/**
	 * The list is created with the object and only appended to, so getPorposals never returns
	 * null.
	 */
	private ArrayList porposals = new ArrayList();

	public GetProposalRsp() {
		super();
		setMsgno(1044);
	}

	/**
	 * Each field has its own try, so one missing key leaves only that field unset.
	 */
	private PorposalReport parseLog(JSONObject jso) {
		PorposalReport p = new PorposalReport();
		try {
			p.setMessage(jso.getString("message"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			p.setFlag(jso.getString("flag"));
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
		Log.d("GetProposalRsp", strResult);
		if (isOK()) {
			try {
				String more = jso.getString("hasmore");
				// Only the exact string "1" sets hasMore; a missing key is caught and leaves it
				// false.
				if (StringUtils.isNotEmpty(more) && "1".equals(more)) {
					hasMore = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			JSONArray list = null;
			try {
				// A missing proposalreports keeps the list empty, and a bad entry stops the loop
				// after the reports already added.
				list = jso.getJSONArray("proposalreports");
				for (int i = 0; i < list.length(); i++) {
					JSONObject jsoApp = list.getJSONObject(i);
					PorposalReport porposal = parseLog(jsoApp);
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
