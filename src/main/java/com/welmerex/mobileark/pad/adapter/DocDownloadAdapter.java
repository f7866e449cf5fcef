/*
 * Backs a list of active document downloads. Every count and row is read directly from
 * DocDownloadManager's active downloads for the context, so the adapter keeps no copy of the list.
 * The constructor registers a DownloadingProgressCallback with the manager, and that callback
 * holds a reference back to this adapter. getView inflates a row and fills in the icon, name and
 * folder. updateItemView then picks one of three state renderers by the item's download state;
 * each one sets the progress ring, label, button image and the click listener on the control area.
 */
package com.welmerex.mobileark.pad.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.mcm.DocDownloadItem;
import com.welmerex.mobileark.manager.DocDownloadManager;
import com.welmerex.mobileark.pad.fragment.content.FileTransPadFragment;
import com.welmerex.mobileark.ui.widget.HoloCircularProgressBar;
import com.welmerex.mobileark.ui.widget.RoundImageView;
import com.welmerex.util.AppUtils;
import com.welmerex.util.FileUtils;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

public class DocDownloadAdapter extends BaseAdapter{
    /** LOG TAG*/
    static final String TAG = DocDownloadAdapter.class.getSimpleName();
    /** 文件传输Fragment 对象*/
    FileTransPadFragment fragment;
    /** 上下文*/
    Context context;
    
    /** 上次刷新的时间 */
    long lastRefreshTime = 0;

    /** 监听器 */
    DownloadingProgressCallback listener;

    /**
     * Obtained once in the constructor and reused by every getView call.
     */
    private LayoutInflater inflater;

    public DocDownloadAdapter(Context context, FileTransPadFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        inflater = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        
        // Each adapter instance registers its own callback object, built with a reference to this
        // adapter.
        listener = new DownloadingProgressCallback(this);
        DocDownloadManager.getInstance().addListener(listener);
        
    }

    /*
     * 根据下载状态显示对应的进度和按钮
     */
    private void updateItemView(View downloadLayout, HoloCircularProgressBar dProgress,
            RoundImageView btnBorder, TextView stateText, ImageView controlBtn, DocDownloadItem docItem) {
        LogUtil.log(TAG, docItem.getDocumentname() + "," + docItem.getDownloadState());
        // States 3 and 5 render the same way. A state other than 2, 3, 5 or 8 matches no branch,
        // so the freshly inflated row's control area keeps its layout defaults and gets no click
        // listener.
        if (docItem.getDownloadState() == 5
                || docItem.getDownloadState() == 3) {// 已暂停
            showPausedState(downloadLayout, dProgress, btnBorder, stateText, controlBtn, docItem);

        } else if (docItem.getDownloadState() == 8) {// 等待
            showWaitingState(downloadLayout, dProgress, btnBorder, stateText, controlBtn, docItem);
             
        } else if (docItem.getDownloadState() == 2) {// 下载中
            showDownloadingState(downloadLayout, dProgress, btnBorder, stateText, controlBtn, docItem);
           
        }
    }
    /**
     * <pre>
     * 等待
     * </pre>
     *
     * @param downloadLayout
     * @param dProgress
     * @param btnBorder  
     * @param stateText  
     * @param controlBtn  
     * @param docItem     
     */
    private void showWaitingState(View downloadLayout, HoloCircularProgressBar dProgress,
            RoundImageView btnBorder, TextView stateText, ImageView controlBtn, DocDownloadItem docItem) {
        stateText.setText(AppUtils.getString2(R.string.doc_wait));
        controlBtn.setImageResource(R.drawable.mobark_work_stop);
        dProgress.setVisibility(View.VISIBLE);
        btnBorder.setVisibility(View.INVISIBLE);
        // The guard keeps a zero total out of the division. With 30 of 120 units done, the ratio
        // 0.25 goes through AppUtils.roundFloat before it reaches the ring. A zero total shows a
        // fixed 0.2 instead.
        if(docItem.getProgressCount() > 0){
            dProgress.setProgress(AppUtils.roundFloat((float)docItem.getCurrentProgress()/(float)docItem.getProgressCount(), 2, 1));
        }else{
            dProgress.setProgress(0.2f);
        }
        downloadLayout.setOnClickListener(new StartDownloadListener(this, docItem));
    }
    /**
     * <pre>
     * 已暂停
     * </pre>
     *
     * @param downloadLayout
     * @param dProgress
     * @param btnBorder  
     * @param stateText  
     * @param controlBtn  
     * @param docItem     
     */
    private void showPausedState(View downloadLayout, HoloCircularProgressBar dProgress,
            RoundImageView btnBorder, TextView stateText, ImageView controlBtn, DocDownloadItem docItem) {
        stateText.setText(AppUtils.getString2(R.string.doc_continue));
        controlBtn.setImageResource(R.drawable.mobark_work_start);
        dProgress.setVisibility(View.VISIBLE);
        btnBorder.setVisibility(View.INVISIBLE);
        // Uses the same ratio and the same 0.2 fallback as the waiting state.
        if(docItem.getProgressCount() > 0){
            dProgress.setProgress(AppUtils.roundFloat((float)docItem.getCurrentProgress()/(float)docItem.getProgressCount(), 2, 1));
        }else{
            dProgress.setProgress(0.2f);
        }
        downloadLayout.setOnClickListener(new CancelDownloadListener(this, docItem));
    }

    /**
     * <pre>
     * 下载中
     * </pre>
     *
     * @param downloadLayout
     * @param dProgress
     * @param btnBorder  
     * @param stateText  
     * @param controlBtn  
     * @param docItem     
     */
    private void showDownloadingState(View downloadLayout,
            HoloCircularProgressBar dProgress, RoundImageView btnBorder,
            TextView stateText, ImageView controlBtn, DocDownloadItem docItem) {
        dProgress.setVisibility(View.VISIBLE);
        btnBorder.setVisibility(View.INVISIBLE);
        
        // The label and button image are set only when a total is known. With a zero total the
        // ring shows 0, and the label and image keep whatever the inflated layout holds.
        if(docItem.getProgressCount() > 0){
            dProgress.setProgress(AppUtils.roundFloat((float)docItem.getCurrentProgress()/(float)docItem.getProgressCount(), 2, 1));
            stateText.setText(docItem.getPercentage());
            controlBtn.setImageResource(R.drawable.mobark_work_stop);
        }else{
            dProgress.setProgress(0.0f);
        }    
        downloadLayout.setOnClickListener(new RetryDownloadListener(this, docItem));
    }

    @Override
    public int getCount() {
        // Queries the manager on every call, so the count follows its current list. getView
        // indexes the same list by position, so the list must not shrink between the two calls.
        return DocDownloadManager.getInstance().getActiveDownloads(context).size();
    }

    @Override
    public Object getItem(int index) {
        return null;
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LogUtil.log(TAG, "getView");
        // A new row is inflated on every call and convertView is not reused, so nothing from an
        // earlier item carries over into this row.
        convertView = inflater.inflate(R.layout.mobark_item_docdownloading, null);
        ImageView docLogo = (ImageView)convertView.findViewById(R.id.mark_filetype_logo);
        TextView docName = (TextView)convertView.findViewById(R.id.mark_filename_txt);
        TextView docPath = (TextView)convertView.findViewById(R.id.mobark_doc_path);
        View downloadLayout = convertView.findViewById(R.id.mobark_app_btnlayout);
        RoundImageView btnBorder = (RoundImageView) convertView.findViewById(R.id.mobark_app_btnborder);
        ImageView controlBtn = (ImageView) convertView.findViewById(R.id.mobark_app_btn);
        TextView stateText = (TextView) convertView.findViewById(R.id.mobark_app_state);
        HoloCircularProgressBar dProgress = (HoloCircularProgressBar) convertView.findViewById(R.id.mobark_app_progress);
        View deleteLayout = convertView.findViewById(R.id.mobark_docdel_btnlayout);
        // The list is fetched again here rather than cached, so position indexes the manager's
        // current list. A null list leaves the row unfilled.
        ArrayList<DocDownloadItem> docList = DocDownloadManager.getInstance().getActiveDownloads(context);
        if(docList !=null){
            DocDownloadItem docItem = docList.get(position);
            docLogo.setImageDrawable(FileUtils.loadDrawable(AppUtils.getFileIconPath(docItem.getType()), context));
            docName.setText(docItem.getDocumentname());
            docPath.setText(docItem.getFolderName());
            // The delete area gets its own listener bound to this item, separate from the
            // control-area listener set in updateItemView.
            deleteLayout.setOnClickListener(new DownloadingDeleteListener(this, docItem));
            updateItemView(downloadLayout, dProgress, btnBorder, stateText, controlBtn, docItem);
        }
        return convertView;
    }
    
}
