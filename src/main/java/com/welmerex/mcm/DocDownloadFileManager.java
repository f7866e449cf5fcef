/*
 * Starts one download with FinalHttp into a target path, keeps the returned handler, and registers
 * itself with DownloadManagerRegistry; stopping removes it again by url.
 */
package com.welmerex.mcm;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class DocDownloadFileManager extends BaseDownloadManager {

	private static final long serialVersionUID = 8825559295665247522L;

	@Override
	void doOtherStopBiz() {
		DownloadManagerRegistry.getInstance().removeManager(url);
	}

	/**
	 * @param url
	 *            支持http传值
	 * @param target
	 * @param callBack
	 * @return
	 */
	public DocDownloadFileManager startDownloadFileByUrl(String url,
			String target, AjaxCallBack callBack) {
		// A null callBack throws before any download starts or any registration happens.
		if (callBack == null) {
			throw new RuntimeException("AjaxCallBack对象不能为null");
		}
		this.url = url;
		FinalHttp finalHttp = new FinalHttp();
		setmHttpHandler(finalHttp.download(url, target, true, callBack));
		DownloadManagerRegistry.getInstance().addManager(this);
		return this;
	}

}
