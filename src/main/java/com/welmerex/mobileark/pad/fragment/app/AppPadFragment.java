/*
 * Runs the pad workbench screen, which has a looping logo banner, a grid of installed apps and a
 * grid of module icons that show message counts. Nearly all the work runs through handleMessage.
 * onViewCreated posts 2003 to build the grids, and onResume or an unhide posts 2002, which reloads
 * installed apps, rebuilds the module queue and posts 2004 to request the update list. The reply,
 * matched in case 1003, merges upgrade flags and posts one 3023. Each 3023 sends one module count
 * request, and each count reply in 1056 posts the next 3023, so the queue drains one request after
 * another. An app or module click sends a check request (2005, 2006), and the replies (1010,
 * 196624) hand the result to AppActionHelper.
 */
package com.welmerex.mobileark.pad.fragment.app;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welmerex.exmobi.ExmobiUtil;
import com.welmerex.exmobi.Module;
import com.welmerex.mobileark.biz.app.AppActionHelper;
import com.welmerex.mobileark.biz.app.AppDataManager;
import com.welmerex.mobileark.biz.app.AppModules;
import com.welmerex.mobileark.config.MenuItem2;
import com.welmerex.mobileark.config.MenuUtils;
import com.welmerex.mobileark.manager.AppListManager;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.model.LogoInfo;
import com.welmerex.mobileark.net.event.app.CheckAppInfoReqEvent;
import com.welmerex.mobileark.net.event.app.GetAppUpdateListEvent;
import com.welmerex.mobileark.net.event.app.GetExmobiAppNumEvent;
import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.net.rsp.app.CheckAppInfoMRsp;
import com.welmerex.mobileark.net.rsp.app.CheckAppInfoRsp;
import com.welmerex.mobileark.net.rsp.app.GetAppUpdateListRsp;
import com.welmerex.mobileark.net.rsp.app.GetModuelNumRsp;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.ui.adapter.AppGridAdapter2;
import com.welmerex.mobileark.ui.adapter.ModuleGridAdapter;
import com.welmerex.mobileark.ui.widget.FHLineGridView;
import com.welmerex.mobileark.ui.widget.ScrollViewExtend;
import com.welmerex.mobileark.ui.widget.drag.DragGridView;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.commons.lang.StringUtils;

/**
 * Codes 2002 to 2006 and 3023 are posted by the fragment itself. Cases 1003, 1010, 1056 and 196624
 * each test msg.obj for the one response type that was given to sendRequest, and they ignore any
 * other object.
 */
public class AppPadFragment extends BasePadFragment implements android.view.View.OnClickListener
{
    static final String TAG = AppPadFragment.class.getSimpleName();

    // 轮播view列表
    List bannerViews;
    // 广播数据列表
    List logoInfos;
    // 广播自动滚动Handler
    Handler bannerHandler;
    // 轮播点view列表
    private List dotViews;
    // 广播ImageLoader
    private ImageLoader imageLoader;
    // ImageLoader显示选项
    private DisplayImageOptions displayOptions;
    // 重新加载的已安装应用列表
    private ArrayList updateAppList;
    // 轮播ViewPager
    ViewPager bannerPager;
    // 轮播点View Layout
    private LinearLayout dotsLayout;
    // 广播Relative Layout
    private RelativeLayout broadcastLayout;

    // 服务端返回的参数替换表
    private HashMap paramsMap = null;

    // 当前Fragment视图
    private View rootView;
    // 轮播页面偏移量
    int pageOffset = 2;
    boolean isPaused = false;

    // 应用图标GridView
    GridView appGrid;
    // 已安装的schema图标GridView
    GridView exmobiGrid;

    // 当前点击的应用
    AppDataInfo appInfo;
    // 当前点击的模块
    com.welmerex.exmobi.Module module;
    // 绑定在AppGrid视图上的数据Adapter
    AppGridAdapter2 appAdapter;
    // 待查询消息数的模块队列
    private LinkedBlockingQueue messageQueue;
    // 绑定在ExmobiGrid视图上的数据Adapter
    ModuleGridAdapter exmobiAdapter;

    /**
     * Holds the module grid section. refreshModuleVisibility hides it when AppModules reports no
     * valid app, or when the module adapter has not been built yet.
     */
    private View moduleLayout;

    // 动态注册的广播接收器
    private   BroadcastReceiver refreshReceiver;

    // Fragment自己的Handler
    Handler mainHandler = new AppCheckHandler(this);

    /**
     * Gives full alpha to every banner view whose tag equals the tag at position, and 0.8 to the
     * rest. Tags are logo image strings, so the wrap copies of the current logo stay opaque with
     * it. With logos A, B, C and position 3 (B), indices 0, 3 and 6 all carry B's tag, so the copy
     * shown after a wrap jump looks the same. Positions below 2 are ignored.
     */
    void highlightBanner(int position)
    {
        if (position >= 2 && position <= bannerViews.size() + 1)
        {
            Object tag = ((ImageView) bannerViews.get(position)).getTag();
            for (int i = 0; i < bannerViews.size(); i++)
            {
                if (((ImageView) bannerViews.get(i)).getTag().equals(tag))
                {
                    ((ImageView) bannerViews.get(i)).setAlpha(1.00f);
                } else
                {
                    ((ImageView) bannerViews.get(i)).setAlpha(0.80f);
                }
            }
        }
    }
    // 设置已安装Schema的Grid图标，设置长按事件，点击事件
    private void setupExmobiGrid(final GridView gridView, final ModuleGridAdapter adapter)
    {
        // The module grid gets the plain long-click listener, while the app grid gets the drag
        // listener in setupAppGrid. Each click listener is given this fragment, its grid and its
        // adapter.
        gridView.setOnItemLongClickListener(new AppGridLongClickListener(this));
        gridView.setOnItemClickListener(new ModuleGridItemClickListener(this, adapter, gridView));
    }

    // 设置应用Grid图标，设置点击事件，长按事件，以及顶部图片的点击事件
    private void setupAppGrid(final GridView gridView, final AppGridAdapter2 adapter)
    {
        gridView.setOnItemClickListener(new AppGridItemClickListener(this, adapter, gridView));
        gridView.setOnItemLongClickListener(new AppGridDragListener(this, gridView));
        // firstImage comes from the base fragment, and resetAllItems later hides this same view.
        firstImage.setOnClickListener(new AppRetryClickListener(this));
    }

    // 将服务端返回的可升级信息合并到本地已安装应用列表
    private void mergeUpdateInfo(final ArrayList serverInfoApps)
    {
        // A null or empty server list changes nothing. Otherwise each server entry is matched by
        // appid_ against the installed list. The local entry takes the upgrade flag, server
        // version and artwork URL in place. The adapter is notified once, and only if something
        // matched. For example, two server entries of which only one is installed mark one app and
        // cause one refresh.
        if (serverInfoApps != null && serverInfoApps.size() > 0)
        {
            ArrayList localApps = AppListManager.getInstance().getInstalledApps();
            boolean hasUpdate = false;
            for (Iterator iterator = serverInfoApps.iterator(); iterator.hasNext(); )
            {
                AppDataInfo serverInfoApp = (AppDataInfo) iterator.next();
                String appId = serverInfoApp.appid_;
                for (Iterator localAppIterator = localApps.iterator(); localAppIterator.hasNext(); )
                {
                    AppDataInfo localApp = (AppDataInfo) localAppIterator.next();
                    if (appId.equals(localApp.appid_))
                    {
                        localApp.hasUpdateVersion = true;
                        localApp.serversion_ = serverInfoApp.serversion_;
                        localApp.artworkurl = serverInfoApp.artworkurl;
                        hasUpdate = true;
                        // Stops at the first local app with this id, so any later local entry with
                        // the same id stays unmarked.
                        break;
                    }
                }
            }
            if (hasUpdate)
            {
                if (appAdapter != null)
                {
                    appAdapter.notifyDataSetChanged();
                }
            }
        }
    }

        /**
         * 初始化轮播的视图
         */
    private void initBanner(View view)
    {
        imageLoader = ImageLoader.getInstance();
        // An empty URI, a failed load and a load still in progress all show the default banner
        // drawable. Each loaded image is cached both in memory and on disk.
        displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.mobark_work_banner_default)
                .showImageOnFail(R.drawable.mobark_work_banner_default).showImageOnLoading(R.drawable.mobark_work_banner_default)
                .cacheInMemory(true).cacheOnDisk(true).displayer(new SimpleBitmapDisplayer()).build();

        // Page layout for logos A, B, C becomes [B, C, A, B, C, A, B]. The real pages sit at
        // indices 2 to 4, and the two copies on each side let the pager wrap in both directions.
        // With a single logo, index 1 wraps to that logo (1 % size), as onViewCreated builds the
        // banner for any non-empty list.
        bannerViews = new LinkedList();
        dotViews = new LinkedList();
        bannerPager = (ViewPager) view.findViewById(R.id.vp_ws_broadcast);
        dotsLayout = (LinearLayout) view.findViewById(R.id.ll_ws_dots);

        // This handler drives auto-scroll, and its first message is posted at the end of
        // initBanner.
        bannerHandler = new AutoScrollHandler(this);

        // 往轮播view里面增加元素
        LogoInfo second = (LogoInfo) logoInfos.get(1 % logoInfos.size());
        // Every banner view is set up the same way: full size, the default drawable as a
        // background under the loaded image, and FIT_XY stretch. Its tag is the image string that
        // highlightBanner compares, and its click listener carries that logo's click target.
        ImageView headImage1 = new ImageView(activity);
        headImage1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        headImage1.setBackgroundResource(R.drawable.mobark_work_banner_default);
        headImage1.setScaleType(ImageView.ScaleType.FIT_XY);
        imageLoader.displayImage(Global.getInstance().getImageUrl(second.getLogoImage()), headImage1, displayOptions);
        headImage1.setTag(second.getLogoImage());
        headImage1.setOnClickListener(new AppLinkClickListener(this
                , activity, second.getLogoClick()));
        bannerViews.add(headImage1);

        ImageView tailImage1 = new ImageView(activity);
        tailImage1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tailImage1.setBackgroundResource(R.drawable.mobark_work_banner_default);
        tailImage1.setScaleType(ImageView.ScaleType.FIT_XY);
        imageLoader.displayImage(Global.getInstance().getImageUrl(((LogoInfo) logoInfos.get(logoInfos.size() - 1)).getLogoImage()), tailImage1, displayOptions);
        tailImage1.setTag(((LogoInfo) logoInfos.get(logoInfos.size() - 1)).getLogoImage());
        tailImage1.setOnClickListener(new AppLinkClickListener(this
                , activity, ((LogoInfo) logoInfos.get(logoInfos.size() - 1)).getLogoClick()));
        bannerViews.add(tailImage1);

        // 设置轮播图片，Banner圆点位置
        for (int i = 0; i < logoInfos.size(); i++)
        {
            // Real pages are appended in list order starting at index 2, and each one is paired
            // with one dot. Dot i therefore matches banner index i + 2, which is the offset
            // selectDot removes.
            ImageView pager = new ImageView(activity);
            pager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            pager.setBackgroundResource(R.drawable.mobark_work_banner_default);
            pager.setScaleType(ImageView.ScaleType.FIT_XY);
            imageLoader.displayImage(Global.getInstance().getImageUrl(((LogoInfo) logoInfos.get(i)).getLogoImage()), pager, displayOptions);
            pager.setTag(((LogoInfo) logoInfos.get(i)).getLogoImage());
            pager.setOnClickListener(new AppLinkClickListener(this
                    , activity, ((LogoInfo) logoInfos.get(i)).getLogoClick()));
            bannerViews.add(pager);
            ImageView dot = new ImageView(activity);
            dot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dot.setPadding(5, 5, 5, 5);
            dot.setImageResource(R.drawable.mobark_broadcast_dot);
            dotViews.add(dot);
            dotsLayout.addView(dot);
        }

        // The trailing copies mirror the leading ones: logo 0 first, then the same second logo
        // used at index 0.
        ImageView headImage = new ImageView(activity);
        headImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        headImage.setBackgroundResource(R.drawable.mobark_work_banner_default);
        headImage.setScaleType(ImageView.ScaleType.FIT_XY);
        imageLoader.displayImage(Global.getInstance().getImageUrl(((LogoInfo) logoInfos.get(0)).getLogoImage()), headImage, displayOptions);
        headImage.setTag(((LogoInfo) logoInfos.get(0)).getLogoImage());
        headImage.setOnClickListener(new AppLinkClickListener(this
                , activity, ((LogoInfo) logoInfos.get(0)).getLogoClick()));
        bannerViews.add(headImage);

        ImageView tailImage = new ImageView(activity);
        tailImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tailImage.setBackgroundResource(R.drawable.mobark_work_banner_default);
        tailImage.setScaleType(ImageView.ScaleType.FIT_XY);
        imageLoader.displayImage(Global.getInstance().getImageUrl(second.getLogoImage()), tailImage, displayOptions);
        tailImage.setTag(second.getLogoImage());
        tailImage.setOnClickListener(new AppLinkClickListener(this
                , activity, second.getLogoClick()));
        bannerViews.add(tailImage);

        // 设置适配器，滑动事件，触摸事件
        bannerPager.setAdapter(new AppPagerAdapter(this));
        bannerPager.setOnPageChangeListener(new AppPageChangeListener(this));
        broadcastLayout.setOnTouchListener(new AppPagerTouchListener(this));
        // Starts on index 2, the first real logo, without animation, so the leading copies never
        // scroll past on screen.
        bannerPager.setCurrentItem(2, false);
        // The limit equals the number of views, so the pager keeps every page alive and the wrap
        // jumps never need to recreate one.
        bannerPager.setOffscreenPageLimit(bannerViews.size());

        // 3秒后开始自动滚动
        bannerHandler.sendEmptyMessageDelayed(1, 3000L);
    }

    private void initAppGrid(View view)
    {
        // The layout may supply either a plain GridView or a DragGridView, and only a DragGridView
        // is linked to the scroll view and top bar height.
        appGrid = (GridView) view.findViewById(R.id.app_module_grid);
        if (appGrid instanceof DragGridView)
        {
            DragGridView dragGridView = (DragGridView) appGrid;
            ScrollView scrollView = (ScrollView) view.findViewById(R.id.mobark_scrollViewExtend);
            View top_view = view.findViewById(R.id.mobark_topbar_layout);
            // The height is read once, when case 2003 runs 100 ms after onViewCreated posted it.
            // getHeight reports 0 for a view that has not been laid out yet, and that 0 would then
            // be the stored value.
            int height = top_view.getHeight();
            dragGridView.setScrollView(scrollView);
            dragGridView.setmTopbarHeight(height);
            ((ScrollViewExtend) scrollView).setMobark_topbar_height(height);
        }
        appGrid.setVisibility(View.VISIBLE);
        // setupAppGrid needs both the grid and the adapter in place, so the listeners are attached
        // last.
        appAdapter = new AppGridAdapter2(activity, appGrid);
        appAdapter.setPadFragment(this);
        appGrid.setAdapter(appAdapter);
        setupAppGrid(appGrid, appAdapter);
    }

    private void initModuleClicks(View contentView)
    {
        // Cross-links the two grids when they are the custom types, so each holds the other. This
        // needs initExmobiGrid and initAppGrid to have run first, which is the order case 2003
        // uses.
        if (exmobiGrid instanceof FHLineGridView)
        {
            ((FHLineGridView) exmobiGrid).setGridView(appGrid);
        }
        if (appGrid instanceof DragGridView)
        {
            ((DragGridView) appGrid).setGridView(exmobiGrid);
        }
        TextView visibleTxt = (TextView) contentView.findViewById(R.id.app_module_txt);
        TextView invisibleTxt = (TextView) contentView.findViewById(R.id.exmobi_module_txt);
        visibleTxt.setClickable(true);
        invisibleTxt.setClickable(true);
        contentView.setClickable(true);

        // Taps on the page background and on both section titles go to onClick, which clears any
        // visible delete badge.
        contentView.setOnClickListener(this);
        visibleTxt.setOnClickListener(this);
        invisibleTxt.setOnClickListener(this);
    }

    void selectDot(int position)
    {
        // Removes the two leading copies. With three logos, pager position 4 selects dot 2 and
        // position 2 selects dot 0.
        position = position - 2;
        if (position >= 0 && position <= bannerViews.size() - 1)
        {
            for (int i = 0; i < dotViews.size(); i++)
            {
                if (i == position)
                {
                    ((ImageView) dotViews.get(i)).setSelected(true);
                } else
                {
                    ((ImageView) dotViews.get(i)).setSelected(false);
                }
            }
        }
    }

    private void initExmobiGrid(View contentView)
    {
        exmobiGrid = (GridView) contentView.findViewById(R.id.exmobi_module_grid);
        exmobiAdapter = new ModuleGridAdapter(activity);
        exmobiGrid.setAdapter(exmobiAdapter);
        setupExmobiGrid(exmobiGrid, exmobiAdapter);
    }

    final void selectExmobiItem(int realPosition)
    {
        exmobiAdapter.selectPosition(realPosition, true);
    }

    /**
     * 取消编辑/长按状态下的显示UI
     */
    final void resetAllItems()
    {
        // Passing GridView.INVALID_POSITION for the delete position and the selected position
        // means no item shows a badge.
        if (appAdapter != null)
        {
            appAdapter.setDeleteVisibility(GridView.INVALID_POSITION, false, false);
            // Edit mode is also turned off so the app grid leaves its editing state, and each
            // adapter is notified so the cleared state is redrawn.
            appAdapter.setEditMode(false);
            appAdapter.notifyDataSetChanged();
        }
        if (exmobiAdapter != null)
        {
            exmobiAdapter.setSelectedPosition(GridView.INVALID_POSITION);
            exmobiAdapter.setEditing(false);
            exmobiAdapter.notifyDataSetChanged();
        }
        // firstImage is hidden even when neither adapter exists, so the base fragment's firstImage
        // must already be set.
        firstImage.setVisibility(View.GONE);
    }

    @Override public void handleMessage(final Message msg)
    {
        switch (msg.what)
        {
            case 1003:    // 检查应用升级信息列表
                Object updateListObject = msg.obj;
                if (updateListObject instanceof GetAppUpdateListRsp)
                {
                    final GetAppUpdateListRsp getAppUpdateLRsp = (GetAppUpdateListRsp) updateListObject;
                    if (getAppUpdateLRsp.isOK())
                    {
                        // Stored before the queue pass starts, so every count request in that pass
                        // substitutes these keys in case 3023.
                        paramsMap = getAppUpdateLRsp.getParamsMap();
                        final Handler mHandler = getHandler();
                        // Starts draining the module queue built by refreshModuleVisibility. Each
                        // later step is triggered by a count reply in 1056.
                        mHandler.sendEmptyMessage(3023);

                        final ArrayList serversideApps = getAppUpdateLRsp.getUpdateAppList(); // 升级应用列表
                        mergeUpdateInfo(serversideApps);

                        final ArrayList installApps = getAppUpdateLRsp.getInstallAppList(); // 已安装应用列表
                        // After the merge, the rest of the reply is handed to AppDataManager with
                        // the activity: install reports, uninstalls, the forced-update dialog and
                        // module sync, in that order.
                        AppDataManager.reportInstallEvents(installApps, activity);
                        // 获取卸载应用列表中的应用信息
                        final ArrayList uninstallApps = getAppUpdateLRsp.getUninstallApps();
                        AppDataManager.uninstallApps(uninstallApps, activity);
                        // 弹出强制升级对话框
                        String message = getAppUpdateLRsp.getResultmessage();
                        ArrayList mustUpdateList = getAppUpdateLRsp.getMustinstallapps();
                        AppDataManager.showUpdateDialog(message, mustUpdateList, activity);
                        ArrayList moduleArrayList = getAppUpdateLRsp.getModules();
                        AppDataManager.syncAppModules(activity, moduleArrayList);
                    } else
                    {
                        String errStr = getAppUpdateLRsp.getResultmessage();
                        // The error toast appears only when there is text and the fragment still
                        // has an activity.
                        if (StringUtils.isNotEmpty(errStr) && activity != null)
                        {
                            showToast(errStr);
                        }
                    }
                }
                break;
            case 1010:        // 单个应用点击协议检查点击响应
            {
                // Dismisses the progress shown in 2005 before the type check, so the dialog closes
                // even when msg.obj is not a CheckAppInfoRsp.
                dismissDialogs();
                final Object object = msg.obj;
                if (object instanceof CheckAppInfoRsp)
                {
                    final CheckAppInfoRsp appCheckRsp = (CheckAppInfoRsp) object;
                    if (appCheckRsp.isOK())
                    {
                        // appInfo still holds the app whose check request was sent from case 2005.
                        AppActionHelper.handleAppClick(activity, appCheckRsp, appInfo);
                    } else
                    {
                        showToast(appCheckRsp.getResultmessage());
                    }
                }
            }
            break;
            case 1056:// 检查模块消息数量
            {
                final Handler mHandler = getHandler();
                Object object = msg.obj;
                if (object instanceof GetModuelNumRsp)
                {
                    GetModuelNumRsp moduelNumRsp = (GetModuelNumRsp) object;
                    if (moduelNumRsp.isOK())
                    {
                        final Module m = moduelNumRsp.getM();
                        // A payload module carries counts for several named sub-modules. Each key
                        // of the nums map becomes a new Module that copies the app id and type and
                        // takes the key as its name. For example, keys "a" and "b" record two
                        // separate counts for one app.
                        if (m.isPayload())
                        {
                            // 多业务模块
                            HashMap numsMap = moduelNumRsp.getNums();
                            Iterator<String> keys = numsMap.keySet().iterator();
                            while (keys.hasNext())
                            {
                                final String key = keys.next();
                                // 按模块名逐个记录消息数
                                Module namedModule = new Module();
                                namedModule.setAppid(m.getAppid());
                                namedModule.setAppType(m.getAppType());
                                namedModule.setModulename(key);

                                ExmobiUtil.addModuleMsgNum(namedModule, (String) numsMap.get(key));
                            }
                        } else
                        {
                            // A plain module gets a single count, which is stored against the
                            // module itself.
                            final String msgNum = moduelNumRsp.getMsgNum();
                            LogUtil.debug(TAG, m.getModulename() + ":" + msgNum);
                            ExmobiUtil.addModuleMsgNum(m, msgNum);
                        }
                    }

                    // This is posted for every GetModuelNumRsp, including failed ones, so one
                    // failed count does not stop the queue pass. The module grid is then refreshed
                    // to show the new counts.
                    mHandler.sendEmptyMessage(3023);
                    exmobiAdapter.notifyDataSetChanged();
                }
            }
            break;
            case 2002:
                selectRightLayout();
                break;
            case 2003:

                // The grids are built from the view saved in onViewCreated, which posts this code
                // 100 ms after the view exists.
                initExmobiGrid(rootView);
                initAppGrid(rootView);
                initModuleClicks(rootView);
                break;
            case 2004:
            {
                try
                {
                    // Any non-null obj means a reload. selectRightLayout passes true, so the list
                    // it just reloaded is sent with the request. A null obj sends no list.
                    boolean reload = msg.obj != null;
                    ArrayList appList = reload && null != updateAppList ? updateAppList : null;
                    // A failure while building or sending the request is printed and dropped, so
                    // no reply arrives and no 3023 follows from it.
                    sendRequest(new GetAppUpdateListEvent(activity.getApplicationContext(), appList), new GetAppUpdateListRsp());
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            break;
            case 2005:    // 单个应用点击打开时的协议检查点击请求
            {
                // The progress stays up until case 1010 dismisses it.
                this.showProgress();
                CheckAppInfoReqEvent appE = new CheckAppInfoReqEvent();
                // appInfo must be set before this code is posted, because it supplies the id,
                // version and type that are sent.
                appE.appid_ = appInfo.appid_;
                appE.appVersion = appInfo.version_;
                appE.apptype = appInfo.apptype;
                sendRequest(appE, new CheckAppInfoRsp());
            }
            break;
            case 2006:// 单个模块点击打开时的协议检查点击请求
            {
                this.showProgress();
                CheckAppInfoReqEvent appE = new CheckAppInfoReqEvent();
                // The module carries only an app id and type. The installed app with that id
                // replaces appInfo and supplies the version and type, and case 196624 later uses
                // this same appInfo.
                appE.appid_ = module.getAppid();
                appInfo = AppListManager.getInstance().findInstalledAppById(module.getAppid(), module.getAppType());
                appE.appVersion = appInfo.version_;
                appE.apptype = appInfo.apptype;
                // A CheckAppInfoMRsp is passed instead of a CheckAppInfoRsp, so the reply is
                // matched by the module case and not by 1010.
                sendRequest(appE, new CheckAppInfoMRsp());
            }
            break;
            case 3023:
            {
                // 从模块队列中取出一个模块，请求其消息数量
                if (null != messageQueue)
                {
                    // pausedFlag is true while paused. In that state the pending queue is dropped
                    // instead of drained, and the next selectRightLayout builds a new queue.
                    if (!pausedFlag)
                    {
                        // poll removes the head, or returns null on an empty queue, so this never
                        // blocks the thread.
                        com.welmerex.exmobi.Module moduleQueueTop = (com.welmerex.exmobi.Module) messageQueue.poll();
                        if (null != moduleQueueTop)// 取出一条请求，异步发送请求获取信息
                        {
                            final String url = moduleQueueTop.getUrl();
                            final String paramHaveNotModuleAndDepa = moduleQueueTop.getParam();
                            // 如果url为空，不需要调服务器，则直接进行循环调用
                            if (StringUtils.isNotEmpty(url))
                            {
                                final String bcsUrlPath = ExmobiUtil.getModuleUrl(url);
                                // A null module url path sends no request; the next 3023 is posted
                                // directly so the rest of the queue is still drained.
                                if (null != bcsUrlPath)
                                {
                                    GetExmobiAppNumEvent moduleInfoE = new GetExmobiAppNumEvent();
                                    moduleInfoE.bcsUrl = bcsUrlPath;

                                    // The module placeholders in the raw param are filled first
                                    // from the app id and type, and the result then goes through
                                    // ExmobiUtil.getModuleParam.
                                    String paramWithoutModule = AppModules.replaceModulesPlaceholder(moduleQueueTop.getAppid(), moduleQueueTop.getAppType(), paramHaveNotModuleAndDepa);
                                    String param = ExmobiUtil.getModuleParam(paramWithoutModule);
                                    // An empty param leaves moduleInfoE.param unset, and the
                                    // request is sent without it.
                                    if (StringUtils.isNotEmpty(param))
                                    {
                                        if (paramsMap != null)// 用服务端返回的参数替换请求参数
                                        {
                                            Set<Map.Entry<String, String>> values = paramsMap.entrySet();

                                            for (Map.Entry<String, String> entry : values)
                                            {
                                                String key = entry.getKey();
                                                String value = entry.getValue();
                                                // Each key is replaced literally at every
                                                // occurrence. With paramsMap holding "$uid" mapped
                                                // to "42", the param "u=$uid&v=$uid" becomes
                                                // "u=42&v=42".
                                                param = param.replace(key, value);
                                            }
                                        }

                                        moduleInfoE.param = param;
                                    }
                                    GetModuelNumRsp moduelNumRsp = new GetModuelNumRsp();
                                    // The module travels on the response object, so case 1056
                                    // knows which module the count belongs to.
                                    moduelNumRsp.setM(moduleQueueTop);
                                    sendRequest(moduleInfoE, moduelNumRsp);
                                } else
                                {
                                    getHandler().sendEmptyMessage(3023);
                                }
                            } else
                            {
                                // A module with no url needs no server call, so the pass moves
                                // straight on to the next queued module.
                                getHandler().sendEmptyMessage(3023);
                            }
                        }
                        // An empty queue ends the pass (reposting it spun the main thread without
                        // end); the next update list (1003) starts a new one.
                    } else
                    {
                        messageQueue.clear();
                    }
                }
            }
            break;
            case 196624:    // 单个模块点击协议检查点击响应
            {
                // Closes the progress shown in 2006, even when msg.obj is of another type.
                dismissDialogs();
                final Object object = msg.obj;
                if (object instanceof CheckAppInfoMRsp)
                {
                    final CheckAppInfoMRsp moduleCheckRsp = (CheckAppInfoMRsp) object;
                    if (moduleCheckRsp.isOK())
                    {
                        // Passes on both the clicked module and the appInfo that was looked up for
                        // it in case 2006.
                        AppActionHelper.handleModuleClick(activity, moduleCheckRsp, module, appInfo);
                    } else
                    {
                        showToast(moduleCheckRsp.getResultmessage());
                    }
                }
            }
            break;
        }
    }

    // 取消长按状态
    @Override
    public void onClick(View clickedView)
    {
        // Hides the delete icon directly on the child view and also resets the adapter's position,
        // so the icon stays hidden on later redraws. The child is found by using the adapter
        // position as the child index.
        if (appAdapter.getDeleteItemPosition() != GridView.INVALID_POSITION)
        {
            View view = appGrid.getChildAt(appAdapter.getDeleteItemPosition());
            view.findViewById(R.id.mobark_grid_item_delete).setVisibility(View.GONE);
            appAdapter.setDeleteVisibility(GridView.INVALID_POSITION, false, false);
        }
        // The module grid gets the same treatment for its selected item's delete icon.
        if (exmobiAdapter.getSelectedPosition() != GridView.INVALID_POSITION)
        {
            View view = exmobiGrid.getChildAt(exmobiAdapter.getSelectedPosition());
            view.findViewById(R.id.module_grid_item_delete).setVisibility(View.GONE);
            exmobiAdapter.setSelectedPosition(GridView.INVALID_POSITION);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // The receiver is registered on the activity for two actions and unregistered in
        // onDestroy, and its handling is in AppRefreshReceiver.
        refreshReceiver=new AppRefreshReceiver(this);
        IntentFilter filter=new IntentFilter();
        filter.addAction("com.fh.refresh.action");
        filter.addAction("com.fh.refresh.exmobimodule.action");
        activity.registerReceiver(refreshReceiver,filter);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState)
    {
        Log.d(TAG, "onCreateView");
        return inflater.inflate(R.layout.mobark_pad_fragment_app, container, false);
    }

    @Override
    public void onDestroy()
    {
        // Saves the app order under the same key onPause uses, before the base destroy runs.
        AppListManager.saveItemOrder(AppListManager.getInstance().getInstalledApps(), activity, "app_index_array");
        super.onDestroy();
        try
        {
            // unregisterReceiver throws when the receiver is not registered, and here that
            // exception is printed and ignored.
            activity.unregisterReceiver(refreshReceiver);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        Log.d(TAG, "onHiddenChanged-->hidden:" + hidden + ",isVisible:" + isVisible()+",resumed:"+isResumed());
        // Becoming shown again triggers the same reload that onResume schedules.
        if (!hidden && isVisible())
        {
            selectRightLayout();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause()
    {
        LogUtil.debug(TAG, "onPause");
        super.onPause();
        pausedFlag = true;// 暂停期间停止查询模块消息数
        // Saves the order through the global context and not the activity, under the key onDestroy
        // also uses.
        AppListManager.saveItemOrder(AppListManager.getInstance().getInstalledApps(), Global.getInstance().getContext(), "app_index_array");
    }

    @Override public void onResume()
    {
        Log.d(TAG, "onResume");
        Log.d(TAG, "isResumed:" + isResumed());
        Log.d(TAG, "visible:" + isVisible());
        Log.d(TAG, "hide:" + isHidden());
        // Together the two checks post 2002 unless the fragment is hidden and not visible. At most
        // one post happens, since the second check needs isVisible to be false.
        if (isVisible())
        {
            getHandler().sendEmptyMessageDelayed(2002, 100);
        }

        if (!isVisible() && !isHidden())
        {
            getHandler().sendEmptyMessageDelayed(2002, 100);
        }
        super.onResume();
        // The flag is cleared right after the base resume. The 2002 post runs 100 ms later, so the
        // queue pass it leads to starts with the flag already false.
        pausedFlag = false;// 恢复查询模块消息数
    }

    @Override
    public void onStart()
    {
        super.onStart();
        Log.d(TAG, "onStart visible:" + isVisible());
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        Log.d(TAG, "onViewCreated");
        setTopBarBackground();
        // The top bar title comes from the menu item with key "worktable", and only when MenuUtils
        // finds one.
        MenuItem2 item=MenuUtils.findMenuItem(activity, "worktable");
        if(item!=null){
            setTitleItem(item);
        }

        moduleLayout = view.findViewById(R.id.exmobi_module_layout);

        // Saved for case 2003, which builds the grids from this view.
        rootView = view;
		view.findViewById(R.id.mobark_righttitle).setVisibility(View.GONE);
		view.findViewById(R.id.mobark_text_backmenu).setVisibility(View.GONE);
        // Grid setup is deferred by 100 ms through code 2003. onResume posts its 2002 with the
        // same delay later on, so the adapters exist before the reload that needs them.
        getHandler().sendEmptyMessageDelayed(2003, 100);
        broadcastLayout = (RelativeLayout) view.findViewById(R.id.rl_ws_broadcast);

        logoInfos = GlobalSet.getLogoInfos();// 获取导航内容数据
        // The banner is built only when there is at least one logo. initBanner reads indices 0, 1
        // % size and size - 1, and all of these exist for any non-empty list.
        if (logoInfos.size() > 0)
        {
            broadcastLayout.setVisibility(View.VISIBLE);
            initBanner(view);
        } else
        {
            broadcastLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 工作台点中重新加载已安装Schema应用列表
     */
    public void selectRightLayout()
    {
        Log.d(TAG,"onLoad");
        // Clears edit state, reloads the installed apps, rebuilds the module queue and asks for
        // the update list. The reply to that request then starts the count pass.
        resetAllItems();
        // Kept in updateAppList because case 2004 sends it with the update list request.
        updateAppList=AppListManager.getInstance().reloadInstalledApps();
        refreshModuleVisibility();
        // The Boolean true makes msg.obj non-null, which case 2004 reads as a reload.
        getHandler().obtainMessage(2004, true).sendToTarget();
    }

    public void refreshModuleVisibility()
    {
        // Before case 2003 has built the module adapter, the section stays hidden and no queue is
        // built.
        if (exmobiAdapter != null)
        {
            exmobiAdapter.notifyDataSetChanged();
            if (!AppModules.hasValidApp(activity))
            {
                moduleLayout.setVisibility(View.GONE);
                View layOutView = getView();
                if(layOutView!=null){
                    layOutView.postInvalidate();
                }
            } else
            {
                moduleLayout.setVisibility(View.VISIBLE);
                // A fresh queue replaces the old one, so modules still waiting from an earlier
                // pass are dropped. The 3023 posted by the next update list reply starts draining
                // it.
                messageQueue = AppModules.buildModuleQueue(activity);
            }
        } else
        {
            moduleLayout.setVisibility(View.GONE);
        }
    }

}
