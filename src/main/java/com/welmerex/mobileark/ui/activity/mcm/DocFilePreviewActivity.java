/*
 * Previews the documents whose URLs arrive in the "url" intent extra, one page at a time in a
 * WebView. Each page's zip is downloaded to a file named from the MD5 hex of its URL. The zip is
 * then decrypted to a temporary zip, extracted into a per-URL preview directory, and its
 * index.html is loaded. Handler messages set the order of steps: 10020 picks the current URL,
 * 10021 downloads the zip or reuses it, and 10030 loads the extracted page. onDestroy deletes the
 * preview directory.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.mobileark.biz.DownloadFile;
import com.welmerex.mobileark.crpto.api.CryptoSDKManager;
import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.welmerex.util.FileUtils;
import com.welmerex.util.LogUtil;
import com.welmerex.util.ZipUtils;
import com.gzcentaline.mcoaark.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.codec.digest.DigestUtils;

/*
 * 文档预览，图片放大，缩放
 */
public class DocFilePreviewActivity extends BaseActivity {
	static final String TAG = DocFilePreviewActivity.class.getSimpleName();
	RelativeLayout taskbar;

	LinearLayout bottomBar;
	ImageView startButton, previousButton, nextButton, endButton;
	TextView pageText;

	/**
	 * initWebView starts this at 0, and message 10020 reads it to choose currentUrl.
	 */
	int currentIndex;
	String currentUrl;
	ArrayList urls;
	/*
	 * 图片放大，添加手势
	 */
	GestureDetector gestureDetector;
	GestureDetector.SimpleOnGestureListener gestureListener;
	

	private boolean showWebViewTitle = false;
	private WebView webView;// 显示详情网页

	/**
	 * 解密
	 * 
	 * zip返回
	 * */
    
	private File decryptToTempFile(Context context, File dest){
		
		// A fixed tmp.zip path in the doc directory, so any earlier file there is deleted and
		// recreated before the decryption writes into it.
		String tempFile = AppConstant.getDocDirectory()+"/tmp.zip";
		// 删除已经存在zip文件
		File decryptFile = new File(tempFile);
		if (decryptFile.exists()) {
			decryptFile.delete();
		}

		// 创建zip文件
		try {
			// A failure to create the file is only printed; decryption still targets the same
			// path.
			decryptFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The decrypted output is written to tempFile, and the returned File points at it so
		// showDocument can extract it and later delete it.
		CryptoSDKManager.getInstance().getFileMInterface(context)
				.decryptFile(dest.getAbsolutePath(), tempFile);
		return decryptFile;
	}
	
	/**
	 * 加密
	 * 
	 */
	final  void encryptFile(Context context, File dest, String tmp) {
		
		 
		// Encrypts dest into tmp and then renames tmp to dest. The delete afterwards removes tmp
		// only when the rename left it in place.
		File encryptFile = new File(tmp);
		if(!encryptFile.exists()){
			try {
				encryptFile.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		CryptoSDKManager.getInstance().getFileMInterface(context).encryFile(dest.getAbsolutePath(), tmp);
		encryptFile.renameTo(dest);
		encryptFile.delete();
	}
	
	void showDocument(File file, String url) {
		// Each URL gets its own preview directory, which is created if missing before extraction.
		String dir = AppConstant.getDocPreviewDirectory(url);
		File previewFile = new File(dir);
		if(!previewFile.exists()){
			previewFile.mkdirs();
		}
		
		if (file.exists()) {
			try {
				File tmp = null;
				// Stays false if decryption or extraction throws. It decides between loading the
				// page and only closing the wait dialog.
				boolean extracted = false;
				try {
					tmp = decryptToTempFile(this, file);
					ZipUtils.extractZip(tmp, dir);
					extracted = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					// The temporary zip is removed whether or not extraction worked. If decryption
					// threw before tmp was set, the resulting exception is caught and printed.
					tmp.delete();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Posted only when the extraction succeeded.
				if (extracted) {
					getHandler().sendEmptyMessage(10030);
				} else {
					dismissDialogs();
				}
			} catch (Exception e) {
				e.printStackTrace();
				dismissDialogs();
			}
		}
	}
	
	private void initWebView(){
		// WebView设置，优化
		webView.setWebChromeClient(new DocFilePreviewChromeClient(this));// 用于支持js支持
		webView.setWebViewClient(new DocPreviewWebViewClient(this));
		webView.setInitialScale(10);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);// 打开js的支持.
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setDomStorageEnabled(true);
		webSettings.setAllowFileAccess(true);// 设置允许访问文件数据
		webSettings.setSupportZoom(true); // 支持缩放
		webSettings.setUseWideViewPort(true);
		webSettings.setBuiltInZoomControls(true); // 设置显示缩放按钮
		webSettings.setDefaultTextEncodingName("utf-8"); // 设置文本编码
		webSettings.setSavePassword(false);
		// A single URL hides the page buttons. The counter starts at "1/n", for example "1/3" for
		// three URLs.
		if (urls.size() <= 1) {
			bottomBar.setVisibility(View.GONE);
		}
		pageText.setText("1/" + urls.size());
		currentIndex = 0;
		// Starts the message chain for the first page.
		getHandler().sendEmptyMessage(10020);
		
	}

    @Override
	public void bindViews() {
		super.bindViews();
		showBackMenu();
	
		taskbar = (RelativeLayout) findViewById(R.id.emp_appdetail_taskbar);
		webView = (WebView) findViewById(R.id.mobark_filep_wb);
		bottomBar = (LinearLayout) findViewById(R.id.emp_webview_buttom_bar);
		startButton = (ImageView) findViewById(R.id.emp_web_preview_start);
		previousButton = (ImageView) findViewById(R.id.emp_web_preview_pre);
		nextButton = (ImageView) findViewById(R.id.emp_web_preview_next);
		endButton = (ImageView) findViewById(R.id.emp_web_preview_end);
		pageText = (TextView) findViewById(R.id.emp_webview_preview_text);

	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 10020:
			showWaitDialog();
			// currentIndex must lie within urls; message 10021 then fetches or reuses that URL's
			// zip.
			currentUrl = (String) urls.get(currentIndex);
			getHandler().sendEmptyMessage(10021);
			break;
		case 10021:
			LogUtil.debug(TAG, "download_zip");
			DocDownloadTask task2 = new DocDownloadTask(this);
			task2.setUrl(currentUrl);
			// The path is the URL's MD5 hex plus ".zip", so the same URL maps to the same cached
			// file on later visits.
			String path = AppConstant.getDocDirectory() + "/"
					+ DigestUtils.md5Hex(currentUrl) + ".zip";
			File file = new File(path);
			// An existing file goes straight to showDocument without a download. Because the empty
			// file is created below before the download starts, a later visit also finds it
			// present.
			if (file.exists()) {
				showDocument(file, currentUrl);
			} else {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				task2.setLocalPath(path);
				DownloadFile downloadFile = new DownloadFile();
				HtmlDownloadCallback callback = new HtmlDownloadCallback(this,
						task2);
				// The download writes to path; what runs on completion is left to
				// HtmlDownloadCallback, which holds the task with the URL and local path.
				downloadFile.startDownloadFileByUrl(currentUrl, path, callback);
			}
			break;
        case 10030:
        	dismissDialogs();
			LogUtil.debug(TAG, "open_html");
			// Sent by showDocument only after a successful extraction; the zip's contents must
			// include index.html at the top of the preview directory.
			String dir = AppConstant.getDocPreviewDirectory(currentUrl)
					+ "/index.html";
			LogUtil.debug(TAG, dir);
			// Loaded as a file URL, which relies on the file access enabled in initWebView.
			webView.loadUrl("file://" + dir);
			break;
		default:

			break;
		}
	}
		
	@Override
	public void bindBackClick() {
		super.bindBackClick();
        
		startButton.setOnClickListener(new FirstPageClickListener(this));

		previousButton.setOnClickListener(new PreviousPageClickListener(this));

		//右侧按钮点击
		nextButton.setOnClickListener(new NextPageClickListener(this));

		endButton.setOnClickListener(new LastPageClickListener(this));

		/*
		 * 图片放大，添加手势
		 */
		gestureListener = new DoubleTapToggleListener(this);
		gestureDetector = new GestureDetector(this, // 用于判断用户操作的手势运动的类，如移动，双击
				gestureListener);
		
	}

	@Override
	public void initPage() {
		setContentView(R.layout.mobark_activity_filepreview);
	}
 
	/*
	 * 图片放大，添加手势
	 * 
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// When the detector reports an event as handled, the event is not passed on to the WebView
		// or the other views.
		if (gestureDetector.onTouchEvent(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainTitle.setText(getResources().getString(R.string.doc_preview_title));
		// Comes from the "url" string-array extra, which must be present for initWebView.
		urls = getIntent().getStringArrayListExtra("url");
		showWebViewTitle = getIntent().getBooleanExtra("isShowWebViewTitle",
				false);
		// Uses the views set in bindViews and the urls list, so both must be set before this call.
		initWebView();
		
	}
	
	@Override
	protected void onDestroy() {
		try{
		// Uses the no-argument preview directory. Failures are only printed, so super.onDestroy is
		// always reached.
		FileUtils.deleteRecursively(new File(AppConstant.getDocPreviewDirectory()));
		}catch(Exception e){
			e.printStackTrace();
		}
		super.onDestroy();
	}
}
