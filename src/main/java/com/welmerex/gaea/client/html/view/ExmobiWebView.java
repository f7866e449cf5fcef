/*
 * Embeds an Android WebView as one element of the page engine's element tree and drives it from
 * page attributes. The constructor reads scripts and attributes. attachTo marks ancestors and
 * builds the WebView through initWebView, which registers JavaScript interfaces and queues the
 * first load. update then places the native view inside the visible area of the nearest clipping
 * ancestor, or draws a buffered snapshot when the live view cannot be shown. Native code reaches
 * the page by evaluating script strings that dispatch document events, and bridge replies come
 * back through onBridgeReturn, which wakes a thread waiting on a lock held in callbackTable.
 */
package com.welmerex.gaea.client.html.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.welmerex.gaea.client.common.AppConfig;
import com.welmerex.gaea.client.common.Graphics;
import com.welmerex.gaea.client.common.LifecycleListener;
import com.welmerex.gaea.client.core.engine.PaintEvent;
import com.welmerex.gaea.client.core.engine.ViewAction;
import com.welmerex.gaea.client.core.engine.ViewMessage;
import com.welmerex.gaea.client.core.engine.WindowManager;
import com.welmerex.gaea.client.core.view.MainWindow;
import com.welmerex.gaea.client.core.view.Screen;
import com.welmerex.gaea.client.html.FramePage;
import com.welmerex.gaea.client.html.HtmlPage;
import com.welmerex.gaea.client.html.element.Attributes;
import com.welmerex.gaea.client.html.element.DeviceUtils;
import com.welmerex.gaea.client.html.js.JSWebviewViewValue;
import com.welmerex.gaea.client.html.js.JScript;
import com.welmerex.gaea.client.html.util.HtmlUtil;
import com.welmerex.gaea.client.mam.html5.Html5TitleView;
import com.welmerex.gaea.client.util.ColorUtil;
import com.welmerex.gaea.client.util.LogUtil;
import com.welmerex.gaea.client.util.ResourceUtil;
import com.welmerex.gaea.client.view.VisualViewItem;
import com.welmerex.gaea.client.view.VisualViewManager;

import java.lang.reflect.Method;
import java.util.Hashtable;

public class ExmobiWebView extends ElementView implements LifecycleListener
{
  /**
   * These three are static, so their values are shared by every instance rather than kept per web
   * view.
   */
  public static boolean customViewShowing;
  public static ValueCallback uploadMessage = null;
  public static ValueCallback uploadMessageAboveL = null;
  public boolean rejectSslError;
  public String rawUrl;
  public HtmlPage page;
  String onLoadJsFunction;
  String onErrorJsFunction;
  String onTitleJsFunction;
  public WebView webView;
  boolean initialized;
  public String startUrl;
  public boolean isLocalFile;
  String injectScript;
  ProgressBar progressBar;
  final String fileScheme = "file:";
  boolean builtInZoom;
  private int progressColor;
  public boolean transparentBg;
  boolean backMonitor;
  public boolean pushEnabled;
  public boolean showProgress;
  /**
   * Maps a boxed Long call id to the BridgeLock a caller waits on; onBridgeReturn fills in and
   * notifies the matching entry.
   */
  Hashtable callbackTable;
  Html5TitleView html5Page;
  long pendingTimestamp;
  ViewGroup contentParent;
  View customView;
  WebChromeClient.CustomViewCallback customViewCallback;
  String currentUrl;
  View errorView;
  boolean errorShown;
  public String baseUrl;
  boolean pageStartNotified;
  public boolean showErrorPage;
  private boolean localContent;
  private String fullUrl;
  /**
   * Set when update falls back to the buffered snapshot, when markNeedsRefresh runs or when the
   * view is deactivated; the next live update then re-registers the native view, and
   * registerWebView clears it.
   */
  boolean needsRefresh;
  /**
   * Scratch rectangles reused on every update: dirtyRect is where the native view is placed, and
   * visibleRect is the clip area copied from the nearest clipping ancestor.
   */
  private com.welmerex.gaea.client.common.Rect dirtyRect;
  private com.welmerex.gaea.client.common.Rect visibleRect;

  private String htmlData;
  String bridgeScript;
  String bridgeClientScript;

  public ExmobiWebView(DeviceUtils app)
  {
	  super(app);
	  this.builtInZoom = false;
	  this.backMonitor = false;
	  this.pushEnabled = false;
	  this.showProgress = true;
	  this.showErrorPage = false;
	  this.rejectSslError = true;
	  this.callbackTable = new Hashtable();
	  this.html5Page = null;
	  this.pendingTimestamp = -1L;
	  this.contentParent = null;
	  this.customView = null;
	  this.customViewCallback = null;
	  this.currentUrl = "";
	  this.errorView = null;
	  this.errorShown = false;
	  this.baseUrl = "";
	  this.fullUrl = "";
	  this.dirtyRect = new com.welmerex.gaea.client.common.Rect();
	  this.visibleRect = new com.welmerex.gaea.client.common.Rect();
	  this.localContent = true;
	  this.needsRefresh = false;
	  this.page = null;
	  this.htmlData = "";
	  // Both calls use getAttributes, and initProgressColor also uses getPage, so they rely on the
	  // element state set up by super(app).
	  initProgressColor();
	  loadConfig();
  }

  public void loadConfig(){

	  // The three scripts are read once per instance here and evaluated later by
	  // injectBridgeScripts.
	  this.bridgeScript = com.welmerex.gaea.client.util.FileUtil.readAsset("data/sys/bridge.js", com.welmerex.gaea.client.base.Global.getContext());
	  this.bridgeClientScript = com.welmerex.gaea.client.util.FileUtil.readAsset("data/sys/bridgeclient.js", com.welmerex.gaea.client.base.Global.getContext());

	  this.injectScript = com.welmerex.gaea.client.util.FileUtil.readAsset("data/sys/injectBrowser.js", com.welmerex.gaea.client.base.Global.getContext());

	  Attributes config = this.getAttributes();
	  this.transparentBg = config.getBoolean(829, false);
	  this.rejectSslError = config.getBoolean(853, this.rejectSslError);
	  this.pageName = config.getString(228, "");
	  this.builtInZoom = config.getBoolean(734, false);
	  this.elementId = config.getString(200, "");
	  this.rawUrl = config.getString(288, "");
	  this.onLoadJsFunction = config.getString(806, "");
	  this.onErrorJsFunction = config.getString(831, "");
	  this.onTitleJsFunction = config.getString(832, "");
	  this.showErrorPage = config.getBoolean(848, false);

	  // Local versus remote is decided by substring: a URL containing "http" anywhere (https
	  // included) or "cache@" counts as remote, and anything else counts as a local file. setUrl
	  // uses ResourceUtil.isLocalFile instead.
	  this.startUrl = resolveUrl(this.rawUrl);
	  if (this.startUrl.contains("http")) {
		  this.isLocalFile = false;
	  } else if (this.startUrl.contains("cache@")) {
		  this.isLocalFile = false;
	  }
	  else {
		  this.isLocalFile = true;
	  }
	  this.htmlData = config.getString(201, "");

	  this.backMonitor = config.getBoolean(800, false);
	  this.pushEnabled = config.getBoolean(811, false);
	  this.showProgress = config.getBoolean(817, true);

	  // Makes this view the page's back-key target; onRelease clears it only if it still points
	  // here.
	  if ((this.backMonitor))
	  {
		  this.getPage().backMonitorView = this;
	  }
  }

  private void initProgressColor() {
	  // Starts from a fixed green, then lets a matching visual-view item override it through its
	  // progress-color style, with the green passed to ColorUtil.parseColor as the fallback.
	  this.progressColor = Color.parseColor("#00bf12");
	  int mViewId = VisualViewManager.getInstance().getViewId(this);

	  String mVisualViewCode = getAttributes().getString(203,"");
	  VisualViewItem visualViewItem = VisualViewManager.getInstance().findItem(mViewId, getPage().viewCode, mVisualViewCode);
	  if (visualViewItem != null) {
		  String progressColor = visualViewItem.styles.getValue("progress-color");
		  this.progressColor = ColorUtil.parseColor(progressColor, this.progressColor);
	  }
  }

  private void loadHtmlOnce() {
	  // The flag is set before any check, so the body runs at most once, even when no HTML or web
	  // view is available yet.
	  if (!this.initialized) {
		  this.initialized = true;

		  // Inline HTML from the first child element replaces the value that loadConfig read.
		  if (children.size() > 0) {
			  this.htmlData = children.get(0).attributes.getString(201, "");
		  }

		  if ((this.htmlData != null) && (this.htmlData.length() > 0) && (this.webView != null)) {
			  // The stripped text is only used to test for real content; the unstripped htmlData
			  // is what gets loaded.
			  String newHtmlData = HtmlUtil.strip(this.htmlData);
			  if (newHtmlData.length() != 0) {
				  // Relative references resolve against baseUrl when it is set, and otherwise
				  // against the bare file: scheme.
				  if ((this.baseUrl != null) && (this.baseUrl.length() > 0)) {
					  this.webView.loadDataWithBaseURL(this.baseUrl, this.htmlData, "text/html", "utf-8", null);
				  } else {
					  this.webView.loadDataWithBaseURL("file:", this.htmlData, "text/html", "utf-8", null);
				  }
				  this.webView.invalidate();
			  }
		  }
	  }
  }

  final void bindHtml5Page() {
	  // Looks up the element with id html5title and casts it, so that element must be an
	  // Html5TitleView; html5Page stays null when no such element exists.
	  ElementView titleView = getPage().findElementById("html5title");
	  if (titleView != null) {
		  this.html5Page = (Html5TitleView) titleView;
	  }
  }

  private void registerJsInterfaces() {
	  // Exposes four Java objects to page JavaScript under these global names, and each is given
	  // this view so its calls can reach back here.
	  this.webView.addJavascriptInterface(new NativePageInterface(this), "nativePage");
	  this.webView.addJavascriptInterface(new AdapterCacheInterface(this), "adapterCache");
	  this.webView.addJavascriptInterface(new NativeBridgeInterface(this), "NativeBridge");
	  this.webView.addJavascriptInterface(new LogInterface(this), "Log");
  }

  @Override
  public int measure(int reqWidth, Context context)
  {
    int oldSize;
    ElementView parent;
    TabView tab;
    int topOffset;
    int bottomOffset;
    // An argument of 0 measures width and 1 measures height; any other value changes nothing and
    // returns 0.
    switch (reqWidth)
    {
    case 1:

      oldSize = this.measuredHeight;
      // Height is computeHeight(false), minus the insets of an enclosing TabView, minus the top
      // and bottom offsets taken from bidi.
      this.measuredHeight = computeHeight(false);
      parent = this.getParentElement();

      // One WrapperView level is skipped, so a TabView that holds this view through a wrapper
      // still counts as the parent.
      if ((parent instanceof WrapperView)) {
        parent = parent.getParentElement();
      }

      if ((parent != null) && ((parent instanceof TabView)))
      {
        tab = (TabView)parent;
        this.measuredHeight -= tab.insets.start + tab.insets.end;
      }
      topOffset = bidi.getTopOffset(0, 0, 0);
      bottomOffset = bidi.getBottomOffset(0, 0, 0);
      this.measuredHeight -= topOffset;
      this.measuredHeight -= bottomOffset;

      // A size change clears layoutValid, which makes the next update re-run its setup and
      // re-register the native view.
      if (oldSize != this.measuredHeight) {
        this.layoutValid = false;
      }
      break;
    case 0:

      oldSize = this.measuredWidth;
      // Width is the full screen width less any tab insets; for example, a 1080 px screen with 24
      // px start and end insets gives 1032.
      this.measuredWidth = ResourceUtil.getScreenWidth();
      parent = this.getParentElement();

      if ((parent instanceof WrapperView)) {
        parent = parent.getParentElement();
      }

      if ((parent != null) && ((parent instanceof TabView)))
      {
        tab = (TabView)parent;
        this.measuredWidth -= tab.insets.start + tab.insets.end;
      }
      if (oldSize != this.measuredWidth) {
        this.layoutValid = false;
      }
    }

    if (reqWidth == 0)
      return this.measuredWidth;
    if (reqWidth == 1) {
      return this.measuredHeight;
    }
    return 0;
  }

  @Override
  public void layout(int pageX, int pageY, int screenX, int screenY, Context p5) {
    super.layout(pageX, pageY, screenX, screenY, p5);
  }

  /**
   * Completes a synchronous bridge call by finding the waiting BridgeLock by call id, storing the
   * JavaScript result in it and notifying it. The long id is boxed to Long for the lookup, so
   * entries must be stored under Long keys, and an unknown id is only logged.
   */
  public void onBridgeReturn(long callid, String retStr)
  {
    LogUtil.info("webviewtest", "HtmlView----jsFunction_bridgeReturnStr callId:" + callid + " retValue:" + retStr);
    BridgeLock lock_ui = (BridgeLock)this.callbackTable.get(callid);
    if (lock_ui == null) {
      LogUtil.debug("webviewtest", " HtmlView----jsFunction_bridgeReturnStr can not find sync lock, callid is " + callid);
      return;
    }

    // Object.notify requires the lock's monitor, and writing retValue inside the same block makes
    // the value visible to the thread that wakes up.
    synchronized (lock_ui) {
      lock_ui.retValue = retStr;
      lock_ui.notify();
    }
  }

  /**
   * Calls the named function of the page's script with a wrapper around this view, the call id and
   * the seven strings, in that order; nothing happens when the page has no script.
   */
  public void callJsFunctionOnUiThread(long callid, String functionName, String p1, String p2, String p3, String p4, String p5, String p6, String p7)
  {
    LogUtil.info("webviewtest", "HtmlView----_call_retStr_uithread " + 
      p1 + "," + 
      p2 + "," + 
      p3 + "," + 
      p4 + "," + 
      p5 + "," + 
      p6 + "," + 
      p7 + ", thread is " + Thread.currentThread().getId());

    JScript js = this.getPage().script;
    if (js == null)
      return;
    JSWebviewViewValue jSWebviewViewValue = new JSWebviewViewValue();
    jSWebviewViewValue.setView(this);
    js.callJSFunction(functionName, new Object[] { jSWebviewViewValue, Long.valueOf(callid), p1, p2, p3, p4, p5, p6, p7 });
  }

  public void initWebView(Context context)
  {
    try {

      this.webView = new InnerWebView(this,context);
      if (this.transparentBg) {
        this.webView.setBackgroundColor(Color.TRANSPARENT);
      }

      LayoutInflater inflater = (LayoutInflater)context.getSystemService("layout_inflater");

      // A thin progress bar is inflated from a layout resource and placed inside the web view
      // itself at full width and 3 px tall, starting hidden.
      this.progressBar = (ProgressBar)inflater.inflate(ResourceUtil.getResourceId(context,"R.layout.exmobi_progressbar_webview"), null);

      Drawable progress = this.progressBar.getProgressDrawable();
      if ((progress != null) && ((progress instanceof LayerDrawable))) {
        LayerDrawable layerDrawable = (LayerDrawable)progress;
        int layers = layerDrawable.getNumberOfLayers();
        Drawable[] tempDrawable = new Drawable[layers];
        // Each layer is recolored in place by tintDrawable.
        for (int i = 0; i < layers; i++) {
          int id = layerDrawable.getId(i);
          tempDrawable[i] = 
            tintDrawable(
            layerDrawable.getDrawable(i), 
            ((id == android.R.id.progress) || (id == android.R.id.secondaryProgress)));
        }
      }

      FrameLayout.LayoutParams fmp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 3);
      this.webView.addView(this.progressBar, fmp);
      this.progressBar.setVisibility(View.GONE);
      this.webView.setId(viewId);
      WebSettings webSettings = this.webView.getSettings();

      webSettings.setDefaultTextEncodingName("UTF-8");
      webSettings.setJavaScriptEnabled(true);
      webSettings.setAllowFileAccess(true);
      webSettings.setDomStorageEnabled(true);

      webSettings.setAllowFileAccessFromFileURLs(true);
      webSettings.setSupportZoom(true);
      webSettings.setUseWideViewPort(true);

      // An html5title element, when present, overrides the zoom attribute that loadConfig read.
      if (this.html5Page == null) {
        bindHtml5Page();
      }
      if (this.html5Page != null) {
        this.builtInZoom = this.html5Page.isZoomEnabled();
      }
      webSettings.setBuiltInZoomControls(this.builtInZoom);

      webSettings.setNeedInitialFocus(false);
      webSettings.setDefaultTextEncodingName("utf-8");
      webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
      // The stock user agent gets the client version and the current network type appended, as in
      // "<stock> ExMobi/<version> Network/<type>".
      String userAgent = webSettings.getUserAgentString();
      userAgent = userAgent + " ExMobi/";
      userAgent = userAgent + AppConfig.getInstance().clientVersion;
      userAgent = userAgent + " Network/";
      userAgent = userAgent + ResourceUtil.getNetworkType(context);
      webSettings.setUserAgentString(userAgent);
      webSettings.setLoadWithOverviewMode(true);

      // The interfaces are added before the first load is queued, so they are present for that
      // load.
      registerJsInterfaces();

      // loadPage only posts a runnable, so the load is queued here rather than started.
      loadPage(this.startUrl);

      this.webView.setWebViewClient(new MyWebClient(this));

      this.webView.setWebChromeClient(new MyWebChromeClient(this));

      // Removes these three names from the page's JavaScript interfaces; the four added by
      // registerJsInterfaces are unaffected.
      this.webView.removeJavascriptInterface("accessibility");
      this.webView.removeJavascriptInterface("accessibilityTraversal");
      this.webView.removeJavascriptInterface("searchBoxJavaBridge");

      webSettings.setSavePassword(false);

      this.webView.setDownloadListener(new ExmobiDownloadListener(this, context));
    }
    catch (IllegalStateException exception) {
      LogUtil.debug("HtmlView", "init web  ");
      exception.printStackTrace();
    }
  }

  /**
   * Returns true when another page is in front. For a FramePage this holds only when all three
   * sub-pages are set and none of them is this page; otherwise it holds when the current page is
   * set and differs from this one. A missing window or screen gives false.
   */
  private boolean isOtherPageShowing() {
    MainWindow viewGroup = (MainWindow)WindowManager.getInstance().getWindow(0);
    if (viewGroup != null) {
      Screen holder = viewGroup.getCurrentScreen();
      if (holder != null) {
        HtmlPage currentPage = holder.getPage();
        if ((currentPage instanceof FramePage))
        {
          if ((currentPage.secondPage != null) && (currentPage.secondPage != this.page) && (currentPage.firstPage != null) && (currentPage.firstPage != this.page) && (currentPage.thirdPage != null) && (currentPage.thirdPage != this.page))
          {
            return true;
          }
        }
        else if ((currentPage != null) && (currentPage != this.page))
        {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Walks up the ancestors to the first one whose element type is in the listed set and copies its
   * clip area into visibleRect. A type 3 element is read as a TabView content rect, a
   * ListElementView gives its visibleRect, and any other gives a ContainerView clipRect. With no
   * such ancestor, visibleRect keeps its previous value.
   */
  private void refreshVisibleRect() {
    ElementView elem = this.getParentElement();
    while (true)
    {
      if (elem == null) {
        break;
      }
      int type = elem.getElementType();
      if ((type == 3) || 
        (type == 14) || 
        (type == 15) || 
        (type == 22) || 
        (type == 23) || 
        (type == 32))
      {
        if (type == 3) {
          TabView tab = (TabView)elem;
          this.visibleRect.set(tab.getContentRect());
        } else if ((elem instanceof ListElementView)) {
          ListElementView list = (ListElementView)elem;
          this.visibleRect.set(list.visibleRect);
        } else {
          ContainerView contentView = (ContainerView)elem;
          this.visibleRect.set(contentView.clipRect);
        }
        return;
      }

      elem = elem.getParentElement();
    }
  }

  /**
   * Recolors the drawable in place and returns the same object: a GradientDrawable is filled with
   * color 0, which is fully transparent, a ClipDrawable gets progressColor through a SRC_OVER
   * filter, and other types pass through unchanged.
   */
  private Drawable tintDrawable(Drawable drawable, boolean colorBackground) {
    if ((drawable instanceof GradientDrawable)) {
      ((GradientDrawable)drawable).setColor(0);
    } else if ((drawable instanceof ClipDrawable)) {
      ((ClipDrawable)drawable).setColorFilter(this.progressColor, 
        PorterDuff.Mode.SRC_OVER);
    }
    return drawable;
  }

  /**
   * Makes the web view visible at once, but posts the reposition to the handler only while this
   * page is in front, so a background page's view is not moved over another page.
   */
  private void showWebViewAt(com.welmerex.gaea.client.common.Rect r) {
    if ((this.webView != null) && (this.webView.getVisibility() != View.VISIBLE)) {
      this.webView.setVisibility(View.VISIBLE);
    }
    if (!isOtherPageShowing())
    {
      ResourceUtil.handler.post(new ShowWebViewRunnable(this, r));
    }
  }

  public void dispatchMenuMonitor()
  {
	  // initEvent is called with bubbles false and cancelable true, so the event reaches only
	  // document listeners and can be cancelled.
	  String script = "var e = document.createEvent('HTMLEvents');" +
              "var evt = 'menumonitor';" +
              "e.initEvent(evt, false, true);" +
              "document.dispatchEvent(e);";

	  evaluateScript( script );
  }

  /**
   * Runs in order: the injected scripts, the page script's configured onload function, then a
   * 'plusready' document event. The last two are caught separately, so a failing onload callback
   * does not stop the event.
   */
  void onPageReady(){
	    injectBridgeScripts();

	    try
	    {
	      JScript js = this.getPage().script;
	      if (js != null) {
	        if ((this.onLoadJsFunction != null) && (this.onLoadJsFunction.length() > 0))
	          js.callJSFunction(this.onLoadJsFunction);
	      }
	    }
	    catch (Exception e)
	    {
	      LogUtil.debug("ExmobiWebView", "onload callback error: " + e);
	    }

	    try {
	      String dispatch = "var e = document.createEvent('HTMLEvents');var evt = 'plusready';e.initEvent(evt, false, true);document.dispatchEvent(e);";

	      evaluateScript(dispatch);
	    } catch (Exception e) {
	      e.printStackTrace();
	    }
	  }

  void injectBridgeScripts() {
	  // Bridge injection defaults to the page's flag, an html5title element overrides it, and
	  // injectBrowser.js is evaluated either way.
	  boolean injectBridge = this.getPage().injectBridge;

	  if (this.html5Page == null) {
		  bindHtml5Page();
	  }
	  if (this.html5Page != null) {
		  injectBridge = this.html5Page.isBridgeEnabled();
	  }
	  evaluateScript(this.injectScript);

	  if (injectBridge) {
		  evaluateScript(this.bridgeScript);
		  evaluateScript(this.bridgeClientScript);
	  }
  }

  void evaluateScript(String script){
	    // evaluateJavascript is used only when the SDK level is at least 18 and reflection finds
	    // the method; otherwise the script runs as a javascript: URL through loadUrl. In both
	    // cases no result is collected.
	    int version = android.os.Build.VERSION.SDK_INT;

	    // evaluateJavascript is used only where the WebView provides it
	    Method method = null;
	    try {
	      method = this.webView.getClass().getMethod("evaluateJavascript",
	        new Class[] { String.class, ValueCallback.class });
	    } catch (NoSuchMethodException e) {
	      method = null;
	    }

	    if ((version >= 18) && (method != null))
	    {
	      this.webView.evaluateJavascript(script, null);
	    }
	    else this.webView.loadUrl("javascript:" + script);
  }

  @Override
  public void attachTo(ElementView parent, Context context)
  {
    super.attachTo(parent, context);

    this.progressColor = bidi.setAlpha(this.progressColor, false);
    MainWindow group = (MainWindow)WindowManager.getInstance().getWindow(0);
    this.page = this.getPage();

    ElementView elem = getParentElement();

    // Every WrapperView ancestor is flagged as holding a web view, not only the nearest one.
    while (elem != null) {
      if ((elem instanceof WrapperView)) {
        WrapperView avtiveEle = (WrapperView)elem;
        avtiveEle.hasWebView = true;
      }

      elem = elem.getParentElement();
    }

    this.page.containsWebView = true;

    group.registerView((ElementView) this);

    // The web view is built on attach, after the page is marked and this element is registered;
    // update also builds it if webView is still null.
    initWebView(context);

    if (isPositioned())
    {
      this.page.fixedWebView = true;
    }
  }

  protected void showErrorPage()
  {
    // An existing overlay is hidden first, because adding a view that still has a parent throws
    // IllegalStateException.
    if (this.errorShown) {
      hideErrorPage();
    }

    if (this.webView != null)
    {
      // Blanks the page body through a javascript: URL before covering it.
      this.webView
        .loadUrl(new StringBuilder().append("javascript:document.body.innerHTML=\"")
        .append(
        "").append("\"").toString());

      // The error view is added to the web view's own parent with the web view's layout params, so
      // it covers the same area; the parent must be a ScreenView and the params must be
      // AbsoluteLayout ones, or the casts fail.
      ScreenView parent = (ScreenView)this.webView.getParent();

      ensureErrorView();
      AbsoluteLayout.LayoutParams parms = (AbsoluteLayout.LayoutParams)this.webView.getLayoutParams();
      this.errorView.setVisibility(View.VISIBLE);

      parent.addView(this.errorView, 
        parms);

      this.errorShown = true;
    }
  }

  public boolean goBackIfPossible()
  {
    boolean result = false;
    // Returns true only when there was history to go back to, and removes any error overlay as it
    // goes back.
    if (this.webView.canGoBack())
    {
      this.webView.goBack();
      hideErrorPage();
      result = true;
    }
    return result;
  }

  public void hideErrorPage()
  {
    if (this.errorView != null) {
      this.errorView.setVisibility(View.GONE);

      // errorShown is cleared whenever an error view exists, whether or not it is currently
      // attached.
      ScreenView parent = (ScreenView)this.webView.getParent();
      this.errorShown = false;
      parent.removeView(this.errorView);
    }
  }

  protected void ensureErrorView() {
    // The view is inflated once and reused, with its refresh button wired to RefreshClickListener.
    if (this.errorView == null) {
      this.errorView = 
    		  View.inflate(com.welmerex.gaea.client.base.Global.getContext(),ResourceUtil.getResourceId(com.welmerex.gaea.client.base.Global.getContext(), "R.layout.exmobi_mam_html5_activity_error"),null);

      Button refreshBtn = (Button)this.errorView
        .findViewById(ResourceUtil.getResourceId(com.welmerex.gaea.client.base.Global.getContext(),"R.id.exmobi_mam_html5_fail_refresh_button_error"));
      refreshBtn.setOnClickListener(new RefreshClickListener(this));
      // Setting even a null listener marks an Android view clickable, so taps on the overlay are
      // consumed rather than passed to the web view underneath.
      this.errorView.setOnClickListener(null);
    }
  }

  /**
   * The three lifecycle hooks forward onstart, onstop and ondestroy to the page as document events
   * of those names.
   */
  public void onStartEvent()
  {
    if (this.webView != null) {
      evaluateScript("var e = document.createEvent('HTMLEvents');var evt = 'onstart';e.initEvent(evt, false, true);document.dispatchEvent(e);");

      com.welmerex.gaea.client.util.LogUtil.debug("ExmobiWebView", "onStart");
    }
  }

  public void onStopEvent()
  {
    if (this.webView != null) {
      evaluateScript("var e = document.createEvent('HTMLEvents');var evt = 'onstop';e.initEvent(evt, false, true);document.dispatchEvent(e);");

      com.welmerex.gaea.client.util.LogUtil.debug("ExmobiWebView", "onStop");
    }
  }

  public void onDestroyEvent()
  {
    evaluateScript("var e = document.createEvent('HTMLEvents');var evt = 'ondestroy';e.initEvent(evt, false, true);document.dispatchEvent(e);");

    com.welmerex.gaea.client.util.LogUtil.debug("ExmobiWebView", "ondestory");
  }

  @Override
  public boolean onKeyBack(int keycode, Context context) {
    // Consumes the back key only when backMonitor is on, so page script handles it through a
    // 'backmonitor' event; any other key, or a disabled monitor, returns false so default handling
    // runs.
    if ((keycode == KeyEvent.KEYCODE_BACK) && 
      (this.backMonitor)) {
      evaluateScript("var e = document.createEvent('HTMLEvents');var evt = 'backmonitor';e.initEvent(evt, false, true);document.dispatchEvent(e);");

      return true;
    }

    return false;
  }

  @Override
  public void handleEvent(String event, Object source, int timeStamp)
  {
  }

  @Override
  public boolean canHandle(ViewAction action)
  {
	  // Accepts every action.
	  return true;
  }

  @Override
  public void update(Graphics callback, com.welmerex.gaea.client.common.Rect rect, Context context, PaintEvent message) {
    this.bounds.set(rect);

    // First paint after a layout change: builds the web view if needed, loads inline HTML once,
    // and registers the native view with the engine and the main window.
    if (!this.layoutValid)
    {
      if (this.webView == null) {
        initWebView(context);
      }
      this.getPage().getBuffer(rect);

      loadHtmlOnce();
      registerWebView();
      MainWindow viewGroup = (MainWindow)WindowManager.getInstance().getWindow(0);
      viewGroup.registerView(this);
      this.layoutValid = true;
    }

    refreshVisibleRect();

    HtmlPage page = this.getPage();
    Screen holder = ((MainWindow)WindowManager.getInstance().getWindow(0)).getCurrentScreen();
    boolean isActivityPage = holder.getPage() instanceof FramePage;

    if ((!isActivityPage) && 
      (page.animating)) {
    }

    // && binds tighter than ||, so the live native view is used when the page is unsuspended,
    // unhidden, free of overlays, not scrolling and not refreshing, or whenever no buffer exists
    // for this rect. Otherwise the else branch draws the buffered snapshot.
    if ((!this.getPage().suspended) && (!isHidden()) && (page.overlay == null) && 
      (!message.scrolling) && (!page.refreshing) || 
      (this.getPage().getBuffer(rect) == null))
    {
      // When the screen shows a FramePage, its current sub-page decides visibility.
      HtmlPage parentPage = this.getPage().screen.getPage();
      if ((parentPage != null) && 
        ((parentPage instanceof FramePage))) {
        parentPage = ((FramePage)parentPage).getCurrentPage();
      }

      if ((parentPage == null) || (parentPage == this.getPage()) || (parentPage.visible))
      {
        // A hidden web view and a pending refresh both cause re-registration, but an overlay on
        // the page holds back only the refresh case.
        if ((this.webView.getVisibility() == View.GONE) || 
          (this.webView.getVisibility() == View.INVISIBLE)) {
          registerWebView();
        }
        if ((this.needsRefresh) && (this.getPage().overlay == null))
          registerWebView();

        if ((this.getPage().getContainer() != null) && 
          (this.webView != null))
        {
          page.webViewElement = this;
          com.welmerex.gaea.client.common.Rect oldVisibleRect = new com.welmerex.gaea.client.common.Rect(this.visibleRect);

          // clip the dirty rect to the visible area of the enclosing container
          if (rect.y < oldVisibleRect.y)
          {
            // Top overhang: rect y=50 h=200 against visible y=100 gives dirty y=100 h=150. Only
            // one edge is trimmed per pass, and the top check comes first.
            this.dirtyRect.set(rect);
            this.dirtyRect.height = (rect.y + rect.height - oldVisibleRect.y);
            this.dirtyRect.y = oldVisibleRect.y;
          } else if (rect.y + rect.height > 
            oldVisibleRect.y + oldVisibleRect.height)
          {
            // Bottom overhang: rect y=300 h=300 against visible y=100 h=400 ends at 600, past 500,
            // so the height becomes 500-300=200.
            this.dirtyRect.set(rect);
            this.dirtyRect.height = 
              (oldVisibleRect.y + oldVisibleRect.height - rect.y);
          }
          else {
            this.dirtyRect.set(rect);
          }

          AbsoluteLayout.LayoutParams layoutParams = null;
          if (this.webView.getLayoutParams() != null) {
            layoutParams = (AbsoluteLayout.LayoutParams)this.webView.getLayoutParams();
          }

          // Repositions when the dirty rect differs from the current layout params, or, when there
          // are no params, from the unclipped rect; a left or right page transition forces a
          // reposition either way.
          if ((layoutParams != null) && 
            (!this.dirtyRect.sameAs(new com.welmerex.gaea.client.common.Rect(layoutParams.x, layoutParams.y, layoutParams.width, layoutParams.height))))
            showWebViewAt(this.dirtyRect);
          else {
            if (!this.dirtyRect.sameAs(rect)) {
              showWebViewAt(this.dirtyRect);
            }
          }
          if (page.transition.length() > 0)
            if ((page.transition.equals("right")) || (page.transition.equals("left")))
              showWebViewAt(this.dirtyRect);
        }
        else
        {
          // With no container, showing is retried through DelayedShowRunnable after 500 ms.
          ResourceUtil.handler.postDelayed(new DelayedShowRunnable(this), 500L);
        }
      }
    }
    else

    if (page.overlay == null)
    {
      // Fallback path: marks the view for re-registration, invalidates the container and paints
      // the cached snapshot of this area in place of the live view.
      this.needsRefresh = true;

      this.getPage().getContainer().invalidate(false);

      if (this.getPage().getBuffer(rect) != null)
      {
        callback.drawBuffer(this.getPage().getBuffer(rect), rect);
      }
    }
  }

  @Override
  public void markNeedsRefresh()
  {
    this.needsRefresh = true;
    if (this.getPage().getContainer() != null)
      this.getPage().getContainer().invalidate(false);
  }

  public void pushMessage(String data)
  {
    // Pushes are dropped unless the push attribute was enabled.
    if (!this.pushEnabled) {
      return;
    }

    StringBuffer sb = new StringBuffer();
    // Backslashes are escaped first so the backslashes added for quotes are not doubled, and line
    // breaks are dropped to keep the single-quoted literal on one line; for example, it's becomes
    // it\'s.
    data = data.replace("\\", "\\\\");
    data = data.replace("\"", "\\\"");
    data = data.replace("'", "\\'");
    data = data.replace("\r", "");
    data = data.replace("\n", "");
    sb.append("javascript:");
    sb.append("fhwebviewonpush('");
    sb.append(data).append("')");
    evaluateScript(sb.toString());
  }

  public void setUrl(String url)
  {
    // The local flag is recomputed from the resolved URL, and a reload is queued only for a
    // non-empty argument.
    this.startUrl = resolveUrl(url);
    this.isLocalFile = ResourceUtil.isLocalFile(this.startUrl);
    if ((url != null) && (url.length() > 0))
    {
      ResourceUtil.handler.post(new ReloadUrlRunnable(this));
    }
  }

  public void loadPage(String url)
  {
    if ((url != null) && (url.length() > 0))
    {
      ResourceUtil.handler.post(new LoadUrlRunnable(this, url));
    }
  }

  public void runScript(String script)
  {
	  evaluateScript(script);
  }

  @Override
  public boolean refresh(boolean isAnim)
  {
    // Reloads only when isAnim is true and both a container and a web view exist; returns true in
    // every case.
    if ((isAnim) && (this.getPage().getContainer() != null) && (this.webView != null)) {
      this.webView.reload();
    }
    return true;
  }

  public void clearCache()
  {
    this.webView.clearCache(true);
  }

  @Override
  public void setActive(boolean flag)
  {
    this.active = flag;
    if (!flag)
      markNeedsRefresh();
  }

  @Override
  public void onRelease()
  {
    // Releases references now and destroys the web view 100 ms later through
    // DestroyWebViewRunnable; bounds and visibleRect are null afterwards, so update must not run
    // on this element again.
    if (this.getPage().backMonitorView == this) {
      this.getPage().backMonitorView = null;
    }
    this.bounds = null;

    this.visibleRect = null;

    ResourceUtil.getHandler()
      .postDelayed(new DestroyWebViewRunnable(this), 100L);
  }

  public void bridgeNotify(String notifyParameters)
  {
    // Only line breaks are removed and single quotes escaped; the text is inserted unquoted, so it
    // must already be a valid JavaScript argument list.
    String parameters = notifyParameters.replace("\n", "").replace("\r", "").replace("'", "\\'");

    LogUtil.info("webviewtest", "HtmlView----jsFunction_bridgeNotify notifyParameters:" + parameters);

    String js = "Bridge.bridgeNotify(" + parameters + ");";

    LogUtil.info("webviewtest", " HtmlView----jsFunction_bridgeNotify call js: " + js);

    evaluateScript(js);
  }

  public void drawWebView()
  {
    // Paints the web view into the page canvas only while the page is not suspended and a canvas
    // exists.
    if ((!this.getPage().suspended) && 
      (this.getPage().getCanvas((com.welmerex.gaea.client.common.Rect) null) != null))
      this.webView.draw(this.getPage().getCanvas((com.welmerex.gaea.client.common.Rect) null));
  }

  public void hide()
  {
    this.webView.setVisibility(View.INVISIBLE);
  }

  @Override
  public int getViewType()
  {
    return 147;
  }

  @Override
  public String getPageName()
  {
    return this.pageName;
  }

  @Override
  public void onVisible()
  {
    super.onVisible();
  }

  public void registerWebView()
  {
    // Hands the web view, start URL, local flag, view id and current bounds to the engine, which
    // shows the native view, then clears needsRefresh; bounds must already be set, as update does
    // first.
    if ((this.webView != null) && (this.webView.getVisibility() != View.VISIBLE)) {
      this.webView.setVisibility(View.VISIBLE);
    }
    ViewMessage info = new ViewMessage();
    HtmlView.WebViewInfo webView = new HtmlView.WebViewInfo();
    webView.webView = this.webView;
    webView.fullUrl = this.startUrl;
    webView.isLocalFile = this.isLocalFile;
    webView.viewId = viewId;
    info.rect.set(this.bounds);
    info.data = webView;
    com.welmerex.gaea.client.base.Global.getEngine().showNativeView(this, info, this.getPage());
    this.needsRefresh = false;
  }
}
