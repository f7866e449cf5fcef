/*
 * Runs a workspace screen made of an auto-scrolling banner built from GlobalSet logo infos, a grid
 * of modules and a grid of installed apps. Nearly all work goes through initHandler, keyed by
 * msg.what: onViewCreated posts 2003 to build the grids, onResume and onHiddenChanged post 2002 to
 * reload, reload posts 2004 to request the update list, and a successful 1003 reply posts 3023.
 * Message 3023 takes one module from msgQueue and requests its message count, and each 1056 reply
 * posts 3023 again, so counts are fetched one at a time until the queue is empty. Case 2005 reads
 * appInfo and case 2006 reads module, so each must be set before its message is posted.
 */
package com.welmerex.mobileark.ui.fragment;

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
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.commons.lang.StringUtils;

public class WorkSpackFragment extends BaseFragment implements View.OnClickListener {
	static final String TAG = WorkSpackFragment.class.getSimpleName();

	ViewPager broadcastPager;
	Handler bannerHandler;
	List logoInfos;
	/**
	 * Filled by initBanner with logoInfos.size() + 2 views: a copy of the last banner, one view
	 * per logo, then a copy of the first. With logos A, B, C it holds [C, A, B, C, A].
	 */
	List bannerViews;
	/**
	 * One dot per logo, in logo order, so dot i belongs to pager position i + 1.
	 */
	private List dotViews;
	private LinearLayout dotsLayout;
	private BroadcastReceiver refreshReceiver;
	private TextView msgNumView;
	private RelativeLayout broadcastLayout;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	GridView exmobiModuleGrid;
	private View moduleLayout;
	ModuleGridAdapter moduleAdapter;
	private View rootView;
	/**
	 * Installed apps from the last reload; sent with the update-list request only when message
	 * 2004 carries a non-null obj.
	 */
	private ArrayList updateApps;
	/**
	 * Modules still waiting for a message-count request; refreshUI replaces it, each 3023 takes
	 * one, and a 3023 handled while paused clears it.
	 */
	private LinkedBlockingQueue msgQueue;
	GridView appModuleGrid;
	AppGridAdapter2 appAdapter;
	/**
	 * App read by case 2005 and passed on by cases 1010 and 196624; case 2006 overwrites it with
	 * the installed app that owns module.
	 */
	AppDataInfo appInfo;

	/**
	 * Module whose app case 2006 checks and that case 196624 hands to handleModuleClick.
	 */
	com.welmerex.exmobi.Module module;
	/**
	 * Key-to-value map from the last successful update-list reply; case 3023 replaces each key
	 * found in a module's parameter string with its value.
	 */
	private HashMap paramsMap = null;

	int currentPage = 1;
	boolean pending = false;
	/**
	 * While true, applyUpdateList leaves the update badge alone; resetModules sets it back to
	 * false.
	 */
	private boolean hideNumBadge = false;

	private int lastIndex = 0;

	Handler refreshHandler = new AppCheckHandler(this);

	/**
	 * Maps a pager position to a dot index by subtracting one, because position 0 holds the copy
	 * of the last banner. With three logos, position 2 selects dot 1 and deselects the others;
	 * position 0 gives -1 and returns without changing any dot.
	 */
	void selectBannerDot(int current_page) {
		int page_id = current_page - 1;
		if (page_id < 0 || page_id > bannerViews.size() - 1)
			return;

		for (int i = 0; i < dotViews.size(); i++) {
			if (i == page_id) {
				((ImageView) dotViews.get(i)).setSelected(true);
			} else {
				((ImageView) dotViews.get(i)).setSelected(false);
			}
		}
	}

	/**
	 * Builds the pager pages and the dot row, wires the click and page listeners, and starts on
	 * the first real banner; it reads the first and last logo, so it needs at least one.
	 */
	private void initBanner(View layout) {
		imageLoader = ImageLoader.getInstance();
		// The default banner drawable stands in while an image loads, when its URI is empty and
		// when loading fails; loaded images are cached in memory and on disk.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.mobark_work_banner_default)
				.showImageOnFail(R.drawable.mobark_work_banner_default)
				.showImageOnLoading(R.drawable.mobark_work_banner_default)
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new SimpleBitmapDisplayer()).build();

		bannerViews = new LinkedList();
		dotViews = new LinkedList();

		broadcastPager = (ViewPager) layout
				.findViewById(R.id.vp_ws_broadcast);
		dotsLayout = (LinearLayout) layout
				.findViewById(R.id.ll_ws_dots);

		bannerHandler = new AutoScrollHandler(this);
		// leading copy of the last banner so the pager can wrap around
		ImageView tmpView = new ImageView(mActivity);
		tmpView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		tmpView.setBackgroundResource(R.drawable.mobark_work_banner_default);
		tmpView.setScaleType(ImageView.ScaleType.FIT_XY);

		// The image loads asynchronously into the view, so the background drawable shows until it
		// arrives.
		imageLoader.displayImage(Global.getInstance().getImageUrl(
				((LogoInfo) logoInfos.get(logoInfos.size() - 1)).getLogoImage()),
				tmpView, displayOptions);
		// Each copy gets the same click target as the logo it copies, so a tap on a wrap page
		// behaves like a tap on the real banner.
		tmpView.setOnClickListener(new UrlClickListener(this, mActivity,
				((LogoInfo) logoInfos.get(logoInfos.size() - 1)).getLogoClick()));

		bannerViews.add(tmpView);
		for (int i = 0; i < logoInfos.size(); i++) {
			tmpView = new ImageView(mActivity);
			tmpView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			tmpView.setBackgroundResource(R.drawable.mobark_work_banner_default);
			tmpView.setScaleType(ImageView.ScaleType.FIT_XY);

			imageLoader.displayImage(
					Global.getInstance().getImageUrl(
							((LogoInfo) logoInfos.get(i)).getLogoImage()),
					tmpView, displayOptions);
			tmpView.setOnClickListener(new UrlClickListener(this, mActivity,
					((LogoInfo) logoInfos.get(i)).getLogoClick()));

			bannerViews.add(tmpView);

			// Dot views are created only inside this loop, so the two copies have no dot.
			tmpView = new ImageView(mActivity);
			tmpView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			tmpView.setPadding(5, 5, 5, 5);

			tmpView.setImageResource(R.drawable.mobark_broadcast_dot);
			dotViews.add(tmpView);
			dotsLayout.addView(tmpView);
		}

		// trailing copy of the first banner so the pager can wrap around
		tmpView = new ImageView(mActivity);
		tmpView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		tmpView.setBackgroundResource(R.drawable.mobark_work_banner_default);
		tmpView.setScaleType(ImageView.ScaleType.FIT_XY);

		imageLoader.displayImage(
				Global.getInstance().getImageUrl(
						((LogoInfo) logoInfos.get(0)).getLogoImage()), tmpView,
				displayOptions);
		tmpView.setOnClickListener(new UrlClickListener(this, mActivity,
				((LogoInfo) logoInfos.get(0)).getLogoClick()));

		bannerViews.add(tmpView);

		BannerPagerAdapter myAdapter = new BannerPagerAdapter(this);
		broadcastPager.setAdapter(myAdapter);
		broadcastPager.setOnPageChangeListener(new BannerPageChangeListener(
				this));
		// Starts on position 1, the first real banner, without animation, so the leading copy
		// stays off screen to the left.
		broadcastPager.setCurrentItem(1, false);
		// Keeps every page on each side in memory, so the pager does not destroy and rebuild
		// banner views while scrolling.
		broadcastPager.setOffscreenPageLimit(bannerViews.size());
		bannerHandler.sendEmptyMessageDelayed(1, 3000);
	}

	private void bindModuleGrid(GridView grid, ModuleGridAdapter adapter) {
		grid.setOnItemLongClickListener(new ModuleItemLongClickListener(this));

		grid.setOnItemClickListener(new ModuleItemClickListener(this, adapter, grid));
	}

	private void bindAppGrid(GridView grid,final  AppGridAdapter2 adapter) {
		grid.setOnItemClickListener(new AppItemClickListener(this, adapter, grid));
		grid.setOnItemLongClickListener(new AppItemLongClickListener(this, grid));
		// The inherited third header button gets its refresh listener here, at the time message
		// 2003 builds the app grid.
		mobark_img_third.setOnClickListener(new WorkSpaceRefreshClickListener(this));
	}

	/**
	 * Marks each installed app that appears in the update list with hasUpdateVersion, the server
	 * version and the artwork URL, then sets the badge to the number of update entries, matched or
	 * not. With three entries of which two match installed apps, two apps are marked and the badge
	 * reads 3; a null or empty list hides the badge.
	 */
	private void applyUpdateList(final ArrayList updateApps2) {
		if (updateApps2 != null && updateApps2.size() > 0) {
			boolean hasUpdate = false;
			ArrayList installedApps = AppListManager.getInstance()
					.getInstalledApps();
			for (AppDataInfo curUp : (ArrayList<AppDataInfo>) updateApps2) {
				String upId = curUp.appid_;
				for (AppDataInfo curApp : (ArrayList<AppDataInfo>) installedApps) {
					if (upId.equals(curApp.appid_)) {
						hasUpdate = true;
						curApp.hasUpdateVersion = true;
						curApp.serversion_ = curUp.serversion_;
						curApp.artworkurl = curUp.artworkurl;
						// For each update entry only the first installed app with a matching id is
						// changed.
						break;
					}
				}
			}
			// The grid is redrawn only when at least one installed app matched.
			if (hasUpdate && appAdapter != null) {
				appAdapter.notifyDataSetChanged();
			}
			if (!hideNumBadge) {
				msgNumView.setVisibility(View.VISIBLE);
				msgNumView.setText(String.valueOf(updateApps2.size()));
			}
		} else {
			if (!hideNumBadge) {
				msgNumView.setVisibility(View.GONE);
				msgNumView.setText("");
			}
		}
	}

	void updateModuleItem(int index) {
		moduleAdapter.selectPosition(index, true);
	}

	private void initModuleGrid(View rootView) {
		exmobiModuleGrid = (GridView) rootView
				.findViewById(R.id.exmobi_module_grid);
		moduleAdapter = new ModuleGridAdapter(mActivity);
		moduleAdapter.setWorkFragment(this);
		exmobiModuleGrid.setAdapter(moduleAdapter);
		bindModuleGrid(exmobiModuleGrid, moduleAdapter);
	}

	private void initAppGrid(View rootView) {
		appModuleGrid = (GridView) rootView.findViewById(R.id.app_module_grid);

		// A drag grid gets the enclosing scroll view and the top bar's height as read when message
		// 2003 runs; the scroll view is cast to ScrollViewExtend and given the same height.
		if (appModuleGrid instanceof DragGridView) {
			DragGridView dragGrid = (DragGridView) appModuleGrid;
			ScrollView scrollView = (ScrollView) rootView.findViewById(R.id.mobark_scrollViewExtend);
			int height = rootView.findViewById(R.id.mobark_topbar_layout).getHeight();
			dragGrid.setScrollView(scrollView);
			dragGrid.setmTopbarHeight(height);
			((ScrollViewExtend)scrollView).setMobark_topbar_height(height);
		}

		appModuleGrid.setVisibility(View.VISIBLE);
		appAdapter = new AppGridAdapter2(mActivity, appModuleGrid);
		appAdapter.setWorkFragment(this);
		appModuleGrid.setAdapter(appAdapter);
		bindAppGrid(appModuleGrid, appAdapter);

	}

	private void bindHeaderClicks() {
		mobark_img_second.setOnClickListener(new OpenAppStoreListener(this));
		mobark_img_first.setOnClickListener(new OpenAppSearchListener(this));
	}

	/**
	 * Links each grid to the other when it is of the custom type that accepts it, and routes taps
	 * on the root view and both section titles to onClick, so those taps dismiss any shown delete
	 * button.
	 */
	private void bindGridViews(View rootView) {
		if (exmobiModuleGrid instanceof FHLineGridView) {
			((FHLineGridView)exmobiModuleGrid).setGridView(appModuleGrid);
		}
		
		if (appModuleGrid instanceof DragGridView) {
			((DragGridView)appModuleGrid).setGridView(exmobiModuleGrid);
		}
		TextView appModuleText = (TextView) rootView.findViewById(R.id.app_module_txt);
		TextView exmobiModuleText = (TextView) rootView.findViewById(R.id.exmobi_module_txt);
		appModuleText.setClickable(true);
		exmobiModuleText.setClickable(true);
		rootView.setClickable(true);
		rootView.setOnClickListener(this);
		appModuleText.setOnClickListener(this);
		exmobiModuleText.setOnClickListener(this);
	}

	/**
	 * Leaves edit mode: clears the app delete mark and the module selection, lets the badge show
	 * again, restores the header buttons and turns editing off in both adapters before redrawing
	 * them.
	 */
	final void resetModules() {
		appAdapter.setDeleteVisibility(-1, false, false);
		moduleAdapter.setSelectedPosition(-1);
		hideNumBadge = false;
		showRightBtnLayout();
		hideThirdTtnLayout();

		if (appAdapter != null) {
			appAdapter.setEditMode(false);
			appAdapter.notifyDataSetChanged();
		}
		
		if (moduleAdapter != null) {
			moduleAdapter.setEditing(false);
			moduleAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Resets edit state, reloads the installed apps into updateApps and refreshes the module
	 * section, which can rebuild msgQueue, before the update list is requested.
	 */
	public void reload() {
		Log.d(TAG, "onLoad");
		resetModules();

		updateApps = AppListManager.getInstance().reloadInstalledApps();
		refreshUI();
		// fetch the update list, passing the reloaded apps
		getmHandler().obtainMessage(2004, true)
				.sendToTarget();
	}

	/**
	 * Shows the module section only when the module adapter exists and AppModules reports a valid
	 * app; in that case msgQueue is replaced by a fresh queue, dropping any modules left from an
	 * earlier pass.
	 */
	public void refreshUI() {
		if (moduleAdapter != null) {
			moduleAdapter.notifyDataSetChanged();
			boolean hasValidApp1 = AppModules.hasValidApp(mActivity);
			LogUtil.d(TAG, "refreshUI" + hasValidApp1);
			if (!hasValidApp1) {
				moduleLayout.setVisibility(View.GONE);
				View view = this.getView();
				if (view != null) {
					view.postInvalidate();
				}
			} else {
				moduleLayout.setVisibility(View.VISIBLE);
				msgQueue = AppModules.buildModuleQueue(mActivity);
			}
		} else {
			moduleLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void initHandler(Message msg) {
		switch (msg.what) {
		// update list received
		case 1003:
			// A successful reply stores paramsMap first, so the 3023 posted next substitutes the
			// new values; it then applies the updates, reports installs, uninstalls the listed
			// apps, passes the result message and must-install list to showUpdateDialog and syncs
			// module data. A failed reply only shows its message, and only when that message is
			// non-empty and mActivity is set.
			if (msg.obj instanceof GetAppUpdateListRsp) {
				GetAppUpdateListRsp rsp = (GetAppUpdateListRsp) msg.obj;
				if (rsp.isOK()) {
					paramsMap = rsp.getParamsMap();
					getmHandler().sendEmptyMessage(3023);
					applyUpdateList(rsp.getUpdateAppList());
					AppDataManager.reportInstallEvents(rsp.getInstallAppList(), mActivity);
					AppDataManager.uninstallApps(rsp.getUninstallApps(), mActivity);
					AppDataManager.showUpdateDialog(rsp.getResultmessage(),
							rsp.getMustinstallapps(), mActivity);

					// 更新模块数据
					AppDataManager.syncAppModules(mActivity, rsp.getModules());
				} else {
					String resultmessage = rsp.getResultmessage();

					if (StringUtils.isNotEmpty(resultmessage)
							&& mActivity != null) {
						showToast(resultmessage);
					}
				}
			}
			break;
		// app info check received
		case 1010:
			// Hides the progress bar shown by case 2005; an OK reply goes to handleAppClick with
			// the appInfo that was checked.
			hideProgressBar();
			if (msg.obj instanceof CheckAppInfoRsp) {
				CheckAppInfoRsp rsp = (CheckAppInfoRsp) msg.obj;

				if (rsp.isOK()) {
					AppActionHelper.handleAppClick(mActivity, rsp, appInfo);
				} else {
					showToast(rsp.getResultmessage());
				}
			}
			break;

		// module app info check received
		case 196624:
			// Counterpart of case 2006: on an OK reply the module and its owning app go to
			// handleModuleClick.
			hideProgressBar();
			if (msg.obj instanceof CheckAppInfoMRsp) {
				CheckAppInfoMRsp rsp = (CheckAppInfoMRsp) msg.obj;

				if (rsp.isOK()) {
					AppActionHelper.handleModuleClick(mActivity, rsp,
							module, appInfo);
				} else {
					showToast(rsp.getResultmessage());
				}
			}
			break;

		// module message count received
		case 1056:
			// The reply carries the module set on it in case 3023. A payload module gets one count
			// per entry of the nums map, each stored under a new Module with the same app id and
			// type and the map key as its name; otherwise the single count is stored on the module
			// itself.
			if (msg.obj instanceof GetModuelNumRsp) {
				GetModuelNumRsp rsp = (GetModuelNumRsp) msg.obj;
				if (rsp.isOK()) {
					Module m = rsp.getM();
					if (m.isPayload()) {
						HashMap nums = rsp.getNums();
						Set<String> ks = nums.keySet();
						for (String k : ks) {
							Module rm = new Module();
							rm.setAppid(m.getAppid());
							rm.setAppType(m.getAppType());
							rm.setModulename(k);
							ExmobiUtil.addModuleMsgNum(rm, (String)nums.get(k));
						}
					} else {
						String num = rsp.getMsgNum();
						LogUtil.d(TAG, m.getModulename() + ":" + num);
						ExmobiUtil.addModuleMsgNum(m, num);
					}
				}
				// Posted whether or not the reply was OK, so one failed count does not stop the
				// requests for the remaining queued modules.
				getmHandler().sendEmptyMessage(3023);
				moduleAdapter.notifyDataSetChanged();
			}
			break;
		case 2002:
			reload();
			break;
		case 2003:
			// Reads rootView, which onViewCreated stores before posting this message.
			initModuleGrid(rootView);
			initAppGrid(rootView);
			bindGridViews(rootView);
			break;
		// request the message count of the next queued module
		case 3023:
			// While paused the queue is emptied so no further requests go out; a later reload can
			// rebuild it through refreshUI.
			if (msgQueue != null) {
				if (isPaused) {
					msgQueue.clear();
				} else {
					// A module without a URL, or whose URL getModuleUrl turns into null, is
					// skipped by posting 3023 at once.
					Module m = (Module) msgQueue.poll();
					if (m != null) {
						String url = m.getUrl();
						String param = m.getParam();
						if (StringUtils.isNotEmpty(url)) {
							String bcsUrl = ExmobiUtil.getModuleUrl(url);
							if (bcsUrl != null) {
								GetExmobiAppNumEvent event = new GetExmobiAppNumEvent();
								event.bcsUrl = bcsUrl;
								// Placeholders are filled in three steps: AppModules first, then
								// getModuleParam, then each paramsMap key is swapped for its value
								// with String.replace, which replaces every literal occurrence.
								// For a parameter "a=KEY" and an entry KEY to "7", the sent
								// parameter is "a=7"; an empty result leaves event.param unset.
								param = AppModules.replaceModulesPlaceholder(
										m.getAppid(), m.getAppType(), param);
								param = ExmobiUtil.getModuleParam(param);
								if (StringUtils.isNotEmpty(param)) {
									if (paramsMap != null) {
										Set<Map.Entry<String, String>> ents = paramsMap
												.entrySet();
										for (Map.Entry<String, String> ent : ents) {
											param = param.replace(ent.getKey(),
													ent.getValue());
										}
									}
									event.param = param;
								}
								final GetModuelNumRsp rsp = new GetModuelNumRsp();
								// The module travels on the response so case 1056 knows whose
								// count arrived.
								rsp.setM(m);
								sendHttpMsg(event, rsp);
							} else {
								getmHandler().sendEmptyMessage(3023);
							}
						} else {
							getmHandler().sendEmptyMessage(3023);
						}
					}
					// An empty queue ends the pass (reposting it spun the main thread without end);
					// the next update list (1003) starts a new one.
				}
			}
			break;

		// check the selected app
		case 2005: {
			// appInfo must already be set; the CheckAppInfoRsp reply is the type case 1010
			// handles.
			showProgressBar();
			CheckAppInfoReqEvent checkEvent = new CheckAppInfoReqEvent();
			checkEvent.appid_ = appInfo.appid_;
			checkEvent.appVersion = appInfo.version_;
			checkEvent.apptype = appInfo.apptype;
			sendHttpMsg(checkEvent, new CheckAppInfoRsp());
			break;
		}

		// check the app owning the selected module
		case 2006: {
			showProgressBar();
			CheckAppInfoReqEvent checkEvent = new CheckAppInfoReqEvent();
			checkEvent.appid_ = module.getAppid();
			// Replaces appInfo with the installed app matching the module's app id and type, so
			// the version and type sent are that app's.
			appInfo = AppListManager.getInstance().findInstalledAppById(module.getAppid(),  module.getAppType());
			checkEvent.appVersion = appInfo.version_;
			checkEvent.apptype = appInfo.apptype;

			sendHttpMsg(checkEvent, new CheckAppInfoMRsp());
			break;
		}
		// fetch the update list
		case 2004:
			// reload posts this message with obj true; a 2004 without an obj sends null instead of
			// updateApps.
			boolean calledFromReload = msg.obj != null;

			GetAppUpdateListEvent updateListEvent = new GetAppUpdateListEvent(mActivity
					.getApplicationContext(), calledFromReload && updateApps != null ? updateApps : null);

			sendHttpMsg(updateListEvent, new GetAppUpdateListRsp());
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// -1 means no item is marked; otherwise the marked item's delete button is hidden and the
		// mark cleared, and the module grid is handled the same way.
		if (appAdapter.getDeleteItemPosition() != -1) {
			View deleteBtn = appModuleGrid.getChildAt(appAdapter.getDeleteItemPosition()).findViewById(R.id.mobark_grid_item_delete);
			deleteBtn.setVisibility(View.GONE);
			appAdapter.setDeleteVisibility(-1, false, false);
		}
		if (moduleAdapter.getSelectedPosition() != -1) {
			View deleteBtn = exmobiModuleGrid.getChildAt(moduleAdapter.getSelectedPosition()).findViewById(R.id.module_grid_item_delete);
			deleteBtn.setVisibility(View.GONE);
			moduleAdapter.setSelectedPosition(-1);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		// The receiver listens for two refresh actions and stays registered until onDestroy.
		refreshReceiver = new WorkSpaceBroadcastReceiver(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.fh.refresh.action");
		filter.addAction("com.fh.refresh.exmobimodule.action");

		mActivity.registerReceiver(refreshReceiver, filter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");
		View rootView = inflater.inflate(R.layout.mobark_fragment_ws, container,
				false);
		return rootView;
	}

	@Override
	public void onDestroy() {
		// Saves the installed apps' order under "app_index_array", as onPause also does.
		AppListManager.saveItemOrder(AppListManager.getInstance()
				.getInstalledApps(), Global.getInstance().getContext(),
				"app_index_array");
		super.onDestroy();
		// unregisterReceiver throws when the receiver is not registered; the exception is caught
		// and printed so destruction continues.
		try {
			mActivity.unregisterReceiver(refreshReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		Log.d(TAG, "onHiddenChanged-->hidden:" + hidden + ",isVisible:"
				+ isVisible() + ",resumed:" + isResumed());
		super.onHiddenChanged(hidden);
		// When the fragment is shown again, a reload is posted 100 ms later.
		if (!hidden && isVisible()) {
			getmHandler().sendEmptyMessageDelayed(2002,
					100l);
		}

	}

	@Override
	public void onPause() {
		LogUtil.d(TAG, "onPause");
		super.onPause();
		// From here on, the next 3023 clears msgQueue instead of sending a request.
		isPaused = true;

		AppListManager.saveItemOrder(AppListManager.getInstance()
				.getInstalledApps(), Global.getInstance().getContext(),
				"app_index_array");
	}

	@Override
	public void onResume() {
		Log.d(TAG, "onResume");
		Log.d(TAG, "isResumed:" + isResumed());
		Log.d(TAG, "visible:" + isVisible());
		Log.d(TAG, "hide:" + isHidden());
		// The two checks are exclusive, so at most one 2002 is posted, and none only when the
		// fragment is hidden.
		if (isVisible()) {
			getmHandler().sendEmptyMessage(2002);
		}
		if (!isVisible() && !isHidden()) {
			getmHandler().sendEmptyMessage(2002);
		}
		super.onResume();
		// Cleared after the reload is posted; case 3023 reads this flag to decide whether to keep
		// requesting counts.
		isPaused = false;
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.d(TAG, "onStart visible:" + isVisible());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);
		Log.d(TAG, "onViewCreated");

		showRightBtnLayout();
		bindHeaderClicks();
		msgNumView = (TextView) view.findViewById(R.id.mobark_img_num);
		moduleLayout = view.findViewById(R.id.exmobi_module_layout);
		// Stored before 2003 is posted, because case 2003 builds the grids from it.
		rootView = view;
		getmHandler().sendEmptyMessage(2003);

		broadcastLayout = (RelativeLayout) view.findViewById(R.id.rl_ws_broadcast);
		logoInfos = GlobalSet.getLogoInfos();

		// The banner is built only when there is at least one logo; otherwise its layout is
		// hidden.
		if (logoInfos.size() > 0) {
			broadcastLayout.setVisibility(View.VISIBLE);
			initBanner(view);
		} else {
			broadcastLayout.setVisibility(View.GONE);
		}
	}

}
