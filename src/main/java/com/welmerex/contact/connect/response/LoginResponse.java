/*
 * Holds everything a login reply yields: session and IM credentials, group membership, policy
 * flags, system parameters and the whoami value from a nested userInfo map. parseReader treats
 * codes 1 to 4 as carrying data, and any other code, or none, as an error whose text comes from
 * message or error_message. Optional keys overwrite a field only when present, so the defaults
 * declared on the fields survive otherwise. Comma-separated group ids, full ids and names keep the
 * full string and also yield arrays of every entry after the first. Setters let callers patch
 * selected fields after parsing.
 */
package com.welmerex.contact.connect.response;

import android.text.TextUtils;

import com.welmerex.contact.connect.FhContactResponse;
import com.welmerex.contact.connect.parser.DataReader;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.pushsdk.utils.Log;

import java.util.HashMap;
import java.util.List;

public class LoginResponse extends FhContactResponse {

	private static final long serialVersionUID = 8419711593093773869L;
	private String sessionId;
	private String imAccount;// IM账号
	private String imPassword;// IM密码
	private String userName;
	private String subAccountid;// 子账号id
	private String subToken;// 子账号Token
	private String message;
	
	// 添加好友操作权限标识
	private String requestflag = "000";
	// 是否支持IM功能标识
	private String im_isusable = "0";
	// im账号的群组类型，-1：未设置
	private String imgrouptype = "-1";
	
	/**
	 * These policy defaults, like contactlevel, are kept unless the reply carries the matching
	 * key.
	 */
	private String contactpolicy = "4";
	public String contactlevel= "10";
	private String friendpolicy = "3";
    private String frameworkpolicy = "3";
	private List sysParams;
	private String[] vicegroupids;
	private String[] vicegroupnames;
	private String[] vicegroupfullids;
	private String memberId;
	private String userId;
	private String upAccountSid;
	private String upAccountToken;
	private String upAppid;
	/**
	 * pnsUrl and pnsTcpUrl are never set by parseReader; only their setters fill them.
	 */
	private String pnsUrl;
	private String pnsTcpUrl;

	private String groupfullid;
	private String groupId;
	private String groupname;
	private String whoami;
	private String ucpassFlag;
	private EnterDetailInfo userInfo;
    
	public String getContactpolicy() {
		return contactpolicy;
	}

	public String getFrameworkpolicy() {
		return frameworkpolicy;
	}

	public String getFriendpolicy() {
		return friendpolicy;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupfullid() {
		return groupfullid;
	}

	public String getGroupname() {
		return groupname;
	}

	public String getImAccount() {
		return imAccount;
	}

	public String getImPassword() {
		return imPassword;
	}

	public String getIm_isusable() {
		return im_isusable;
	}

	public String getImgrouptype() {
		return imgrouptype;
	}

	public String getMemberId() {
		return memberId;
	}

	public String getMessage() {
		return message;
	}

	public String getPnsTcpUrl() {
		return pnsTcpUrl;
	}

	public String getPnsUrl() {
		return pnsUrl;
	}

	public String getRequestflag() {
		return requestflag;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getSubAccountid() {
		return subAccountid;
	}

	public List getSysParams() {
		return sysParams;
	}

	public String getUcpassFlag() {
		return ucpassFlag;
	}

	public String getUpAccountSid() {
		return upAccountSid;
	}

	public String getUpAccountToken() {
		return upAccountToken;
	}

	public String getUpAppid() {
		return upAppid;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String[] getVicegroupfullids() {
		return vicegroupfullids;
	}

	public String[] getVicegroupids() {
		return vicegroupids;
	}

	public String[] getVicegroupnames() {
		return vicegroupnames;
	}

	public String getWhoAmI() {
		return whoami;
	}
	
	public LoginResponse parseReader(DataReader reader) {
		try {
			if (reader != null) {
				code = (String) reader.getValue("code");
				// Codes 1, 2, 3 and 4 all take the data branch; a null code fails equalsIgnoreCase
				// and goes to the error branch.
				if ("1".equalsIgnoreCase(code)
						|| "2".equalsIgnoreCase(code)
						|| "4".equalsIgnoreCase(code)
						|| "3".equalsIgnoreCase(code)) {
					sessionId = (String) reader.getValue("sessionId");
					imAccount = (String) reader.getValue("imAccount");
					imPassword = (String) reader.getValue("imPassword");
					userName = (String) reader.getValue("userName");
					subAccountid = (String) reader.getValue("subAccountid");
					subToken = (String) reader.getValue("subToken");
					// The reply key imtype is stored as im_isusable, and imucpaas as ucpassFlag.
					if (reader.containsKey("imtype")) {
						im_isusable = (String) reader.getValue("imtype");
					}
					if (reader.containsKey("imucpaas")) {
						ucpassFlag = (String) reader.getValue("imucpaas");
					}
					if (reader.containsKey("requestflag")) {
						requestflag = (String) reader.getValue("requestflag");
					} else {
						// When requestflag is missing, the code is forced to 3 and the flag to
						// 111, even if the reply said 1, so callers branching on code see this
						// case.
						code = "3";
						requestflag = "111";
					}
					if (reader.containsKey("imgrouptype")) {
						imgrouptype = (String) reader
								.getValue("imgrouptype");
					}
					if (reader.containsKey("groupId")) {
						groupId = (String) reader.getValue("groupId");
						// A comma at index 0 is not split, so ",b" leaves vicegroupids null. For
						// "a,b,c" the array is [b, c]; for "a,b," split drops the trailing empty
						// piece and gives [b]; for "a," it gives an empty array. groupId keeps the
						// whole string.
						if (!TextUtils.isEmpty(groupId) && groupId.indexOf(",") > 0) {
							String[] tmparr = groupId.split(",");
							vicegroupids = new String[tmparr.length - 1];
							for (int i = 0; i < tmparr.length - 1; i++) {
								vicegroupids[i] = tmparr[i + 1];
							}
						}
					}
					if (reader.containsKey("groupfullid")) {
						groupfullid = (String) reader.getValue("groupfullid");
						// Same split rule as groupId: the entries after the first become
						// vicegroupfullids, which stays null without a comma past index 0.
						if (!TextUtils.isEmpty(groupfullid) && groupfullid.indexOf(",") > 0) {
							String[] tmparr = groupfullid.split(",");
							vicegroupfullids = new String[tmparr.length - 1];
							for (int i = 0; i < tmparr.length - 1; i++) {
								vicegroupfullids[i] = tmparr[i + 1];
							}
						}
					}
					if (reader.containsKey("memberId")) {
						memberId = (String) reader.getValue("memberId");
					}
					if (reader.containsKey("userId")) {
						userId = (String) reader.getValue("userId");
					}
					if (reader.containsKey("upAccountSid")) {
						upAccountSid = (String) reader
								.getValue("upAccountSid");
					}
					if (reader.containsKey("upAccountToken")) {
						upAccountToken = (String) reader
								.getValue("upAccountToken");
					}
					if (reader.containsKey("upAppid")) {
						upAppid = (String) reader.getValue("upAppid");
					}
					if (reader.containsKey("friendpolicy")) {
						friendpolicy = (String) reader
								.getValue("friendpolicy");
					}
					if (reader.containsKey("contactpolicy")) {
						contactpolicy = (String) reader
								.getValue("contactpolicy");
					}
					if (reader.containsKey("frameworkpolicy")) {
						frameworkpolicy = (String) reader
								.getValue("frameworkpolicy");
					}
					if (reader.containsKey("groupname")) {
						groupname = (String) reader.getValue("groupname");
						// Same split rule again, feeding vicegroupnames. The three arrays are
						// built independently, so their lengths match only if the reply's lists
						// do.
						if (!TextUtils.isEmpty(groupname) && groupname.indexOf(",") > 0) {
							String[] tmparr = groupname.split(",");
							vicegroupnames = new String[tmparr.length - 1];
							for (int i = 0; i < tmparr.length - 1; i++) {
								vicegroupnames[i] = tmparr[i + 1];
							}
						}
					}
					// Read even when the other optional keys are absent. The element type is
					// SysParam, the same params/param shape that GetSysParamResponse parses.
					sysParams = reader.getList("params", "param",
							GetSysParamResponse.SysParam.class);
					if (reader.containsKey("contactlevel")) {
						contactlevel = (String) reader
								.getValue("contactlevel");
					}
					// Only a HashMap value is used, and only whoami is kept from it; a non-String
					// whoami throws ClassCastException on assignment, which the outer catch
					// handles.
					Object obj = reader.getValue("userInfo");
					if (obj != null && obj instanceof HashMap) {
						@SuppressWarnings("unchecked")
						HashMap<String, String> uifmap = (HashMap<String, String>) obj;
						boolean isActive = Boolean.valueOf(uifmap
								.get("activeFlag"));
						whoami = uifmap.get("whoami");
					}
				} else {
					message = (String) reader.getValue("message");
					if (message == null) {
						message = (String) reader.getValue("error_message");
					}
				}
			}
		} catch (Exception e) {
			// Any exception clears code and stores the exception text as message, but fields set
			// before the failure remain.
			code = null;
			message = e.getMessage();
			Log.debugMessagePush("LoginResponse.parseReader(): "
					+ e.getMessage());
		}

		return this;
	}

	public void setContactpolicy(String contactpolicy) {
		this.contactpolicy = contactpolicy;
	}

	public void setFrameworkpolicy(String frameworkpolicy) {
		this.frameworkpolicy = frameworkpolicy;
	}

	public void setFriendpolicy(String friendpolicy) {
		this.friendpolicy = friendpolicy;
	}

	public void setImAccount(String imAccount) {
		this.imAccount = imAccount;
	}

	public void setImPassword(String imPassword) {
		this.imPassword = imPassword;
	}

	public void setPnsTcpUrl(String pnsTcpUrl) {
		this.pnsTcpUrl = pnsTcpUrl;
	}
	
	public void setPnsUrl(String pnsUrl) {
		this.pnsUrl = pnsUrl;
	}
	
	public void setRequestflag(String requestflag) {
		this.requestflag = requestflag;
	}

	public void setSubAccountid(String subAccountid) {
		this.subAccountid = subAccountid;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
