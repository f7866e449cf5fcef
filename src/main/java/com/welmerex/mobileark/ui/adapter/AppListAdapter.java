/*
 * Drives the installed-app list from AppListManager's sectioned list, where a String entry is a
 * group header and every other entry is an AppDataInfo row. The constructor registers the adapter
 * with the list manager and the download manager, so changes in either redraw the list. getView
 * builds each app row's icon, version, size and status button. updateDownloadProgress then
 * overlays any matching download, and bindItemButtons attaches per-row listener objects. Those
 * listeners reach back into the adapter's activity, handler and expanded-row fields, which is how
 * one expanded row is tracked across redraws.
 */
package com.welmerex.mobileark.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.mobileark.biz.app.AppDownloadItem;
import com.welmerex.mobileark.manager.AppDownloadManager;
import com.welmerex.mobileark.manager.AppListManager;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.ui.widget.HoloCircularProgressBar;
import com.welmerex.mobileark.ui.widget.RoundImageView;
import com.welmerex.util.AppUtils;
import com.welmerex.util.FileUtils;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.lang.StringUtils;

public class AppListAdapter extends BaseAdapter {
	private static final String TAG = AppListAdapter.class.getSimpleName();
	/**
	 * Package-visible so the listener classes can start activities and show dialogs from it.
	 */
	Activity activity;
	private LayoutInflater inflater;

	Handler handler;
	private AppListManager appListManager;
	private AdapterDataObserver dataObserver;

	private AppDownloadManager downloadManager;
	private ThrottledRefreshListener dataListener;
	long lastClickTime = 0;
	// 记录展开项的位置
	int expandedPosition = -1;

	/**
	 * Last row view toggled by ExpandToggleListener; together with expandedPosition (-1 when no
	 * row is open) it lets a newly opened row collapse the previous one.
	 */
	View expandedView;
	// 图片加载显示
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader = null;

	/**
	 * The image options show the default app icon for empty, failed and in-progress loads, stretch
	 * bitmaps to the view in RGB_565, and cache results in memory and on disk.
	 */
	public AppListAdapter(Activity activity, Handler handler) {
		super();

		this.activity = activity;
		this.handler = handler;
		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Observe the sectioned app list.
		appListManager = AppListManager.getInstance();
		dataObserver = new AdapterDataObserver(this);
		appListManager.registerObserver(dataObserver);

		// Listen to the download manager.
		downloadManager = AppDownloadManager.getInstance();
		// Download updates arrive through this listener, which is built with a reference to this
		// adapter.
		dataListener = new ThrottledRefreshListener(this);
		downloadManager.addListener(dataListener);

		// 初始化图片显示加载类
		displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.mobark_work_app_default)
				.showImageOnFail(R.drawable.mobark_work_app_default)
				.showImageOnLoading(R.drawable.mobark_work_app_default)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true).displayer(new SimpleBitmapDisplayer())
				.build();
		imageLoader = ImageLoader.getInstance();
	}

	/**
	 * Restores the row's open or closed state from expandedPosition, so a redraw after a toggle
	 * shows only that row expanded. It then attaches fresh listeners to the row and its four
	 * buttons, each capturing this row's AppDataInfo.
	 */
	private void bindItemButtons(View convertView, final AppDataInfo info,
			final int position) {
		// 为每个app item绑定各可能出现的按钮
		View mitem = convertView.findViewById(R.id.mobark_app_list_item);
		final View bottomLayout = convertView
				.findViewById(R.id.mobark_app_mlayout);
		final ImageView imageView = (ImageView) convertView
				.findViewById(R.id.arrow_imgview);
		// 为每个ListItem设置相应的 “expand/close” 状态
		if (position == expandedPosition) {
			bottomLayout.setVisibility(View.VISIBLE);
			imageView.setImageResource(R.drawable.mobark_work_arrow_up);
		} else {
			bottomLayout.setVisibility(View.GONE);
			imageView.setImageResource(R.drawable.mobark_work_arrow_down);
		}
		mitem.setOnClickListener(new ExpandToggleListener(this, bottomLayout,
				imageView, position, convertView));

		// 打开按钮
		convertView.findViewById(R.id.mobark_appopen_btn).setOnClickListener(
				new OpenAppListener(this, info));

		// 卸载按钮
		convertView.findViewById(R.id.mobark_appuninstall_btn)
				.setOnClickListener(new UninstallAppListener(this, info));

		// 查看按钮
		convertView.findViewById(R.id.mobark_appdetail_btn).setOnClickListener(
				new AppDetailListener(this, info));
		// The whole status button area goes to InstallAppListener, which picks update, install or
		// uninstall from the row's flags.
		convertView.findViewById(R.id.mobark_app_btnlayout).setOnClickListener(
				new InstallAppListener(this, info));
	}

	/**
	 * Hides the progress ring, then looks for a queued download whose app id equals info.appid_.
	 * With no match the row keeps the state getView already set. On a match the ring replaces the
	 * outer circle and may change the label and button image.
	 */
	private void updateDownloadProgress(HoloCircularProgressBar progress,
			TextView stateText, ImageView btn, RoundImageView circle,
			final AppDataInfo info) {
		// 判断该app的下载状态
		progress.setVisibility(View.GONE);
		ArrayList downloadQueue = downloadManager
				.getDownloadQueue();
		Iterator iter = downloadQueue.iterator();
		while (iter.hasNext()) {
			AppDownloadItem downloadItem = (AppDownloadItem) iter.next();
			if (downloadItem.getAppid_().equals(info.appid_)) {
				// 下载中 显示进度
				progress.setVisibility(View.VISIBLE);
				circle.setVisibility(View.INVISIBLE);

				// A positive total avoids dividing by zero; otherwise the ring is set to 0.
				// Example: 30 of 120 gives 0.25, which goes through AppUtils.roundFloat(…, 2, 1)
				// before setProgress, while the label shows the item's own percentage text.
				if (downloadItem.getProgressCount() > 0) {
					// 当前进度的百分比
					float resultPercentage = (float) downloadItem
							.getCurrentProgress()
							/ downloadItem.getProgressCount();
					progress.setProgress(AppUtils.roundFloat(resultPercentage,
							2, 1));

					stateText.setText(downloadItem.getPercentage());
					btn.setImageResource(R.drawable.mobark_work_stop);
				} else {
					progress.setProgress(0);
				}

				// A finished download (current equals a nonzero total, e.g. 120 of 120) overrides
				// the stop icon and percentage just set: the ring is hidden again and the row
				// offers install.
				if (downloadItem.getProgressCount() != 0
						&& downloadItem.getCurrentProgress() == downloadItem
								.getProgressCount()) {
					// 下载完毕
					progress.setVisibility(View.GONE);
					circle.setVisibility(View.VISIBLE);

					stateText.setText(R.string.app_install);
					btn.setImageResource(R.drawable.mobark_work_install);
					circle.setOutsideColor(activity.getResources().getColor(
							R.color.m_app_install));

				}
				// Only the first matching queue entry affects the row.
				break;
			}
		}
	}

	@Override
	public int getCount() {
		// Counts headers and app rows together, so positions index the mixed list.
		return appListManager.getSectionedAppList().size();
	}

	@Override
	public Object getItem(int position) {
		return appListManager.getSectionedAppList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, android.view.View convertView,
			ViewGroup parent) {
		LogUtil.debug(TAG, "getView");
		final Object object = getItem(position);
		View rowView;
		// Each call inflates a new row and ignores convertView, so text views start empty and the
		// append calls below build the version text from nothing. An entry that is neither a
		// String nor an AppDataInfo fails the cast below.
		if (object instanceof String) {
			String groupName = (String) object;
			rowView = inflater.inflate(R.layout.mobark_item_grouptag, null);
			((TextView) rowView.findViewById(R.id.mobark_item_groupname))
					.setText(groupName);
		} else {
			rowView = inflater.inflate(R.layout.mobark_item_appinstalled,
					null);
			final AppDataInfo info = (AppDataInfo) object;

			// icon
			ImageView mlogo = (ImageView) rowView
					.findViewById(R.id.mobark_app_logo);
			// 标题
			TextView mname = (TextView) rowView
					.findViewById(R.id.mobark_app_name);
			// 版本与大小
			TextView mdesc = (TextView) rowView
					.findViewById(R.id.mobark_app_version);
			TextView msize = (TextView) rowView
					.findViewById(R.id.mobark_app_size);
			// 外圈圆
			RoundImageView mcircle = (RoundImageView) rowView
					.findViewById(R.id.mobark_app_btnborder);
			// 小按钮
			ImageView mbtn = (ImageView) rowView
					.findViewById(R.id.mobark_app_btn);
			// 说明文字
			TextView stateText = (TextView) rowView
					.findViewById(R.id.mobark_app_state);
			// 下载百分比
			HoloCircularProgressBar progress = (HoloCircularProgressBar) rowView
					.findViewById(R.id.mobark_app_progress);

			// icon
			if (info.hasUpdateVersion
					&& StringUtils.isNotEmpty(info.artworkurl)) {
				// Remote artwork is used only when an update exists and artworkurl is non-empty;
				// Global turns it into the full image URL.
				imageLoader.displayImage(
						Global.getInstance().getImageUrl(info.artworkurl),
						mlogo, displayOptions);
			} else {
				// Otherwise the icon is loaded from icon_ through FileUtils, and a null result
				// falls back to the default app drawable.
				Drawable logo = FileUtils.loadDrawable(info.icon_, activity);
				if (logo == null) {
					logo = activity.getResources().getDrawable(
							R.drawable.mobark_work_app_default);
				}
				if (logo != null) {
					mlogo.setImageDrawable(logo);
				}
			}

			// 标题
			mname.setText(info.name_);

			String version = null;
			String appsize = null;

			// 版本
			if (info.isHtml5()) {
				// HTML5 apps show version text and never a size. Example: version_ "1.0" with an
				// update to serversion_ "1.2" gives "V1.0 " followed by "-> V1.2" in the progress
				// colour. Without an update it shows "V1.0", and an empty version blanks the
				// field.
				version = info.version_;
				if (StringUtils.isNotEmpty(version)) {
					if (info.hasUpdateVersion) {
						String updateVersion = String.format("-> V%s",
								info.serversion_);
						SpannableString spanneString = new SpannableString(
								updateVersion);
						spanneString.setSpan(new ForegroundColorSpan(activity
								.getResources().getColor(
										R.color.m_progress_color)), 0,
								spanneString.length(),
								Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

						mdesc.append(String.format("V%s ", version));
						mdesc.append(spanneString);
					} else {
						mdesc.setText("V" + version);
					}
				} else {
					mdesc.setText("");
				}
			} else {
				// Native apps end the version text with " | " so the size in msize follows it,
				// e.g. "V1.0 -> V1.2 | ". An empty version drops the separator too.
				version = info.version_;
				if (StringUtils.isNotEmpty(version)) {
					if (info.hasUpdateVersion) {
						String updateVersion = String.format("-> V%s",
								info.serversion_);
						SpannableString spanneString = new SpannableString(
								updateVersion);
						spanneString.setSpan(new ForegroundColorSpan(activity
								.getResources().getColor(
										R.color.m_progress_color)), 0,
								spanneString.length(),
								Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

						mdesc.append(String.format("V%s ", version));
						mdesc.append(spanneString);
						mdesc.append(" | ");
					} else {
						mdesc.setText("V" + version + " | ");
					}
				} else {
					mdesc.setText("");
				}
			}

			// 下载大小
			if (!info.isHtml5()) {
				// appSizeDescription_ must be non-null here; an empty value leaves the size blank.
				if (info.appSizeDescription_.length() <= 0) {
					msize.setText("");
				} else {
					appsize = info.appSizeDescription_;
					msize.setText(appsize);
				}
			} else {
				msize.setText("");
			}

			// 按钮状态
			final View vuinstallBtn = rowView
					.findViewById(R.id.mobark_appuninstall_btn);
			// waitInstall shows install, otherwise hasUpdateVersion shows update. With neither
			// flag the status button offers uninstall, and the separate uninstall button in the
			// expanded area is hidden.
			if (info.hasUpdateVersion || info.waitInstall) {
				// 有更新处理
				vuinstallBtn.setVisibility(View.VISIBLE);
				if (info.waitInstall) {
					// 有新文件待安装
					stateText.setText(R.string.app_install);
					mbtn.setImageResource(R.drawable.mobark_work_install);
					mcircle.setOutsideColor(activity.getResources().getColor(
							R.color.m_app_install));
				} else {
					// 有新版本的更新
					stateText.setText(R.string.app_update);
					mbtn.setImageResource(R.drawable.mobark_work_update);
					mcircle.setOutsideColor(activity.getResources().getColor(
							R.color.m_app_update));
				}
				
				// Download state is checked only for rows with an update or a pending install, and
				// it may replace the label and icon chosen just above.
				updateDownloadProgress(progress, stateText, mbtn, mcircle, info);
			} else {
				vuinstallBtn.setVisibility(View.GONE);
				stateText.setText(R.string.app_uninstall);
				mbtn.setImageResource(R.drawable.mobark_work_unload);
				mcircle.setOutsideColor(activity.getResources().getColor(
						R.color.m_app_uninstall));
			}

			bindItemButtons(rowView, info, position);
		}
		return rowView;

	}

	@Override
	public boolean isEnabled(int position) {
		// Header rows are disabled so they cannot be clicked or selected; app rows defer to
		// BaseAdapter.
		return !(getItem(position) instanceof String) && super.isEnabled(position);
	}
}
