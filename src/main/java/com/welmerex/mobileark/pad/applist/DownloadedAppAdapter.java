/*
 * List adapter for the pad's downloads screen, built on AppDownloadAdapter, whose task manager
 * supplies the rows. Each row is either an AppDownloadItem, bound with its image URL and download
 * state, or an AppDataInfo, bound with its local icon and a fixed install state. Both kinds then
 * get cancel, detail and item listeners, and a rounded background chosen from the row's position
 * in the whole list. The detail listener turns the row into an AppDataInfo and shows it through
 * padFragment, keeping the fragment in detailFragment.
 */
package com.welmerex.mobileark.pad.applist;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.mobileark.biz.app.AppDownloadItem;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.pad.fragment.app.AppDetailPadFragment;
import com.welmerex.mobileark.ui.adapter.AppDownloadAdapter;
import com.welmerex.mobileark.ui.adapter.AppDownloadViewHolder;
import com.welmerex.mobileark.ui.widget.HoloCircularProgressBar;
import com.welmerex.mobileark.ui.widget.RoundImageView;
import com.welmerex.util.FileUtils;
import com.gzcentaline.mcoaark.R;

public class DownloadedAppAdapter extends AppDownloadAdapter {

    /**
     * Detail fragment opened most recently from a row; DownloadedAppClickListener replaces it on
     * each detail tap.
     */
    AppDetailPadFragment detailFragment;
    /**
     * Hosting fragment that shows the detail fragments opened from this list.
     */
    BasePadFragment padFragment;

    public DownloadedAppAdapter(final BasePadFragment padFragment, final Handler h) {
        super(padFragment.activity, h);
        // Loads the task manager's items in the constructor, so they are there before the first
        // getView call.
        this.taskManager.loadItems(padFragment.activity);
        this.padFragment = padFragment;
    }

    // Picks the rounded background for the item at position in a list of count items.
    private int backgroundFor(final int count, final int position) {
        // Starts as single, which is kept for a count of 1, for a count of 0 or below, and for
        // count 2 when the position is neither 0 nor 1.
        int bgUn = R.drawable.mobark_actionsheet_slt_as_ios7_other_bt_single;
        switch (count) {
            case 1:
                bgUn = R.drawable.mobark_actionsheet_slt_as_ios7_other_bt_single;
                break;
            case 2:
                if (position == 0) {
                    bgUn = R.drawable.mobark_actionsheet_slt_as_ios7_other_bt_top;
                } else if (position == 1) {
                    bgUn = R.drawable.mobark_actionsheet_slt_as_ios7_other_bt_bottom;
                }
                break;
            // Example: a count of 4 gives top at 0, bottom at 3, and middle at 1 and 2.
            default:
                if (count > 2) {
                    if (position == 0) {
                        bgUn = R.drawable.mobark_actionsheet_slt_as_ios7_other_bt_top;
                    } else if (position == count - 1) {
                        bgUn = R.drawable.mobark_actionsheet_slt_as_ios7_other_bt_bottom;
                    } else {
                        bgUn = R.drawable.mobark_actionsheet_slt_as_ios7_other_bt_middle;
                    }
                }
                break;
        }
        return bgUn;
    }

    @Override
    protected void setDetailListener(TextView detailBtn, Object item) {
        detailBtn.setOnClickListener(new DownloadedAppClickListener(this, item));
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        AppDownloadViewHolder holder = null;
        // Child views are looked up only for a newly inflated row; a recycled row returns the same
        // holder from its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mobark_pad_item_appdownloaded, null);
            holder = new AppDownloadViewHolder(this);
            holder.itemView = convertView.findViewById(R.id.mobark_app_list_item);
            holder.downloadLayout = convertView.findViewById(R.id.mobark_app_downlayout);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.arrow_imgview);
            holder.borderView = (RoundImageView) convertView.findViewById(R.id.mobark_app_btnborder);
            holder.logoView = (ImageView) convertView.findViewById(R.id.mobark_app_logo);
            holder.nameView = (TextView) convertView.findViewById(R.id.mobark_app_name);
            holder.sizeView = (TextView) convertView.findViewById(R.id.mobark_app_size);
            holder.versionView = (TextView) convertView.findViewById(R.id.mobark_app_version);
            holder.buttonLayout = convertView.findViewById(R.id.mobark_app_btnlayout);
            holder.buttonImage = (ImageView) convertView.findViewById(R.id.mobark_app_btn);
            holder.progressView = (HoloCircularProgressBar) convertView
                    .findViewById(R.id.mobark_app_progress);
            holder.stateView = (TextView) convertView.findViewById(R.id.mobark_app_state);
            holder.cancelButton = (TextView) convertView.findViewById(R.id.mobark_canceldownload_btn);
            holder.detailButton = (TextView) convertView.findViewById(R.id.mobark_appdetail_btn);

            convertView.setTag(holder);
        } else {
            holder = (AppDownloadViewHolder) convertView.getTag();
        }

        // Any item that is not an AppDownloadItem is cast to AppDataInfo, so the list must hold
        // only these two types or the cast throws ClassCastException.
        Object curItem = taskManager.getAllItems().get(position);
        if (curItem instanceof AppDownloadItem) {
            AppDownloadItem downItem = (AppDownloadItem) curItem;
            // For a download item the icon URL comes from Global.getImageUrl, and the logo
            // drawable is passed as null.
            String defaultSrc_ = Global.getInstance().getImageUrl(downItem.getDefaultSrc_());
            bindItemInfo(holder, downItem.getName_(), null, defaultSrc_, downItem.getVersion_(),
                    downItem.getAppSizeDescription_());
            // The base class sets progress, state text and button from the download item.
            bindDownloadState(holder, downItem);
        }

        else {
            AppDataInfo info = (AppDataInfo) curItem;
            // For an AppDataInfo the logo drawable is loaded from icon_ through FileUtils, and the
            // URL is passed as null.
            Drawable defaultLogo = FileUtils.loadDrawable(info.icon_, context);
            bindItemInfo(holder, info.name_, defaultLogo, null, info.version_,
                    info.appSizeDescription_);
            // These rows always show the install state: install text and icon, the install border
            // colour, and no progress ring.
            holder.stateView.setText(R.string.app_install);
            holder.buttonImage.setImageResource(R.drawable.mobark_work_install);
            holder.borderView.setOutsideColor(context.getResources().getColor(R.color.m_app_install));
            holder.borderView.setVisibility(View.VISIBLE);
            holder.progressView.setVisibility(View.GONE);
            setInstallListener(holder.buttonLayout, info);
        }

        // Both row types get the cancel and detail buttons and the base class item listeners.
        bindActionButton(holder.cancelButton, curItem);
        setDetailListener(holder.detailButton, curItem);
        setupItemListeners(convertView);

        // The whole list counts as one rounded group. Example: with 3 rows, 0 is top, 1 is middle
        // and 2 is bottom; a single row gets the single background.
        convertView.setBackgroundResource(backgroundFor(getCount(), position));

        return convertView;
    }
}
