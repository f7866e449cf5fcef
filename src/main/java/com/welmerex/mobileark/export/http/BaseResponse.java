/*
 * Holds the outcome of one server reply: the message number, the result code and message, and
 * flags for network and internal errors. Subclasses fill it by implementing init with the raw
 * HttpResponse, usually with the setters here. The integer constants are command numbers that
 * callers can compare against msgno. The base isOK reports success no matter what the fields hold.
 * Subclasses that need a stricter rule override isOK.
 */
package com.welmerex.mobileark.export.http;

import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

public abstract class BaseResponse
{
    /**
     * Shared message number outside the numbered command range listed below.
     */
    public static final int COMMON_MSGNO = 8888;
    
    /**
     * Codes for module, file, document and content queries, numbered 1056 to 1060.
     */
    public static final int GetModuelNumRsp = 1056;
    public static final int CMD_GetLATESTFILE_RSP = 1057;
    public static final int CMD_GetDocDownloadUrlOrPreviewUrl = 1060;
    public static final int CMD_GetDocumentlist = 1059;
    public static final int CMD_GetContentlist = 1058;

    /**
     * Client command codes in the 1000 to 1045 range; each value appears once, so a code maps back
     * to a single name.
     */
    public static final int Command_Emp_CLIENTUPDATEREPORT = 1027;
    public static final int Command_Emp_APPUNINSTALLREPORT = 1011;
    public static final int Command_Emp_APPUPDATEREPORT = 1020;
    public static final int Command_Emp_AppEvaluation = 1015;
    public static final int Command_Emp_CheckAppInfo = 1010;
    public static final int Command_Emp_CheckOrg = 1000;
    public static final int Command_Emp_Download = 1009;
    public static final int Command_Emp_DownloadClient = 1018;
    public static final int Command_Emp_Error_LogUpLoad = 1023;
    public static final int Command_Emp_GetAppCategorylist = 1012;
    public static final int Command_Emp_GetAppEvaluation = 1016;
    public static final int Command_Emp_GetAppUpdatelist = 1003;
    public static final int Command_Emp_GetApplist = 1002;
    public static final int Command_Emp_GetFileCategorylist = 1026;
    public static final int Command_Emp_GetFilelist = 1025;
    public static final int Command_Emp_CheckFirstReq      	 = 1004;
    public static final int Command_Emp_CheckUserReq       	 = 1005;
    public static final int Command_Emp_CheckPasswordReq  	 = 1006;
    public static final int Command_Emp_UserReq				 = 1007;
    public static final int Command_Emp_RegisterDevice  	 = 1008;
    public static final int Command_Emp_GetLatestClient		 = 1017;
    public static final int Command_Emp_HandsetUnbinding	 = 1021;
    public static final int Command_Emp_ModifyPassword   	 = 1022;
    public static final int Command_Emp_LocationReport      = 1033;
    public static final int Command_Emp_DataAuth      = 1034;

    public static final int Command_Emp_LogUpLoad = 1014;
    public static final int Command_Emp_Login = 1001;
    public static final int Command_Emp_Logout = 1013;

    public static final int Command_Emp_GetDevice = 1030;
    public static final int Command_Emp_GetMessageList = 1031;
    public static final int Command_Emp_SetPushTime = 1032;
    public static final int Command_Emp_GetProposal = 1044;

    public static final int Command_Emp_DelProposal = 1045;
    public static final int Command_Emp_GETAPPDOWNLOADURL=1028;
    
        public static final int Command_Emp_GETAPPDOWNLOADURLFORPUSH=1035;
        public static final int Command_Emp_GetAppListForKeyword=1036;
        public static final int Command_Emp_GetAppListByCategory=1037;

    public static final int Command_Emp_LogFileUpLoad = 1038;
    public static final int Command_Emp_GetAssistLogs = 1039;
    public static final int Command_Emp_GetContent = 1040;
    public static final int Command_Emp_GetBookMarkList = 1041;
    public static final int Command_Emp_GetDetail = 1042;
    public static final int Command_Emp_GetProposalList = 1043;

    public static final int Command_Emp_ModifyFavicon = 1029;
    public static final int Command_Emp_ProposaReport = 1019;
    public static final int CMD_AppVersionCheck = 1061;
    public static final int CMD_GetToken = 1062;

    /**
     * Set only through setInteralErrorNo, which also raises isInteralError.
     */
    protected int interalErrorNo;
    protected boolean isInteralError = false;
    protected boolean isNetError = false;
    protected int msgno;
    /**
     * Both result fields start empty rather than null, so reading them before init returns an
     * empty string.
     */
    protected String resultcode = "";
    protected String resultmessage = "";

    /**
     * Copies every header into a name-to-value map; a response with no headers gives an empty map.
     */
    protected HashMap getHttpReponseHead(HttpResponse response)
    {
        HashMap heads = new HashMap();
        Header[] headers = response.getAllHeaders();
        // When a header name repeats, put overwrites the earlier value, so only the last one is
        // kept. Names are stored exactly as sent, so lookups are case-sensitive.
        for(int i = 0; i < headers.length; ++i)
            heads.put(headers[i].getName(), headers[i].getValue());
        return heads;
    }

    public int getInteralErrorNo()
    {
        return interalErrorNo;
    }

    public int getMsgno()
    {
        return msgno;
    }

    public String getResultcode()
    {
        return resultcode;
    }

    public String getResultmessage()
    {
        return resultmessage;
    }

    /**
     * Each subclass parses its own reply body and headers here and records the results in the
     * fields above.
     */
    public abstract void init(HttpResponse httpresponse);

    public boolean isInteralError()
    {
        return isInteralError;
    }

    public boolean isNetError()
    {
        return isNetError;
    }

    /**
     * The base always answers true; a subclass that checks resultcode or the error flags must
     * override this method.
     */
    public boolean isOK()
    {
        return true;
    }

    /**
     * Clearing the flag leaves interalErrorNo unchanged, so the old number can still be read
     * afterwards.
     */
    public void setInteralError(boolean isInteralError)
    {
        this.isInteralError = isInteralError;
    }

    /**
     * Recording a number also marks the response as an internal error, so callers only need to
     * check isInteralError.
     */
    public void setInteralErrorNo(int interalErrorNo)
    {
        isInteralError = true;
        this.interalErrorNo = interalErrorNo;
    }

    public void setMsgno(int msgno)
    {
        this.msgno = msgno;
    }

    public void setNetError(boolean isNetError)
    {
        this.isNetError = isNetError;
    }

    public void setResultcode(String resultcode)
    {
        this.resultcode = resultcode;
    }

    public void setResultmessage(String resultmessage)
    {
        this.resultmessage = resultmessage;
    }
}
