/*
 * Shows one or more server-made previews of an attachment in a WebView, with first, previous, next
 * and last paging; each preview arrives as a zip that holds an index.html. The intent supplies the
 * URL list and a save directory, and initWebView sets up the view and posts message 10020 for the
 * first page. Message 10020 picks urls[currentIndex] and posts 10021. Message 10021 either
 * downloads that page's zip through DownloadHtmlCallback or passes an existing zip to
 * extractAndLoad, which unpacks it and loads index.html. The paging listeners change currentIndex
 * and the page label, then post 10020 again.
 */
package com.welmerex.mobileark.ui.activity.im.notice;

import android.content.Intent;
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
import android.widget.Toast;

import com.welmerex.util.LogUtil;
import com.welmerex.util.ZipUtils;
import com.welmerex.util.FileUtils;
import com.welmerex.mobileark.biz.DownloadFile;
import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.gzcentaline.mcoaark.R;

import java.io.File;
import java.util.ArrayList;

import org.apache.commons.codec.digest.DigestUtils;

public class AttachPreviewActivity extends BaseActivity {

    RelativeLayout taskBar;
    private WebView webView;
    LinearLayout bottomBar;
    ImageView startButton;
    ImageView prevButton;
    ImageView nextButton;
    ImageView endButton;
    TextView pageText;
    /**
     * Zero-based index into urls of the page being shown; the page label shows it plus one.
     */
    int currentIndex;
    GestureDetector.SimpleOnGestureListener gestureListener;
    GestureDetector gestureDetector;
    /**
     * Taken from the "url" extra and may be null or empty, in which case the failure page is shown
     * and no paging is possible.
     */
    ArrayList urls;
    /**
     * From the "fileSaveUrl" extra; each page's zip and its extracted folder sit directly under
     * it, both named by the MD5 hex of the page URL.
     */
    private String saveDir;
    private String zipPath;
    String currentUrl;
    private boolean showWebViewTitle = false;
    static final String TAG = AttachPreviewActivity.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainTitle.setText(getResources().getString(R.string.notice_preview_title));
        Intent intent = this.getIntent();
        this.urls = intent.getStringArrayListExtra("url");
        this.saveDir = intent.getStringExtra("fileSaveUrl");
        this.showWebViewTitle =
                intent.getBooleanExtra("isShowWebViewTitle",
                        false);

        // initWebView uses webView, bottomBar and pageText, so bindViews must already have
        // assigned them.
        this.initWebView();
    }

    private void initWebView() {
        this.webView.setWebChromeClient(new AttachPreviewChromeClient(this)); // 支持alert
        this.webView.setWebViewClient(new PreviewWebViewClient( this));

        // An initial scale of 10 is 10 percent; with the wide viewport and built-in zoom, the page
        // opens zoomed out and the user can zoom in.
        this.webView.setInitialScale(10);

        WebSettings ws = this.webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setPluginState(WebSettings.PluginState.ON);
        ws.setDomStorageEnabled(true);
        ws.setAllowFileAccess(true); // 可以读取文件缓存
        ws.setSupportZoom(true);
        ws.setUseWideViewPort(true);
        ws.setBuiltInZoomControls(true);
        ws.setDefaultTextEncodingName("utf-8");
        ws.setSavePassword(false);



        if(this.urls != null && !this.urls.isEmpty()) {
            // A single URL needs no paging, so the bar is hidden while the label still reads
            // "1/1".
            if(2 > this.urls.size()) {
                this.bottomBar.setVisibility(View.GONE);
            }
            this.pageText.setText("1/" + this.urls.size());
            this.currentIndex = 0;
            AttachPreviewActivity.this.getHandler().sendEmptyMessage(10020);
        } else {
            this.bottomBar.setVisibility(View.GONE);
            this.webView.loadUrl("file:///android_asset/html5_failed.html");
            Toast.makeText(AttachPreviewActivity.this,
                    getResources().getString(R.string.notice_preview_url_null), Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    public void bindViews() {
        super.bindViews();
        showBackMenu();
        this.taskBar = (RelativeLayout)this.findViewById(R.id.emp_appdetail_taskbar);

        this.webView = (WebView)this.findViewById(R.id.mobark_filep_wb);
        this.bottomBar = (LinearLayout)this.findViewById(R.id.emp_webview_buttom_bar);
        this.startButton = (ImageView)this.findViewById(R.id.emp_web_preview_start);
        this.prevButton = (ImageView)this.findViewById(R.id.emp_web_preview_pre);
        this.nextButton = (ImageView)this.findViewById(R.id.emp_web_preview_next);
        this.endButton = (ImageView)this.findViewById(R.id.emp_web_preview_end);
        this.pageText = (TextView)this.findViewById(R.id.emp_webview_preview_text);
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 10020:
                this.showWaitDialog();

                // currentUrl is read again by message 10021 and by DownloadHtmlCallback.onStart.
                this.currentUrl = (String)this.urls.get(this.currentIndex);
                AttachPreviewActivity.this.getHandler().sendEmptyMessage(
                        10021);
                break;

            case 10021:
                LogUtil.log(TAG, "download_zip");
                AttachPreviewHolder holder = new AttachPreviewHolder(this);
                holder.setFileUrl(this.currentUrl);
                // The MD5 hex of the URL gives each URL one fixed zip name, and extractAndLoad
                // names the extraction folder with the same digest.
                this.zipPath = saveDir + "/" + DigestUtils.md5Hex(this.currentUrl) + ".zip";
                File zipFile = new File(this.zipPath);

                // extractAndLoad deletes the zip after each extraction attempt, so coming back to
                // a page downloads it again.
                if(!zipFile.exists()) {
                    //下载文件
                    FileUtils.createFile(zipPath);

                    holder.setFileName(this.zipPath);
                    DownloadFile downloadFile = new DownloadFile();
                    downloadFile.startDownloadFileByUrl(
                            this.currentUrl,
                            this.zipPath,
                            new DownloadHtmlCallback(AttachPreviewActivity.this, holder)
                    );
                } else {
                    extractAndLoad(zipFile, this.currentUrl);
                }
                break;
        }
    }


    /**
     * Unpacks zipFile into saveDir/<MD5 of fileUrl>, deletes the zip and loads index.html from
     * that folder. It is called from message 10021 and from DownloadHtmlCallback on success, and
     * it does nothing when zipFile is missing.
     */
    void extractAndLoad(File zipFile, String fileUrl) {
        String unzipDir = saveDir + "/" + DigestUtils.md5Hex(fileUrl);
        File unzipPath = new File(unzipDir);

        if(!unzipPath.exists()) {
            unzipPath.mkdirs();
        }

        if(zipFile.exists()) {
            try {
                // If extraction fails, the zip is removed so that the next attempt downloads it
                // again, and the bundled failure page is shown instead.
                ZipUtils.extractZip(zipFile, unzipDir);
            } catch(Exception e) {
                e.printStackTrace();
                zipFile.delete();
                dismissDialogs();
                webView.loadUrl("file:///android_asset/html5_failed.html");
                return;
            }

            try {
                zipFile.delete();   //删除压缩包
            } catch(Exception e) {
                e.printStackTrace();
            }

            // Dialogs close only after extraction, so the paging buttons, which check the wait
            // dialog, stay blocked until this point.
            dismissDialogs();

            LogUtil.log(TAG, "open_html");
            String htmlPath = unzipDir + "/index.html";
            LogUtil.log(TAG, htmlPath);
            webView.loadUrl("file://" + htmlPath);

        }
    }


    @Override
    protected void onDestroy() {
        try {
            // Deletes the whole document preview directory on exit; a failure is only logged, so
            // super.onDestroy still runs.
            FileUtils.deleteRecursively(new File(AppConstant.getDocPreviewDirectory()));
        } catch(Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Wires the four paging buttons and the double-tap detector; dispatchTouchEvent uses
     * gestureDetector, so this must run before the first touch.
     */
    @Override
    public void bindBackClick() {
        super.bindBackClick();

        this.startButton.setOnClickListener(new StartClickListener(this));

        this.prevButton.setOnClickListener(new PrevClickListener(this));

        this.nextButton.setOnClickListener(new NextClickListener(this));

        this.endButton.setOnClickListener(new EndClickListener(this));

        this.gestureListener = new PreviewDoubleTapListener(this);
        this.gestureDetector = new GestureDetector(this,
                gestureListener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch goes to the gesture detector first; when the detector consumes it (a double
        // tap that reveals the task bar), the WebView never receives that event.
        if(this.gestureDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     *
     * @see BaseActivity#initPage()
     *
     */
    @Override
    public void initPage() {
        setContentView(R.layout.mobark_activity_filepreview);
    }
}
