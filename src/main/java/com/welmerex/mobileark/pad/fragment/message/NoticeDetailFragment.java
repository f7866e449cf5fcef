/*
 * Shows one notice passed in the arguments: its title, formatted time, source and content. When
 * hasAttach is "1", the notice's attachments from NoticeStore fill a grid that shows the first two
 * until expanded. downloadAttachment picks a target path under the user's im_files folder, checks
 * that it stays inside that folder, and posts message 1. handleMessage then requests the
 * attachment URL, and reply 1068 either starts a FinalHttp download to filePath or opens
 * AttachPreviewFragment. popBackStack2 takes over the back press while downloadState is 1, so a
 * second press within two seconds cancels the download.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.im.notice.NoticeStore;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.net.event.GetAttachUrlEvent;
import com.welmerex.mobileark.net.obj.AttachmentInfo;
import com.welmerex.mobileark.net.obj.NotifyEventInfo;
import com.welmerex.mobileark.net.rsp.more.GetAttachUrlRsp;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.ui.activity.im.notice.DownloadProgressDialog;
import com.welmerex.mobileark.ui.adapter.notice.AttachmentAdapter;
import com.welmerex.mobileark.ui.widget.FHGridView;
import com.welmerex.util.AppUtils;
import com.welmerex.util.DateUtils;
import com.welmerex.util.FileUtils;
import com.gzcentaline.mcoaark.R;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.HttpHandler;

public class NoticeDetailFragment extends BasePadFragment {

    Toast cancelToast;

    /**
     * Time in milliseconds of the last warning back press during a download; 0 means no cancel is
     * pending.
     */
    private long cancelTime = 0;

    private TextView titleView;

    private TextView dateView;

    private TextView authorView;

    private TextView contentView;

    private FHGridView filesGrid;

    ImageView moreFilesButton;

    AttachmentAdapter filesAdapter;

    private List attachments;

    /* 全局数据 */
    private NotifyEventInfo notice;

    /**
     * The AttachmentAdapter's backing list; selectRightLayout empties and refills it in place.
     */
    List<AttachmentInfo> previewList = new ArrayList();

    /**
     * Sent as the attachment id in the URL request built for message 1.
     */
    String uuid;

    // 0：下载，1：预览，2：下载并打开
    int downloadType = 0;

    /**
     * When false, three or more attachments are cut to the first two in previewList.
     */
    boolean showAll = false;

    /**
     * Kept so popBackStack2 can stop the running download.
     */
    private HttpHandler downloadHandler;

    /**
     * popBackStack2 only guards the back press when this is 1; 0 lets the press through.
     */
    int downloadState = 0;
    DownloadProgressDialog downloadProgressDialog;

    /**
     * Download destination and the preview's fileSaveUrl; deleted when a download is cancelled.
     */
    String filePath;


    public static NoticeDetailFragment newInstance(NotifyEventInfo noticeInfo) {
        NoticeDetailFragment fragment = new NoticeDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("notifyEvent", noticeInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.mobark_pad_fragment_message_notice_detail, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * With no attachments list, previewList stays empty, and an empty list returns early. Fewer
     * than three are all shown; otherwise the first two are shown unless showAll is set, e.g. five
     * attachments give indices 0 and 1.
     */
    final void selectRightLayout() {
        previewList.clear();
        if (attachments != null) {
            if (attachments.size() == 0) {
                return;
            }
            if (attachments.size() < 3) {
                previewList.addAll(attachments);
            } else {
                if (showAll) {
                    previewList.addAll(attachments);
                } else {
                    previewList.addAll(attachments.subList(0, 2));
                }
            }
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setMainTitle(AppUtils.getString2(R.string.notice_detail_title));
        setBackMenuType(true);
        downloadProgressDialog = new DownloadProgressDialog(activity);

        this.initViews(view);
    }


    /**
     * Types 0 and 2 target the full file name; an existing file is opened for type 2, or reported
     * with a toast for type 0, and no request is sent. Type 1 keeps only the text before the first
     * dot, e.g. "plan.v2.pdf" gives "plan". Any other type does nothing.
     */
    void downloadAttachment(AttachmentInfo attach) {
        String account = Global.getInstance().getPersonInfo().getAccount();
        StringBuilder sb = new StringBuilder();
        String folder = AppUtils.getDirectoryPath("im_files") + "/" + account + "/file/";

        switch (downloadType) {
            case 0:
            case 2:
                sb.append(folder).append(attach.attachmentName);
                // A name that resolves outside the folder, such as one containing "../", stops the
                // download here.
                if (!isInsideFolder(sb.toString(), folder)) {
                    return;
                }
                filePath = sb.toString();
                File fileTo = new File(filePath);
                if (fileTo.exists()) {
                    if (downloadType == 2) {
                        AppUtils.openFile(fileTo);
                    } else {
                        Toast.makeText(Global.getInstance().getContext(),
                                AppUtils.getString2(R.string.notice_attach_file_exist), Toast.LENGTH_LONG).show();
                    }
                    return;
                }
                FileUtils.getOrCreateFile(filePath, activity);
                break;
            case 1:
                sb.append(folder).append(attach.attachmentName.split("\\.")[0]);
                if (!isInsideFolder(sb.toString(), folder)) {
                    return;
                }
                filePath = sb.toString();
                break;
            default:
                return;
        }

        // Message 1 starts the URL request in handleMessage, while the progress dialog covers the
        // wait.
        getHandler().sendEmptyMessage(1);
        downloadProgressDialog.show();
        downloadProgressDialog.setMessage(Global.getInstance().getContext().getResources()
                .getString(R.string.notice_preview_downdloading));
    }

    /**
     * Compares canonical paths and needs the target to begin with the folder plus a separator. So
     * "/a/file/x" passes for folder "/a/file", but "/a/file2/x" and the folder itself fail. An
     * IOException counts as outside.
     */
    private static boolean isInsideFolder(String path, String folder) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }


    private void initViews(View view) {
        titleView = (TextView)view.findViewById(R.id.tv_mobark_activity_notice_detail_title);
        dateView = (TextView)view.findViewById(R.id.tv_mobark_activity_notice_detail_date);
        authorView = (TextView)view.findViewById(R.id.tv_mobark_activity_notice_detail_author);
        contentView = (TextView)view.findViewById(R.id.tv_mobark_activity_notice_detail_content);
        filesGrid = (FHGridView)view.findViewById(R.id.gv_mobark_activity_notice_detail_files);
        moreFilesButton = (ImageView)view.findViewById(R.id.iv_mobark_activity_notice_detail_files);

        // Requires the arguments to hold notifyEvent, which newInstance sets.
        notice = (NotifyEventInfo) getArguments().getParcelable("notifyEvent");
        // 定义显示日期内容
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date date = null;
        try {
            // A time that does not parse leaves date null, and it is passed on as is.
            date = sdf.parse(notice.noticeTime);
        } catch (ParseException e) {

        }

        // 通知标题
        titleView.setText(notice.title);
        // 通知时间
        String strDate = DateUtils.formatWithYesterdayLabel(date, DateUtils.DATE_PATTERN);
        dateView.setText(strDate);
        // 发送人
        authorView.setText(notice.source);
        // 通知内容
        contentView.setText(notice.content);

        if (notice.hasAttach.equals("1")) {
            attachments = NoticeStore.getInstance().queryAttachments(notice.noticeuuid);
            this.selectRightLayout(); // 根据数据，动态控制页面展示
            if (previewList == null) {
                filesGrid.setVisibility(View.GONE);
            } else {
                filesAdapter = new AttachmentAdapter(activity, previewList);
                filesGrid.setAdapter(filesAdapter);
                filesGrid.setOnItemClickListener(new AttachItemClickListener(this));

                // The expand button is wired only when there are more than two attachments, the
                // point where the preview starts cutting.
                if (attachments.size() > 2) {
                    moreFilesButton.setOnClickListener(new NoticeExpandListener(this));
                } else {
                    moreFilesButton.setVisibility(View.GONE);
                }
            }
        } else {
            filesGrid.setVisibility(View.GONE);
            moreFilesButton.setVisibility(View.GONE);
        }
    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                break;
            case 1:
                // 获取附件url
                String type;
                // Preview (type 1) asks the server for type "2", and both download types ask for
                // "1". The response carries the same type, so reply 1068 can tell them apart.
                if (this.downloadType == 1) {
                    type = "2";
                } else {
                    type = "1";
                }
                GetAttachUrlEvent request = new GetAttachUrlEvent();
                request.type = type;
                request.uuid = this.uuid;
                GetAttachUrlRsp response = new GetAttachUrlRsp();
                response.setType(type);
                sendRequest(request, response);
                break;
            case 1068:
                GetAttachUrlRsp rsp = (GetAttachUrlRsp) msg.obj;
                // Only an OK type "1" reply starts the download, and the dialog stays up for
                // NoticeAttachCallBack. Every other reply opens the preview on OK or shows the
                // server's message, and then closes the dialog.
                if (rsp.getType().equals("1") && rsp.isOK()) {
                    String url = rsp.downloadUrl;
                    FinalHttp finalHttp = new FinalHttp();
                    downloadHandler = finalHttp.download(url, filePath, false,
                            new NoticeAttachCallBack(this));
                } else {
                    if (rsp.isOK()) {
                        // 预览
                        AttachPreviewFragment fragment = new AttachPreviewFragment();
                        Bundle args = new Bundle();
                        args.putStringArrayList("url", rsp.previewUrls);
                        args.putString("fileSaveUrl", filePath);
                        fragment.setArguments(args);
                        showDetailFragment(fragment);
                    } else {
                        Toast.makeText(activity, rsp.getResultmessage(), Toast.LENGTH_LONG).show();
                    }
                    downloadProgressDialog.dismiss();
                }
                break;
        }
    }
    
    /**
     * Returns true to consume the back press. In state 1 the first press only warns, a press
     * within 2000 ms of it cancels, and a later press starts a new window. For example, presses at
     * 0 and 1500 ms cancel, but presses at 0 and 2500 ms only warn again.
     */
    @Override
    public boolean popBackStack2() {
        if (downloadState == 0) {
            return false;
        } else if (downloadState == 1) {
            if (cancelTime == 0) {
                Date now = new Date();
                cancelTime = now.getTime();
                cancelToast = Toast.makeText(this.activity, AppUtils.getString2(R.string.notice_attach_download_cancel), Toast.LENGTH_SHORT);
                cancelToast.show();

                return true;
            } else {
                Date now = new Date();
                if (now.getTime() - cancelTime < 2000) {
                    if (downloadHandler != null) {
                        downloadHandler.stop();
                        downloadHandler.cancel(true);
                        // The stop and cancel are repeated once if the handler does not yet report
                        // itself stopped.
                        if (!downloadHandler.isStop()) {
                            downloadHandler.stop();
                            downloadHandler.cancel(true);
                        }
                        if (filePath != null) {
                            new File(filePath).delete();
                        }
                    }

                    // Resets the guard, so the next back press is let through.
                    cancelTime = 0;
                    downloadState = 0;
                    downloadProgressDialog.dismiss();
                    cancelToast.cancel();
                    return true;
                } else {
                    Date now2 = new Date();
                    cancelTime = now2.getTime();
                    cancelToast = Toast.makeText(this.activity, AppUtils.getString2(R.string.notice_attach_download_cancel), Toast.LENGTH_SHORT);
                    cancelToast.show();

                    return true;
                }
            }
        }
        return false;
    }
}
