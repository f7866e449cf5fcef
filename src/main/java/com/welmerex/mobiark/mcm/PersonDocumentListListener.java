package com.welmerex.mobiark.mcm;

import java.util.ArrayList;

/**
 * 获取个人文档列表的回调函数接口 
 *
 */
public interface PersonDocumentListListener {

	/**
	 * 事件执行结束回调操作
	 * 
	 * @param errorCode 错误代码 
	 * @param errorMsg  错误信息
	 * @param docList 文档列表
	 * @param folderList 文件夹列表
	 */
	void finishCallBack(int errorCode, String errorMsg, ArrayList docList, ArrayList folderList);
}
