/*
 * Shows one channel content item in a WebView with a comment bar along the bottom. onCreate reads
 * the ContentInfo extra, builds the page URL with a language parameter and fills the comment
 * fields before calling super.onCreate, and initPage then reads commentFlag to set up the bar and
 * configures the WebView. The page is loaded with a JavaScript bridge for image taps and a client
 * that reports progress. The bar's helper listeners feed this activity's handler: message 1 posts
 * a comment, message 2 fetches the count, and the results, 262166 and 262168, update the count
 * badge.
 */
package com.welmerex.mobileark.ui.activity.im.channel;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.welmerex.contact.connect.util.StringValidator;
import com.welmerex.im.channel.store.ChannelDbManager;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.net.event.ChannelContentCommentEvent;
import com.welmerex.mobileark.net.event.GetCommentListEvent;
import com.welmerex.mobileark.net.obj.ContentInfo;
import com.welmerex.mobileark.net.rsp.ChannelCommentRsp;
import com.welmerex.mobileark.net.rsp.GetChannelCommentRsp;
import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.welmerex.mobileark.ui.widget.ChannelInputLinearlayout;
import com.welmerex.util.DeviceUtil;
import com.gzcentaline.mcoaark.R;

/**
 * Suppresses the lint warning for setJavaScriptEnabled(true) in initPage, which the injected
 * image-click script needs.
 */
@SuppressLint("SetJavaScriptEnabled")
/**
 * 订阅号图片展示界面
 */
public class WebViewActivity extends BaseActivity {

	/**
	 * Handler code for posting a comment; InputSendForwarder sends this same value 1 with the text
	 * as obj.
	 */
	private final int sendCommentWhat = 1;// 发表评论
	/**
	 * Handler code for fetching the comment count, sent from onResume.
	 */
	private final int loadCommentsWhat = 2;// 加载评论数量

	/**
	 * Shown and updated by ProgressChromeClient while the page loads.
	 */
	ProgressBar progressBar; // 网页顶部进度条

	private WebView webView;
	private String pageUrl; // 详情页Url

	ContentInfo contentInfo;// 内容信息
	/**
	 * Only "1" shows the comment bar; any other value hides it.
	 */
	private String commentFlag;// 是否允许评论
	String title;//标题
	private View grayMask;// 底部评论输入框的遮罩层

	ChannelInputLinearlayout commentInputLayout;// 底部评论输入框
	
	private String contentId;//内容ID
	
	private String commentCount;// 评论数量
	/**
	 * Read by CommentAttentionChecker, which blocks writing a comment while it is false.
	 */
	boolean attended;// 是否关注
	
	/**
	 * Same value 11 that CommentClickListener passes when it opens ChannelCommentActivity.
	 */
	private final int commentRequestCode = 11;// 查看评论界面拉起码

	private void loadPage(String url) {
		// 加载需要显示的网页
		webView.loadUrl(url);
		// 设置Web视图
		ImageJsBridge mo = new ImageJsBridge(this, this);
		// The name "imagelistner" must match window.imagelistner in the script that
		// addImageClickListeners injects.
		webView.addJavascriptInterface(mo, "imagelistner");
		webView.setWebViewClient(new WebViewActivityClient(this));
		webView.setWebChromeClient(new ProgressChromeClient(this));
	}

	/**
	 * Sets the badge from the count string: null or "0" shows the empty icon with no number, up to
	 * two characters are shown as they are, and longer values show 99+.
	 */
	private void showCommentCount() {
		// 初始化评论数量
		if (commentCount == null || commentCount.equals("0"))
		{
			commentInputLayout.getIvRight().setImageResource(
					R.drawable.mobark_comment_shafa);
		} else {
			commentInputLayout.getIvRight().setImageResource(
					R.drawable.mobark_comment_numbicon);
		}

		// Length, not value, decides the cap: "150" shows 99+, while "42" shows 42.
		if (commentCount != null && commentCount.length() > 2) {
			commentInputLayout.getTvRight().setVisibility(View.VISIBLE);
			commentInputLayout.getTvRight().setText("99+");
		} else if (commentCount == null || commentCount.equals("0")) {
			commentInputLayout.getTvRight().setVisibility(View.GONE);
		} else {
			commentInputLayout.getTvRight().setVisibility(View.VISIBLE);
			commentInputLayout.getTvRight().setText(commentCount);
		}
	}

	/**
	 * 注入js函数监听
	 */
	final void addImageClickListeners() {
		// The script collects every img src into one string, each followed by ';', and gives each
		// image a click handler that calls window.imagelistner.openImage with that string and the
		// clicked image's src.
		webView.loadUrl("javascript:(function(){\tvar objs = document.getElementsByTagName(\"img\"); \t\t    \tvar imgStr = '';\t\t\t\t\t\t\t\t\t\t\t\tfor(var i=0; i<objs.length; i++)\t\t\t\t\t\t\t\t{\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\timgStr += objs[i].src + ';';\t\t\t\t\t\t\t\t\timg = objs[i];\t\t\t\t\t\t\t\t\t\t\t\t\timg.onclick=function()\t\t\t\t\t\t\t\t\t\t\t{\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\twindow.imagelistner.openImage(imgStr, this.src); \t\t\t}\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t}\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t})()\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case sendCommentWhat:// 评论
			// A null or empty text is dropped without sending a request.
			if(msg.obj == null || ((String)msg.obj).length() <= 0)
				return;
			String content = (String)msg.obj; 
			handleResponseAsync(new ChannelContentCommentEvent(contentId,content), new ChannelCommentRsp());
			break;
		case loadCommentsWhat:// 得到评论数
			handleResponseAsync(new GetCommentListEvent(contentId,"0"), new GetChannelCommentRsp());
			break;
		case 262166:// 评论回复
			ChannelCommentRsp cmtRsp = (ChannelCommentRsp) msg.obj;
			if(cmtRsp.isOK()){
				// On success, the count from the response is shown and cached for this contentId;
				// on failure, the server's message is shown as a toast.
				commentCount = cmtRsp.getCounts();
				showCommentCount();
				//缓存评论数
				ChannelDbManager cache = ChannelDbManager.getInstance();
				cache.updateCommentCount(contentId, commentCount);
			}
			else{
				showToast(cmtRsp.getResultmessage());
			}
			break;
		case 262168://得到评论数量
			GetChannelCommentRsp getCmtlistRsp = (GetChannelCommentRsp) msg.obj;
			if (getCmtlistRsp.isOK()) {
				// Unlike the count after posting, a fetched count is only shown, not cached.
				commentCount = getCmtlistRsp.getCount();
				showCommentCount();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void bindBackClick() {
		super.bindBackClick();

		// The mask, the comment button, the write check and the send action are each wired to a
		// small listener that calls back into this activity's fields or handler.
		grayMask.setOnTouchListener(new InputHideTouchListener(this));

		commentInputLayout.setRightButtonListener(new CommentClickListener(this));

		commentInputLayout.setOnWtriteListener(new CommentAttentionChecker(this));

		commentInputLayout
				.setOnSendInputListener(new InputSendForwarder(this));
	}

	@Override
	public void initPage() {
		setContentView(R.layout.mobark_activity_webview);

		// 绑定控件
		webView = (WebView) findViewById(R.id.mobark_content_wb);
		progressBar = (ProgressBar) findViewById(R.id.mobark_content_progress);

		grayMask = findViewById(R.id.view_channel_detail_gray);
		grayMask.bringToFront();
		
		commentInputLayout = (ChannelInputLinearlayout) findViewById(R.id.cill_content_input);
		commentInputLayout.setViewMask(grayMask);
		// The bar's visibility and its write label both depend on commentFlag, which onCreate
		// assigns before it calls super.onCreate.
		commentInputLayout.setVisibility(
				commentFlag.equals("1") ? View.VISIBLE : View.GONE);

		if (commentFlag.equals("1")) {
			// 设置评论输入框
			int dp_20 = DeviceUtil.dpToPx(
					getApplicationContext(), 20f);

			Drawable writeDraw = getResources().getDrawable(
					R.drawable.mobark_comment_write);
			// The write icon is bounded to 20 by 20 dp so it sits beside the label.
			writeDraw.setBounds(0, 0, dp_20, dp_20);
			commentInputLayout.getTvWrite().setText(
					getResources().getString(R.string.channal_comment_write));
			commentInputLayout.getTvWrite().setCompoundDrawables(writeDraw,
					null, null, null);
			// 设置评论显示
			showCommentCount();
		}

		// 设置WebView
		webView.setInitialScale(10);
		// The initial scale is 10 percent, with wide viewport and zoom enabled, so wide pages open
		// zoomed out and can be zoomed in.
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);// 支持脚本
		settings.setDomStorageEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setSupportZoom(true);// 设置可以对WEBVIEW进行缩放操作
		settings.setUseWideViewPort(true);// 设置是否支持viewport
		settings.setBuiltInZoomControls(true);// 设置WEBVIEW是否显示缩放按钮
		settings.setDefaultTextEncodingName("utf-8");// 设置默认文本编码
		settings.setSavePassword(false);
	}

	// 获取intent对象
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		// 获取页面Url
		title = intent.getStringExtra("title");
		contentInfo = (ContentInfo) intent
				.getSerializableExtra("contentInfo");
		// The language parameter is "0" for Chinese and "1" for every other locale, English
		// included; on a zh device the URL ends in "&language=0".
		pageUrl = contentInfo.mUrl + "&language=";
		String lang = Global.getInstance().getContext().getResources()
				.getConfiguration().locale.getLanguage();
		if ("zh".equalsIgnoreCase(lang)) {
			pageUrl += "0";
		} else if ("en".equalsIgnoreCase(lang)) {
			pageUrl += "1";
		} else {
			pageUrl += "1";
		}
		// 设置评论
		commentCount = contentInfo.mCommCount;
		// 是否允许评论
		commentFlag = contentInfo.mCommentFlg;
		
		contentId = contentInfo.mId;
		
		// Defaults to false when the extra is absent, which blocks writing comments.
		attended = intent.getBooleanExtra("isAttended", false);

		// 上面的所有代码都是在super之前
		super.onCreate(savedInstanceState);
		// 设置返回按钮
		showBackMenu();
		// 设置标题
		setMainTitle(getResources().getString(R.string.channal_webview_title));
		// The resource title set just above is always replaced, either by the intent title or by
		// an empty string.
		if (!StringValidator.isBlank(title)) {
			setMainTitle(title);
		} else {
			setMainTitle("");
		}
		if (!StringValidator.isBlank(pageUrl)) {
			loadPage(pageUrl);
		}
	}

	// 重写onResume
	@Override
	protected void onResume() {
		// The count is fetched again on every resume, so it is current after returning from the
		// comment list.
		super.onResume();
		// 刷新评论数
		getHandler().sendEmptyMessage(loadCommentsWhat);
	}
}
