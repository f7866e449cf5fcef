/*
 * Base for server responses. It holds the message number naming the command, the result code and
 * message, and network and internal error flags that callers set through setters. Subclasses set
 * their msgno and implement init to read an HttpResponse. isOK defaults to true and is overridden
 * where a result code decides success.
 */
package com.welmerex.mobileark.net.rsp;

import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

public abstract class ResponseMsg {
	/**
	 * Message numbers for each server command; subclasses pass one to setMsgno, as LoginRsp does
	 * with Command_Emp_Login.
	 */
	public static final int Command_Emp_Login = 1001;
	public static final int COMMON_MSGNO = 8888;

	/* 检验组织参数 */
	public static final int Command_Emp_CheckOrg = 1000;
	
	/* 获取应用大类的应用列表 */
	public static final int Command_Emp_GetApplist = 1002;

	/*套件模块*/
	/* emp套件的首次登陆*/
	public static final int Command_Emp_CheckFirstReq = 1004;
	/* 用户校验，即emp套件的登录*/
	public static final int Command_Emp_CheckUserReq = 1005;
	/* emp密码校验*/
	public static final int Command_Emp_CheckPasswordReq = 1006;
	public static final int Command_Emp_DataAuth = 1034;
	/* 推送位置信息*/
	public static final int Command_Emp_LocationReport = 1033;
	/* 允许推送参数*/
	public static final int Command_Emp_SetPushTime = 1032;
	/* 获取消息模块的内容 */
	public static final int Command_Emp_GetMessageList = 1031;
	public static final int Command_Emp_GetAppListByCategory = 1037;
	/* 搜索App */
	public static final int Command_Emp_GetAppListForKeyword = 1036;
	/* 获取web资料模块中文件列表 */
	public static final int Command_Emp_GetFilelist = 1025;
	/* 获取web资料模块中文件分类 */
	public static final int Command_Emp_GetFileCategorylist = 1026;
	/* 修改密码 */
	public static final int Command_Emp_ModifyPassword = 1022;
	/* 修改个性化头像*/
	public static final int Command_Emp_ModifyFavicon = 1029;
	/* 检查是否有新版本 */
	public static final int Command_Emp_GetAppUpdatelist = 1003;
	/* 下载应用 */
	public static final int Command_Emp_Download = 1009;
	/* 注册设备信息 */
	public static final int Command_Emp_RegisterDevice = 1008;
	public static final int Command_Emp_UserReq = 1007;

	/* 获取应用大类的分类列表 */
	public static final int Command_Emp_GetAppCategorylist = 1012;
	/* APP卸载接口 */
	public static final int Command_Emp_APPUNINSTALLREPORT = 1011;
	/* APP信息校验接口 */
	public static final int Command_Emp_CheckAppInfo = 1010;
	/* 日志上传接口 */
	public static final int Command_Emp_LogUpLoad = 1014;
	/* emp注销接口 */
	public static final int Command_Emp_Logout = 1013;
	/* 获取App评价列表接口 */
	public static final int Command_Emp_GetAppEvaluation = 1016;
	/* 进行App评价操作接口 */
	public static final int Command_Emp_AppEvaluation = 1015;
	/* 获取客户端最新版本信息 */
	public static final int Command_Emp_GetLatestClient = 1017;
	/* 触发客户端升级接口 */
	public static final int Command_Emp_DownloadClient = 1018;
	/* 意见反馈接口 */
	public static final int Command_Emp_ProposaReport = 1019;
	/* AppStore插件反馈App安装信息 */
	public static final int Command_Emp_APPUPDATEREPORT = 1020;
	public static final int Command_Emp_HandsetUnbinding = 1021;
	/*提交客户端升级信息*/
	public static final int Command_Emp_CLIENTUPDATEREPORT = 1027;
	public static final int Command_Emp_Error_LogUpLoad = 1023;
	
	/*获取Ios套件的应用的下载地址*/
	public static final int Command_Emp_GETAPPDOWNLOADURL = 1028;
	
	/*套件GCM推送获取应用下载url地址*/
	public static final int Command_Emp_GETAPPDOWNLOADURLFORPUSH = 1035;
	
	//获取上传文件的日志信息
	public static final int Command_Emp_LogFileUpLoad = 1038;
	//获取辅助日志信息
	public static final int Command_Emp_GetAssistLogs = 1039;
	//获取咨询文章详情
	public static final int Command_Emp_GetContent = 1040;
	
	public static final int Command_Emp_GetBookMarkList = 1041;
	/**获取咨询列表*/
	public static final int Command_Emp_GetProposalList = 1043;
	/**获取咨询详情*/
	public static final int Command_Emp_GetDetail = 1042;
	/**获取建议列表*/
	public static final int Command_Emp_GetProposal = 1044;
	/**删除建议*/
	public static final int Command_Emp_DelProposal = 1045;
	/**咨询置顶操作*/
	public static final int Command_Emp_ChannelAttention = 1046;
	/*****************************
	 * 检查用户是否有联系人模块
	 **********************************/
	// 获取user信息
	public static final int CMD_GETUSERINFO = 262160;
	// 获取vcard信息
	public static final int CMD_GETVCARDINFO = 262161;
	public static final int CMD_CHECKEVENTS = 262162;

	public static final int CMD_CHECKEVENTINFO = 262163;

	public static final int CMD_GETEVENTLIST = 262164;

	public static final int CMD_GETNOTICELIST = 262165;

	public static final int CMD_CHANNELGETCONTENT = 262177;
	// 获取版本信息接口
	public static final int CMD_GETDEVICEINFO = 262176;
	// 获取回执列表，检查回执是否显示
	public static final int CMD_CHECKNOTICE = 1072;
	// 重新获取密码
	public static final int CMD_RELOADPASSWD = 1073;
	// 添加咨询评论
	public static final int CMD_CHANNELCONTENTCOMMENT = 262166;
	// 添加咨询回复评论
	public static final int CMD_CHANNELCONTENTCOMMENTREPLY = 262176;
	public static final int CMD_DocumentSearchlist = 1059;
	// 获取文档StartupImage
	public static final int CMD_GetStartupImage = 1071;
	public static final int CMD_GetDocumentlist = 1058;
	public static final int CMD_GetLATESTFILE_RSP = 1057;

	public static final int CMD_CHECKAPPINFO_M = 196624;
	// 咨询评论列表
	public static final int CMD_GETCHANNELCOMMENTLIST = 262168;
	// 获取咨询回复列表
	public static final int CMD_GETCHANNELCOMMENTREPLYLIST = 262169;
	// 获取到评论回复列表
	public static final int CMD_CHANNELREPLY = 262167;
	public static final int CMD_CHECKIDENTITYCODE = 1070;
	public static final int CMD_GETIDENTITYCODE = 1069;
	public static final int GetModuelNumRsp = 1056;
	// app磁盘区域获取接口的url
	public static final int CMD_GETATTACHURL = 1068;
	// 文档的下载地址
	public static final int CMD_GetDocDownloadUrlOrPreviewUrl = 1062;
	public static final int CMD_DocumentsOperator = 1061;

	public static final int CMD_GetFolderlist = 1060;
	public static final int CMD_GetSharedFileDetail = 1063;
	// 生成分享链接
	public static final int CMD_CreateShareLink = 1065;
	// 分享选人检索接口
	public static final int CMD_VisibleUserSearch = 1064;
	// 保存分享文件接口
	public static final int CMD_SaveShareFiles = 1066;
	// 属性值检索接口
	public static final int Command_GetUserAttribute = 1067;
	// 获取应用详情地址
	public static final int CMD_GETAPPDETAIL = 12289;

	/**
	 * Starts empty rather than null, so the equals checks in subclasses report no match until a
	 * code is set.
	 */
	protected String resultcode = "";

	protected String resultmessage = "";

	/**
	 * The error flags change only through the setters below; this class never derives them from a
	 * response.
	 */
	protected boolean isNetError = false;

	protected boolean isInteralError = false;

	/**
	 * Defaults to 0 and is only meaningful once isInteralError is true.
	 */
	protected int interalErrorNo;

	/**
	 * Set through setMsgno, which the shown subclasses call in their constructors.
	 */
	protected int msgno;

	/**
	 * Copies every header into a raw map from name to value. A repeated header name keeps only the
	 * last value, lookups are case-sensitive, and a null response yields an empty map.
	 */
	protected HashMap getHttpReponseHead(HttpResponse httpResponse) {
		HashMap httpReponseHead = new HashMap();
		if (httpResponse != null) {
			Header[] heads = httpResponse.getAllHeaders();
			for (int i = 0; i < heads.length; i++) {
				httpReponseHead.put(heads[i].getName(), heads[i].getValue());
			}
		}
		return httpReponseHead;
	}

	public int getInteralErrorNo() {
		return interalErrorNo;
	}

	public int getMsgno() {
		return this.msgno;
	}

	public String getResultcode() {
		return resultcode;
	}

	public String getResultmessage() {
		return resultmessage;
	}

	/**
	 * Each subclass reads the HttpResponse here. The shown subclasses call super.init first and
	 * then read the parsed result.
	 */
	public abstract void init(HttpResponse httpResponse);

	public boolean isInteralError() {
		return isInteralError;
	}

	public boolean isNetError() {
		return isNetError;
	}

	/**
	 * Default success with no check. Subclasses override it with their own code, such as "0" for
	 * login and "1" for channel queries.
	 */
	public boolean isOK() {
		return true;
	}

	/**
	 * Clearing the flag here leaves interalErrorNo unchanged.
	 */
	public void setInteralError(boolean isInteralError) {
		this.isInteralError = isInteralError;
	}

	/**
	 * Setting an error number also raises the internal error flag, so callers need no separate
	 * setInteralError(true).
	 */
	public void setInteralErrorNo(int interalErrorNo) {
		isInteralError = true;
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
