/*
 * Previews a list of document URLs, read from the "url" argument, as HTML pages in a WebView, one
 * page at a time. Handler messages drive each page: 10020 picks the URL at currentIndex, 10021
 * downloads its zip or reuses one already on disk, and extraction then sends 10030 to load
 * index.html. Each zip is decrypted into a temporary file and unpacked into a preview directory
 * for its URL. The page buttons and a touch listener are attached in onViewCreated. onDestroy
 * detaches the touch listener from MainPadActivity and deletes the preview directory tree.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.mobileark.biz.DownloadFile;
import com.welmerex.mobileark.crpto.api.CryptoSDKManager;
import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.pad.MainPadActivity;
import com.welmerex.mobileark.pad.TouchInterceptor;
import com.welmerex.util.AppUtils;
import com.welmerex.util.FileUtils;
import com.welmerex.util.LogUtil;
import com.welmerex.util.ZipUtils;
import com.gzcentaline.mcoaark.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.codec.digest.DigestUtils;

public class DocFilePreviewPadFragment extends BasePadFragment {
	static final String TAG = DocFilePreviewPadFragment.class.getSimpleName();

	private boolean showWebViewTitle = false;

	private WebView webView;

	ArrayList urls;
	RelativeLayout topBarLayout;
	LinearLayout bottomBar;
	ImageView startButton;
	ImageView prevButton;
	ImageView nextButton;
	ImageView endButton;
	TextView pageText;
	int currentIndex;
	GestureDetector.SimpleOnGestureListener gestureListener;
	String currentUrl;
	GestureDetector gestureDetector;
	TouchInterceptor activityListener = null;

	boolean created = false;

	/**
	 * Always decrypts into the same "tmp.zip" in the document directory. An older copy is deleted
	 * and an empty file is created before the crypto call writes into it. A failure to create the
	 * file is only printed, and the File is returned either way.
	 */
	private File decryptToTempZip(Context context, File zipFile) {
		String tmpZipPath = AppConstant.getDocDirectory() + "/tmp.zip";
		File dest = new File(tmpZipPath);
		if(dest.exists()){
			dest.delete();
		}
		try {
			dest.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		CryptoSDKManager.getInstance().getFileMInterface(context).decryptFile(zipFile.getAbsolutePath(), tmpZipPath);
		return dest;
	}

	/**
	 * Encrypts source into destPath, then renames the encrypted file over source. If the rename
	 * fails it returns false, the source keeps its old content, and the delete removes the
	 * leftover encrypted copy.
	 */
	void encryptFile(Context context, File source, String destPath){
		File dest = new File(destPath);
		if(!dest.exists()){
			try {
				dest.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		CryptoSDKManager.getInstance().getFileMInterface(context).encryFile(source.getAbsolutePath(), destPath);
		dest.renameTo(source);
		dest.delete();
	}

	/**
	 * Unpacks the zip for one URL into that URL's preview directory, creating the directory first
	 * if needed. If the zip does not exist, nothing is sent and no dialog is dismissed.
	 */
	void extractAndPreview(File zipFile, String url) {
		String extractPath = AppConstant.getDocPreviewDirectory(url);
		File extractDir = new File(extractPath);
		if(!extractDir.exists()){
			extractDir.mkdirs();
		}
		if(zipFile.exists()){
			File tmpZip = null;
			boolean extracted = false;
			try {
				// The inner try isolates decryption and extraction, so the temporary file is still
				// deleted when either step fails.
				try {
					tmpZip = decryptToTempZip(activity, zipFile);
					// A decrypt or extract failure is logged and 10030 is not sent.
					ZipUtils.extractZip(tmpZip, extractPath);
					extracted = true;
				} catch(Exception e){
					e.printStackTrace();
				}
				// tmpZip is still null if the decrypt step threw before returning, so the delete
				// sits in its own try.
				try {
					tmpZip.delete();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Only a full extraction moves on to 10030. Otherwise the progress dialog is
				// closed and the WebView stays as it was.
				if (extracted) {
					this.getHandler().sendEmptyMessage(10030);
				} else {
					this.dismissDialogs();
				}
			} catch (Exception e) {
				e.printStackTrace();
				this.dismissDialogs();
			}
		}
	}

	private void bindControls(View view) {

		startButton.setOnClickListener(new DocPreviewFirstPageListener(this));
		prevButton.setOnClickListener(new DocPreviewPrevPageListener(this));
		nextButton.setOnClickListener(new DocPreviewNextPageListener(this));
		endButton.setOnClickListener(new DocPreviewLastPageListener(this));

		// The detector uses the plain SimpleOnGestureListener, whose callbacks all return false.
		gestureListener = new GestureDetector.SimpleOnGestureListener();

		gestureDetector = new GestureDetector(activity, gestureListener);

		// The touch listener is registered only when the host is MainPadActivity. onDestroy
		// removes it under the same check.
		activityListener = new DocPreviewTouchListener(this);
		FragmentActivity activity = getActivity();
		if(activity instanceof MainPadActivity){
			MainPadActivity mainActivity = (MainPadActivity) activity;
			mainActivity.addTouchListener(this.activityListener);
		}

	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void setupWebView() {
		this.webView.setWebChromeClient(new DocPreviewChromeClient(this));
		this.webView.setWebViewClient(new DocPreviewWebViewClient(this));
		// Starts the page at 10 percent scale. Together with the wide viewport and built-in zoom,
		// this lets the user zoom in from an overview.
		this.webView.setInitialScale(10);
		WebSettings settings = this.webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setDomStorageEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setSupportZoom(true);
		settings.setUseWideViewPort(true);
		settings.setBuiltInZoomControls(true);
		settings.setDefaultTextEncodingName("utf-8");
		settings.setSavePassword(false);
		// With zero or one URL there is nothing to page through, so the bottom bar is hidden.
		if(this.urls.size() <= 1){
			this.bottomBar.setVisibility(View.GONE);
		}
		// The page label starts at the first page. For 3 URLs it reads "1/3".
		this.pageText.setText("1/"+urls.size());
		this.currentIndex = 0;
		// Needs urls, so onViewCreated must call readArguments before this method. Sending 10020
		// starts loading the first page.
		this.getHandler().sendEmptyMessage(10020);
	}

	private void readArguments() {
		// A missing "url" argument leaves urls null, and setupWebView then fails on urls.size().
		this.urls = (ArrayList)this.getArguments().getSerializable("url");
		this.showWebViewTitle = this.getArguments().getBoolean("isShowWebViewTitle", false);
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 10020:
			this.showProgress();
			// Stores the URL so that 10021 and 10030 both build paths from the same page.
			this.currentUrl = (String) this.urls.get(this.currentIndex);
			this.getHandler().sendEmptyMessage(10021);
			break;
		case 10021:
			LogUtil.d(TAG,"download_zip");
			DocHtmlDownloadParams callbackParams = new DocHtmlDownloadParams(this);
			callbackParams.setUrl(this.currentUrl);// 下载地址
			// The zip name is the MD5 hex of the URL, so a given URL always maps to the same
			// cached file, and a later preview of it skips the download.
			String filePath = AppConstant.getDocDirectory() + "/"+DigestUtils.md5Hex(this.currentUrl)+".zip"; // 下载到哪里去
			File file = new File(filePath);
			// The empty file is created before the download starts, and the path is handed to both
			// the callback parameters and the downloader.
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				callbackParams.setFileName(filePath);
				DownloadFile df = new DownloadFile();
				df.startDownloadFileByUrl(this.currentUrl, filePath,new DocHtmlDownloadCallback(this,callbackParams));
			}else{
				// A cached zip goes straight to decryption and extraction on this thread.
				this.extractAndPreview(file,this.currentUrl);
			}
			break;
		case 10030:
			this.dismissDialogs();
			LogUtil.d(TAG,"open_html");
			// Loads index.html from the same per-URL directory that extractAndPreview unpacked
			// into.
			String previewFilePath = AppConstant.getDocPreviewDirectory(this.currentUrl)+"/index.html";
			LogUtil.d(TAG,previewFilePath);
			this.webView.loadUrl("file://" + previewFilePath);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.d(TAG,"onCreate");
		this.created = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtil.d(TAG,"onCreateView");
		return inflater.inflate(R.layout.mobark_pad_fragment_filepreview,
				container, false);
	}

	@Override
	public void onDestroy() {
		try {
			// Each cleanup step has its own try, so a failure detaching the listener still lets
			// the preview files be deleted.
			FragmentActivity activity = getActivity();
			if(activity instanceof MainPadActivity){
				MainPadActivity mainActivity = (MainPadActivity) activity;
				mainActivity.removeTouchListener(this.activityListener);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Deletes the whole preview root, not just the current URL's folder. The hashed zips
			// in the document directory are not touched by this call.
			FileUtils.deleteRecursively(new File(AppConstant.getDocPreviewDirectory()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		LogUtil.d(TAG,"onHiddenChanged,"+hidden);
		LogUtil.d(TAG,"onHiddenChanged,isVisible:"+this.isVisible());
		if(!hidden && this.isVisible()){
			selectRightLayout();
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onResume() {
		LogUtil.d(TAG,"onResume");
		LogUtil.d(TAG,"visible:"+this.isVisible());
		LogUtil.d(TAG,"isInLayout:"+this.isInLayout()+",isDetached:"+this.isDetached()+",isHidden:"+this.isHidden());
		// Taken together, the two branches call selectRightLayout whenever the fragment is not
		// hidden, because a visible fragment is never hidden.
		if(this.isVisible()){
			this.selectRightLayout();
		}else{
			if(!this.isHidden()){
				this.selectRightLayout();
			}
		}
		super.onResume();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		LogUtil.d(TAG,"onViewCreated");
		this.setMainTitle(AppUtils.getString2(R.string.doc_preview_title));
		this.setBackMenuType(true);

		this.topBarLayout = (RelativeLayout) view.findViewById(R.id.mobark_topbar_layout);
		this.webView = (WebView) view.findViewById(R.id.mobark_filep_wb);

		this.bottomBar = (LinearLayout)view.findViewById(R.id.emp_webview_buttom_bar);
		this.startButton = (ImageView) view.findViewById(R.id.emp_web_preview_start);
		this.prevButton = (ImageView) view.findViewById(R.id.emp_web_preview_pre);
		this.nextButton = (ImageView) view.findViewById(R.id.emp_web_preview_next);
		this.endButton = (ImageView) view.findViewById(R.id.emp_web_preview_end);
		this.pageText = (TextView) view.findViewById(R.id.emp_webview_preview_text);

		bindControls(view);
		readArguments();

		setupWebView();
	}

	/**
	 * Only logs. Showing or resuming the fragment does not reload the page.
	 */
	public void selectRightLayout() {
		Log.d(TAG, "onLoad");
	}

}
