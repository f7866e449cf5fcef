/*
 * Shows the app version and a set of menu rows, checks the server for a newer client, and packs
 * local log files into a zip to upload. Work runs through handleMessage. Message 4096 asks for the
 * latest client, and a successful GetLatestClientRsp reply goes to UpdateFlow together with the
 * progress dialog built in createUpdateDialog. Message 4097 sends the zip described by the upload
 * fields, and the LogFileUpLoadRsp reply decides the next step. zipLogFiles or loadUploadLogZip
 * must fill those fields before 4097 is sent, and bindViews must find the views before
 * bindBackClick gives each row its own listener.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.sync.MemberHelper;
import com.welmerex.mobileark.config.MenuUtils;
import com.welmerex.mobileark.export.MAEngineManager;
import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.net.event.more.GetLatestClientEvent;
import com.welmerex.mobileark.net.event.more.LogFileUploadEvent;
import com.welmerex.mobileark.net.rsp.more.GetLatestClientRsp;
import com.welmerex.mobileark.net.rsp.more.LogFileUpLoadRsp;
import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.welmerex.pushsdk.PushManager;
import com.welmerex.util.AppUtils;
import com.welmerex.util.FileUtils;
import com.welmerex.util.LogUtil;
import com.welmerex.util.UpdateFlow;
import com.welmerex.util.ZipUtils;
import com.gzcentaline.mcoaark.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;

/**
 * 关于界面
 */
public class AboutActivity extends BaseActivity {

	/**
	 * 顶部图片
	 */
	private View topImageView;
	/**
	 * 版本与设备信息布局
	 */
	private View versionLayout,deviceInfoLayout;
	// 日志上传等菜单布局
	View logUploadLayout, imageUploadLayout, pluginVersionLayout;
	/** Taps on the top image; the tenth shows the hidden layouts. */
	int easterEggCount = 0;
	/**
	 * Its visibility follows GlobalSet.policy.hideOpinion in bindViews, and it gets its click
	 * listener in bindBackClick.
	 */
	private View opinionBackLayout;

	/**
	 * 客户端版本号
	 */
	private TextView versionText = null;

	// 版本升级相关的 控件属性
	private AlertDialog progressDialog4;
	/**
	 * Bar and text sit inside the dialog layout inflated in createUpdateDialog and are passed with
	 * progressDialog4 to UpdateFlow.handleClientUpdate.
	 */
	private ProgressBar progressBar;
	private TextView progressText;

	/**
	 * 将日志文件打包为待上传的压缩包
	 */
	public void zipLogFiles() {

		// Each log file (push, DM, crash, IM, contact database) is added only when it exists on
		// disk: a missing one would stop the zip and leave it empty.
		String push1 = PushManager.getPushInstance()
				.pathOfLog();
		File pushfile = new File(push1);
		String dm1 = MAEngineManager.getInstance()
				.getdmLogfilePath();
		File dmfile = new File(dm1);
		String crashfilepath = AppConstant.getCrashPath(this);
		File crashfile = new File(crashfilepath);
		String logpath = AppConstant.getIMLogPath(this);
		File imfile = new File(logpath);
		Collection<File> srcFilelist = new ArrayList<File>();
		if (pushfile.exists()) {
			srcFilelist.add(pushfile);
		}
		if (dmfile.exists()) {
			srcFilelist.add(dmfile);
		}
		// 通讯录数据库日志
		MemberHelper.getInstance(this);
		String dbpath = MemberHelper.getDbDirectory();
		File dbfile = null;
		// When the database path already ends in a slash it is used as is; otherwise the contact
		// database file name is appended, so "/sdcard/db" becomes "/sdcard/db/" plus
		// ContactConfig.dbName.
		if (dbpath.endsWith("/")) {
			MemberHelper.getInstance(this);
			dbfile = new File(MemberHelper.getDbDirectory());
		} else {
			MemberHelper.getInstance(this);
			dbfile = new File(MemberHelper.getDbDirectory()
					+ "/" + ContactConfig.dbName);
		}
		if (crashfile.exists()) {
			srcFilelist.add(crashfile);
		}
		if (imfile.exists()) {
			srcFilelist.add(imfile);
		}
		if (dbfile.exists()) {
			srcFilelist.add(dbfile);
		}
		// The zip file is created before zipping. A failure is only printed, so the fields below
		// are still set from whatever file exists, and length reads 0 when the file is missing.
		uploadLogZipPath = AppConstant.getUploadLogZipFile(this);
		uploadLogZipFile = new File(uploadLogZipPath);

		try {
			FileUtils.getOrCreateFile(uploadLogZipPath, this);
			ZipUtils.zipFiles(srcFilelist, uploadLogZipFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		uploadLogZipLength = uploadLogZipFile.length();
		uploadLogZipName = uploadLogZipFile.getName();
		// A fresh random UUID is the file id for a newly built zip, whereas loadUploadLogZip takes
		// the id from the zip's name.
		uploadLogDigest = UUID.randomUUID().toString();
		LogUtil.log("new zip", "totalLength:" + uploadLogZipLength
				+ ",fileName:" + uploadLogZipName + ",pathout:"
				+ uploadLogZipPath + ",fileDigest:" + uploadLogDigest);
	}

	/**
	 * 与界面相关的handler
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1017: {//获取服务端最新客户端
			dismissDialogs();
			if (msg.obj instanceof GetLatestClientRsp) {
				GetLatestClientRsp rsp = (GetLatestClientRsp) msg.obj;

				// Only a successful reply reaches UpdateFlow; a failed one just closes the wait
				// dialog.
				if (rsp.isOK()) {
					// 判断是否需要更新
					UpdateFlow.handleClientUpdate(rsp, AboutActivity.this,
							false, progressDialog4, progressBar, progressText);
				}
			}
		}
			break;
		// Shows the wait dialog and starts the client-version query asynchronously; the reply is a
		// GetLatestClientRsp, which case 1017 accepts.
		case 4096: {

			showWaitDialog();
			handleResponseAsync(new GetLatestClientEvent(), new GetLatestClientRsp());
		}
			break;
		case 4097: {

			showWaitDialog();
			// The request is built entirely from the shared upload fields, so zipLogFiles or
			// loadUploadLogZip must have run first; logIndex carries the resume index and
			// logUploadType the mode.
			LogFileUploadEvent evt = new LogFileUploadEvent();
			evt.setFileid(uploadLogDigest);
			evt.setFileName(uploadLogZipName);
			evt.setIndex(logIndex);
			evt.setLength(uploadLogZipLength);
			evt.setType(logUploadType);
			evt.setNote("");
			evt.setLogZipPath(uploadLogZipPath);
			handleResponseAsync(evt, new LogFileUpLoadRsp());
		}
			break;
		case 1038: {

			dismissDialogs();

			if (msg.obj instanceof LogFileUpLoadRsp) {
				LogFileUpLoadRsp rsp = (LogFileUpLoadRsp) msg.obj;
				if (rsp.isOK()) {

					// The server's index replaces the stored one, so the next 4097 request carries
					// it.
					logIndex = rsp.getUpLoadIndex();
					LogUtil.log("test", "logIndex:" + logIndex + ",type:"
							+ logUploadType);

					// In checkindex mode, a non-empty index other than "0" switches to client-log
					// mode and sends 4097 again with that index; an empty index or "0" ends the
					// exchange here.
					if (logUploadType.equals("checkindex")) {

						if (StringUtils.isNotEmpty(logIndex)
								&& !logIndex.equals("0")) {
							logUploadType = "client-log";
							getHandler()
									.sendEmptyMessage(4097);
						}
					} else {
						// In client-log mode an empty index deletes the local zip and shows the
						// server's message; a non-empty index leaves the zip in place and sends
						// nothing further from here.
						if (!StringUtils.isNotEmpty(logIndex)) {
							/**
							 * 无续传索引时删除日志文件
							 **/
							try {
								uploadLogZipFile.delete();

							} catch (Exception e) {
								e.printStackTrace();
							}
							showToast(rsp.getResultmessage());
						}
					}

				} else {
					showToast(rsp.getResultmessage());
				}
			}
		}
			break;
		default:
			break;
		}
	}

	/**
	 * 绑定界面主体
	 */
	@Override
	public void bindViews() {
		super.bindViews();

		// createUpdateDialog builds the progress dialog that case 1017 passes to UpdateFlow, so it must run
		// before any update reply arrives.
		this.showBackMenu();

		createUpdateDialog();

		topImageView = this
				.findViewById(R.id.mobark_about_topimg);

		versionLayout = this
				.findViewById(R.id.mobark_about_versionlayout);

		versionText = (TextView) this
				.findViewById(R.id.mobark_about_version);

		
		deviceInfoLayout = this.findViewById(R.id.about_devicelayout);
		if(MenuUtils.containsModule(this, "hiddeviceinfo")){//如果菜单中包含该功能模块，则隐藏该功能
			deviceInfoLayout.setVisibility(View.GONE);
		}
		logUploadLayout = findViewById(R.id.logupload_layout);
		imageUploadLayout = findViewById(R.id.imageupload_layout);
		pluginVersionLayout = findViewById(R.id.plugin_version_layout);
		opinionBackLayout = findViewById(R.id.opinion_back_layout);
		// 如果隐藏意见反馈，则隐藏该菜单
		opinionBackLayout
				.setVisibility(GlobalSet.policy.hideOpinion
						? View.GONE : View.VISIBLE);
	}

	/**
	 * 绑定点击事件
	 */
	@Override
	public void bindBackClick() {
		super.bindBackClick();

		// Every listener receives this activity, and each view must already be bound by bindViews
		// or setOnClickListener is called on null.
		deviceInfoLayout.setOnClickListener(new AboutDeviceInfoListener(this));
		versionLayout.setOnClickListener(new AboutActionClickListener(this));
		imageUploadLayout
				.setOnClickListener(new AboutUploadPictureClickListener(this));
		logUploadLayout.setOnClickListener(new AboutWifiCheckClickListener(
				this));
		pluginVersionLayout
				.setOnClickListener(new AboutPluginVersionClickListener(this));
		opinionBackLayout.setOnClickListener(new AboutProposalClickListener(
				this));
		topImageView.setOnClickListener(new AboutEasterEggClickListener(this));
	}

	/**
	 * 初始化界面
	 */
	@Override
	public void initPage() {

		setContentView(R.layout.mobark_activity_about);
	}

	/**
	 * 创建版本升级的进度对话框
	 */
	private void createUpdateDialog() {

		AlertDialog.Builder builder4 = new AlertDialog.Builder(this);
		builder4.setTitle(AppUtils
				.getString2(R.string.login_version_update));

		LayoutInflater inflater = LayoutInflater.from(this);
		View layout = inflater
				.inflate(R.layout.mobark_download_diglog, null);

		progressBar = (ProgressBar) layout
				.findViewById(R.id.mobark_progress_bar);
		progressText = (TextView) layout
				.findViewById(R.id.mobark_progress_text);

		builder4.setView(layout);

		progressDialog4 = builder4.create();

		// 点击空白处不关闭
		progressDialog4.setCanceledOnTouchOutside(false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle(R.string.more_about);
		// showVersion writes into versionText, so the views must be bound by the time
		// super.onCreate returns.
		showVersion();

	}

	private void showVersion() {
		// When the MDM agent reports Samsung support, "(samsung)" is appended, so a version name X
		// shows as "X(samsung)"; if the package lookup fails the text keeps what the layout gave
		// it.
		if (MAEngineManager.getInstance().getMdmAgent()
				.isSupportSamsungsafe(this)) {
			try {
				versionText.setText(getApplication().getPackageManager()
						.getPackageInfo(getPackageName(), 0).versionName
						+ "(samsung)");
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

		} else {
			try {
				versionText.setText(getApplication().getPackageManager()
						.getPackageInfo(getPackageName(), 0).versionName);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Upload state shared by zipLogFiles, loadUploadLogZip and the 4097/1038 messages. Uploads
	 * start in "checkindex" mode with an empty index.
	 */
	String logIndex = "";
	/**
	 * Sent as the event type; case 1038 changes it from "checkindex" to "client-log", and nothing
	 * in this class sets it back.
	 */
	String logUploadType = "checkindex";
	String uploadLogZipPath;
	String uploadLogZipName;
	String uploadLogDigest;
	long uploadLogZipLength = 0;
	File uploadLogZipFile;
	int uploadProgress = 0;

	/**
	 * True when the upload directory lists at least one entry; a missing or unreadable directory
	 * makes listFiles return null, which gives false.
	 */
	final boolean hasUploadLogZip() {
		boolean result = false;
		File[] logZipFiles = new File(AppConstant.getUploadLogZipPath(this)).listFiles();
		if (logZipFiles != null
				&& logZipFiles.length > 0) {
			result = true;
		}
		return result;
	}

	/**
	 * Reuses the first entry in the upload directory instead of building a new zip, taking the
	 * file id from the name up to its first dot, so "abc.zip" gives "abc". It expects at least one
	 * entry, as hasUploadLogZip checks; a null listing leaves the fields untouched.
	 */
	final void loadUploadLogZip() {
		File[] logZipFiles = new File(AppConstant.getUploadLogZipPath(this)).listFiles();
		if (logZipFiles != null) {
			uploadLogZipFile = logZipFiles[0];
			uploadLogZipPath = uploadLogZipFile.getAbsolutePath();
			uploadLogZipLength = uploadLogZipFile.length();
			uploadLogZipName = uploadLogZipFile.getName();
			uploadLogDigest = uploadLogZipName.substring(0,
					uploadLogZipName.indexOf("."));
			LogUtil.log("exist zip", "totalLength:" + uploadLogZipLength
					+ ",fileName:" + uploadLogZipName + ",pathout:"
					+ uploadLogZipPath + ",fileDigest:" + uploadLogDigest);
		}
	}

}
