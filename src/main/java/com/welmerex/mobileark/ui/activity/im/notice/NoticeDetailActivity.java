/*
 * Shows one notice passed as a parcel, together with its attachments, and downloads or previews an
 * attachment on request. downloadAttachment builds a path under the user's im_files folder,
 * rejects names that resolve outside it, then posts message 1, which asks the server for a
 * download or preview URL. Message 1068 then either starts a FinalHttp download to savePath or
 * opens AttachPreviewActivity with the preview URLs and savePath. downloadType picks the branch;
 * while downloadState is 1, two back presses within two seconds cancel the download.
 */
package com.welmerex.mobileark.ui.activity.im.notice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.util.AppUtils;
import com.welmerex.util.DateUtils;
import com.welmerex.util.FileUtils;
import com.welmerex.im.notice.NoticeStore;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.net.event.GetAttachUrlEvent;
import com.welmerex.mobileark.net.obj.AttachmentInfo;
import com.welmerex.mobileark.net.obj.NotifyEventInfo;
import com.welmerex.mobileark.net.rsp.more.GetAttachUrlRsp;
import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.welmerex.mobileark.ui.adapter.notice.AttachmentAdapter;
import com.welmerex.mobileark.ui.widget.FHGridView;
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

public class NoticeDetailActivity extends BaseActivity {

	private TextView titleView = null;
	private TextView dateView = null;
	private TextView authorView = null;
	private TextView contentView = null;
	private FHGridView filesGrid = null;
	ImageView expandButton = null;

	AttachmentAdapter attachmentAdapter = null;

	private List allAttachments = null;
	/**
	 * Alias of this, used for listeners, adapters and Toasts.
	 */
	NoticeDetailActivity activity = this;
	/**
	 * The adapter holds this list, and updatePreviewList refills it in place.
	 */
	List<AttachmentInfo> previewAttachments = new ArrayList<AttachmentInfo>();
	/**
	 * 0 downloads (or reports a file already present), 2 downloads or opens a file already
	 * present, and 1 previews; any other value makes downloadAttachment return at once.
	 */
	int downloadType = 0;
	boolean showAll = false;
	String savePath;
	DownloadProgressDialog downloadDialog;
	String uuid;
	private NotifyEventInfo notice;
	/**
	 * At 0 back finishes the activity; at 1 back needs a second press within two seconds and then
	 * cancels the download.
	 */
	int downloadState = 0;
	private Toast lastToast = null;
	private HttpHandler downloadHandler;
	private long firstBackPressTime = 0L;

	public static void launch(Context context, NotifyEventInfo notice) {
		Intent intent = new Intent(context, NoticeDetailActivity.class);
		intent.putExtra("notifyEvent", notice);
		context.startActivity(intent);
	}

	void downloadAttachment(AttachmentInfo info) {
		String ret = Global.getInstance().getPersonInfo().getAccount();
		StringBuilder fileSaveDir = new StringBuilder();
		String baseDir = AppUtils.getDirectoryPath("im_files") + "/" + ret + "/file/";
		// For types 0 and 2, savePath is the file itself, e.g.
		// .../im_files/<account>/file/report.pdf.
		if (downloadType == 0 || downloadType == 2) {
			fileSaveDir.append(AppUtils.getDirectoryPath("im_files")).append("/").append(ret).append("/file/")
					.append(info.attachmentName);
			if (!isInsideDirectory(baseDir, fileSaveDir.toString())) {
				return;
			}
			savePath = fileSaveDir.toString();
			File file = new File(savePath);
			// A non-empty file counts as complete: type 2 opens it and type 0 only reports that it
			// exists. A zero-length file is deleted and created again before the download.
			if (file.exists() && file.length() != 0) {
				if (downloadType == 2) {
					AppUtils.openFile(file);
					return;
				}
				Toast.makeText(activity, this.getResources().getString(R.string.notice_attach_file_exist),
						Toast.LENGTH_LONG).show();
				return;
			} else {
				if (file.exists())
					file.delete();
				FileUtils.getOrCreateFile(savePath, activity);
			}

		} else if (downloadType == 1) {
			// Preview uses a folder named by the text before the first dot, e.g. "report.v2.pdf"
			// gives .../file/report. A name such as ".cfg" gives an empty part, so the path equals
			// baseDir and isInsideDirectory rejects it.
			fileSaveDir.append(AppUtils.getDirectoryPath("im_files")).append("/").append(ret).append("/file/")
					.append(info.attachmentName.split("\\.")[0]);
			if (!isInsideDirectory(baseDir, fileSaveDir.toString())) {
				return;
			}
			savePath = fileSaveDir.toString();
		} else {
			return;
		}

		// Message 1 requests the URL; the progress dialog stays up until message 1068 or a
		// back-press cancel closes it.
		getHandler().sendEmptyMessage(1);
		downloadDialog.show();
	}

	/**
	 * Canonical paths resolve "." and ".." segments and symbolic links, so a name like "../x"
	 * lands outside dir and fails. The test needs dir plus a separator as the prefix, so dir
	 * itself and a sibling named dir + "2" both fail, and an IOException also gives false.
	 */
	private static boolean isInsideDirectory(String dir, String path) {
		try {
			String base = new File(dir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Shows all attachments when there are fewer than three or showAll is set, otherwise only the
	 * first two; e.g. 5 attachments collapsed give 2. A null or empty source leaves the list
	 * empty.
	 */
	final void updatePreviewList() {
		previewAttachments.clear();
		if (this.allAttachments == null || this.allAttachments.size() == 0) {
		} else if (allAttachments.size() < 3) {
			previewAttachments.addAll(this.allAttachments);
		} else {
			if (showAll) {
				previewAttachments.addAll(this.allAttachments);
			} else {
				previewAttachments.addAll(this.allAttachments.subList(0, 2));
			}
		}
	}

	@Override
	public void initPage() {
		setContentView(R.layout.mobark_activity_notice_detail);
		titleView = (TextView) findViewById(R.id.tv_mobark_activity_notice_detail_title);
		dateView = (TextView) findViewById(R.id.tv_mobark_activity_notice_detail_date);
		authorView = (TextView) findViewById(R.id.tv_mobark_activity_notice_detail_author);
		contentView = (TextView) findViewById(R.id.tv_mobark_activity_notice_detail_content);
		filesGrid = (FHGridView) findViewById(R.id.gv_mobark_activity_notice_detail_files);
		expandButton = (ImageView) findViewById(R.id.iv_mobark_activity_notice_detail_files);

		notice = getIntent().getParcelableExtra("notifyEvent");
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		Date date = null;
		try {
			// A time not in yyyy-MM-dd HH:mm:ss form leaves date null, because the exception is
			// ignored.
			date = format.parse(notice.noticeTime);
		} catch (ParseException e) {
		}
		titleView.setText(notice.title);
		dateView.setText(
				DateUtils.formatWithYesterdayLabel(date, DateUtils.DATE_PATTERN));
		authorView.setText(notice.source);
		contentView.setText(notice.content);

		if (notice.hasAttach.equals("1")) {
			allAttachments = NoticeStore.getInstance().queryAttachments(notice.noticeuuid);
			updatePreviewList();
			if (previewAttachments == null) {
				filesGrid.setVisibility(View.GONE);
			} else {
				attachmentAdapter = new AttachmentAdapter(activity, previewAttachments);
				filesGrid.setAdapter(attachmentAdapter);
				filesGrid.setOnItemClickListener(new AttachmentItemClickListener(this));
				// The expand button matters only when attachments are hidden, which needs more
				// than two.
				if (allAttachments.size() > 2) {
					expandButton.setOnClickListener(new NoticeExpandClickListener(this));
				} else {
					expandButton.setVisibility(View.GONE);
				}
			}
		} else {
			filesGrid.setVisibility(View.GONE);
			expandButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// 向服务端请求获取文件的Url
			String type;
			// 1 下载，2 预览
			if (downloadType == 1) {
				// downloadType 1 (preview) asks for type "2"; types 0 and 2 ask for "1".
				type = "2";
			} else {
				type = "1";
			}
			GetAttachUrlEvent event = new GetAttachUrlEvent();
			event.type = type;
			event.uuid = uuid;
			GetAttachUrlRsp rsp = new GetAttachUrlRsp();
			// The response carries the same type, so message 1068 can tell which kind of request
			// it answers.
			rsp.setType(type);
			this.handleResponseAsync(event, rsp);
			break;

		case 1068:
			GetAttachUrlRsp info = (GetAttachUrlRsp) msg.obj;
			String type1 = info.getType(); // 1 下载，2 预览
			if (type1.equals("1")) {
				if (info.isOK()) {
					String downloadUrl = info.downloadUrl;
					FinalHttp finalHttp = new FinalHttp();
					// The handle is kept so that onBackPressed and onDestroy can stop the
					// transfer; the dialog stays up and AttachmentDownloadCallback receives the
					// outcome.
					downloadHandler = finalHttp.download(downloadUrl, savePath, false,
							new AttachmentDownloadCallback(activity));
				} else {
					Toast.makeText(activity, info.getResultmessage(), Toast.LENGTH_LONG)
							.show();
					downloadDialog.dismiss();
				}

			} else {
				if (info.isOK()) {
					Intent intent = new Intent();
					intent.setClass(activity, AttachPreviewActivity.class);
					// previewUrls and savePath become AttachPreviewActivity's "url" and
					// "fileSaveUrl" extras.
					intent.putStringArrayListExtra("url", info.previewUrls);
					intent.putExtra("fileSaveUrl", savePath);
					startActivity(intent);
				} else {
					Toast.makeText(activity, info.getResultmessage(), Toast.LENGTH_LONG)
							.show();
				}
				downloadDialog.dismiss();
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// During a download, the first press records the time and warns. A press within 2000 ms
		// cancels: presses at 0 and 1500 ms cancel, while presses at 0 and 2500 ms only restart
		// the window at 2500. Any downloadState other than 0 or 1 ignores back.
		if (downloadState == 0) {
			finish();
		} else if (downloadState == 1) {
			if (firstBackPressTime == 0) {
				firstBackPressTime = new Date().getTime();
				lastToast = Toast.makeText(this,
						getResources().getString(R.string.notice_attach_download_cancel), Toast.LENGTH_SHORT);
				lastToast.show();
			} else {
				Date date = new Date();
				long date2 = date.getTime();
				if (date2 - firstBackPressTime < 2000) {
					if (this.downloadHandler != null) {
						this.downloadHandler.stop();
						this.downloadHandler.cancel(true);
						// Stop and cancel are tried once more if the handler still reports that it
						// is running.
						if (!this.downloadHandler.isStop()) {
							this.downloadHandler.stop();
							this.downloadHandler.cancel(true);
						}
						if (savePath != null) {
							// Removes the partial file; the activity stays open, and downloadState
							// is back at 0, so the next back press finishes it.
							new File(savePath).delete();
						}
					}
					firstBackPressTime = 0;
					downloadState = 0;
					downloadDialog.dismiss();
					lastToast.cancel();
				} else {
					firstBackPressTime = date2;
					lastToast = Toast.makeText(this,
							getResources().getString(R.string.notice_attach_download_cancel), Toast.LENGTH_SHORT);
					lastToast.show();

				}

			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showBackMenu();
		setMainTitle(getResources().getString(R.string.notice_detail_title));
		bindBackClick();
		// Created here; downloadAttachment and message 1068 use it, so it must exist before any
		// attachment is clicked.
		downloadDialog = new DownloadProgressDialog(activity);
	}

	@Override
	protected void onDestroy() {
		if (this.downloadHandler != null) {
			this.downloadHandler.stop();
			this.downloadHandler.cancel(true);
			// A download stopped while running leaves a partial file, which is removed.
			if (downloadState == 1) {
				new File(savePath).delete();
			}
		}
		super.onDestroy();
	}
}
