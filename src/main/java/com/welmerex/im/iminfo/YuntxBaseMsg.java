package com.welmerex.im.iminfo;

import java.io.Serializable;

/**
 * Message record used for both single and group chats. Strings start as "" so a fresh object never
 * returns null. Values loaded by YuntxGroupMsg.setAllValue can still be null wherever the column
 * was NULL.
 */
public class YuntxBaseMsg implements Serializable {
	/**
	* @Fields PERSIONMSG : 个人信息
	*/
	public static final int PERSIONMSG = 0;
	/**
	* @Fields GROUPMSG : 群组信息
	*/
	public static final int GROUPMSG = 1;

	/**
	* @Fields isGroup : 是否群组消息
	*/
	private boolean isGroup = false;

	/**
	* @Fields from : 发送方账号
	*/
	private String from = "";
	/**
	* @Fields to : 接收方账号
	*/
	private String to = "";
	/**
	* @Fields sendername : 发送者名字
	*/
	private String sendername = "";
	/**
	* @Fields timestamp : 消息时间戳
	*/
	private long timestamp;

	/**
	* @Fields ECMESSAGESTATE_SENDFAIL : ECMESSAGESTATE_SENDFAIL 发送失败
	*/
	public static final int ECMESSAGESTATE_SENDFAIL = -1;
	/**
	* @Fields ECMESSAGESTATE_SENDSUCCESS : ECMESSAGESTATE_SENDSUCCESS 发送成功
	*/
	public static final int ECMESSAGESTATE_SENDSUCCESS = 0;
	/**
	* @Fields ECMESSAGESTATE_SENDINGORRECEIVE : ECMESSAGESTATE_SENDINGORRECEIVE 发送中或接收中
	*/
	public static final int ECMESSAGESTATE_SENDINGORRECEIVE = 1;
	/**
	* @Fields ECMESSAGESTATE_RECEIVESUCCESS : ECMESSAGESTATE_RECEIVESUCCESS 接收成功
	*/
	public static final int ECMESSAGESTATE_RECEIVESUCCESS = 2;
	/**
	* @Fields ECMESSAGESTATE_FAILEDRESENDING : ECMESSAGESTATE_FAILEDRESENDING 重新发送中
	*/
	public static final int ECMESSAGESTATE_FAILEDRESENDING = 3;
	/**
	* @Fields messagestate : 消息状态
	*/
	private int messagestate = 0;

	/**
	* @Fields UNREAD : 0 未读
	*/
	public static final int UNREAD = 0;
	/**
	* @Fields READED : 1 已读
	*/
	public static final int READED = 1;
	/**
	* @Fields isread : 是否已读
	*/
	private int isread = READED;
	
        /**
         * MSGOTHER_* values go in otherIsRead. Read flags here use UNREAD 0 and READED 1, the
         * reverse of Notice, where UNREAD is 1 and READ is 0, so the two must not be mixed. isread
         * starts as READED and isplay as PLAYED, so a new object counts as read and played until
         * set otherwise.
         */
        public static final int MSGOTHER_NONE = 0;
        /**
         * 对方是否未读展示未读图标
         */
        public static final int MSGOTHER_UNREAD = 1;
        /**
         * 对方是否已读 展示已读图标
         */
        public static final int MSGOTHER_READ = 2;
        /**
         * @Fields otherIsRead:0暂无处理：1对方未读展示未读图标,2 对方是否已读 展示已读图标
         */
        private int otherIsRead = MSGOTHER_NONE;
        
        /**
         * 文件是否已读
         */
        private int fileIsRead = 0;

	/**
	* @Fields MessageBodyType_Text : MessageBodyType_Text 文本
	*/
	public static final int MessageBodyType_Text = 1;
	/**
	* @Fields MessageBodyType_Image : MessageBodyType_Image 图片
	*/
	public static final int MessageBodyType_Image = 2;
	/**
	* @Fields MessageBodyType_File : MessageBodyType_File 文件
	*/
	public static final int MessageBodyType_File = 3;
	/**
	* @Fields MessageBodyType_Voice : MessageBodyType_Voice 语音
	*/
	public static final int MessageBodyType_Voice = 4;
	/**
	* @Fields MessageBodyType_Location : MessageBodyType_Location 位置
	*/
	public static final int MessageBodyType_Location = 5;
	/**
	* @Fields MessageBodyType_TipMessaged : 提示消息
	*/
	public static final int MessageBodyType_TipMessaged = 10;
	/**
	* @Fields MessageBodyType_Friendmessage : 好友消息
	*/
	public static final int MessageBodyType_Friendmessage = 11;
	/**
	* @Fields MessageBodyType_Noticemessage : 通知消息
	*/
	public static final int MessageBodyType_Noticemessage = 12;
        /**
        * @Fields MessageBodyType_Video : 小视频
        */
        public static final int MessageBodyType_Video = 13;
	/**
	* @Fields messagebodytype : 消息类型
	*/
	private int messagebodytype = MessageBodyType_Text;

	/**
	* @Fields messageid : 消息id
	*/
	private String messageid = "";

	/**
	* @Fields sessionid : 会话id
	*/
	private String sessionid = "";
	/**
	* @Fields sessionname : 会话名字
	*/
	private String sessionname = "";

	/**
	* @Fields userdata : 自定义 消息
	*/
	private String userdata = "";

	/**
	* @Fields filename : 文件名字
	*/
	private String filename = "";
	/**
	* @Fields filelength : 文件长度
	*/
	private String filelength = "";
	/**
	* @Fields localpath : 文件本地路径
	*/
	private String localpath = "";
	/**
	* @Fields remotepath : 文件上传路径
	*/
	private String remotepath = "";
	/**
	* @Fields duration : 语音时间
	*/
	private String duration = "";

	/**
	* @Fields text : 发送消息内容
	*/
	private String text = "";

	/**
	* @Fields fhimLocReqId : 图文混合使用
	*/
	private String fhimLocReqId = "";
	/**
	* @Fields ECMediaDownloadFailure : ECMediaDownloadFailure 多媒体下载失败
	*/
	public static final int ECMediaDownloadFailure = -1;
	/**
	* @Fields ECMediaUnDownload : ECMediaUnDownload 多媒体未下载
	*/
	public static final int ECMediaUnDownload = 0;
	/**
	* @Fields ECMediaDownloading : ECMediaDownloading 多媒体下载中
	*/
	public static final int ECMediaDownloading = 1;
	/**
	* @Fields ECMediaDownloadSuccessed : ECMediaDownloadSuccessed 多媒体下载成功
	*/
	public static final int ECMediaDownloadSuccessed = 2;
	/**
	* @Fields mediadownloadstatus : 多媒体下载状态
	*/
	private int mediadownloadstatus = ECMediaUnDownload;


	/**
	* @Fields UNPLAY : UNPLAY 未播放
	*/
	public static final int UNPLAY = 0;
	/**
	* @Fields PLAYED : PLAYED 已播放
	*/
	public static final int PLAYED = 1;
	/**
	* @Fields isplay : 是否已播放
	*/
	private int isplay = PLAYED;


	/**
	* @Fields thumbnaildownloadstatus : 缩略图下载状态
	*/
	private int thumbnaildownloadstatus = 0;
	/**
	* @Fields thumbnaillocalpath : 缩略图文件本地路径
	*/
	private String thumbnaillocalpath = "";
	/**
	* @Fields thumbnailremotepath : 缩略图文件上传路径
	*/
	private String thumbnailremotepath = "";
	/**
	* @Fields progress : 进度
	*/
	private float progress = 0;

	/**
	 * isGroup is a boolean and does not store the PERSIONMSG or GROUPMSG constants. YuntxGroupMsg
	 * never persists it.
	 */
	public boolean isGroup() {
		return isGroup;
	}
	public void setGroup(boolean isGroup) {
		this.isGroup = isGroup;
	}
	public int getMessagebodytype() {
		return messagebodytype;
	}
	/**
	 * Expects a MessageBodyType_* value, 1 to 5 or 10 to 13; no constant here covers 6 to 9. The
	 * default is MessageBodyType_Text.
	 */
	public void setMessagebodytype(int messagebodytype) {
		this.messagebodytype = messagebodytype;
	}
	public long getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	public String getFrom() {
		return from;
	}
	public void setFrom(String from) {
		this.from = from;
	}
	public int getMessagestate() {
		return messagestate;
	}
	/**
	 * Expects an ECMESSAGESTATE_* value from -1 to 3. The default 0 equals
	 * ECMESSAGESTATE_SENDSUCCESS.
	 */
	public void setMessagestate(int messagestate) {
		this.messagestate = messagestate;
	}
	public int getIsread() {
		return isread;
	}
	/**
	 * Takes UNREAD (0) or READED (1).
	 */
	public void setIsread(int isread) {
		this.isread = isread;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}

	public String getFilename() {
		return filename;
	}
	public String getFilelength() {
		return filelength;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	/**
	 * filelength is kept as a string. "" means not set, and YuntxGroupMsg leaves such values out
	 * of the stored row.
	 */
	public void setFilelength(String filelength) {
		this.filelength = filelength;
	}
	public String getLocalpath() {
		return localpath;
	}
	public void setLocalpath(String localpath) {
		this.localpath = localpath;
	}
	public String getRemotepath() {
		return remotepath;
	}
	public void setRemotepath(String remotepath) {
		this.remotepath = remotepath;
	}
	public int getMediadownloadstatus() {
		return mediadownloadstatus;
	}
	/**
	 * Expects an ECMedia* value from -1 to 2. The default is ECMediaUnDownload.
	 */
	public void setMediadownloadstatus(int mediadownloadstatus) {
		this.mediadownloadstatus = mediadownloadstatus;
	}
	public String getDuration() {
		return duration;
	}
	/**
	 * duration is a string like filelength, and "" is likewise left out of the stored row.
	 */
	public void setDuration(String duration) {
		this.duration = duration;
	}
	public int getIsplay() {
		return isplay;
	}
	public void setIsplay(int isplay) {
		this.isplay = isplay;
	}
	public String getMessageid() {
		return messageid;
	}
	public void setMessageid(String messageid) {
		this.messageid = messageid;
	}
	public String getTo() {
		return to;
	}
	public void setTo(String to) {
		this.to = to;
	}
	public String getSessionid() {
		return sessionid;
	}
	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public String getSessionname() {
		return sessionname;
	}
	public void setSessionname(String sessionname) {
		this.sessionname = sessionname;
	}
	public String getFhimLocReqId() {
		return fhimLocReqId;
	}
	public void setFhimLocReqId(String fhimLocReqId) {
		this.fhimLocReqId = fhimLocReqId;
	}
	public String getSendername() {
		return sendername;
	}
	public void setSendername(String sendername) {
		this.sendername = sendername;
	}
	public float getProgress() {
		return progress;
	}
	/**
	 * No range check is made on progress here.
	 */
	public void setProgress(float progress) {
		this.progress = progress;
	}
	public int getThumbnaildownloadstatus() {
		return thumbnaildownloadstatus;
	}
	/**
	 * thumbnaildownloadstatus starts at 0, the same value as ECMediaUnDownload.
	 */
	public void setThumbnaildownloadstatus(int thumbnaildownloadstatus) {
		this.thumbnaildownloadstatus = thumbnaildownloadstatus;
	}
	public String getThumbnaillocalpath() {
		return thumbnaillocalpath;
	}
	public void setThumbnaillocalpath(String thumbnaillocalpath) {
		this.thumbnaillocalpath = thumbnaillocalpath;
	}
	public String getThumbnailremotepath() {
		return thumbnailremotepath;
	}
	public void setThumbnailremotepath(String thumbnailremotepath) {
		this.thumbnailremotepath = thumbnailremotepath;
	}
	public String getUserdata() {
		return userdata;
	}
	public void setUserdata(String userdata) {
		this.userdata = userdata;
	}
	public int getOtherIsRead() {
		return otherIsRead;
	}
	public void setOtherIsRead(int otherIsRead) {
		this.otherIsRead = otherIsRead;
	}

    public int getFileIsRead() {
        return fileIsRead;
    }

    /**
     * fileIsRead starts at 0 and has no named constants.
     */
    public void setFileIsRead(int fileIsRead) {
        this.fileIsRead = fileIsRead;
    }
	
}
