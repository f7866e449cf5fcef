package com.welmerex.mobileark.net.obj;

public class AssistLog {

	private int assisttype;
	private String createtime;

	public String getAssisttypeName(){
		// Types 2 and 1 map to labels. Any other type, including the default 0, shows the unknown
		// label.
		return assisttype==2?"上传日志成功":assisttype==1?"上传图片成功":"未知";
	}
	public int getAssisttype() {
		return assisttype;
	}

	public String getCreatetime() {
		return createtime;
	}

	/**
	 * @param assisttype the assisttype to set
	 * 1.上传图片成功;2.上传日志成功
	 */
	public void setAssisttype(int assisttype) {
		this.assisttype = assisttype;
	}

	/**
	 * @param createtime the createtime to set
	 */
	public void setCreatetime(String createtime){
		// The prefix is added here, so getCreatetime returns the labelled text, not the raw time.
		this.createtime = "上传时间：" + createtime;
	}
	
	

}
