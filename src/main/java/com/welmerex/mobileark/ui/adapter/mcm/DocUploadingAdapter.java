/*
 * Shows the uploads in progress from DocUploadManager's loading-item list, one row per
 * DocUploadItem. The constructor registers an UploadProgressCallback built on this adapter with
 * the manager. getCount, getItem and getView all read the manager's list again on each call.
 * getView fills in name, folder and an icon derived from the file extension, then updateItemState
 * picks a show*State method from the numeric upload state. Progress here is a whole percentage
 * rather than the current and total pair used for downloads.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.mcm.DocUploadItem;
import com.welmerex.mobileark.manager.DocUploadManager;
import com.welmerex.mobileark.ui.activity.mcm.FileTransActivity;
import com.welmerex.mobileark.ui.widget.HoloCircularProgressBar;
import com.welmerex.mobileark.ui.widget.RoundImageView;
import com.welmerex.util.AppUtils;
import com.welmerex.util.FileUtils;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

public class DocUploadingAdapter extends BaseAdapter
{
  static final String TAG = DocUploadingAdapter.class.getSimpleName();
  FileTransActivity activity;
  private LayoutInflater inflater;
  UploadProgressCallback listener;
  long lastUpdateTime = 0L;

  public DocUploadingAdapter(FileTransActivity activity)
  {
    this.activity = activity;
    // The inflater is fetched once and reused by every getView call.
    this.inflater = ((LayoutInflater)this.activity.getSystemService("layout_inflater"));
    this.listener = new UploadProgressCallback(this);
    DocUploadManager.getInstance().addListener(this.listener);
  }
  
  /**
   * Only states 4, 3, 6 and 2 change the row; any other state leaves it as inflated, with no click
   * listener on the button layout.
   */
  private void updateItemState(View btnLayout, HoloCircularProgressBar progressBar, RoundImageView border, TextView textView, ImageView btnView, DocUploadItem item)
  {
    LogUtil.debug(TAG, item.getFileName() + "," + item.getUploadState());
    
    // States 4 and 3 offer to continue, 6 is waiting, 2 shows the progress
    if ((item.getUploadState().intValue() == 4) || (item.getUploadState().intValue() == 3))
    	showContinueState(btnLayout, progressBar, border, textView, btnView, item);
    else if (item.getUploadState().intValue() == 6)
        showWaitingState(btnLayout, progressBar, border, textView, btnView, item);
    else if (item.getUploadState().intValue() == 2)
      showProgressState(btnLayout, progressBar, border, textView, btnView, item);
  }
  
  /**
   * Waiting rows show the wait label and stop icon, and a click on the button layout goes to
   * DocUploadClickListener.
   */
  private void showWaitingState(View divLayout, HoloCircularProgressBar progressBar, RoundImageView border, TextView textView, ImageView btnView, DocUploadItem item)
  {
    textView.setText(AppUtils.getString2(R.string.doc_wait));
    btnView.setImageResource(R.drawable.mobark_work_stop);

    progressBar.setVisibility(View.VISIBLE);
    border.setVisibility(View.INVISIBLE);
    // Progress is a value from 0 to 100 scaled to the ring's fraction, so 37 becomes 0.37 before
    // AppUtils.roundFloat. At 0 or below, a fixed 0.2 is shown instead.
    if (item.getCurrentProgress() > 0)
      progressBar.setProgress(AppUtils.roundFloat(item.getCurrentProgress() / 100.0F, 2, 1));
    else
      progressBar.setProgress(0.2F);
    divLayout.setOnClickListener(new DocUploadClickListener(this,item));
  }
  
  /**
   * The label and stop icon are set only once progress is above 0; for example, 37 shows "37%". At
   * 0 the ring is empty and the label and icon keep their previous content. Clicks go to
   * DocRetryClickListener.
   */
  private void showProgressState(View divLayout, HoloCircularProgressBar progressBar, RoundImageView border, TextView textView, ImageView btnView, DocUploadItem item)
  {
    progressBar.setVisibility(View.VISIBLE);
    border.setVisibility(View.INVISIBLE);
    if (item.getCurrentProgress() > 0)
    {
      progressBar.setProgress(AppUtils.roundFloat(item.getCurrentProgress() / 100.0F, 2, 1));
      textView.setText(item.getCurrentProgress() + "%");
      btnView.setImageResource(R.drawable.mobark_work_stop);
    }else
    {
      progressBar.setProgress(0.0F);
    }

    divLayout.setOnClickListener(new DocRetryClickListener(this,item));
  }
  
  /**
   * A paused upload shows the continue label and a start icon. The button's click goes to
   * DocResumeClickListener.
   */
  private void showContinueState(View buttonLayout, HoloCircularProgressBar progressBar, RoundImageView border, TextView textView, ImageView btnView, DocUploadItem item)
  {
    textView.setText(AppUtils.getString2(R.string.doc_continue));
    btnView.setImageResource(R.drawable.mobark_work_start);
    progressBar.setVisibility(View.VISIBLE);
    border.setVisibility(View.INVISIBLE);

    // Uses the same ring rule as the waiting state.
    if (item.getCurrentProgress() > 0)
      progressBar.setProgress(AppUtils.roundFloat(item.getCurrentProgress() / 100.0F, 2, 1));
    else
      progressBar.setProgress(0.2F);
    buttonLayout.setOnClickListener(new DocResumeClickListener(this,item));
  }
  
  /**
   * Returns null when the manager's list is null or empty. Otherwise position must be a valid
   * index into it.
   */
  public DocUploadItem getItemAt(int position)
  {
    DocUploadItem item=null;
    ArrayList loadingItems = DocUploadManager.getInstance().getLoadingItems();
    if ((loadingItems != null) && (loadingItems.size() > 0))
      item = (DocUploadItem)loadingItems.get(position);
    return item;
  }

  public int getCount()
  {
    // This reads size() directly, so getLoadingItems() must return a non-null list here. Only
    // getItemAt handles null.
    int i = DocUploadManager.getInstance().getLoadingItems().size();
    return i;
  }

  public Object getItem(int position)
  {
    // Delegates to getItemAt, so a null or empty manager list yields null.
    return getItemAt(position);
  }

  public long getItemId(int position)
  {
    // The position doubles as the row id.
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    LogUtil.debug(TAG, "getView");
    // A new row is inflated on each call and convertView is not reused.
    View v = this.inflater.inflate(R.layout.mobark_item_docuploading, null);
    ImageView logo = (ImageView)v.findViewById(R.id.mark_filetype_logo);
    TextView fileName = (TextView)v.findViewById(R.id.mark_filename_txt);
    TextView docFolder = (TextView)v.findViewById(R.id.mobark_doc_path);
    
    View btnLayout = v.findViewById(R.id.mobark_app_btnlayout);
    RoundImageView border = (RoundImageView)v.findViewById(R.id.mobark_app_btnborder);
    ImageView btnView = (ImageView)v.findViewById(R.id.mobark_app_btn);
    TextView percentage = (TextView)v.findViewById(R.id.mobark_app_state);
    HoloCircularProgressBar progressBar = (HoloCircularProgressBar)v.findViewById(R.id.mobark_app_progress);
    View deleteLayout = v.findViewById(R.id.mobark_docdel_btnlayout);
    
    DocUploadItem aitem = getItemAt(position);
    if (aitem != null)
    {
      // The icon is chosen from the extension of the file path, not from a stored type as for
      // downloads.
      logo.setImageDrawable(FileUtils.loadDrawable(AppUtils.getFileIconPath(AppUtils.getFileExtension(aitem.getFilePath())), this.activity));
      fileName.setText(aitem.getFileName());
      // StringUtils.isNotEmpty is false for both null and an empty string, and in either case the
      // path text keeps its inflated value.
      if (StringUtils.isNotEmpty(aitem.getFolderName()))
        docFolder.setText(aitem.getFolderName());
      // The delete button is bound to an UploadDeleteClickListener for this item on each build.
      deleteLayout.setOnClickListener(new UploadDeleteClickListener(this,aitem));
      updateItemState(btnLayout, progressBar, border, percentage, btnView, aitem);
    }
      
    return v;
  }
}
