package com.welmerex.mobileark.ui.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welmerex.contact.util.PreferenceUtil;
import com.welmerex.im.arkremind.db.RemindStore;
import com.welmerex.im.channel.store.ChannelDbManager;
import com.welmerex.im.database.ImMessageHelper;
import com.welmerex.mobileark.biz.app.AppActionHelper;
import com.welmerex.mobileark.config.MenuItem2;
import com.welmerex.mobileark.config.MenuUtils;
import com.welmerex.mobileark.manager.AppListManager;
import com.welmerex.mobileark.model.AppConstant;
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
import com.welmerex.mobileark.uaa.MobileArkUAAAgent;
import com.welmerex.mobileark.ui.activity.app.AppDetailActivity;
import com.welmerex.mobileark.ui.fragment.BaseFragment;
import com.welmerex.mobileark.ui.fragment.contact.ContactsFragment;
import com.welmerex.mobileark.ui.widget.DialogBuilder;
import com.welmerex.push.db.PushMessageDao;
import com.welmerex.util.AppUtils;
import com.welmerex.util.ImUtils;
import com.welmerex.util.LogUtil;
import com.welmerex.util.PageTitles;
import com.welmerex.util.UpdateFlow;
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

/**
 * Tab host for the main screen. Each menu item becomes a tab view, and each item that names a
 * fragment class gets one fragment instance in fragmentMap under its menu id. showFragment
 * switches between those fragments with show/hide transactions.
 */
public class MainActivity extends BaseFragmentActivity {

	private static final String TAG3 = MainActivity.class.getSimpleName();

    protected String currentPage = GlobalSet.PAGE_DEFAULT;

    private String defaultPage = GlobalSet.PAGE_DEFAULT;

    /**
     * Maps menu id to Fragment. Only items whose fragment class was instantiated are present, so a
     * lookup may return null.
     */
    private HashMap fragmentMap = new HashMap();

    private RadioGroup menuGroup;

    View selectedTabView;

    private View messageTabView;

    private View moreTabView;

    public boolean contactsLoaded = false;

    ContactsFragment contactsFragment = null;

    boolean appInfoRequesting = false;

    protected boolean fragmentSwitching;

    /** Marks the tab switch as busy or idle (ActivityStackManager.setMainBusy). */
    public void setBusy(boolean busy) {
        fragmentSwitching = busy;
    }

    /**
     * onCreate hands this handler to UpdateFlow.loginContact, so calling setHandler after onCreate
     * does not change the handler that loginContact already received.
     */
    public Handler handler9 = new MainMessageHandler(this);

    public void setHandler(Handler handler)
    {
        handler9 = handler;
    }

    @Override
    public void initContentView()
    {
        setContentView(R.layout.mobark_activity_main);
    }

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
            // message.obj must be an AppDataInfo, or the cast throws. The progress dialog shown
            // here is dismissed by the 1010 case.
            case 101:// 下载并安装
                showProgressDialog();
                AppDataInfo dataInfo = (AppDataInfo) message.obj;
                AppDataInfo updateInfo = AppListManager.getInstance().findInstalledAppById(dataInfo.appid_,
                        dataInfo.apptype);
                if (updateInfo != null)// 已安装
                {
                    checkAppInfo(dataInfo, updateInfo);
                }
                else
                {
                    // updateInfo is always null in this branch. The negative button is labelled OK
                    // and starts the install listener; the positive button is labelled cancel.
                    new DialogBuilder(this).setShowIcon(false).setTitleResId(R.string.app_update_tip)
                            .setLargeTitle(true)
                            .setMessage(dataInfo.name_ + getResources().getString(R.string.tab_appinstall))
                            .setMessageGravity(Gravity.CENTER)
                            .setNegativeButton(R.string.item_ok, new MainAppInstallListener(this, dataInfo, updateInfo))
                            .setPositiveButton(R.string.cancel, new MainDialogConfirmListener(this)).build2().show();
                }
                break;

            case 1010:
                dismissProgressDialog();
                // The progress dialog is dismissed for any 1010 message, but appInfoRequesting is
                // reset only when obj is a TABCheckAppInfoRsp.
                if (message.obj instanceof TABCheckAppInfoRsp)
                {
                    TABCheckAppInfoRsp rsp = (TABCheckAppInfoRsp) message.obj;
                    if (rsp.isOK())
                    {
                        // checkAppInfo sets isInstalled from whether a local installed record was
                        // found.
                        if (rsp.isInstalled)// 已安装，打开
                        {
                            AppActionHelper.handleAppClick(this,rsp,rsp.currentDataInfo);
                        }
                        else
                        {
                            // Not installed: permitted apps open the detail page with the appid
                            // and apptype extras; otherwise the server's message is shown.
                            if (rsp.isPermit())
                            {
                                // 打开app下载安装界面
                                Intent intent = new Intent();
                                intent.setClass(this, AppDetailActivity.class);
                                intent.putExtra("appid", rsp.currentDataInfo.appid_);
                                intent.putExtra("apptype", rsp.currentDataInfo.apptype);
                                startActivity(intent);
                            }
                            else
                            {
                                showToast(rsp.getResultmessage());
                            }
                        }
                    }
                    else
                    {
                        showToast(rsp.getResultmessage());
                    }
                    // Reset after every check response, whether it succeeded or not.
                    appInfoRequesting = false;
                }
                break;

            default:
                break;
        }
    }

    /**
     * 请求应用信息，未安装时以版本1.0查询
     */
    void checkAppInfo(AppDataInfo dataInfo, AppDataInfo installedInfo)
    {
        CheckAppInfoReqEvent event = new CheckAppInfoReqEvent();
        event.appid_ = dataInfo.appid_;
        // An app that is not installed is queried as version "1.0"; an installed app is queried
        // with its installed version.
        event.appVersion = installedInfo == null ? "1.0" : installedInfo.version_;
        event.apptype = dataInfo.apptype;
        event.scheme = dataInfo.scheme;
        TABCheckAppInfoRsp rsp = new TABCheckAppInfoRsp();
        // The installed record is preferred so that case 1010 acts on the local copy.
        rsp.currentDataInfo = installedInfo != null ? installedInfo : dataInfo;
        rsp.isInstalled = installedInfo != null;
        // Case 1010 in handleMessage consumes this response type.
        onRequestResponse(event, rsp);
    }

    /**
     * 初始化各页签对应的fragment，第一个作为缺省显示页面
     */
    private void initLocation()
    {
        LogUtil.info(TAG3, "initFraments");

        // The first item that has a fragment becomes currentPage. The class is loaded by name and
        // needs a public no-arg constructor. On failure the item gets no entry, so showFragment
        // with that alias does nothing.
        ArrayList items = MenuUtils.buildMenuItems(this);
        boolean first = true;
        for (int i = 0; i < items.size(); i++)
        {
            MenuItem2 item = (MenuItem2) items.get(i);
            String alias = item.getAlias();

            if (item.getClassPhone() != null && item.getClassPhone().length() > 0)
            {
                if (first)
                {
                    currentPage = alias;
                    first = false;
                }

                String clsName = item.getClassPhone();

                Fragment fragment = null;
                try
                {
                    Class cls = Class.forName(clsName);
                    fragment = (Fragment) cls.newInstance();
                    fragmentMap.put(alias, fragment);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        LogUtil.info(TAG3, "initFraments end");
    }

    /**
     * 显示缺省页面
     */
    private void initPushServer()
    {
        // Builds the fragments only if none exist, then shows defaultPage. If no fragment is
        // stored under that key, nothing is shown.
        if (fragmentMap == null || fragmentMap.size() == 0)
        {
            initLocation();
        }

        showFragment(defaultPage);
    }

    /**
     * 初始化tab
     */
    private void initPushManager()
    {
        // Each tab's view id is its index in the menu list, and its tag is the menu id. If several
        // items are default-selected, all are marked selected and selectedTabView keeps the last
        // one.
        menuGroup = (RadioGroup)findViewById(R.id.indexf_menugroup);
        ArrayList items = MenuUtils.buildMenuItems(this);
        for (int i = 0; i < items.size(); i++)
        {
            MenuItem2 item = (MenuItem2) items.get(i);

            View tabView = createTabView(menuGroup, i, item);
            if ("message".equals(item.getAlias()))
            {
                messageTabView = tabView;
            }

            if ("more".equals(item.getAlias()))
            {
                moreTabView = tabView;
            }
            if (item.isEnabled())
            {
                selectedTabView = tabView;
                selectedTabView.setSelected(true);
            }
            menuGroup.addView(tabView);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        LogUtil.info(TAG3, "onResume");

        // Tip dots are recomputed on every resume, which clears dots turned on earlier.
        checkSession();

        checkFirstLogin();

    }

    /**
     * 获取LogoInfo列表的资源到本地显示
     */
    private void loadLoadingImageIds() {
        ArrayList logoInfoList = GlobalSet.getLogoInfos();
        // The ImageViews are never attached to a layout. Displaying into them makes the loader
        // fetch each logo and keep it in the memory and disk caches.
        if (logoInfoList.size() > 0) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.mobark_work_banner_default)
                    .showImageOnFail(R.drawable.mobark_work_banner_default)
                    .showImageOnLoading(R.drawable.mobark_work_banner_default)
                    .cacheInMemory(true).cacheOnDisk(true)
                    .displayer(new SimpleBitmapDisplayer()).build();
            for (int i = 0; i < logoInfoList.size(); i++) {
                ImageView imageView = new ImageView(this);
                imageLoader.displayImage(
                        Global.getInstance().getImageUrl(
                                ((LogoInfo) logoInfoList.get(i)).getLogoImage()),
                        imageView, options);
            }
        }
    }

    /**
     * 没有消息页签时，在更多页签上提示未读推送
     */
    private void cancelNotifications()
    {
        // This only turns the more-tab tip on and never hides it; the next onResume recomputes it.
        if (PushMessageDao.getInstance(this).getUnreadCount() > 0
                && !MenuUtils.containsMenuItem(this, "message"))
        {
            setMoreTipVisible(true);
        }
    }

    // 刷新页签上的未读提示
    private void checkFirstLogin()
    {
        // With a message tab, the dot shows for unread push, channel or remind items, or for any
        // IM conversation at all (not only unread ones). Without a message tab, only unread push
        // drives the more-tab dot.
        boolean hasPush = PushMessageDao.getInstance(this).hasUnread();
        if (MenuUtils.containsMenuItem(this, "message"))
        {
            boolean hasChannelUnread = ChannelDbManager.getInstance().hasUnread();
            boolean hasRemindUnread = RemindStore.getInstance().hasUnread();
            boolean hasImConversation = ImUtils.hasConversations(this);
            setMessageTipVisible(hasPush || hasChannelUnread || hasRemindUnread || hasImConversation);
        }
        else
        {
            setMoreTipVisible(hasPush);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    private View createTabView(ViewGroup parent, int index, MenuItem2 item)
    {
        View v = LayoutInflater.from(this).inflate(R.layout.mobark_tab_indicator, parent, false);

        TextView tabView = (TextView)v.findViewById(R.id.tab_menu_tem);
        tabView.setTextColor(getResources().getColorStateList(R.color.menu_font_colorstyle));
        tabView.setText(item.getTitle());

        if (item.isHtml5() || item.isNativeApp())
        {
            // getIdentifier returns 0 when the name has no drawable, so both states fall back to
            // the default tab icons.
            int normalRes = getResources().getIdentifier(item.getIcon(), "drawable",
                    AppConstant.packageName);
            if (normalRes == 0)
            {
            	normalRes = R.drawable.mobark_tabbar_default;
            }
            int selectedRes = getResources().getIdentifier(item.getSelectedIcon(), "drawable",
                    AppConstant.packageName);
            if (selectedRes == 0)
            {
            	selectedRes = R.drawable.mobark_tabbar_default_on;
            }
            Drawable drawable = AppConstant.getTabbarDrawable(this, normalRes, selectedRes);
            tabView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }
        else
        {
        	// Icons that are neither local nor preset are resolved by AppUtils.getDrawableId, with
        	// no fallback here.
        	int itemRes = AppUtils.getDrawableId(MainActivity.this, item.getIcon());
        	Drawable drawable = this.getResources().getDrawable(itemRes);
            tabView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }

        v.setOnClickListener(new MainTabClickListener(this, item));
        // selectTab matches tabs by this tag, not by the id.
        v.setId(index);
        v.setTag(item.getAlias());

        return v;
    }

    // 获取当前选择的页面的fragment
    public Fragment initHandler()
    {
        // Returns the fragment for currentPage, or null if that page has no fragment.
        return (Fragment) fragmentMap.get(currentPage);
    }

    public Fragment postDelayedInit()
    {
        return (Fragment) fragmentMap.get("contact");
    }

    public void showFragment(String key)
    {
        // An unknown key leaves both the screen and currentPage unchanged.
        Fragment toFragment = (Fragment) fragmentMap.get(key);
        if (toFragment != null)
        {
            // The outgoing fragment is read through currentPage, so currentPage must be updated
            // only at the end.
            Fragment fromFragment = initHandler();
            if (fromFragment != null)
            {
                fromFragment.onPause();
            }

            fragmentSwitching = false;
            if (toFragment.isAdded())
            {
                LogUtil.info(TAG3,
                        "fragment:" + toFragment.getClass().getSimpleName() + " is do onResume()");
                toFragment.onResume();
            }
            else
            {
                LogUtil.info(TAG3,
                        "fragment:" + toFragment.getClass().getSimpleName() + " is do add()");
                try
                {
                    // The support library's r7 fails on removing a fragment that no manager holds.
                    if (toFragment.getFragmentManager() != null)
                    getSupportFragmentManager().beginTransaction().remove(toFragment)
                            .commitAllowingStateLoss();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                Bundle bundle = new Bundle();
                bundle.putString("menuid", key);
                toFragment.setArguments(bundle);
                // commitAllowingStateLoss lets a switch run after state has been saved, where
                // commit would throw IllegalStateException.
                getSupportFragmentManager().beginTransaction().add(R.id.center_frame, toFragment)
                        .commitAllowingStateLoss();
            }

            // Every stored fragment gets a show or hide transaction; only the target is shown and
            // given a true user-visible hint.
            for (String i : (Set<String>) fragmentMap.keySet())
            {
                Fragment fragment = (Fragment) fragmentMap.get(i);
                if (key.equals(i))
                {
                    getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
                    fragment.setUserVisibleHint(true);
                }
                else
                {
                    getSupportFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
                }
            }
            currentPage = key;
        }
    }

    public Fragment registerPushReceiver()
    {
        return (Fragment) fragmentMap.get("message");
    }

    /**
     * menuId must not be null, because equals is called on it. An unknown id or a missing
     * menuGroup leaves the selected tab and the fragment as they are.
     */
    public void selectTab(String menuId)
    {
        if (menuGroup != null)
        {
            int childCount = menuGroup.getChildCount();
            for (int i = 0; i < childCount; i++)
            {
                View view = menuGroup.getChildAt(i);
                if (view == null)
                {
                    continue;
                }

                Object o = view.getTag();
                if (o == null || !(o instanceof String))
                {
                    continue;
                }

                if (menuId.equals((String) o))
                {
                    if (selectedTabView != null)
                    {
                        selectedTabView.setSelected(false);
                    }
                    view.setSelected(true);
                    selectedTabView = view;

                    showFragment(menuId);
                    break;
                }
            }
        }
    }

    /**
     * Does nothing when there is no message tab or the tab layout has no tip view.
     */
    public void setMessageTipVisible(boolean visible)
    {
        if (messageTabView != null)
        {
            View view = messageTabView.findViewById(R.id.tab_menu_tip);
            if (view != null)
            {
                if (visible)
                {
                    view.setVisibility(View.VISIBLE);
                }
                else
                {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Does nothing when there is no more tab or the tab layout has no tip view.
     */
    public void setMoreTipVisible(boolean visible)
    {
        if (moreTabView != null)
        {
            View view = moreTabView.findViewById(R.id.tab_menu_tip);
            if (view != null)
            {
                if (visible)
                {
                    view.setVisibility(View.VISIBLE);
                }
                else
                {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * super is not called, so no view or fragment state goes into outState. On recreation,
     * onCreate rebuilds the tabs and fragments from the menu.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
    }

    /**
     * 根据设置切换语言
     */
    private void hasNoPushUrl()
    {
        // Acts only when started with languageSet=true. A stored "en" selects English, "cn"
        // selects Simplified Chinese, and any other value leaves the configuration as it is. This
        // runs after the tabs are built in onCreate, so text already set on them is not re-read.
        Intent intent = getIntent();
        if(intent != null){
            boolean undefine = intent.getBooleanExtra("languageSet", false);
            if(undefine)
            {
                String language = PreferenceUtil.getPreference(
                        getApplicationContext(), "language","",
                        false);
				if ("en".equals(language)) {
					Resources resources = getResources();
					Configuration config = resources.getConfiguration();
					DisplayMetrics dm = resources.getDisplayMetrics();
					config.locale = Locale.ENGLISH;

					resources.updateConfiguration(config, dm);
				} else if ("cn".equals(language)) {
					Resources resources = getResources();
					Configuration config = resources.getConfiguration();
					DisplayMetrics dm = resources.getDisplayMetrics();
					config.locale = Locale.SIMPLIFIED_CHINESE;

					resources.updateConfiguration(config, dm);
				}
            }
        }

    }

    /**
     * 请求开屏图片
     */
    private void requestStartupImage()
    {
        GetStartupImageEvent imageEvent = new GetStartupImageEvent();
        GetStartupImageRsp imageRsp = new GetStartupImageRsp();
        onRequestResponse(imageEvent, imageRsp);
    }

    /**
     * 启动后台服务并清理过期的本地消息
     */
    private void initLockService()
    {
        // The services start once, as on the pad. Exceptions from the expired IM message cleanup
        // are printed and ignored so that onCreate continues. Retention comes from
        // GlobalSet.policy.imlocalmsgsavetime.
        ImUtils.refreshPushSwitch();
        UpdateFlow.startBackgroundServices(Global.getInstance().getContext());
        try
        {
            ImMessageHelper.loadRecentMessages(0, null, GlobalSet.policy.imlocalmsgsavetime);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LogUtil.info(TAG3, "onCreate");

        // Tabs are built before the fragments, and initPushServer reuses the map built by
        // initLocation instead of building it again.
        this.initPushManager();

        this.initLocation();

        this.initPushServer();

        this.initStartup();

        this.handleIntentExtras();

        this.hasNoPushUrl();

        //删除过期的日程
        RemindStore.getInstance().deleteExpiredEvents();

        // Contact login is started only when the menu has a contact tab.
        if (MenuUtils.containsMenuItem(this, "contact"))
        {
            UpdateFlow.loginContact(this, handler9);
        }

        this.cancelNotifications();

        this.loadLoadingImageIds();

        this.initLockService();

        this.requestStartupImage();
    }

    private void initMdm2()
    {
        // Sends the user to the home screen instead of finishing, so this activity stays in its
        // task.
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }
    @Override
    public void onBackPressed()
    {
        // super.onBackPressed is never called. When the current page has no fragment, or its
        // fragment is not a BaseFragment, back does nothing.
        Fragment current = initHandler();
        if (current != null && current instanceof BaseFragment)
        {
            if(((BaseFragment)current).isDefaultBack())
            {
                initMdm2();

            }
            else {
                ((BaseFragment) current).onCustomBackPressed();
            }
        }

    }

    private void handleIntentExtras()
    {
        // Initialises the analytics agent over HTTPS with the configured server ip, port and ecid
        // plus this package's name and versionName. The values 30 and "2" are passed as they are.
        MobileArkUAAAgent mobileArkUAAAgent = MobileArkUAAAgent.getInstance(getApplicationContext());
        OaSetInfo info = ServerSet.getSettingInfo(getApplicationContext());
        PackageManager manager = getPackageManager();
        PackageInfo packageInfo = null;
        try
        {
            packageInfo = manager.getPackageInfo(getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        mobileArkUAAAgent.init(MobileArkUAAAgent.HttpType.HTTPS, info.getIp(), String.valueOf(info.getPort()),
                info.getEcid(), getPackageName(), packageInfo.versionName,
                30, "2");

        PageTitles.getInstance();
    }

}
