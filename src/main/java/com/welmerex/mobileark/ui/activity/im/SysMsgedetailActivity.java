/*
 * Shows a system message body in a WebView. bindViews loads the "path" extra directly when
 * present. onCreate takes a "url" extra and keys a cache folder under data/push by the MD5 hex of
 * that URL. It opens the cached notice.html if it exists, and otherwise posts EVENT_INIT_DOWNLOAD
 * to fetch the zip into that folder with a FileDownloadCallback. EVENT_OPEN_HTML loads notice.html
 * from the same folder.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.welmerex.mobileark.biz.DownloadFile;
import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.gzcentaline.mcoaark.R;

import java.io.File;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang.StringUtils;

public class SysMsgedetailActivity extends BaseActivity {

	@Override
	public void initPage() {
		setContentView(R.layout.mobark_activity_msgdetail);
	}

	WebView webView;
	static final String TAG = SysMsgedetailActivity.class.getSimpleName();

	@Override
	public void bindViews() {
		super.bindViews();
		showBackMenu();
		webView = (WebView) findViewById(R.id.webviewbody);
		Intent intent = this.getIntent();
		String contentUrl = intent.getStringExtra("path");
		WebSettings webSettings = webView.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setBuiltInZoomControls(true);
		if (StringUtils.isNotEmpty(contentUrl)) {
			webView.loadUrl(contentUrl);

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMainTitle(getIntent().getStringExtra("title"));
		noticeUrl = getIntent().getStringExtra("url");
		if (StringUtils.isNotEmpty(noticeUrl)) {
			String appRootDir = AppConstant.getFileRootPath(this);
			fileDir = appRootDir + "data/push";
			// A given URL always hashes to the same 32-hex-character folder name, so reopening a
			// notice finds its cached HTML without downloading it again.
			fileDir = fileDir + "/" + DigestUtils.md5Hex(noticeUrl) + "/";
			String htmlPath = fileDir + "notice.html";
			File fileHtml = new File(htmlPath);
			if (fileHtml.exists()) {
				webView.loadUrl("file://" + htmlPath);
			} else {
				getHandler().sendEmptyMessage(EVENT_INIT_DOWNLOAD);
			}
		}
	}

	/**
	 * Private message codes handled only by this activity's handleMessage.
	 */
	private static final int EVENT_INIT_DOWNLOAD = 10021;
	private static final int EVENT_OPEN_HTML = 10030;
	
	String fileDir;
	String noticeUrl;

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case EVENT_INIT_DOWNLOAD:
			showWaitDialog();
			File fileObj = new File(fileDir);
			// mkdirs creates both data/push and the hash folder in one call when they are missing.
			if (!fileObj.exists()) {
				fileObj.mkdirs();
			}
			DownloadFile df = new DownloadFile();
			// The zip is saved in the hash folder under the same MD5 name, next to where
			// notice.html is expected.
			String zipFilePath = fileDir + "/"
					+ DigestUtils.md5Hex(noticeUrl) + ".zip";
			df.startDownloadFileByUrl(noticeUrl, zipFilePath,
					new FileDownloadCallback(this));
			break;
		case EVENT_OPEN_HTML:
			dismissDialogs();
			Log.d(TAG, "open_html");
			// Uses the same path onCreate checked, so a finished download is opened from the
			// identical location.
			String htmlPath = fileDir + "notice.html";
			Log.d(TAG, htmlPath);
			webView.loadUrl("file://" + htmlPath);
			break;
		default:
			break;
		}
	}

	@Override
	public void bindBackClick() {
		super.bindBackClick();
		webView.setWebViewClient(new NoticeWebViewClient(this));
	}
}
