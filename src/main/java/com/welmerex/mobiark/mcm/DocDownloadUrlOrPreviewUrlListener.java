package com.welmerex.mobiark.mcm;

import java.util.List;

/**
 * 请求个人文档下载 地址、预览地址接口回调函数 
 */
public interface DocDownloadUrlOrPreviewUrlListener {

	/**
	 * 事件执行结束回调操作
	 * 
	 * @param errorCode 错误代码 
	 * @param errorMsg  错误信息
	 * @param downLoadUrl 下载地址
	 * @param previewUrl  预览地址(数组)
	 */
	void finishCallBack(int errorCode, String errorMsg, String downLoadUrl, List previewUrl);
}
