/*
 * Feeds the active downloads into an Android list, one row per DocDownloadItem taken from
 * DocDownloadManager's active-download list. The constructor registers a DocDownloadingListener
 * with the manager, which calls notifyDataSetChanged so that getCount and getView read the list
 * again. Each getView builds a row, fills in name, folder and icon, and hands the row's controls
 * to updateItemState. updateItemState picks a show*State method from the item's numeric download
 * state. Each of those sets the label, button icon and progress ring, and attaches a click
 * listener that acts on that item through DocumentTransferHelper.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.mcm.DocDownloadItem;
import com.welmerex.mobileark.manager.DocDownloadManager;
import com.welmerex.mobileark.ui.activity.mcm.FileTransActivity;
import com.welmerex.mobileark.ui.widget.HoloCircularProgressBar;
import com.welmerex.mobileark.ui.widget.RoundImageView;
import com.welmerex.util.AppUtils;
import com.welmerex.util.FileUtils;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

public class DocDownloadingAdapter extends BaseAdapter
{
  /**
   * Also used by DocDownloadingListener, so its log lines carry this adapter's tag.
   */
  static final String TAG = DocDownloadingAdapter.class.getSimpleName();
  FileTransActivity activity;
  private LayoutInflater inflater;
  DocDownloadingListener listener;
  /**
   * Millisecond time of the last throttled refresh, which DocDownloadingListener reads and writes.
   * Because it starts at 0, the first progress update always refreshes.
   */
  long lastUpdateTime = 0L;

  public DocDownloadingAdapter(FileTransActivity activity)
  {
    this.activity = activity;
    // The inflater is fetched once from the activity and reused by every getView call.
    this.inflater = ((LayoutInflater)this.activity.getSystemService("layout_inflater"));

    this.listener = new DocDownloadingListener(this);
    // Registration happens in the constructor, so each adapter instance gets manager callbacks
    // from the moment it is created.
    DocDownloadManager.getInstance().addListener(this.listener);
  }
  
  /**
   * Any state other than 5, 3, 8 or 2 leaves the row as inflated: no label or icon change and no
   * click listener on the button layout.
   */
  private void updateItemState(View btnLayout, HoloCircularProgressBar progressBar, RoundImageView border, TextView textView, ImageView btnView, DocDownloadItem item)
  {
    LogUtil.debug(TAG, item.getDocumentname() + "," + item.getDownloadState());
    
    // States 5 and 3 offer to continue, 8 is waiting, 2 shows the progress
    if ((item.getDownloadState().intValue() == 5) || (item.getDownloadState().intValue() == 3))
    	showContinueState(btnLayout, progressBar, border, textView, btnView, item);
    else if (item.getDownloadState().intValue() == 8)
        showWaitingState(btnLayout, progressBar, border, textView, btnView, item);
    else if (item.getDownloadState().intValue() == 2)
      showProgressState(btnLayout, progressBar, border, textView, btnView, item);
  }
  
  /**
   * Waiting rows show the wait label and stop icon, and a click on the button layout stops the
   * download through WaitingItemClickListener.
   */
  private void showWaitingState(View divLayout, HoloCircularProgressBar progressBar, RoundImageView border, TextView textView, ImageView btnView, DocDownloadItem item)
  {
    textView.setText(AppUtils.getString2(R.string.doc_wait));
    btnView.setImageResource(R.drawable.mobark_work_stop);

    progressBar.setVisibility(View.VISIBLE);
    border.setVisibility(View.INVISIBLE);
    // The ring shows current over total, so 250 of 1000 gives 0.25 before AppUtils.roundFloat.
    // When the total is 0 or below, a fixed 0.2 is shown and no division by zero takes place.
    if (item.getProgressCount().longValue() > 0L)
      progressBar.setProgress(AppUtils.roundFloat((float)item.getCurrentProgress().longValue() / (float)item.getProgressCount().longValue(), 2, 1));
    else
      progressBar.setProgress(0.2F);
    divLayout.setOnClickListener(new WaitingItemClickListener(this,item));
  }
  
  /**
   * The label and stop icon are set only once a total is known. Until then the ring sits at 0 and
   * the label and icon keep whatever they held. Clicks go to ProgressItemClickListener, which
   * stops the download.
   */
  private void showProgressState(View divLayout, HoloCircularProgressBar progressBar, RoundImageView border, TextView textView, ImageView btnView, DocDownloadItem item)
  {
    progressBar.setVisibility(View.VISIBLE);
    border.setVisibility(View.INVISIBLE);
    if (item.getProgressCount().longValue() > 0L)
    {
      progressBar.setProgress(AppUtils.roundFloat((float)item.getCurrentProgress().longValue() / (float)item.getProgressCount().longValue(), 2, 1));
      textView.setText(item.getPercentage());

      btnView.setImageResource(R.drawable.mobark_work_stop);
    }else
    {
      progressBar.setProgress(0.0F);
    }

    divLayout.setOnClickListener(new ProgressItemClickListener(this,item));
  }
  
  /**
   * Uses the same ring rule as the waiting state. The click goes to DownloadContinueClickListener,
   * which opens the download confirmation.
   */
  private void showContinueState(View buttonLayout, HoloCircularProgressBar progressBar, RoundImageView border, TextView textView, ImageView btnView, DocDownloadItem item)
  {
    textView.setText(AppUtils.getString2(R.string.doc_continue));
    btnView.setImageResource(R.drawable.mobark_work_start);
    progressBar.setVisibility(View.VISIBLE);
    border.setVisibility(View.INVISIBLE);

    if (item.getProgressCount().longValue() > 0L)
      progressBar.setProgress(AppUtils.roundFloat((float)item.getCurrentProgress().longValue() / (float)item.getProgressCount().longValue(), 2, 1));
    else
      progressBar.setProgress(0.2F);
    buttonLayout.setOnClickListener(new DownloadContinueClickListener(this,item));
  }
  
  public int getCount()
  {
    // The count is read from the manager on every call, and the adapter keeps no list of its own.
    int i = DocDownloadManager.getInstance().getActiveDownloads(this.activity).size();
    return i;
  }

  public Object getItem(int position)
  {
    // Always null; rows are filled from the manager's list inside getView instead.
    return null;
  }

  public long getItemId(int position)
  {
    // The position doubles as the row id.
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    LogUtil.debug(TAG, "getView");
    // A new row is inflated on each call and convertView is not reused, so every refresh builds
    // each visible row from scratch.
    View v = this.inflater.inflate(R.layout.mobark_item_docdownloading, null);
    ImageView logo = (ImageView)v.findViewById(R.id.mark_filetype_logo);
    TextView fileName = (TextView)v.findViewById(R.id.mark_filename_txt);
    TextView docFolder = (TextView)v.findViewById(R.id.mobark_doc_path);
    
    View btnLayout = v.findViewById(R.id.mobark_app_btnlayout);
    RoundImageView border = (RoundImageView)v.findViewById(R.id.mobark_app_btnborder);
    ImageView btnView = (ImageView)v.findViewById(R.id.mobark_app_btn);
    TextView percentage = (TextView)v.findViewById(R.id.mobark_app_state);
    HoloCircularProgressBar progressBar = (HoloCircularProgressBar)v.findViewById(R.id.mobark_app_progress);
    View deleteLayout = v.findViewById(R.id.mobark_docdel_btnlayout);
    
    // The list is fetched again here, so position indexes the manager's current list. A null list
    // leaves the row with its inflated content.
    ArrayList docList = DocDownloadManager.getInstance().getActiveDownloads(this.activity);
    if (docList != null)
    {
      DocDownloadItem aitem = (DocDownloadItem)docList.get(position);
      logo.setImageDrawable(FileUtils.loadDrawable(AppUtils.getFileIconPath(aitem.getType()), this.activity));
      fileName.setText(aitem.getDocumentname());
      docFolder.setText(aitem.getFolderName());
      // The delete button is bound to a DocDeleteClickListener for this item each time the row is
      // built.
      deleteLayout.setOnClickListener(new DocDeleteClickListener(this,aitem));
      updateItemState(btnLayout, progressBar, border, percentage, btnView, aitem);
    }
      
    return v;
  }
}
