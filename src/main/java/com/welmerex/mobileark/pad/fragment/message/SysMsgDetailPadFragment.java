/*
 * Shows a system message's HTML in a WebView. A "path" argument is loaded directly. A "url"
 * argument maps to a cache folder under the app's file root, named by the MD5 hex of the url. If
 * that folder already holds notice.html, the file is shown; otherwise message 10021 downloads the
 * url into the folder as a zip, and message 10030 opens notice.html from there. dataDir and url
 * are set in onViewCreated and read by both handler cases, so those messages must only be handled
 * after it.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.welmerex.mobileark.biz.DownloadFile;
import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.util.AppUtils;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;

import java.io.File;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang.StringUtils;

public class SysMsgDetailPadFragment extends BasePadFragment {
    static final String logTag = SysMsgDetailPadFragment.class.getSimpleName();
    WebView webView;
    String url;
    String dataDir;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(logTag, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Log.d(logTag, "onCreateView");
        return inflater.inflate(R.layout.mobark_pad_fragment_msgdetail, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.debug(logTag, "onStart visible:" + isVisible());
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
        LogUtil.debug(logTag, "onHiddenChanged," + hidden);
        LogUtil.debug(logTag, "onHiddenChanged,isVisible:" + isVisible());
        // Only a real change to shown is handled here; a hide, or an unhide while the fragment is
        // not visible, does nothing.
        if(!hidden&&isVisible()){
            selectRightLayout();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        LogUtil.debug(logTag, "onResume");
        LogUtil.debug(logTag, "visible:" + isVisible());
        LogUtil.debug(logTag, "isInLayout:"+isInLayout()+",isDetached:"+isDetached()+",isHidden:"+isHidden());
        // Either branch calls the same method, so the effect is to load whenever the fragment is
        // visible or simply not hidden.
        if (isVisible()) {
            selectRightLayout();
        }else if(!isHidden()){
            selectRightLayout();
        }
        super.onResume();
    }

    /**
     * Called from onResume and onHiddenChanged, but here it only logs.
     */
    public void selectRightLayout() {
        Log.d(logTag, "onLoad");
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.debug(logTag, "onViewCreated");
        setMainTitle(AppUtils.getString2(R.string.imfragment_systemmessage_title));
        setBackMenuType(true);
        webView = (WebView) view.findViewById(R.id.webviewbody);
        // getArguments must be non-null; both "path" and "url" are read from it.
        String path = getArguments().getString("path");
        WebSettings settings = webView.getSettings();
        // Saved passwords and form data are off, while JavaScript and zoom are on for the message
        // page.
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setBuiltInZoomControls(true);
        // An empty or null path skips this load. If url is also set, its loadUrl below runs
        // afterwards and replaces this page.
        if (StringUtils.isNotEmpty(path)) {
            webView.loadUrl(path);
        }
        url = getArguments().getString("url");
        if (StringUtils.isNotEmpty(url)) {
            // For example, any url gives rootDir plus "/" plus a 32-character hex digest plus "/",
            // with notice.html inside. The same url therefore always reuses the same folder.
            String rootDir = AppConstant.getFileRootPath(activity) + "data/push";
            dataDir = rootDir + "/" + DigestUtils.md5Hex(url) + "/";
            String htmlPath = dataDir + "notice.html";
            File f = new File(htmlPath);
            if (f.exists()) {
                webView.loadUrl("file://" + htmlPath);
            } else {
                // Posts rather than downloads inline, so the download starts from the handler
                // after the view setup has finished.
                getHandler().sendEmptyMessage(10021);
            }
        }
        setupExtras();
    }

    private void setupExtras() {
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10030:
                dismissDialogs();
                Log.d(logTag, "open_html");
                // Assumes the downloaded archive has been unpacked into dataDir so that
                // notice.html exists there.
                String htmlPath = dataDir + "notice.html";
                Log.d(logTag, htmlPath);
                webView.loadUrl("file://" + htmlPath);
                break;
            case 10021 :
                showProgress();
                // mkdirs also creates the missing "data/push" parents the first time a message is
                // opened.
                File dir = new File(dataDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // The zip is named after the same digest as its folder and is written inside it.
                String path = dataDir + "/" + DigestUtils.md5Hex(url) + ".zip";
                DownloadFile down = new DownloadFile();
                down.startDownloadFileByUrl(url, path, new SysMsgDownloadCallBack(this));
                break;
            default:
                break;
        }
    }
}
