/*
 * List adapter for the installed-apps screen that renders AppListManager's sectioned list, in
 * which String entries are section headers and AppDataInfo entries are app rows. At construction
 * it registers observer objects with AppListManager and AppDownloadManager. Each getView inflates
 * a new row, binds logo, name, version and size, picks an uninstall, install or update state, and
 * lays download progress from the download queue over it. Row backgrounds come from section sizes
 * counted from header positions. Clicks go to small listener classes that share package fields:
 * expandedView for the open row, expandedFragment for the detail view, and handler for opening
 * apps.
 */
package com.welmerex.mobileark.pad.applist;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.pad.fragment.app.AppDetailPadFragment;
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

import org.apache.commons.lang.StringUtils;

public class InstalledAppAdapter extends BaseAdapter
{

	private static final String TAG = InstalledAppAdapter.class.getSimpleName();

	/**
	 * Host activity taken from the pad fragment; used for resources and the inflater, and as the
	 * context of the uninstall dialog.
	 */
	Activity activity;

	private LayoutInflater inflater;

	/**
	 * Source of the sectioned list; getCount, getItem and the background math all read it on each
	 * call.
	 */
	private AppListManager installManager;
	/**
	 * Observer registered with installManager in the constructor; its handling lives in
	 * AppListDataObserver.
	 */
	private AppListDataObserver installObserver;

	/**
	 * Download manager whose queue updateProgress scans; progressObserver is added as its listener
	 * in the constructor.
	 */
	private AppDownloadManager progressManager;
	private AppDownloadCallback progressObserver;

	private ImageLoader imageLoader;
	/**
	 * Artwork options: the default app image for empty URIs, failures and while loading, exact
	 * stretch, RGB_565, cached in memory and on disk.
	 */
	private DisplayImageOptions displayOptions;

	/**
	 * Row last clicked by GroupToggleListener; null until the first header click.
	 */
	View expandedView;

	/**
	 * Detail fragment built most recently by AppDetailClickListener.
	 */
	AppDetailPadFragment expandedFragment;

	long lastId = 0;

	/**
	 * Handler that receives the code 2005 message AppOpenListener posts with the row's
	 * AppDataInfo.
	 */
	Handler handler;

	/**
	 * Pad fragment that shows detail fragments opened from this list.
	 */
	BasePadFragment fragment;

	public InstalledAppAdapter(final BasePadFragment padFragment, final Handler h)
	{
		this.activity = padFragment.activity;
		this.fragment = padFragment;
		this.handler = h;

		this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.installManager = AppListManager.getInstance();
		this.installObserver = new AppListDataObserver(this);
		this.installManager.registerObserver(this.installObserver);

		this.progressManager = AppDownloadManager.getInstance();
		this.progressObserver = new AppDownloadCallback(this);
		this.progressManager.addListener(this.progressObserver);

		this.displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.mobark_work_app_default)
				.showImageOnFail(R.drawable.mobark_work_app_default)
				.showImageOnLoading(R.drawable.mobark_work_app_default)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true)
				.displayer(new SimpleBitmapDisplayer()).build();

		this.imageLoader = ImageLoader.getInstance();
	}

	/**
	 * Positions 1 up to the update item count are styled as the update section, with its header at
	 * 0. Every other row is styled as part of the installed section. Example: 8 entries with the installed header
	 * at 3 give 4 trailing items, so position 4 is top, 7 is bottom, and 5 and 6 are middle.
	 */
	private void setItemBackground(final int position, final View ret)
	{
		// Size of the update section; the range check below assumes its header sits at position 0.
		int trailItems = countTrailingItems(this.installManager.getSectionedAppList(), true);
		if (position >= 1 && position <= trailItems)
		{
			if (trailItems == 1)
				ret.setBackgroundResource(R.drawable.mobark_actionsheet_slt_as_ios7_other_bt_single);
			else if (position == 1)
				ret.setBackgroundResource(R.drawable.mobark_actionsheet_slt_as_ios7_other_bt_top);
			else if (position == trailItems)
				ret.setBackgroundResource(R.drawable.mobark_actionsheet_slt_as_ios7_other_bt_bottom);
			else
				ret.setBackgroundResource(R.drawable.mobark_actionsheet_slt_as_ios7_other_bt_middle);
		}
		else
		{
			// The installed section is taken to end the list, running from getCount() - trailItems
			// to getCount() - 1.
			trailItems = countTrailingItems(this.installManager.getSectionedAppList(), false);
			if (trailItems == 1)
				ret.setBackgroundResource(R.drawable.mobark_actionsheet_slt_as_ios7_other_bt_single);
			else if (position == getCount() - trailItems)
				ret.setBackgroundResource(R.drawable.mobark_actionsheet_slt_as_ios7_other_bt_top);
			else if (position == getCount() - 1)
				ret.setBackgroundResource(R.drawable.mobark_actionsheet_slt_as_ios7_other_bt_bottom);
			else
				ret.setBackgroundResource(R.drawable.mobark_actionsheet_slt_as_ios7_other_bt_middle);
		}

	}

	/**
	 * Attaches new listeners to a freshly inflated row, each capturing this row's AppDataInfo:
	 * header tap toggles the panel, and the open, uninstall, detail and action buttons get their
	 * own handlers.
	 */
	private void bindButtons(final View convertView, final AppDataInfo appDataInfo)
	{
		View upLayout = convertView.findViewById(R.id.mobark_app_list_item);
		View middleLayout = convertView.findViewById(R.id.mobark_app_mlayout);
		ImageView arrowView = (ImageView) convertView.findViewById(R.id.arrow_imgview);
		// The whole row is passed as itemView so GroupToggleListener can record it and later find
		// its panel and arrow by id.
		upLayout.setOnClickListener(new GroupToggleListener(this, 
				middleLayout, arrowView, 
				convertView));

		convertView.findViewById(R.id.mobark_appopen_btn).setOnClickListener(
				new AppOpenListener(this, appDataInfo));

		convertView.findViewById(R.id.mobark_appuninstall_btn).setOnClickListener(
				new AppUninstallListener(this, appDataInfo));

		convertView.findViewById(R.id.mobark_appdetail_btn).setOnClickListener(
				new AppDetailClickListener(this, appDataInfo));

		convertView.findViewById(R.id.mobark_app_btnlayout).setOnClickListener(
				new AppItemClickListener(this, appDataInfo));
	}

	private void updateProgress(final HoloCircularProgressBar progressBar, final TextView stateText,
			final ImageView actionButton, final RoundImageView btnBorder, final AppDataInfo info)
	{
		// Hidden first, so a row with no queued download keeps the state getView already set.
		progressBar.setVisibility(View.GONE);
		ArrayList<AppDownloadItem> running = this.progressManager.getDownloadQueue();
		// Queue items are matched by equals on appid_; only the first match is used, because of
		// the break below.
		for (AppDownloadItem curItem : running)
			if (curItem.getAppid_().equals(info.appid_))
			{
				progressBar.setVisibility(View.VISIBLE);
				btnBorder.setVisibility(View.INVISIBLE);
				// With a zero total, progress shows 0 and the state text and button keep what
				// getView set.
				if (curItem.getProgressCount() > 0)
				{
					// Example: 30 of 120 units gives 0.25, then passed through AppUtils.roundFloat
					// with arguments 2 and 1.
					float convertProgress = (float) curItem.getCurrentProgress()
							/ (float) curItem.getProgressCount();
					convertProgress = AppUtils.roundFloat(convertProgress, 2, 1);
					progressBar.setProgress(convertProgress);
					stateText.setText(curItem.getPercentage());
					actionButton.setImageResource(R.drawable.mobark_work_stop);
				}
				else
					progressBar.setProgress(0);

				// A finished download, where current equals a non-zero total, puts back the
				// install border and state, replacing the progress set just above.
				if (curItem.getProgressCount() != 0
						&& curItem.getCurrentProgress() == curItem.getProgressCount())
				{
					progressBar.setVisibility(View.GONE);
					btnBorder.setVisibility(View.VISIBLE);
					stateText.setText(R.string.app_install);
					actionButton.setImageResource(R.drawable.mobark_work_install);
					btnBorder.setOutsideColor(activity.getResources().getColor(
							R.color.m_app_install));
				}
				break;
			}
	}

	// Counts the items of the update section (isUpdate) or of the installed section.
	public int countTrailingItems(final ArrayList mList, final boolean isUpdate)
	{
		int ret = 0;

		// A null list counts as having no items in either section.
		if (mList == null)
			return 0;
		int mCount = mList.size();
		// Headers are found by equals against the strings from R.string.app_store_installed and
		// R.string.app_update2, so the list must hold exactly those strings.
		int cIdx = mList.indexOf(AppUtils.getString2(R.string.app_store_installed));
		int uIdx = -1;

		if (isUpdate)
		{
			uIdx = mList.indexOf(AppUtils.getString2(R.string.app_update2));
			// Example: update header at 0, installed header at 5, size 9 gives 5 - 0 - 1 = 4
			// update items and 9 - 1 - 5 = 3 installed items; a missing header gives 0 for its
			// section.
			if (uIdx != -1)
				if (cIdx != -1)
					ret = cIdx - uIdx - 1;
				else
					ret = mCount - 1 - uIdx;
		}
		else if (cIdx != -1)
			ret = mCount - 1 - cIdx;

		return ret;
	}

	@Override
	public int getCount()
	{
		// Header strings count as rows, so the total includes both section titles.
		return this.installManager.getSectionedAppList().size();
	}

	@Override
	public Object getItem(final int position)
	{
		return this.installManager.getSectionedAppList().get(position);
	}

	@Override
	public long getItemId(final int position)
	{
		// Position serves as the id, so ids change whenever the list shifts.
		return position;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent)
	{
		// convertView is ignored and a new row is inflated on every call. Each row therefore gets
		// new listeners, and the version text can be built with append without text left from an
		// earlier row.
		LogUtil.log(TAG, "getView");
		View ret = null;
		Object curItem = getItem(position);
		// Header entries are the Strings; every other entry is cast to AppDataInfo.
		if (curItem instanceof String)
		{
			String grpName = (String) curItem;
			ret = this.inflater.inflate(R.layout.mobark_pad_item_grouptag, null);
			((TextView) ret.findViewById(R.id.mobark_item_groupname)).setText(grpName);
		}
		else
		{
			ret = this.inflater.inflate(R.layout.mobark_pad_item_appinstalled, null);
			setItemBackground(position, ret);

			AppDataInfo info = (AppDataInfo) curItem;
			ImageView logoView = (ImageView) ret.findViewById(R.id.mobark_app_logo);
			TextView nameText = (TextView) ret.findViewById(R.id.mobark_app_name);
			TextView versionText = (TextView) ret.findViewById(R.id.mobark_app_version);
			TextView sizeText = (TextView) ret.findViewById(R.id.mobark_app_size);
			RoundImageView btnBorder = (RoundImageView) ret.findViewById(R.id.mobark_app_btnborder);
			ImageView actionButton = (ImageView) ret.findViewById(R.id.mobark_app_btn);
			TextView stateText = (TextView) ret.findViewById(R.id.mobark_app_state);
			HoloCircularProgressBar progressBar = (HoloCircularProgressBar) ret
					.findViewById(R.id.mobark_app_progress);

			// Rows with an update and artwork show the server image through the image loader; the
			// rest use the local icon, with the default drawable when none loads.
			if (info.hasUpdateVersion && StringUtils.isNotEmpty(info.artworkurl))
			{
				String defaultSrc_ = Global.getInstance().getImageUrl(info.artworkurl);
				this.imageLoader.displayImage(defaultSrc_, logoView, this.displayOptions);
			}
			else
			{
				Drawable defaultLogo = FileUtils.loadDrawable(info.icon_, activity);
				if (defaultLogo == null)
					defaultLogo = activity.getResources().getDrawable(R.drawable.mobark_work_app_default);
				if (defaultLogo != null)
					logoView.setImageDrawable(defaultLogo);
			}
			nameText.setText(info.name_);
			// Example: version 1.2 with an update to 1.3 shows "V1.2 -> V1.3", with the arrow part
			// in the progress colour; non-HTML5 apps add " | " before the size text.
			if (info.isHtml5())
			{
				if (StringUtils.isNotEmpty(info.version_))
				{
					if (info.hasUpdateVersion)
					{
						String sVersion = String.format("-> V%s", info.serversion_);
						CharSequence ss = new SpannableString(sVersion);
						((SpannableString) ss).setSpan(new ForegroundColorSpan(activity
								.getResources().getColor(R.color.m_progress_color)), 0, ss
								.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						versionText.append(String.format("V%s ", info.version_));
						versionText.append(ss);
					}
					else
						versionText.setText("V" + info.version_);
				}
				else
				{
					versionText.setText("");
				}
			}
			else
			{
				if (StringUtils.isNotEmpty(info.version_))
				{
					if (info.hasUpdateVersion)
					{
						String sVersion = String.format("-> V%s", info.serversion_);
						CharSequence ss = new SpannableString(sVersion);
						((SpannableString) ss).setSpan(new ForegroundColorSpan(activity
								.getResources().getColor(R.color.m_progress_color)), 0, ss
								.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						versionText.append(String.format("V%s ", info.version_));
						versionText.append(ss);

						versionText.append(" | ");
					}
					else
						versionText.setText("V" + info.version_ + " | ");
				}
				else
				{
					versionText.setText("");
				}
			}

			// Size shows only for non-HTML5 apps; appSizeDescription_ must not be null there,
			// since its length is read.
			if (!info.isHtml5())
			{
				if (info.appSizeDescription_.length() <= 0)
					sizeText.setText("");
				else
					sizeText.setText(info.appSizeDescription_);
			}
			else
				sizeText.setText("");

			View uninstall = ret.findViewById(R.id.mobark_appuninstall_btn);
			// No update and not waiting to install gives the uninstall state with the extra
			// uninstall button hidden; waiting to install wins over an update.
			if (!info.hasUpdateVersion && !info.waitInstall)
			{
				uninstall.setVisibility(View.GONE);
				stateText.setText(R.string.app_uninstall);
				actionButton.setImageResource(R.drawable.mobark_work_unload);
				btnBorder.setOutsideColor(activity.getResources().getColor(R.color.m_app_uninstall));
			}
			else
			{
				uninstall.setVisibility(View.VISIBLE);
				if (info.waitInstall)
				{
					stateText.setText(R.string.app_install);
					actionButton.setImageResource(R.drawable.mobark_work_install);
					btnBorder.setOutsideColor(activity.getResources()
							.getColor(R.color.m_app_install));
				}
				else
				{
					stateText.setText(R.string.app_update);
					actionButton.setImageResource(R.drawable.mobark_work_update);
					btnBorder.setOutsideColor(activity.getResources().getColor(
							R.color.m_app_update));
				}
				// Progress is laid over only install and update rows, and it may replace the state
				// just set.
				updateProgress(progressBar, stateText, actionButton, btnBorder, info);
			}
			bindButtons(ret, info);
		}
		return ret;
	}

	@Override
	public boolean isEnabled(final int pos)
	{
		// Header rows are disabled, so they cannot be clicked or focused as list items; app rows
		// keep BaseAdapter's default.
		Object curItem = getItem(pos);
		if (curItem instanceof String)
			return false;
		else
			return super.isEnabled(pos);
	}
}
