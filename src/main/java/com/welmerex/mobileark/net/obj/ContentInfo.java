/*
 * Serializable record for one item in a news list, with public fields filled by callers and string
 * constants for the content type codes.
 */
package com.welmerex.mobileark.net.obj;

import java.io.Serializable;

/**
 * 资讯列表类
 */
public class ContentInfo implements Serializable {

	public static final String TYPE_CHAR = "1";
	public static final String TYPE_CONTENT = "3";
	public static final String TYPE_NORMAL = "5";
	public static final String TYPE_PIC = "2";
	public static final String TYPE_SELF = "4";

	/**
	 * Fixed so that instances already serialized, such as those written inside a ChannelInfo
	 * parcel list, still read back after the class changes.
	 */
	private static final long serialVersionUID = 3744770033297471338L;

	/**
	 * 内容标题
	 */
	public String mTitle;

	/**
	 * 内容ID
	 */
	public String mId;

	/**
	 * 小图ID
	 */
	public String mThumbImageId;

	/**
	 * 发布时间
	 */
	public String mPublishTime;

	/**
	 * 摘要
	 */
	public String mSummary;

	/**
	 * 发布人员姓名
	 */
	public String mAuthor;

	/**
	 * 评论人数
	 */
	public String mCommCount;

	/**
	 * 频道ID或专题ID
	 */
	public String channelCode;

	/**
	 * 单频道或是专题内容类型
	 */
	public String mT;

	/**
	 * 内容是否可评论
	 */
	public String mCommentFlg;

	public String type;
	public int num = 1;

	/**
	 * 阅读全文时，资讯内容地址
	 */
	public String mUrl;

}
