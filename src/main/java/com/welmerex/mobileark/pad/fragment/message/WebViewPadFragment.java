/*
 * Shows one channel content item in a WebView with an optional comment bar. onViewCreated reads
 * the title, ContentInfo and attendance flag from the arguments and builds the page URL with a
 * language parameter. It then sets up views and input listeners and configures the WebView.
 * Comments flow through the fragment's handler: the input result posts a send, onResume posts a
 * load, and two response codes update commentCount and its badge. Create the fragment with
 * newInstance, because the arguments are read without null checks.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.welmerex.contact.connect.util.StringValidator;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.net.event.ChannelContentCommentEvent;
import com.welmerex.mobileark.net.event.GetCommentListEvent;
import com.welmerex.mobileark.net.obj.ContentInfo;
import com.welmerex.mobileark.net.rsp.ChannelCommentRsp;
import com.welmerex.mobileark.net.rsp.GetChannelCommentRsp;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.ui.widget.ChannelInputLinearlayout;
import com.welmerex.util.DeviceUtil;
import com.gzcentaline.mcoaark.R;

import java.util.Locale;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewPadFragment extends BasePadFragment {

    /**
     * Handler code for sending a comment. onActivityResult posts it with the typed text in
     * msg.obj.
     */
    private final int sendCommentWhat = 1;

    /**
     * Handler code for requesting the comment list, posted on every resume.
     */
    private final int loadCommentsWhat = 2;

    /**
     * Request code given to the input layout. onActivityResult acts only on results that carry it.
     */
    private final int inputRequestCode = 11;

    /**
     * Set from the arguments. Its mUrl, mCommCount, mCommentFlg and mId seed url, commentCount,
     * commentFlag and contentId.
     */
    ContentInfo contentInfo;

    private String contentId;

    String title;

    private String commentCount;

    private String commentFlag;

    private String url;

    private WebView webView;

    private ChannelInputLinearlayout inputLayout;

    ProgressBar progressBar;

    /**
     * Read from the arguments, defaulting to false when the key is absent.
     */
    boolean isAttended;

    /**
     * Puts the title, the serializable ContentInfo and the flag into the arguments, which the
     * fragment keeps across recreation.
     */
    public static WebViewPadFragment newInstance(String title, ContentInfo info,
            boolean isAttended) {
        WebViewPadFragment fragment = new WebViewPadFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putSerializable("contentInfo", info);
        args.putBoolean("isAttended", isAttended);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run after selectRightLayout, which sets commentFlag, title and url. A null commentFlag
     * would throw here.
     */
    private void initViews(View view) {
        setBackMenuType(true);
        webView = (WebView) view.findViewById(R.id.mobark_content_wb_pad);
        progressBar = (ProgressBar) view
                .findViewById(R.id.mobark_content_progress_pad);
        inputLayout = (ChannelInputLinearlayout) view
                .findViewById(R.id.cill_content_input_pad);
        inputLayout.setFragment(this, inputRequestCode);
        // Only a flag of exactly "1" shows the comment bar; any other value hides it.
        inputLayout.setVisibility(commentFlag.equals("1") ? View.VISIBLE
                : View.GONE);

        if (commentFlag.equals("1")) {
            // setCompoundDrawables uses the drawable's bounds as given, so the icon is bounded to
            // a px-by-px square from dpToPx of 20.
            int px = DeviceUtil.dpToPx(this.activity, 20.0F);
            Drawable d = getResources().getDrawable(
                    R.drawable.mobark_comment_write);
            d.setBounds(0, 0, px, px);
            inputLayout.getTvWrite().setText(
                    getResources().getString(R.string.channal_comment_write));
            inputLayout.getTvWrite().setCompoundDrawables(d, null, null, null);

            this.updateCommentCount();
        }

        // A blank title is replaced by an empty string.
        if (!StringValidator.isBlank(title)) {
            setMainTitle(title);
        } else {
            setMainTitle("");
        }

        // By this point url always ends with the language suffix, so it is non-blank.
        if (!StringValidator.isBlank(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * Copies the arguments into fields and builds url. It runs first in onViewCreated because
     * every later setup step reads these fields.
     */
    private void selectRightLayout() {

        Bundle extras = getArguments();
        title = extras.getString("title");

        // 获取参数
        contentInfo = (ContentInfo) extras.getSerializable("contentInfo");
        isAttended = extras.getBoolean("isAttended", false);
        // The suffix starts with "&", so mUrl is expected to already hold a query string. For
        // example, "page?id=5" becomes "page?id=5&language=0" under a Chinese locale.
        url = contentInfo.mUrl + "&language=";

        String lang = Global.getInstance().getContext().getResources()
                .getConfiguration().locale.getLanguage();
        // Chinese maps to 0, and every other language, English included, maps to 1.
        if (Locale.CHINESE.getLanguage().equalsIgnoreCase(lang)) {

            // 中文
            url += "0";

        } else if (Locale.ENGLISH.getLanguage().equalsIgnoreCase(lang)) {

            // 英语
            url += "1";
        } else {

            // 其他语言
            url += "1";
        }

        commentCount = contentInfo.mCommCount;
        commentFlag = contentInfo.mCommentFlg;
        contentId = contentInfo.mId;
    }

    /**
     * Needs inputLayout, which initViews binds earlier in onViewCreated.
     */
    private void setInputListeners() {
        inputLayout.setRightButtonListener(new WebViewCommentClickListener(this));
        inputLayout.setOnWtriteListener(new WebViewAttentionChecker(this));
    }

    private void updateCommentCount() {

        // A non-null count other than "0" gets the count icon. A null count or "0" gets the other
        // icon.
        if (null != commentCount && !commentCount.equals("0")) {
            inputLayout.getIvRight().setImageResource(
                    R.drawable.mobark_comment_numbicon);
        } else {
            inputLayout.getIvRight().setImageResource(
                    R.drawable.mobark_comment_shafa);
        }

        // More than two characters show "99+", as "150" does. A null count or "0" hides the badge.
        // Otherwise the raw text, such as "7", is shown.
        if (null != commentCount && commentCount.length() > 2) {
            inputLayout.getTvRight().setVisibility(View.VISIBLE);
            inputLayout.getTvRight().setText("99+");
        } else if (null == commentCount || commentCount.equals("0")) {
            inputLayout.getTvRight().setVisibility(View.GONE);
        } else {
            inputLayout.getTvRight().setVisibility(View.VISIBLE);
            inputLayout.getTvRight().setText(commentCount);
        }
    }

    private void setupWebView() {
        // Starting at 10 percent with a wide viewport and zoom enabled opens pages zoomed out and
        // lets the user zoom in.
        webView.setInitialScale(10);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        // 取消密码保存
        webSettings.setSavePassword(false);

        webView.setWebViewClient(new WebViewPageClient(this));
        webView.setWebChromeClient(new WebViewProgressClient(this));
    }


    /**
     * The script calls window.imagelistner.openImage, so it has an effect only on a loaded page
     * where an object under that name has been added to the WebView.
     */
    final void injectImageClickScript() {

        // Joins every img src into one string, each followed by a semicolon, and gives each image
        // an onclick that passes that string plus the tapped image's src. For example, images a
        // and b give "a;b;".
        webView.loadUrl("javascript:(function(){" +
                "\tvar objs = document.getElementsByTagName(\"img\"); " +
                "\t\t    \tvar imgStr = '';" +
                "\t\t\t\t\t\t\t\t\t\t\t\tfor(var i=0; i<objs.length; i++)" +
                "\t\t\t\t\t\t\t\t{" +
                "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\timgStr += objs[i].src + ';';" +
                "\t\t\t\t\t\t\t\t\timg = objs[i];" +
                "\t\t\t\t\t\t\t\t\t\t\t\t\timg.onclick=function()" +
                "\t\t\t\t\t\t\t\t\t\t\t{" +
                "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\twindow.imagelistner.openImage(imgStr, this.src); " +
                "\t\t\t}" +
                "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t}" +
                "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t})()" +
                "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
    }


    /**
     * The response cases expect msg.obj to hold the matching response type.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case sendCommentWhat:

                // Null or empty text sends no request.
                if (null != msg.obj && ((String) msg.obj).length() > 0) {
                    String content = (String) msg.obj;

                    sendRequest(new ChannelContentCommentEvent(this.contentId,
                            content), new ChannelCommentRsp());
                }
                break;

            case loadCommentsWhat:

                sendRequest(new GetCommentListEvent(this.contentId, "0"),
                        new GetChannelCommentRsp());
                break;

            // Post response: on success the new count updates the badge and the stored content
            // record; on failure the response message is toasted.
            case 262166:
                ChannelCommentRsp postRsp = (ChannelCommentRsp) msg.obj;
                if (postRsp.isOK()) {

                    commentCount = postRsp.getCounts();
                    updateCommentCount();
                    com.welmerex.im.channel.store.ChannelDbManager
                            .getInstance().updateCommentCount(contentId,
                            commentCount);

                } else {

                    showToast(postRsp.getResultmessage());
                }

                break;

            // List response: only a successful response changes the count, and failures leave the
            // badge as it was.
            case 262168:
                GetChannelCommentRsp commentRsp = (GetChannelCommentRsp) msg.obj;
                if (commentRsp.isOK()) {

                    commentCount = commentRsp.getCount();
                    updateCommentCount();
                }
                break;

            default:
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case inputRequestCode:

                // Only RESULT_OK sends a comment, and data is read without a null check in that
                // case.
                if (resultCode == Activity.RESULT_OK) {
                    Message msg = new Message();
                    msg.what = sendCommentWhat;
                    msg.obj = data.getStringExtra("input");

                    getHandler().sendMessage(msg);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.mobark_pad_fragment_webview,
                container, false);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume, the first one included, requests the comment list again and refreshes the
        // count.
        getHandler().sendEmptyMessage(loadCommentsWhat);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments are read first, then the views that use them, then listeners on those views,
        // and finally the WebView settings and clients.
        selectRightLayout();
        initViews(view);
        setInputListeners();
        setupWebView();
    }
}
