/*
 * Shows the uploads held by DocUploadManager. The list is read from the manager on each getCount,
 * getItem and getView call; no copy is kept. The constructor registers an UploadProgressListener,
 * which calls notifyDataSetChanged and uses lastNotifyTime to throttle progress redraws. getView
 * builds each row from scratch: it sets the icon, name and folder and installs a delete handler.
 * bindItem then chooses a paused, waiting or uploading binding by upload state, each with its own
 * progress display and click handler on the action area.
 */
package com.welmerex.mobileark.pad.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.mcm.DocUploadItem;
import com.welmerex.mobileark.manager.DocUploadManager;
import com.welmerex.mobileark.pad.fragment.content.FileTransPadFragment;
import com.welmerex.mobileark.ui.widget.HoloCircularProgressBar;
import com.welmerex.mobileark.ui.widget.RoundImageView;
import com.welmerex.util.AppUtils;
import com.welmerex.util.FileUtils;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

public class UploadingAdapter extends BaseAdapter
{
    /**
     * Log tag, also used by UploadProgressListener.
     */
    static final String TAG = UploadingAdapter.class.getSimpleName();

    /**
     * Package-private so the listener classes can reach the context and the fragment's refresh
     * methods.
     */
    Context             context;
    FileTransPadFragment fragment;

    private LayoutInflater   inflater;
    private UploadProgressListener listener;

    /**
     * Time in milliseconds of the last throttled redraw. Only UploadProgressListener.onItemUpdated
     * reads and writes it.
     */
    long                     lastNotifyTime = 0;

    public UploadingAdapter(Context con,
            FileTransPadFragment fragment)
    {
        context = con;
        this.fragment = fragment;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The listener is registered as soon as the adapter exists, so updates can arrive before
        // the list is first shown.
        listener = new UploadProgressListener(this);
        DocUploadManager.getInstance().addListener(listener);

    }

    private void bindItem(View parent, HoloCircularProgressBar progress,
            RoundImageView border, TextView stateTxt, ImageView button,
            DocUploadItem item)
    {
        LogUtil.debug(TAG, item.getFileName() + "," + item.getUploadState());
        // States 3 and 4 choose the paused binding, 6 the waiting one and 2 the uploading one. Any
        // other state leaves stateTxt, button and progress as inflated and installs no click
        // handler on parent.
        if (item.getUploadState() == 4
                || item.getUploadState() == 3)
        {
            bindPausedItem(parent, progress, border, stateTxt, button, item);
        }
        else if (item.getUploadState() == 6)
        {
            bindWaitingItem(parent, progress, border, stateTxt, button, item);
        }
        else if (item.getUploadState() == 2)
        {
            bindUploadingItem(parent, progress, border, stateTxt, button, item);
        }
    }

    /**
     * Waiting rows show the wait text and a stop icon. The ring shows the stored progress, or a
     * fixed 0.2 when the progress is zero or less. A click on the action area runs
     * UploadStartListener.
     */
    private void bindWaitingItem(View parent, HoloCircularProgressBar progress,
            RoundImageView border, TextView stateTxt, ImageView button,
            DocUploadItem item)
    {
        stateTxt.setText(AppUtils
                .getString2(R.string.doc_wait));
        button.setImageResource(R.drawable.mobark_work_stop);
        progress.setVisibility(View.VISIBLE);
        border.setVisibility(View.INVISIBLE);
        // The stored percentage is divided by 100 for the ring, so 45 becomes 0.45 before
        // AppUtils.roundFloat is applied.
        if (item.getCurrentProgress() > 0)
        {
            progress.setProgress(AppUtils.roundFloat(((float) item
                    .getCurrentProgress() / 100), 2, 1));
        }
        else
        {
            progress.setProgress(0.2f);
        }
        View.OnClickListener listen = new UploadStartListener(this, item);
        parent.setOnClickListener(listen);
    }

    /**
     * Uploading rows show the percentage as text, so 45 gives "45%", and a stop icon. With no
     * progress yet, the ring is empty and the text and icon keep what the newly inflated layout
     * holds. A click runs UploadRetryListener.
     */
    private void bindUploadingItem(View parent,
            HoloCircularProgressBar progress, RoundImageView border,
            TextView stateTxt, ImageView button, DocUploadItem item)
    {
        progress.setVisibility(View.VISIBLE);
        border.setVisibility(View.INVISIBLE);
        if (item.getCurrentProgress() > 0)
        {
            progress.setProgress(AppUtils.roundFloat(((float) item
                    .getCurrentProgress() / 100), 2, 1));
            stateTxt.setText(item.getCurrentProgress() + "%");
            button.setImageResource(R.drawable.mobark_work_stop);
        }
        else
        {
            progress.setProgress(0f);
        }
        View.OnClickListener listen = new UploadRetryListener(this, item);
        parent.setOnClickListener(listen);
    }

    /**
     * Paused rows show the continue text and a start icon, with the same 0.2 fallback as waiting
     * rows.
     */
    private void bindPausedItem(View parent, HoloCircularProgressBar progress,
            RoundImageView border, TextView stateTxt, ImageView button,
            DocUploadItem item)
    {
        stateTxt.setText(AppUtils.getString2(R.string
                .doc_continue));
        button.setImageResource(R.drawable.mobark_work_start);
        progress.setVisibility(View.VISIBLE);
        border.setVisibility(View.INVISIBLE);
        if (item.getCurrentProgress() > 0)
        {
            progress.setProgress(AppUtils.roundFloat(((float) item
                    .getCurrentProgress() / 100), 2, 1));
        }
        else
        {
            progress.setProgress(0.2f);
        }
        // A click on a paused row calls resumeUpload.
        View.OnClickListener listen = new UploadCancelListener(this, item);
        parent.setOnClickListener(listen);
    }

    /**
     * Fetches the manager's list anew each time. It returns null when the list is null or empty;
     * otherwise it indexes the list directly, so a position past the end throws
     * IndexOutOfBoundsException.
     */
    public DocUploadItem getUploadItem(int position)
    {
        ArrayList list = DocUploadManager.getInstance().getLoadingItems();
        if (list != null && list.size() > 0)
        {
            return (DocUploadItem)list.get(position);
        }
        return null;
    }

    @Override
    public int getCount()
    {
        return DocUploadManager.getInstance()
                .getLoadingItems().size();
    }

    @Override
    public Object getItem(int position)
    {
        return getUploadItem(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position serves as the id.
        return (long)position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LogUtil.debug(TAG, "getView");
        // A new row is inflated on each call and convertView is not reused, so no view state
        // carries over from a previous item.
        View view = inflater.inflate(R.layout.mobark_item_docuploading, null);
        ImageView typeIcon = (ImageView) view
                .findViewById(R.id.mark_filetype_logo);
        TextView nameView = (TextView) view
                .findViewById(R.id.mark_filename_txt);
        TextView pathView = (TextView) view.findViewById(R.id.mobark_doc_path);
        View actionLayout = view.findViewById(R.id.mobark_app_btnlayout);
        RoundImageView border = (RoundImageView) view
                .findViewById(R.id.mobark_app_btnborder);
        ImageView actionIcon = (ImageView) view.findViewById(R.id.mobark_app_btn);
        TextView stateView = (TextView) view.findViewById(R.id.mobark_app_state);
        HoloCircularProgressBar progress = (HoloCircularProgressBar) view
                .findViewById(R.id.mobark_app_progress);
        View deleteLayout = view.findViewById(R.id.mobark_docdel_btnlayout);
        // A null item, as from an empty manager list, returns the inflated row with nothing bound.
        DocUploadItem item = getUploadItem(position);
        if (item != null)
        {
            // The icon is chosen from the extension of the file path, whereas the downloaded list
            // uses the item's type.
            typeIcon.setImageDrawable(FileUtils.loadDrawable(
                    AppUtils.getFileIconPath(AppUtils
                            .getFileExtension(item.getFilePath())), context));
            nameView.setText(item.getFileName());
            // StringUtils.isNotEmpty is false for both null and empty, so in those cases pathView
            // keeps its layout text.
            if (StringUtils.isNotEmpty(item.getFolderName()))
            {
                pathView.setText(item.getFolderName());
            }
            View.OnClickListener listener = new UploadDeleteListener(this, item);
            deleteLayout.setOnClickListener(listener);
            // bindItem makes the whole action layout the click target; actionIcon only changes its
            // image.
            bindItem(actionLayout, progress, border, stateView, actionIcon, item);
        }
        return view;
    }
}
