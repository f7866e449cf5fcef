/*
 * Binds app-store rows for the list chosen by listType from AppListManager. Each row gets either
 * an installed-app look (install, update or uninstall) or a download look (download, wait or
 * continue, with a circular progress bar). getView fills a recycled row through AppViewHolder,
 * then bindServerState or bindDownloadState sets the label, button image, border colour and one
 * click listener from this package. The constructor registers AppStoreDataObserver with
 * AppListManager and AppStoreDownloadListener with AppDownloadManager; both call back into
 * notifyDataSetChanged, so rows are rebound when the list or a download changes.
 */
package com.welmerex.mobileark.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welmerex.util.AppUtils;
import com.welmerex.util.DeviceUtil;
import com.welmerex.mobileark.biz.app.AppActionHelper;
import com.welmerex.mobileark.biz.app.AppDownloadItem;
import com.welmerex.mobileark.manager.AppDownloadManager;
import com.welmerex.mobileark.manager.AppListManager;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.ui.widget.HoloCircularProgressBar;
import com.welmerex.mobileark.ui.widget.RoundImageView;
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

public class AppListAdapter2 extends BaseAdapter {
	static final String TAG = AppListAdapter2.class.getSimpleName();

	Activity activity;

	/**
	 * Selects which AppListManager list the adapter shows; getCount, getItem and getView all pass
	 * it through, so it should be set before the list is displayed.
	 */
	private int listType = 2;
	private String filterKeyword;
	private LayoutInflater inflater;

	private AppDownloadManager downloadManager;
	private AppStoreDownloadListener downloadListener;
	private AppStoreDataObserver dataObserver;
	private AppListManager appListManager;
	/**
	 * Time in milliseconds of the last progress-driven refresh; AppStoreDownloadListener reads and
	 * writes it to skip updates that arrive within 300 ms of each other.
	 */
	long lastNotifyTime = 0;
	private DisplayImageOptions imageOptions;
	private ImageLoader imageLoader;

	public AppListAdapter2(Activity activity, Handler h) {
		this.activity = activity;
		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		appListManager = AppListManager.getInstance();
		downloadManager = AppDownloadManager.getInstance();
		downloadListener = new AppStoreDownloadListener(this);
		dataObserver = new AppStoreDataObserver(this);
		// 监听列表变化的观察者
		appListManager.registerObserver(dataObserver);
		downloadManager.addListener(downloadListener);

		// Empty URIs, failed loads and in-progress loads all show the default app drawable;
		// results are cached in memory and on disk and drawn with rounded corners of radius 20.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.mobark_work_app_default)
				.showImageOnFail(R.drawable.mobark_work_app_default)
				.showImageOnLoading(R.drawable.mobark_work_app_default)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(20))
				.build();

		imageLoader = ImageLoader.getInstance();

	}

	/**
	 * The first argument is the installed record found by findInstalledApp, and the second is the
	 * list entry, whose serversion_ is the version offered by the server.
	 */
	private void bindServerState(final AppDataInfo data,
			final AppDataInfo serverData, final AppViewHolder holder) {
		if (data.waitInstall) {
			holder.stateText.setText(R.string.app_install);
			holder.actionButton.setImageResource(R.drawable.mobark_work_install);
			holder.logoBorder.setOutsideColor(activity.getResources().getColor(
					R.color.m_app_install));
			holder.buttonLayout.setOnClickListener(new OpenAppClickListener(
					this, data));
		} else {
			// 服务端版本号
			Log.d(TAG, data.version_ + ",s_version:" + serverData.serversion_); 
			// Equal versions mean nothing to update, so the row offers uninstall.
			if (data.version_.equals(serverData.serversion_)) {
				bindUninstallState(data, holder);
			} else {
				// A differing version still offers uninstall when the server entry says no update
				// is needed; otherwise an update button is bound, and forced and normal updates
				// get the same look and differ only in the log.
				if (serverData.isNotNeedUpdate()) {
					bindUninstallState(data, holder);
				} else {
					if(serverData.isForcedUpdate()){
						Log.d("AppListAdapter", "强制更新:"+ serverData.appid_);
					}else{
					Log.d("AppListAdapter", "更新:"+ serverData.appid_);
					}
					holder.stateText.setText(R.string.app_update);
					holder.actionButton
							.setImageResource(R.drawable.mobark_work_update);
					holder.logoBorder.setOutsideColor(activity.getResources()
							.getColor(R.color.m_app_update));
					holder.buttonLayout
							.setOnClickListener(new UpdateClickListener(this,
									data, serverData, holder));
				}
				// Runs for every version mismatch, so an update already in the download queue
				// shows its progress over the update look.
				bindDownloadProgress(holder, data);
			}
		}
	}

	private void bindUninstallState(AppDataInfo data, AppViewHolder holder) {
		holder.stateText.setText(R.string.app_uninstall);
		holder.actionButton.setImageResource(R.drawable.mobark_work_unload);
		holder.logoBorder.setOutsideColor(activity.getResources().getColor(
				R.color.m_app_uninstall));
		holder.buttonLayout.setOnClickListener(new UninstallClickListener(this,
				data));
	}

	/**
	 * Every app type ends in the same AppActionHelper.startDownloadFromView call; isUpgrade is
	 * true from the update dialog and false from the install button.
	 */
	void startInstall(AppViewHolder holder, AppDataInfo data, boolean isUpgrade) {
		if (data.isAndroid() || data.isHtml5()) {

		} else if (data.isExmobi()) {
		}
		AppActionHelper.startDownloadFromView(holder.actionButton, data,
				activity, true, isUpgrade, true, true);
	}

	/**
	 * The download item is looked up by app id and app type. States 5 and 3 show a continue button
	 * with the saved progress; any other state shows the wait label with a pause listener. With no
	 * item, the row shows a plain download button.
	 */
	private void bindDownloadState(AppViewHolder holder,
			final AppDataInfo data) {
		AppDownloadItem item = downloadManager.findItem(activity,
				data.appid_, data.apptype);
		if (item != null) {
			if (item.getDownloadState() == 5
					|| item.getDownloadState() == 3) {
				holder.stateText.setText(R.string.app_continue);
				holder.actionButton
						.setImageResource(R.drawable.mobark_work_start);
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.logoBorder.setVisibility(View.INVISIBLE);
				// Progress is current over total, for example 30 of 120 gives 0.25, passed through
				// AppUtils.roundFloat. The total is checked first so a zero total is never divided
				// by, and in that case a fixed 0.2 is shown instead.
				if (item.getProgressCount() > 0) {
					float ff = AppUtils.roundFloat(
							(float) item.getCurrentProgress()
									/ item.getProgressCount(), 2, 1);
					Log.d(TAG, ff + "");
					holder.progressBar.setProgress(ff);
				} else {
					holder.progressBar.setProgress(0.2f);
				}
				holder.buttonLayout
						.setOnClickListener(new ContinueDownloadClickListener(
								this, item));
			} else {
				holder.stateText.setText(R.string.app_wait);
				holder.actionButton
						.setImageResource(R.drawable.mobark_work_download);
				holder.logoBorder.setOutsideColor(activity.getResources()
						.getColor(R.color.m_app_download));
				bindDownloadProgress(holder, data);
				holder.buttonLayout
						.setOnClickListener(new StopDownloadClickListener(
								this, item));
			}
		} else {
			holder.stateText.setText(R.string.app_download);
			holder.actionButton
					.setImageResource(R.drawable.mobark_work_download);
			holder.logoBorder.setOutsideColor(activity.getResources()
					.getColor(R.color.m_app_download));
			holder.progressBar.setVisibility(View.GONE);
			bindInstallState(data, holder);
		}
	}

	private void bindInstallState(AppDataInfo data, AppViewHolder holder) {
		holder.buttonLayout.setOnClickListener(new InstallClickListener(this,
				data, holder));
	}

	/**
	 * The bar is hidden first, so a row whose app is not in the download queue shows no progress,
	 * even when it was recycled from a downloading row.
	 */
	private void bindDownloadProgress(AppViewHolder holder, AppDataInfo data) {
		holder.progressBar.setVisibility(View.GONE);
		ArrayList<AppDownloadItem> queues = downloadManager.getDownloadQueue();
		for (AppDownloadItem item : queues) {
			// Only the first queue item with a matching app id is used; the break stops the search
			// there.
			if (item.getAppid_().equals(data.appid_)) {
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.logoBorder.setVisibility(View.INVISIBLE);
				// With a known total, the bar, the percentage label and the stop image follow the
				// download; with a zero total the bar stays at 0.
				if (item.getProgressCount() > 0) {
					float ff = AppUtils.roundFloat(
							(float) item.getCurrentProgress()
									/ item.getProgressCount(), 2, 1);
					holder.progressBar.setProgress(ff);
					holder.stateText.setText(item.getPercentage());
					holder.actionButton
							.setImageResource(R.drawable.mobark_work_stop);
				} else {
					holder.progressBar.setProgress(0.0f);
				}
				// A finished download (current equals a non-zero total, for example 120 of 120)
				// switches the row back to the install look, with the border showing and the bar
				// hidden.
				if(item.getProgressCount() != 0 && item.getCurrentProgress() == item.getProgressCount()){
					holder.progressBar.setVisibility(View.GONE);
					holder.logoBorder.setVisibility(View.VISIBLE);
					holder.stateText.setText(R.string.app_install);
					holder.actionButton.setImageResource(R.drawable.mobark_work_install);
					holder.logoBorder.setOutsideColor(activity.getResources()
							.getColor(R.color.m_app_install));
					holder.actionButton.setClickable(true);
				}

			
				break;
			}
		}
	}

	public void setListType(int type) {
		this.listType = type;
	}

	public void setFilterKeyword(final String s) {
		this.filterKeyword = s;
	}

	@Override
	public int getCount() {
		return appListManager.getCount(listType);
	}

	@Override
	public Object getItem(int position) {
		return appListManager.getAppAt(position, listType);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		AppViewHolder holder;

		// The item is read before the view is prepared; data must not be null, because name_,
		// appSizeDescription_ and other fields are read without checks.
		final AppDataInfo data = appListManager.getAppAt(position, listType);

		// As in the grid adapter, a new row picks the pad or phone layout and caches its children
		// in an AppViewHolder set as the tag.
		if (convertView == null) {
			if (DeviceUtil.isPad(activity)) {
				convertView = inflater.inflate(
						R.layout.mobark_pad_item_applist, null);
			} else {
				convertView = inflater.inflate(R.layout.mobark_item_applist,
						null);
			}
			view = convertView;
			holder = new AppViewHolder(this);
			holder.logoBorder = (RoundImageView) view
					.findViewById(R.id.mobark_app_btnborder);
			holder.icon = (ImageView) view
					.findViewById(R.id.mobark_app_logo);
			holder.title = (TextView) view.findViewById(R.id.mobark_app_name);
			holder.ratingBar = (RatingBar) view
					.findViewById(R.id.mobark_app_star);
			holder.size = (TextView) view.findViewById(R.id.mobark_app_size);
			holder.buttonLayout = view.findViewById(R.id.mobark_app_btnlayout);
			holder.actionButton = (ImageView) view
					.findViewById(R.id.mobark_app_btn);
			holder.progressBar = (HoloCircularProgressBar) view
					.findViewById(R.id.mobark_app_progress);
			holder.stateText = (TextView) view
					.findViewById(R.id.mobark_app_state);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (AppViewHolder) convertView.getTag();
		}

		// An empty artwork URL is loaded as the default drawable through the same image loader, so
		// the options and caching apply to both paths.
		if (StringUtils.isNotEmpty(data.artworkurl)) {

			imageLoader.displayImage(Global.getInstance().getImageUrl(data.artworkurl), holder.icon, imageOptions);

		} else {
			imageLoader.displayImage("drawable://" + R.drawable.mobark_work_app_default, holder.icon, imageOptions);

		}

		String name = data.name_;
		if (name != null) {
			// The match is case-insensitive. For example, name "Mail Box" with keyword "box" gives
			// from 5 and len 3, so "Mail " stays plain and "Box" is coloured. Each piece is
			// HTML-encoded before fromHtml, so markup characters in the name are shown literally.
			if (this.filterKeyword != null) {
				// 带高亮
				final String keyword = this.filterKeyword.toLowerCase();
				final String smallName = name.toLowerCase();
				if (smallName.contains(keyword)) {
					final int from = smallName.indexOf(keyword);
					final int len = this.filterKeyword.length();
					final Spanned styledName = Html
							.fromHtml(TextUtils.htmlEncode(name.substring(0, from))
									+ "<font color=#36a8ff>"
									+ TextUtils.htmlEncode(name.substring(from, from + len))
									+ "</font>"
									+ TextUtils.htmlEncode(name.substring(from + len, name.length())));
					holder.title.setText(styledName);
				} else {
					holder.title.setText(name);
				}
			} else {
				holder.title.setText(name);
			}
		}
		// A null installedCount is shown as 0. appSizeDescription_ must be non-null; when it is
		// empty, the separator and size are left off.
		if (data.installedCount != null) {
			if (data.appSizeDescription_.length() > 0) {
				holder.size
						.setText(data.installedCount
								+ AppUtils
										.getString2(R.string.app_installed_count)
								+ "  |  " + data.appSizeDescription_);
			} else {
				holder.size.setText(data.installedCount
						+ AppUtils.getString2(R.string.app_installed_count));
			}
		} else {
			if (data.appSizeDescription_.length() > 0) {
				holder.size
						.setText("0"
								+ AppUtils
										.getString2(R.string.app_installed_count)
								+ "  |  " + data.appSizeDescription_);
			} else {
				holder.size.setText("0"
						+ AppUtils.getString2(R.string.app_installed_count));
			}
		}
		// Recycled rows may carry state from an earlier bind, so clickability and border
		// visibility are reset before the state binders run.
		holder.buttonLayout.setClickable(true);
		// starnumber is parsed with 0 as the fallback value.
		int rating = AppUtils.parseIntOrDefault(data.starnumber, 0);
		holder.ratingBar.setProgress(rating);
		AppDataInfo serverData = AppListManager.getInstance()
				.findInstalledApp(data);
		holder.logoBorder.setVisibility(View.VISIBLE);
		// An installed app hides the progress bar and gets the server-state look; anything else
		// goes through the download-state logic.
		if (serverData != null) {
			holder.progressBar.setVisibility(View.GONE);
			bindServerState(serverData, data, holder);
		} else {
			bindDownloadState(holder, data);
		}
		return view;
	}

}
