package com.welmerex.mobiark.mcm;

/**
 * 个人文件上传的回调函数接口
 */
public interface FileUploadListener {

	/**
	 * @param errorCode 0 上传成功, 1 上传中, -1 失败
	 * @param errorMsg  提示信息
	 * @param progress  上传进度(0-100)
	 */
	void finishCallBack(int errorCode, String errorMsg, int progress);
}
