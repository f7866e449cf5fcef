/*
 * Backs a ListView that mixes active download tasks and AppDataInfo entries, both read from
 * AppDownloadManager's combined list. getView caches row views in an AppDownloadViewHolder. It
 * then binds either a download row (progress ring, continue or wait state, cancel action) or an
 * AppDataInfo row (install button, delete action), and finally attaches the detail and expand
 * listeners. The constructor registers an AppDownloadDataObserver with AppListManager and a
 * DownloadTaskListener with AppDownloadManager, and their callbacks drive notifyDataSetChanged.
 * expandedView and lastRefreshTime are package-visible state shared with ArrowToggleListener and
 * DownloadTaskListener.
 */
package com.welmerex.mobileark.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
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
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

public class AppDownloadAdapter extends BaseAdapter {
    /**
     * DownloadTaskListener also uses this as its log tag.
     */
    static final String TAG = AppDownloadAdapter.class.getSimpleName();

    protected LayoutInflater inflater;
    protected AppDownloadManager taskManager;
    protected Context context;
    protected ImageLoader imageLoader;
    private AppListManager appListManager;

    private DisplayImageOptions displayOptions;
    /**
     * Root view of the row last toggled by ArrowToggleListener, which reads it to collapse that
     * row when a different one is opened and then overwrites it.
     */
    View expandedView;
    /**
     * Epoch milliseconds of the last progress-driven refresh. DownloadTaskListener reads and
     * updates it to throttle notifyDataSetChanged, and the initial 0 lets the first update
     * through.
     */
    long lastRefreshTime = 0L;
    private DownloadTaskListener downloadListener;
    private AppDownloadDataObserver dataObserver;

    /**
     * Both singletons are wired here, so each adapter instance receives AppListManager data-set
     * changes and AppDownloadManager task events from the moment it is built.
     */
    public AppDownloadAdapter(Context context, Handler handler) {
        this.context = context;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        appListManager = AppListManager.getInstance();
        taskManager = AppDownloadManager.getInstance();

        downloadListener = new DownloadTaskListener(this);
        dataObserver = new AppDownloadDataObserver(this);

        appListManager.registerObserver(dataObserver);
        taskManager.addListener(downloadListener);

        // Shared by every row logo loaded from a URL: a null or empty URL shows the default work
        // icon, bitmaps are cached in memory and on disk, and corners are rounded with a 5 pixel
        // radius.
        displayOptions=new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.mobark_work_icon_default)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .displayer(new RoundedBitmapDisplayer(5))
            .build();

        imageLoader=ImageLoader.getInstance();
    }

    /**
     * 应用下载进度
     */
    private void updateDownloadProgress(AppDownloadViewHolder holder, AppDownloadItem item) {
        // Hidden first, so a recycled row that held another item's progress does not keep showing
        // it when this item is not queued.
        holder.progressView.setVisibility(View.GONE);
        ArrayList<AppDownloadItem> items = taskManager.getDownloadQueue();
        for (AppDownloadItem i : items) {
            Log.d(TAG, items.size() + "," + i.getAppid_());
            // Matching relies on AppDownloadItem.equals, so the list item and the queued task need
            // not be the same object; only the first match is used.
            if (i.equals(item)) {
                holder.progressView.setVisibility(View.VISIBLE);
                holder.borderView.setVisibility(View.INVISIBLE);

                if (i.getProgressCount() > 0) {
                    // Casting to float makes the division fractional. For example, 37 of 120 gives
                    // about 0.308, which is passed to AppUtils.roundFloat with scale 2 and
                    // ROUND_DOWN before it reaches the ring.
                    float progress = AppUtils.roundFloat(((float)i.getCurrentProgress())/i.getProgressCount(), 2, BigDecimal.ROUND_DOWN);
                    holder.progressView.setProgress(progress);
                    holder.stateView.setText(i.getPercentage());

                    // The percentage text and stop icon override the wait label and download icon
                    // that bindDownloadState set just before this call.
                    holder.buttonImage.setImageResource(R.drawable.mobark_work_stop);
                } else {
                    // A queued task with no known total shows an empty ring and keeps the wait
                    // label.
                    holder.progressView.setProgress(0.0f);
                }

                break;
            }
        }
    }

    /**
     * Looks the views up again from the row root instead of using the holder. It passes that root
     * as the row identity that ArrowToggleListener stores in expandedView.
     */
    protected void setupItemListeners(View rootView) {
        View itemView = rootView.findViewById(R.id.mobark_app_list_item);
        View downloadLayout = rootView.findViewById(R.id.mobark_app_downlayout);
        ImageView arrowView = (ImageView)rootView.findViewById(R.id.arrow_imgview);
        itemView.setOnClickListener(new ArrowToggleListener(this, downloadLayout, arrowView, rootView));
    }

    protected void setInstallListener(View buttonLayout, AppDataInfo appItem) {
        buttonLayout.setOnClickListener(new AppInstallListener(this, appItem));
    }

    protected void setDetailListener(TextView detailButton, Object item) {
        detailButton.setOnClickListener(new OpenDetailListener(this, item));
    }

    protected void bindDownloadState(AppDownloadViewHolder holder, AppDownloadItem _item) {
        // States 5 and 3 get the continue label and start icon, with the ring visible and the
        // border hidden; every other state falls through to the wait branch.
        if (_item.getDownloadState() == 5 || _item.getDownloadState() == 3) {
            holder.stateView.setText(R.string.app_continue);
            holder.buttonImage.setImageResource(R.drawable.mobark_work_start);

            holder.progressView.setVisibility(View.VISIBLE);
            holder.borderView.setVisibility(View.INVISIBLE);
            if (_item.getProgressCount() > 0) {
                float progress = AppUtils.roundFloat(((float)_item.getCurrentProgress())/_item.getProgressCount(), 2, BigDecimal.ROUND_DOWN);
                holder.progressView.setProgress(progress);
            } else {
                // Without a total, this branch shows a fixed 0.2 fill rather than an empty ring.
                holder.progressView.setProgress(0.2f);
            }
            // Tapping here goes through DownloadStartListener, while the other branch binds
            // DownloadButtonListener, so the same button changes action with the state.
            holder.buttonLayout.setOnClickListener(new DownloadStartListener(this, _item));
        } else {
            // 等待 和 下载中
            holder.stateView.setText(R.string.app_wait);
            holder.buttonImage.setImageResource(R.drawable.mobark_work_download);
            holder.borderView.setOutsideColor(context.getResources().getColor(R.color.m_app_download));
            holder.borderView.setVisibility(View.VISIBLE);
            // Must run after the defaults above. For an item found in the download queue, it
            // replaces them with live progress, a percentage and the stop icon. An item not in the
            // queue keeps the wait label with the ring hidden.
            updateDownloadProgress(holder, _item);
            holder.buttonLayout.setOnClickListener(new DownloadButtonListener(this, _item));
        }
    }

    /**
     * A non-null defaultIcon wins over imageUrl. If both are absent, the logo shows the default
     * icon for an empty URL.
     */
    protected void bindItemInfo(AppDownloadViewHolder holder, String name, Drawable defaultIcon, String imageUrl,
            String version, String size) {
        holder.nameView.setText(name);

        if(defaultIcon == null){
            imageLoader.displayImage(imageUrl, holder.logoView, displayOptions);
        }else{
            holder.logoView.setImageDrawable(defaultIcon);
        }

        // Null and empty versions both blank the field; version 2.1 shows as "V2.1 | " ahead of
        // the size text.
        if (StringUtils.isNotEmpty(version)) {
            holder.versionView.setText("V" + version + " | ");
        } else {
            holder.versionView.setText("");
        }
        holder.sizeView.setText(size);
    }

    protected void bindActionButton(TextView cancelButton, final Object item) {

        // Download tasks get a cancel action. Anything else is cast to AppDataInfo and gets a
        // delete action, so any other item type would throw ClassCastException.
        if (item instanceof AppDownloadItem) {
            cancelButton.setCompoundDrawablesWithIntrinsicBounds(null,
                    context.getResources().getDrawable(R.drawable.mobark_down_cancel_selector), null, null);
            cancelButton.setText(R.string.app_download_cancel);
            final AppDownloadItem _item = (AppDownloadItem)item;
            cancelButton.setOnClickListener(new CancelDownloadListener(this, _item));
        } else {
            final AppDataInfo _item = (AppDataInfo)item;

            cancelButton.setCompoundDrawablesWithIntrinsicBounds(null,
                    context.getResources().getDrawable(R.drawable.mobark_down_delete_selector), null, null);
            cancelButton.setText(R.string.item_delete);
            cancelButton.setOnClickListener(new DeleteAppListener(this, _item));
        }
    }

    @Override
    public int getCount() {
        // getCount and getItem read the same combined AppDownloadManager list, which
        // AppDownloadDataObserver reloads before notifying.
        return taskManager.getAllCount();
    }

    @Override
    public Object getItem(int position) {
        return taskManager.getAllItems().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AppDownloadViewHolder holder;
        // A new row is inflated and its child views are looked up once into the holder, which is
        // kept as the view tag; recycled rows reuse that holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mobark_item_appdownloaded, null);

            holder = new AppDownloadViewHolder(this);

            holder.itemView = convertView.findViewById(R.id.mobark_app_list_item);
            holder.downloadLayout = convertView.findViewById(R.id.mobark_app_downlayout);
            holder.arrowView = (ImageView)convertView.findViewById(R.id.arrow_imgview);
            holder.borderView = (RoundImageView)convertView.findViewById(R.id.mobark_app_btnborder);
            holder.logoView = (ImageView)convertView.findViewById(R.id.mobark_app_logo);
            holder.nameView = (TextView)convertView.findViewById(R.id.mobark_app_name);
            holder.sizeView = (TextView)convertView.findViewById(R.id.mobark_app_size);
            holder.versionView = (TextView)convertView.findViewById(R.id.mobark_app_version);
            holder.buttonLayout = convertView.findViewById(R.id.mobark_app_btnlayout);
            holder.buttonImage = (ImageView)convertView.findViewById(R.id.mobark_app_btn);
            holder.progressView = (HoloCircularProgressBar)convertView.findViewById(R.id.mobark_app_progress);
            holder.stateView = (TextView)convertView.findViewById(R.id.mobark_app_state);
            holder.cancelButton = (TextView)convertView.findViewById(R.id.mobark_canceldownload_btn);
            holder.detailButton = (TextView)convertView.findViewById(R.id.mobark_appdetail_btn);

            convertView.setTag(holder);
        } else {
            holder = (AppDownloadViewHolder)convertView.getTag();
        }

        // The row type is decided per position: AppDownloadItem rows take their logo from a server
        // image URL, and other rows from a locally loaded drawable.
        final Object item = taskManager.getAllItems().get(position);
        if (item instanceof AppDownloadItem) {
            AppDownloadItem _item = (AppDownloadItem)item;

            String imgUrl = Global.getInstance().getImageUrl(_item.getDefaultSrc_());
            bindItemInfo(holder, _item.getName_(), null, imgUrl, _item.getVersion_(), _item.getAppSizeDescription_());
            bindDownloadState(holder, _item);
        } else {
            AppDataInfo _item = (AppDataInfo)item;
            // If no drawable is loaded, bindItemInfo gets null for both icon and URL.
            Drawable drwable = FileUtils.loadDrawable(_item.icon_, context);
            bindItemInfo(holder, _item.name_, drwable, null, _item.version_, _item.appSizeDescription_);

            holder.stateView.setText(R.string.app_install);
            holder.buttonImage.setImageResource(R.drawable.mobark_work_install);
            holder.borderView.setOutsideColor(context.getResources().getColor(R.color.m_app_install));
            holder.borderView.setVisibility(View.VISIBLE);
            // Install rows set the border colour and hide the ring explicitly, because a recycled
            // view may previously have been a download row.
            holder.progressView.setVisibility(View.GONE);
            setInstallListener(holder.buttonLayout, _item);
        }
        // These listeners are rebound on every call because a recycled row may now show a
        // different item.
        bindActionButton(holder.cancelButton, item);
        setDetailListener(holder.detailButton, item);
        setupItemListeners(convertView);

        return convertView;
    }
}
