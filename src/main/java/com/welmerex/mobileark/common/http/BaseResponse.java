/*
 * Base type for a parsed server reply: a subclass fills it in through init from an HttpResponse,
 * and callers read back the message number, result code and message, and two error flags. A
 * network failure and a client-side internal failure are kept apart by separate flags, and
 * setInteralErrorNo raises the internal flag as it records the number. The int constants are
 * request command codes, and no code in this file reads them.
 */
package com.welmerex.mobileark.common.http;

import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * 服务器端返回信息的基类
 */
public abstract class BaseResponse {

	/**
	 * Each code is a distinct int, and each lies between 1000 and 1062 except COMMON_MSGNO at
	 * 8888, so one value names exactly one request type.
	 */
	public static final int CMD_AppVersionCheck = 1061;
	public static final int CMD_GetContentlist = 1058;// 查询内容列表
	public static final int CMD_GetDocDownloadUrlOrPreviewUrl = 1060;
	public static final int CMD_GetDocumentlist = 1059;// 查询文档列表
	public static final int CMD_GetLATESTFILE_RSP = 1057;
	public static final int CMD_GetToken = 1062;
	public static final int COMMON_MSGNO = 8888;
	public static final int Command_Emp_APPUNINSTALLREPORT = 1011; // 应用程序安装/卸载上报
	public static final int Command_Emp_APPUPDATEREPORT = 1020; // 应用程序升级上报
	public static final int Command_Emp_AppEvaluation = 1015;// 评分接口
	public static final int Command_Emp_CLIENTUPDATEREPORT = 1027;
	public static final int Command_Emp_CheckAppInfo = 1010; // 应用程序版本信息检查
	public static final int Command_Emp_CheckFirstReq = 1004; // 第一次设备号鉴定接口
	public static final int Command_Emp_CheckOrg = 1000;// 查询组织机构列表
	public static final int Command_Emp_CheckPasswordReq = 1006; // 设备密码接口
	public static final int Command_Emp_CheckUserReq = 1005; // 检测某个用户信息的变更接口
	public static final int Command_Emp_DataAuth = 1034; // 下载用户数据访问授权包
	public static final int Command_Emp_DelProposal = 1045;
	public static final int Command_Emp_Download = 1009; // 下载应用程序
	public static final int Command_Emp_DownloadClient = 1018;
	public static final int Command_Emp_Error_LogUpLoad = 1023; // 客户端Log上传
	public static final int Command_Emp_GETAPPDOWNLOADURL = 1028;
	public static final int Command_Emp_GETAPPDOWNLOADURLFORPUSH = 1035;
	public static final int Command_Emp_GetAppCategorylist = 1012; // 获取应用程序的类别目录
	public static final int Command_Emp_GetAppEvaluation = 1016;// 获取资源分值
	public static final int Command_Emp_GetAppListByCategory = 1037;
	public static final int Command_Emp_GetAppListForKeyword = 1036;
	public static final int Command_Emp_GetAppUpdatelist = 1003; // 用户可以升级的应用程序列表
	public static final int Command_Emp_GetApplist = 1002; // 用户应用程序列表接口
	public static final int Command_Emp_GetAssistLogs = 1039;
	public static final int Command_Emp_GetBookMarkList = 1041;
	public static final int Command_Emp_GetContent = 1040;
	public static final int Command_Emp_GetDetail = 1042;
	public static final int Command_Emp_GetDevice = 1030;
	public static final int Command_Emp_GetFileCategorylist = 1026;
	public static final int Command_Emp_GetFilelist = 1025;
	public static final int Command_Emp_GetLatestClient = 1017;
	public static final int Command_Emp_GetMessageList = 1031;
	public static final int Command_Emp_GetProposal = 1044;
	public static final int Command_Emp_GetProposalList = 1043;
	public static final int Command_Emp_HandsetUnbinding = 1021; // 手机解绑接口
	public static final int Command_Emp_LocationReport = 1033;
	public static final int Command_Emp_LogFileUpLoad = 1038;
	public static final int Command_Emp_LogUpLoad = 1014; // 日志上传
	public static final int Command_Emp_Login = 1001; // 登录接口
	public static final int Command_Emp_Logout = 1013; // 退出接口
	public static final int Command_Emp_ModifyFavicon = 1029;
	public static final int Command_Emp_ModifyPassword = 1022; // 用户修改密码接口
	public static final int Command_Emp_ProposaReport = 1019;
	public static final int Command_Emp_RegisterDevice = 1008; // 设备注册接口
	public static final int Command_Emp_SetPushTime = 1032;
	public static final int Command_Emp_UserReq = 1007; // 用户信息接口
	public static final int GetModuelNumRsp = 1056;

	/**
	 * This number has meaning only while isInteralError is true; setInteralError(false) clears the
	 * flag but leaves the old number in place.
	 */
	protected int interalErrorNo;

	protected int msgno;
	/**
	 * Code and message start as empty strings rather than null, so the getters return non-null
	 * until a caller passes null to a setter.
	 */
	protected String resultcode = "";
	protected String resultmessage = "";

	/**
	 * The two flags are independent, and none of the setters here clears the other one.
	 */
	protected boolean isNetError = false;
	protected boolean isInteralError = false;// 是否是客户端内部错误

	/**
	 * 解析应答头
	 */
	protected HashMap getHttpReponseHead(HttpResponse response) {

		// Headers are keyed by name, so a repeated name keeps only its last value: two Set-Cookie
		// headers leave just the second. A reply with no headers gives an empty map.
		HashMap map = new HashMap();
		Header[] reponseHeaders = response.getAllHeaders();
		for (int i = 0; i < reponseHeaders.length; i++) {
			Header header = reponseHeaders[i];
			map.put(header.getName(), header.getValue());
		}

		return map;
	}

	public int getInteralErrorNo() {
		return interalErrorNo;
	}

	public int getMsgno() {
		return msgno;
	}

	public String getResultcode() {
		return resultcode;
	}

	public String getResultmessage() {
		return resultmessage;
	}

	/**
	 * 根据Http应答信息，初始化响应的实体对象
	 */
	public abstract void init(HttpResponse response);

	public boolean isInteralError() {
		return isInteralError;
	}

	public boolean isNetError() {
		return isNetError;
	}

	/**
	 * The base class reports success without looking at the flags or the result code.
	 */
	public boolean isOK() {
		return true;
	}

	public void setInteralError(boolean isInteralError) {
		this.isInteralError = isInteralError;
	}

	public void setInteralErrorNo(int interalErrorNo) {
		// Recording a number also marks the reply as an internal error, so callers need not call
		// setInteralError(true) as well; isNetError is left unchanged.
		this.isInteralError = true;
		this.interalErrorNo = interalErrorNo;
	}

	public void setMsgno(int msgno) {
		this.msgno = msgno;
	}

	public void setNetError(boolean isNetError) {
		this.isNetError = isNetError;
	}

	public void setResultcode(String resultcode) {
		this.resultcode = resultcode;
	}

	public void setResultmessage(String resultmessage) {
		this.resultmessage = resultmessage;
	}

}
