/*
 * Main pad screen: a MenuFragment on the left lists menu items, and choosing one either opens a
 * native app or shows that item's page fragment in index_layout. initMdm2 builds fragmentMap from
 * the menu config by creating each page fragment by reflection, keyed by alias. switchFragment
 * shows one fragment, hides the rest and records the visible alias in currentPage. A native-app
 * choice posts message 101 to handler, which checks whether the app is installed. Message 1010
 * acts on a TABCheckAppInfoRsp, and isRequestingApp lets only one such check run at a time.
 * onCreate also sets the status bar tint, starts IM login, push and background services, preloads
 * logos and configures the UAA agent.
 */
package com.welmerex.mobileark.pad;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.welmerex.contact.util.PreferenceUtil;
import com.welmerex.im.arkremind.db.RemindStore;
import com.welmerex.im.database.ImMessageHelper;
import com.welmerex.mobileark.biz.app.AppActionHelper;
import com.welmerex.mobileark.config.MenuItem2;
import com.welmerex.mobileark.config.MenuUtils;
import com.welmerex.mobileark.manager.AppListManager;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.model.LogoInfo;
import com.welmerex.mobileark.model.OaSetInfo;
import com.welmerex.mobileark.model.ServerSet;
import com.welmerex.mobileark.net.event.GetStartupImageEvent;
import com.welmerex.mobileark.net.event.app.CheckAppInfoReqEvent;
import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.net.rsp.GetStartupImageRsp;
import com.welmerex.mobileark.net.rsp.app.TABCheckAppInfoRsp;
import com.welmerex.mobileark.pad.activity.app.AppDetailPadActivity;
import com.welmerex.mobileark.pad.fragment.ContactIndexPadFragment;
import com.welmerex.mobileark.uaa.MobileArkUAAAgent;
import com.welmerex.mobileark.ui.activity.BaseFragmentActivity;
import com.welmerex.mobileark.ui.fragment.Html5Fragment;
import com.welmerex.mobileark.ui.widget.DialogBuilder;
import com.welmerex.push.db.PushMessageDao;
import com.welmerex.util.ImUtils;
import com.welmerex.util.LogUtil;
import com.welmerex.util.PageTitles;
import com.welmerex.util.UpdateFlow;
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

/**
 * 主页面
 */
public class MainPadActivity extends BaseFragmentActivity implements
        MenuItemSelectionListener
{
	 
	private static final String TAG2 = MainPadActivity.class.getSimpleName();
    private MenuFragment menuFragment;

    // 当前页面
    protected String currentPage = GlobalSet.PAGE_DEFAULT;
    private String startPage = GlobalSet.PAGE_DEFAULT;// 默认首页
    /**
     * Maps alias to page fragment and is filled by initMdm2; the map has raw types, so every read
     * casts to Fragment. switchFragment can only show aliases present here.
     */
    private HashMap fragmentMap = new HashMap();
    
    /**
     * TouchInterceptor objects that see every touch before normal dispatch; the list allows
     * duplicates, and remove drops only the first match.
     */
    private ArrayList touchListeners = new ArrayList(10);
    
    /**
     * Created in the constructor as a MainPadHandler and replaceable through setHandler; this is
     * the handler onCreate passes to UpdateFlow.loginContact.
     */
    public Handler contactLoginHandler;
    /**
     * True from posting message 101 until case 1010 handles a TABCheckAppInfoRsp; while it is set,
     * switchFragment ignores further native-app items.
     */
    boolean isRequestingApp = false;
    public boolean isReady = false;
    ContactIndexPadFragment contactFragment = null;
    // 是否正在切换Fragment
    protected boolean isSwitching;

    
    
    
	/**
	 * Configures the MobileArkUAAAgent singleton over HTTPS with the saved server IP, port and
	 * ecid plus this package's name and version name, then obtains the PageTitles singleton.
	 */
	private void initLockService(){
        // configure parameters, represents device EMM platform ip and port
		MobileArkUAAAgent agent = MobileArkUAAAgent.getInstance(this.getApplicationContext());
		OaSetInfo oaSetInfo = ServerSet.getSettingInfo(this.getApplicationContext());
		PackageManager packageManager = getPackageManager();
		PackageInfo packageInfo = null ;
		try {
				// Flags 0 asks for basic package info, which is enough for versionName.
				packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
		}
		
		agent.init(
				MobileArkUAAAgent.HttpType.HTTPS, oaSetInfo.getIp(),
				String.valueOf(oaSetInfo.getPort()), oaSetInfo.getEcid(),
				getPackageName(),
				packageInfo.versionName, 30, "2");
		
        
        PageTitles.getInstance();
	}
	
	private void initLocation(){
		//是否接受推送
    	ImUtils.refreshPushSwitch();
    	//开启后台服务
    	UpdateFlow.startBackgroundServices(Global.getInstance().getContext());
    	
    	//清除掉过期的IM离线消息
    	ImMessageHelper.loadRecentMessages(0, null, GlobalSet.policy.imlocalmsgsavetime);
	}
	
	@TargetApi(19)
	private void setTranslucentStatus(boolean on)
	{
		Window window = getWindow();
		WindowManager.LayoutParams attributes = window.getAttributes();
		if (on) {
			// Sets or clears only the translucent-status bit, leaving other window flags as they
			// were; setAttributes must follow for the window to apply it.
			attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		} else {
			attributes.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		}
		window.setAttributes(attributes);
	}
    
    private void initPushServer(){
    	// The flag exists from KITKAT (API 19), matching @TargetApi(19) on setTranslucentStatus;
    	// older devices only get the tint manager.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }

        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        
        try {
        	tintManager.setStatusBarTintResource(R.color.m_pad_status_blue);
		} catch (Exception e) {
			// A failure to apply the colour resource is printed and ignored, so onCreate carries
			// on.
			e.printStackTrace();
		}
    }
    
    private void initPushManager(){
    	// The map is rebuilt only when empty; onCreate has already called initMdm2, so normally
    	// only the switch to startPage happens.
    	if(fragmentMap == null || fragmentMap.size()==0){
    	    //初始化Fragment
        	initMdm2();
    	}
    	
    	MenuItem2 menuItem = new MenuItem2();
        menuItem.setAliasValue(startPage);
        switchFragment(menuItem);
    }
    
	private void goToHomeScreen(){
		// Opens the launcher instead of finishing, so this activity is not closed by Back.
		Intent homeIntent = new Intent("android.intent.action.MAIN");
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        startActivity(homeIntent);
	}
	
	private void cancelNotifications(){
    	// The More tab gets its badge only when there are unread push messages and the menu has no
    	// message item to show them.
    	if (PushMessageDao.getInstance(this).getUnreadCount() > 0
                && !MenuUtils.containsMenuItem(this,"message"))
        {// 菜单中没有消息模块时，给“更多”加标
            setMenuHighlight(true);
        }
	}
	
	
	/**
     * 初始化预加载图片
     */
    private void loadLoadingImageIds()
    {
        ArrayList loadingImages = GlobalSet.getLogoInfos();
        if (loadingImages.size() > 0)
        {
            ImageLoader imageLoader = ImageLoader.getInstance();
            
            DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.mobark_work_banner_default)
                    .showImageOnFail(R.drawable.mobark_work_banner_default)
                    .showImageOnLoading(R.drawable.mobark_work_banner_default)
                    .cacheInMemory(true).cacheOnDisk(true)
                    .displayer(new SimpleBitmapDisplayer()).build();
            
            // Each logo is loaded into a throwaway ImageView, so the loader fetches it into the
            // memory and disk caches set above; an empty list requests nothing.
            for (int i = 0; i < loadingImages.size(); i++)
            {
                ImageView imageView = new ImageView(this);
                imageLoader.displayImage(Global.getInstance().getImageUrl(
                        ((LogoInfo) loadingImages.get(i)).getLogoImage()),
                        imageView, displayOptions);
            }
        }
    }
    
    public MainPadActivity(){
    	// Built in the constructor, so the handler exists before onCreate passes it to
    	// UpdateFlow.loginContact.
    	contactLoginHandler = new MainPadHandler(this);
    }
    
    public void setHandler(Handler newHandler) {
		this.contactLoginHandler = newHandler; 
	}

    /**
     * Marks the tab switch as busy or idle (ActivityStackManager.setMainBusy).
     */
    public void setBusy(boolean busy) {
        this.isSwitching = busy;
    }

    /**
     * Shows or hides the progress dialog (ActivityStackManager.setMainLoading).
     */
    public void setLoading(boolean loading) {
        if (loading) {
            showProgressDialog();
        } else {
            dismissProgressDialog();
        }
    }
     
    /**
     * 消息处理
     * 
     * @param msg 消息对象
     */
   @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            // Message 101 is posted by switchFragment for a native app; the installed copy is
            // looked up by app id and type.
            case 101:
            {
                showProgressDialog();
                AppDataInfo appInfo = (AppDataInfo) msg.obj;
                
                AppDataInfo currentAppDataInfo = AppListManager.getInstance()
                        .findInstalledAppById(appInfo.appid_,
                                appInfo.apptype);
                
                if(currentAppDataInfo==null){
	                // Not installed: the OK-labelled negative button runs AppActionDialogListener
	                // with the app info and a null installed record, and the cancel-labelled
	                // positive button runs ExitDialogListener.
	                DialogBuilder dialogBuilder = new DialogBuilder(this)
	                        .setShowIcon(false)
	                        .setTitleResId(R.string.app_update_tip)
	                        .setLargeTitle(true)// 标题用大字体
	                        .setMessage(
	                                appInfo.name_
	                                        + this.getResources().getString(R.string.tab_appinstall))
	                        .setMessageGravity(Gravity.CENTER)
	                        .setNegativeButton(R.string.item_ok,new AppActionDialogListener(MainPadActivity.this,appInfo, currentAppDataInfo))
	                        .setPositiveButton(R.string.cancel, new ExitDialogListener(this));
	                                
	                dialogBuilder.build2().show();
                	// Returns before checkAppInfo, so no check is made for an app that is not
                	// installed.
                	return;
                }
                
                // Installed apps go straight to checkAppInfo with both the requested record and
                // the installed record.
                checkAppInfo(appInfo, currentAppDataInfo);
                break;
            }
            case 1010:
            {
                // Installed apps are opened through AppActionHelper, and uninstalled ones open
                // their detail page if permitted; otherwise, or on any non-OK result, the server's
                // message is shown.
                dismissProgressDialog();
                if (msg.obj instanceof TABCheckAppInfoRsp)
                {
                    TABCheckAppInfoRsp rsp = (TABCheckAppInfoRsp) msg.obj;
                    if ( rsp.isOK() ){
                        if ( rsp.isInstalled ){
                            AppActionHelper.handleAppClick(this, rsp, rsp.currentDataInfo);
                        }
                        else{
                            if (rsp.isPermit())
                            {// 有权限
                                Intent intent = new Intent();
                                intent.setClass(this, AppDetailPadActivity.class);
                                intent.putExtra("appid", rsp.currentDataInfo.appid_);
                                intent.putExtra("apptype", rsp.currentDataInfo.apptype);
                                startActivity(intent);
                            }
                            else
                            {// 无权限，提示返回信息
                                showToast(rsp.getResultmessage()); 
                            }
                        }
                    }else{
                        showToast(rsp.getResultmessage());
                    }
                    
                    // Cleared only when msg.obj is a TABCheckAppInfoRsp; a 1010 message with any
                    // other object leaves native-app selection blocked.
                    isRequestingApp = false;
                }
                
                break;
            }
        }
        
    }
    
    
    
    void checkAppInfo(AppDataInfo appDataInfo,
            AppDataInfo currentAppDataInfo)
    {
        CheckAppInfoReqEvent appInfoEvent = new CheckAppInfoReqEvent();
        appInfoEvent.appid_ = appDataInfo.appid_;
        // The version falls back to "1.0" when no installed copy is known; the response prefers
        // the installed copy and sets isInstalled from its presence, which are the fields case
        // 1010 branches on.
        appInfoEvent.appVersion = (currentAppDataInfo == null) ? "1.0"
                : currentAppDataInfo.version_;
        appInfoEvent.apptype = appDataInfo.apptype;
        appInfoEvent.scheme = appDataInfo.scheme;
        
        TABCheckAppInfoRsp appInfoRsp = new TABCheckAppInfoRsp();
        appInfoRsp.currentDataInfo = (currentAppDataInfo != null) ? 
                currentAppDataInfo : appDataInfo;
        appInfoRsp.isInstalled = currentAppDataInfo != null;
        onRequestResponse(appInfoEvent, appInfoRsp);
    }

    @Override
    public void onItemSelected(MenuItem2 menuItem)
    {
        switchFragment(menuItem);
        hideKeyboard();
    }

    public void addTouchListener(TouchInterceptor toCheck)
    {
        touchListeners.add(toCheck);
    }

    /**
     * 修改当前的选项
     * 使得左侧的菜单栏焦点不丢失
     * @param tag
     */    
	public void selectMenu(String tag){
    	menuFragment.selectTab(tag);
    }
    
	
	/**
     * 设置消息提示是否显示
     * @param visible
     */
	public void setMenuVisible(boolean visible){
		menuFragment.setMessageTipVisible(visible);
	}

    @Override
    public void initContentView()
    {
        setContentView(R.layout.mobark_pad_activity_main);
    }

    /**
     * 切换界面 原生应用走应用检查，其他切换fragment
     * @param menuItem
     */
    public void switchFragment(MenuItem2 menuItem)
    {
    	// Native apps go through the 101 message on handler (not contactLoginHandler). Other items show their
    	// fragment from fragmentMap. An alias with no map entry changes nothing.
    	Fragment curFragment = null;
        
        String mAlias = menuItem.getAlias();
        Fragment fragment = (Fragment) fragmentMap.get(mAlias);
        // getType is checked first, so isNativeApp is asked only when a type is set.
        if (menuItem.getType() != null
                && menuItem.isNativeApp())
        { // native app
            if (!isRequestingApp)
            {
                AppDataInfo appInfo = new AppDataInfo();
                appInfo.appid_ = menuItem.getParam();
                appInfo.apptype = "2";
                appInfo.scheme = menuItem.getScheme();
                appInfo.name_ = menuItem.getName();
                
                Message msg = new Message();
                msg.what = 101;
                msg.obj = appInfo;
                handler.sendMessage(msg);
    
                isRequestingApp = true;
            }
        }
        else
        {
            if (fragment != null)
            {
               // getCurrentPageFragment returns the fragment of the page being left. Its onPause is called by
               // hand because hide() does not move a fragment through its lifecycle.
               curFragment = getCurrentPageFragment();
               if(curFragment!=null)
            	   curFragment.onPause();
            	
                // Clears the same flag that setBusy sets.
                isSwitching = false;
                                
                // Not yet added: the fragment is detached from any manager first, then added to
                // index_layout with the alias as its "menuid" argument.
                if(!fragment.isAdded()){
                	LogUtil.log(TAG2, "fragment:"+fragment.getClass().getSimpleName() + " is do add()");
                    try {
                    	// The support library's r7 fails on removing a fragment that no manager holds.
                    	if (fragment.getFragmentManager() != null)
                    	getSupportFragmentManager().beginTransaction()
                        .remove(fragment)
                        .commitAllowingStateLoss();

					} catch (Exception e) {
						e.printStackTrace();
					}
                    
                    
                    Bundle bundle = new Bundle();
                    bundle.putString("menuid",
                            mAlias);
                    fragment.setArguments(bundle);
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.index_layout, fragment)
                            .commitAllowingStateLoss();

                    onFragmentAdded(mAlias);

                }else{ 
                	LogUtil.log(TAG2, "fragment:"+fragment.getClass().getSimpleName() + " is do onResume()");
					try {
                        // Already added: only onResume is called; if it throws, the fragment is
                        // removed and added again with the same "menuid" argument.
                        fragment.onResume();
					} catch (Exception e) {
						LogUtil.log(TAG2, "fragment Exception:"+fragment.getClass().getSimpleName() + " is do add()");
						
						// 恢复失败时重新添加
						try {
							getSupportFragmentManager().beginTransaction()
	                        .remove(fragment)
	                        .commitAllowingStateLoss();
						} catch (Exception ee) {
							ee.printStackTrace();
						}
						


	                    Bundle bundle = new Bundle();
	                    bundle.putString("menuid",
	                            mAlias);
	                    fragment.setArguments(bundle);
	                    getSupportFragmentManager().beginTransaction()
	                            .add(R.id.index_layout, fragment)
	                            .commitAllowingStateLoss();

	                    onFragmentAdded(mAlias);

					}
                }
                
                                
            	// Each mapped fragment gets its own transaction: the chosen alias is shown and
            	// marked user-visible, and all others are hidden. For example, with {work,
            	// contact} and contact chosen, work is hidden and contact shown.
            	Iterator<?> iterator = fragmentMap.keySet().iterator();
            	while(iterator.hasNext()) {
            		
            		String key = (String) iterator.next();
            		Fragment tmpFragement = (Fragment) fragmentMap.get(key);
            		if(mAlias.equals(key)) {
            			getSupportFragmentManager().beginTransaction().show(tmpFragement)
            					.commitAllowingStateLoss();
            			
            			tmpFragement.setUserVisibleHint(true);
            		} else {
            			getSupportFragmentManager().beginTransaction().hide(tmpFragement)
            					.commitAllowingStateLoss();
            		}
            		
            	}
                // Updated last, so the earlier getCurrentPageFragment call still returned the page
                // being left.
                currentPage = mAlias;
               
                
            }
        }
    }

    public void removeTouchListener(TouchInterceptor toCheck)
    {
        touchListeners.remove(toCheck);
    }

    /**
     * 设置更多项是否高亮显示
     * @param visible
     */
    public void setMenuHighlight(boolean visible)
    {
		menuFragment.setMoreTipVisible(visible);
    }
    
    /**
     * 获取当前页面的Fragment
     * @return
     */
    public Fragment getCurrentPageFragment(){
    	// Null when currentPage has no map entry, such as when its fragment could not be created.
    	return (Fragment) fragmentMap.get(currentPage);
    	
    }
    
    /**
     * 获取消息页面的Fragment
     * 
     * @return
     */
    public Fragment postDelayedInit()
    {
        // 消息
        Fragment tmpFragement = (Fragment) fragmentMap.get("message");
        
        // Null when the menu has no "message" page.
        return tmpFragement;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // Every interceptor is called in list order and its result is ignored; the event then
        // always goes through normal dispatch.
        Iterator iterator = touchListeners.iterator();
        do
        {
            if (!iterator.hasNext())
                break;
            TouchInterceptor toCheck = (TouchInterceptor) iterator.next();
            toCheck.interceptTouch(event);
        } while (true);
        return super.dispatchTouchEvent(event);
    }
    
    public MenuFragment registerPushReceiver(){
        // Returns the left menu fragment, which is null until onCreate creates it.
        return menuFragment;
    }
    
    
    /**
     * 获取通讯录页面的Fragment
     * @return
     */
    public Fragment handleIntentExtras(){
    	// Null when no "contact" page was loaded.
    	return (Fragment) fragmentMap.get("contact");
    	
    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("onActivityResult",
				"MainPadActivity:onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
	}

    
	@Override
	public void onBackPressed(){
		Fragment mFragment = getCurrentPageFragment();
		// The current page may consume Back; when it returns false, or the page is of another kind
		// or missing, the launcher is opened.
		if(mFragment != null && mFragment instanceof BasePadFragment){
			boolean ret = ((BasePadFragment)mFragment).popBackStack2();
			if(!ret)
				goToHomeScreen();
			return ;
		}else if(mFragment != null && mFragment instanceof Html5Fragment){
			boolean ret = ((Html5Fragment)mFragment).onCustomBackPressed();
			if(!ret)
				goToHomeScreen();
			return ;
		} 
			
		goToHomeScreen();
	}
    
    @Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// Reapplied after each configuration change, so the saved language is kept over the system
		// locale.
		hasNoPushUrl(); 
	}
	
	// 按保存的语言设置更新界面语言
	private void hasNoPushUrl(){
		String moreConfig;
		// Reads the saved "language" preference with an empty default; "en" switches to English,
		// "cn" to simplified Chinese, and any other value leaves the locale alone.
		moreConfig = PreferenceUtil.getString(
				getApplicationContext(), "language", "",
		false);
		 if("en".equals(moreConfig)){
			 Resources resources=getResources();
		     Configuration config=resources.getConfiguration();
		     DisplayMetrics dm=resources.getDisplayMetrics();
		     config.locale=Locale.ENGLISH;//英文
		     // updateConfiguration applies the edited config to this Resources object, so later
		     // string lookups use the new locale.
		     resources.updateConfiguration(config,dm);
		     Log.e("EN", config.locale + "");
		}else if("cn".equals(moreConfig)){
			 Resources resources=getResources();
		     Configuration config=resources.getConfiguration();
		     DisplayMetrics dm=resources.getDisplayMetrics();
		     config.locale=Locale.SIMPLIFIED_CHINESE;//简体中文
		     resources.updateConfiguration(config,dm);
		     Log.e("EN", config.locale + "");
		 }
	}
	
    /**
     * 请求开机图片
     */
    private void requestStartupImage()
    {
    	Log.e("ImageId","getStartupImage********===========mainActivity");
        GetStartupImageEvent event = new GetStartupImageEvent();

        GetStartupImageRsp rsp = new GetStartupImageRsp();
        onRequestResponse(event, rsp);
    }
    
    private void onFragmentAdded(String menuid) {
    }
    /**
     * Builds fragmentMap: each menu item with isHrefIn gets a fragment created by reflection from
     * its getLeftFragment class name, keyed by alias, and the first such alias becomes
     * currentPage. Example: work (hrefIn), app (not), contact (hrefIn) give the map {work,
     * contact} with currentPage work.
     */
    private void initMdm2(){
    	LogUtil.log(TAG2, "initFraments");
    	boolean isDefault = true;
    	
    	ArrayList menuList = MenuUtils.buildMenuItems(this);
    	for(int i = 0;i<menuList.size();i++){
    		MenuItem2 menuItem2 = (MenuItem2) menuList.get(i);
    		String alias =menuItem2.getAlias();
    		if(menuItem2.isHrefIn() ){
	    		if(isDefault){
	    			currentPage = alias;
	    			isDefault = false;
	    		}
	    		
	    		String leftFragment = menuItem2.getLeftFragment();
	    		Fragment fragmentTemp = null;
	    		try {
					// A bad class name or failed construction is printed and the alias is left
					// out, so choosing it later does nothing; a repeated alias replaces the
					// earlier fragment.
					fragmentTemp = (Fragment) Class.forName(leftFragment)
							.newInstance();
					fragmentMap.put(alias, fragmentTemp);
				} catch (Exception e) {
					e.printStackTrace();
				} 
    		 
    		}
    	}
    	
    	//用户信息特殊处理
    	MenuItem2 menuItem2 = MenuUtils.findLoadedMenuItem(this,"userinfo");
    	// The userinfo page is added without any isHrefIn check, so it can be switched to even
    	// though the loop above skipped it.
    	if(menuItem2!=null){
	    	String leftFragment = menuItem2.getLeftFragment();
			Fragment fragmentTemp = null;
			try {
				fragmentTemp = (Fragment) Class.forName(leftFragment)
						.newInstance();
				fragmentMap.put(menuItem2.getAlias(), fragmentTemp);
			} catch (Exception e) {
				e.printStackTrace();
			} 
    	}
    	
    	
        LogUtil.log(TAG2, "initFraments end");

    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        initPushServer();
        
        menuFragment = new MenuFragment();  
        // Plain commit is used because onCreate runs before any state is saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.menu_fragment, menuFragment).commit();

        // The map is built before initPushManager, so its switch to startPage can find fragments.
        initMdm2();
        initPushManager();
        initStartup();
        RemindStore.getInstance().deleteExpiredEvents();
        
        // IM login starts only when the menu holds a contact item; contactLoginHandler is passed
        // to it.
        if (MenuUtils.containsMenuItem(this,"contact"))
        {
            // 登陆im
            UpdateFlow.loginContact(this, contactLoginHandler);
        }

    	cancelNotifications();
    	loadLoadingImageIds();
    	initLocation();
        requestStartupImage();

        //初始化emm 
        initLockService();
       
    }
    
    
    
    
    @Override
    protected void onResume(){
		super.onResume();
		LogUtil.log(TAG2, "onResume");
		checkSession();
	}

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }
}
