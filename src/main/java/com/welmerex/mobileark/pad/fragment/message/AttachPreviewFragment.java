/*
 * Previews one or more zipped HTML packages in a WebView, one URL at a time. The arguments supply
 * the URL list and a save directory. Setup configures the WebView and posts message 10020, which
 * copies the URL at currentIndex into currentUrl and chains to 10021. That step either downloads
 * the archive to the save directory, named by the MD5 hex of the URL plus ".zip", and leaves the
 * rest to a download callback, or unpacks an archive already on disk and loads its index.html.
 * currentIndex, currentUrl and zipPath are fields so that these separate handler steps can share
 * them.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.mobileark.biz.DownloadFile;
import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.util.AppUtils;
import com.welmerex.util.FileUtils;
import com.welmerex.util.ZipUtils;
import com.gzcentaline.mcoaark.R;

import java.io.File;
import java.util.ArrayList;

import org.apache.commons.codec.digest.DigestUtils;

public class AttachPreviewFragment extends BasePadFragment{
	private WebView webView;
	private boolean showWebViewTitle = false;

	LinearLayout buttonBar;
	ImageView startButton;
	ImageView prevButton;
	ImageView nextButton;
	ImageView endButton;
	TextView pageText;

	ArrayList urlList;
	int currentIndex;

	String currentUrl;
	private String zipPath;
	private String saveDirectory;


	/**
	 * 解压文件及加载文件
	 */
	void unzipAndLoad(File file, String url) {
		// The folder uses the same MD5 hex as the archive name without ".zip", so each URL unpacks
		// beside its own archive. This local shadows the zipPath field, which holds the archive
		// path.
		String zipPath = this.saveDirectory + "/" + DigestUtils.md5Hex(url);
		File toDir = new File(zipPath);
		if (!toDir.exists()) {
			toDir.mkdirs();
		}
		// When the archive file is missing, the method does nothing.
		if (file.exists()) {
			try {
				ZipUtils.extractZip(file, zipPath);
			} catch (Exception e) {
				e.printStackTrace();
				file.delete();
				dismissDialogs();
				webView.loadUrl("file:///android_asset/html5_failed.html");
				return;
			}

			// The archive is removed once it is unpacked, so a later 10021 for the same URL finds
			// no file and downloads it again.
			try {
				file.delete();
			} catch (Exception e) {
				e.printStackTrace();
			}

			dismissDialogs();

			String indexPath = zipPath + "/index.html";
			webView.loadUrl("file://" + indexPath);
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return inflater.inflate(R.layout.mobark_pad_fragment_filepreview, container, false);
	}

	@Override
	public void onDestroy() {
		// Clears the whole document-preview directory named by AppConstant. A failure is only
		// logged, so super.onDestroy still runs.
		try {
			File p = new File(AppConstant.getDocPreviewDirectory());
			FileUtils.deleteRecursively(p);
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onDestroy();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setMainTitle(AppUtils.getString2(R.string.notice_preview_title));
		Bundle bundle = getArguments();
		// urlList is null when the "url" argument is absent; selectRightLayout then shows the
		// failure page instead of loading.
		urlList = bundle.getStringArrayList("url");
		saveDirectory = bundle.getString("fileSaveUrl");
		showWebViewTitle = bundle.getBoolean("isShowWebViewTitle", false);
		initViews(view);
		initListeners();
		selectRightLayout();
	}


	private void initViews(View rootView) {
		setBackMenuType(true);
		webView = (WebView) rootView.findViewById(R.id.mobark_filep_wb);
		buttonBar = (LinearLayout) rootView.findViewById(R.id.emp_webview_buttom_bar);
		startButton = (ImageView) rootView.findViewById(R.id.emp_web_preview_start);
		prevButton = (ImageView) rootView.findViewById(R.id.emp_web_preview_pre);
		nextButton = (ImageView) rootView.findViewById(R.id.emp_web_preview_next);
		endButton = (ImageView) rootView.findViewById(R.id.emp_web_preview_end);
		pageText = (TextView) rootView.findViewById(R.id.emp_webview_preview_text);
	}

	private void selectRightLayout() {
		webView.setWebChromeClient(new AttachPreviewWebChromeClient(this));
		webView.setWebViewClient(new PreviewWebViewClient(this));
		webView.setInitialScale(10);
		// Set up the attributes
		WebSettings settings = webView.getSettings();

		settings.setJavaScriptEnabled(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setDomStorageEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setSupportZoom(true);
		settings.setUseWideViewPort(true);

		settings.setBuiltInZoomControls(true);
		settings.setDefaultTextEncodingName("utf-8");
		settings.setSavePassword(false);

		// Load the requested URL
		if (urlList != null) {
			// With a single URL the paging bar is hidden. The counter starts at "1/n", for example
			// "1/3" for three URLs.
			if (urlList.size() <= 1) {
				buttonBar.setVisibility(View.GONE);
			}
			pageText.setText("1/" + urlList.size());
			currentIndex = 0;
			// Loading is posted rather than run here, and it continues in handleMessage at 10020
			// with index 0.
			getHandler().sendEmptyMessage(10020);
		} else {
			buttonBar.setVisibility(View.GONE);
			webView.loadUrl("file:///android_asset/html5_failed.html");
			Toast.makeText(activity,
					AppUtils.getString2(R.string.notice_preview_url_null),
					Toast.LENGTH_LONG).show();
		}
	}


	private void initListeners() {
		startButton.setOnClickListener(new PreviousPageClickListener(this));
		prevButton.setOnClickListener(new PreviewPrevListener(this));
		nextButton.setOnClickListener(new AttachPreviewNextClickListener(this));
		endButton.setOnClickListener(new AttachPreviewLastClickListener(this));
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 10020:
				showProgress();
				currentUrl = (String) urlList.get(currentIndex);
				getHandler().sendEmptyMessage(10021);
				break;
			case 10021:
				final AttachHtmlDownloadParams params = new AttachHtmlDownloadParams(this);
				params.setHtml(currentUrl);

				zipPath = this.saveDirectory + "/" + DigestUtils.md5Hex(currentUrl) + ".zip";
				File savedFile = new File(zipPath);
				// A missing or zero-length file counts as not downloaded. createFile prepares the
				// path, and the callback receives params that hold both the page URL and the
				// archive path.
				if (!savedFile.exists() || savedFile.length() == 0) {
					FileUtils.createFile(zipPath);
					params.setUrl(zipPath);
					DownloadFile dl = new DownloadFile();

					dl.startDownloadFileByUrl(currentUrl, zipPath, new AttachHtmlDownloadCallback(this, params));
				} else {
					// A non-empty archive already on disk is unpacked directly, with no network
					// request.
					unzipAndLoad(savedFile, currentUrl);
				}

				break;
			default:
				break;
		}
	}
}
