/*
 * Screen for attaching up to three pictures and uploading them as one zip. onCreate resolves the
 * slot and zip paths and deletes leftovers from earlier visits. onActivityResult compresses each
 * picked image into its slot file and shows a thumbnail. zipPictures, or loadExistingZip for a zip
 * already in zipDir, fills the zip fields that message 10002 sends in a LogFileUploadEvent.
 * Message 1038 reads the reply, moving from a "checkindex" step to "client-img" and ending by
 * deleting the zip and finishing.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;

import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.mobileark.net.event.more.LogFileUploadEvent;
import com.welmerex.mobileark.net.rsp.more.LogFileUpLoadRsp;
import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.welmerex.util.AppUtils;
import com.welmerex.util.FileUtils;
import com.welmerex.util.LogUtil;
import com.welmerex.util.ZipUtils;
import com.gzcentaline.mcoaark.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;

/**
 * 上传图片
 */
public class UploadPictureActivity extends BaseActivity {

	ImageView picture1View;
	ImageView picture2View;
	ImageView picture3View;
	EditText describeInput;
	String note;
	/**
	 * Compared case-insensitively with "1.jpg", "2.jpg" and "3.jpg" in onActivityResult to choose
	 * the slot for a picked image; any other value leaves every slot unchanged.
	 */
	String pendingPicName;
	String zipFileName;
	/**
	 * Set only by zipPictures; loadExistingZip leaves it as it was, and 10002 sends its current
	 * value.
	 */
	String zipPath;
	/**
	 * Name of the zip before its first dot, which for a zipPictures zip is the whole UUID; it is
	 * sent as the file id.
	 */
	String fileDigest;
	File zipFile;
	/**
	 * Last index the server returned; it is sent back in the next 10002 event.
	 */
	String uploadIndex = "";
	/**
	 * Upload step, "checkindex" until a usable index arrives and then "client-img"; it decides
	 * which branch of 1038 runs.
	 */
	String uploadType = "checkindex";
	boolean picture1Selected = false;
	boolean picture2Selected = false;
	boolean picture3Selected = false;
	/**
	 * Bare slot names until onCreate turns them into full paths; onActivityResult matches
	 * pendingPicName against the literal names, not these fields.
	 */
	String picture1Path = ("1.jpg");
	String picture2Path = ("2.jpg");
	String picture3Path = ("3.jpg");
	private String zipDir = null;
	long zipLength = 0;

	/**
	 * Two-pass decode: bounds only first, then a sample size equal to the smaller of the two
	 * integer ratios, floored at 1, and a final center crop to the exact size that recycles the
	 * decoded input; for 1000x300 to 80x60, the ratios 12 and 5 give 5, so neither side shrinks
	 * below its target before the crop.
	 */
	private Bitmap decodeThumbnail(String filePathName, int imgWidth,
			int imgHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePathName, options);

		options.inJustDecodeBounds = false;
		int height = options.outHeight;
		int width = options.outWidth;

		int widthRatio = width / imgWidth;
		int heightRatio = height / imgHeight;
		int inSampleSize = widthRatio < heightRatio ? widthRatio : heightRatio;

		if (inSampleSize <= 0) {
			inSampleSize = 1;
		}
		options.inSampleSize = inSampleSize;
		Bitmap bm = BitmapFactory.decodeFile(filePathName, options);
		bm = ThumbnailUtils.extractThumbnail(bm, imgWidth, imgHeight,
				ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		return bm;
	}

	final void pickPicture() {
		// 选择图片
		Intent intentImg = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// Request code 10001 is the one onActivityResult handles for this pick.
		startActivityForResult(intentImg, 10001);
	}

	/**
	 * Returns null on success, or a user-facing message if no slot file exists, zipping fails or
	 * the SHA-1 is null; only the slot files that exist are added, in slot order.
	 */
	final String zipPictures() {
		File f1 = new File(picture1Path);
		File f2 = new File(picture2Path);
		File f3 = new File(picture3Path);
		if (!f1.exists() && !f2.exists() && !f3.exists()) {
			return AppUtils.getString2(R.string.more_screenshot_image_upload);
		}

		Collection<File> zipInputFiles = new ArrayList<File>();
		if (f1.exists())
			zipInputFiles.add(f1);
		if (f2.exists())
			zipInputFiles.add(f2);
		if (f3.exists())
			zipInputFiles.add(f3);

		// 把图片文件打包成zip文件
		zipPath = zipDir + "/" + UUID.randomUUID().toString() + ".zip";
		zipFile = new File(zipPath);
		try {
			FileUtils.getOrCreateFile(zipPath, this);
			ZipUtils.zipFiles(zipInputFiles, zipFile);
		} catch (Exception e) {
			return AppUtils.getString2(R.string.more_screenshot_error);
		}
		zipLength = zipFile.length();
		zipFileName = zipFile.getName();
		String fileSHA1 = FileUtils.fileSha1(zipFile);
		// A null SHA-1 is treated as a read failure; the upload id is the zip name's UUID.
		if (fileSHA1 == null) {
			return AppUtils.getString2(R.string.more_screenshot_error);
		} else {
			fileDigest = zipFileName.substring(0, zipFileName.indexOf("."));
		}
		LogUtil.log("test", "totalLength:" + zipLength + ",fileName:"
				+ zipFileName + ",pathout:" + zipPath + ",fileDigest:"
				+ fileDigest);
		return null;
	}

	/**
	 * True when zipDir lists at least one entry; listFiles returns null when the directory is
	 * missing, which gives false.
	 */
	final boolean hasExistingZip() {
		File[] files = new File(zipDir).listFiles();
		return (files != null && files.length > 0);
	}

	/**
	 * Uses the first entry listFiles returns, whose order is not fixed, and fills zipFile,
	 * zipLength, zipFileName and fileDigest the way zipPictures does.
	 */
	final void loadExistingZip() {
		File[] files = new File(zipDir).listFiles();
		if (files == null) {
			return;
		}
		zipFile = files[0];
		zipLength = zipFile.length();
		zipFileName = zipFile.getName();
		fileDigest = zipFileName.substring(0, zipFileName.indexOf("."));

		Log.d("exist zip", "totalLength:" + zipLength + ",fileName:"
				+ zipFileName + ",pathout:" + zipPath + ",fileDigest:"
				+ fileDigest);
	}

	/**
	 * 绑定Activity组件
	 */
	@Override
	public void bindViews() {
		super.bindViews();
		picture1View = (ImageView) findViewById(R.id.emp_uploadpicture_picture1);
		picture2View = (ImageView) findViewById(R.id.emp_uploadpicture_picture2);
		picture3View = (ImageView) findViewById(R.id.emp_uploadpicture_picture3);
		describeInput = (EditText) findViewById(R.id.emp_uploadpicture_describe_input);
		showBackMenu();
		setThirdImage(R.drawable.mobark_commentyes_selector);
	}

	/**
	 * handle
	 */
	@Override
	public void handleMessage(Message message) {
		LogFileUpLoadRsp logFileUpLoadRsp;
		LogFileUploadEvent logFileUploadEvent;
		switch (message.what) {
		case 1038: {
			dismissDialogs();
			if (message.obj instanceof LogFileUpLoadRsp) {
				logFileUpLoadRsp = (LogFileUpLoadRsp) message.obj;
				if (logFileUpLoadRsp.isOK()) {
					uploadIndex = logFileUpLoadRsp.getUpLoadIndex();
					Log.d("test", "logIndex:" + uploadIndex + ",type:"
							+ uploadType);
					// In the check step, the upload moves to client-img and sends 10002 again with
					// the returned index only when that index is non-empty and not "0"; otherwise
					// this branch starts nothing.
					if (uploadType.equals("checkindex")) {
						if (StringUtils.isNotEmpty(uploadIndex)
								&& !uploadIndex.equals("0")) { // 续传
							uploadType = "client-img";
							getHandler().sendEmptyMessage(10002);
						}
					} else {
						// In the client-img step, an empty index ends the upload: the zip is
						// deleted, the server message shown and the screen finished; a non-empty
						// index leads to no further action here.
						if (!StringUtils.isNotEmpty(uploadIndex)) {
							try {
								zipFile.delete();
							} catch (Exception e) {
								e.printStackTrace();
							}
							showToast(logFileUpLoadRsp.getResultmessage());
							finish();
						}

					}
				} else {// 错误
					showToast(logFileUpLoadRsp.getResultmessage());
				}
			}
			break;
		}

		// Needs the zip fields filled by zipPictures or loadExistingZip first.
		case 10002: {
			showWaitDialog();
			logFileUploadEvent = new LogFileUploadEvent();
			logFileUploadEvent.setFileid(fileDigest);
			logFileUploadEvent.setFileName(zipFileName);
			logFileUploadEvent.setIndex(uploadIndex);
			logFileUploadEvent.setLength(zipLength);
			logFileUploadEvent.setType(uploadType);
			logFileUploadEvent.setNote(note);
			logFileUploadEvent.setLogZipPath(zipPath);
			logFileUpLoadRsp = new LogFileUpLoadRsp();
			handleResponseAsync(logFileUploadEvent, logFileUpLoadRsp);

			break;
		}
		}

	}

	/**
	 * 压缩图片
	 */
	public void compressImage(String srcPath, String desPath) {
		try {
			File file = new File(srcPath);
			if (file.exists()) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(srcPath, options);
				options.inJustDecodeBounds = false;
				int be = (int) (options.outHeight / (float) 500);
				if (be <= 0)
					be = 1;
				options.inSampleSize = be;
				Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);

				try {
					FileOutputStream out = new FileOutputStream(desPath);
					try {
						if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
							out.flush();
						}
					} finally {
						out.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 事件绑定
	 */
	@Override
	public void bindBackClick() {
		// Each slot gets a click and a long-click listener; thirdImage, set in bindViews, becomes
		// the submit button.
		super.bindBackClick();
		picture1View.setOnClickListener(new UploadPictureSlot1ClickListener(
				this));
		picture2View.setOnClickListener(new UploadPictureSlot2ClickListener(
				this));
		picture3View.setOnClickListener(new UploadPictureSlot3ClickListener(
				this));
		picture1View
				.setOnLongClickListener(new UploadPictureSlot1LongClickListener(
						this));
		picture2View
				.setOnLongClickListener(new UploadPictureSlot2LongClickListener(
						this));
		picture3View
				.setOnLongClickListener(new UploadPictureSlot3LongClickListener(
						this));
		thirdImage.setOnClickListener(new UploadPictureSubmitClickListener(this));
	}

	/**
	 * 加载布局
	 */
	@Override
	public void initPage() {
		setContentView(R.layout.mobark_activity_uploadpicture);
	}

	/**
	 * 删除文件 文件名及包含路径
	 */
	public void deleteFileAtPath(String filePath) {
		try {
			File file = new File(filePath);
			file.delete();
		} catch (Exception e) {
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Reads the picked image's file path from the DATA column; a null path only shows a toast,
		// and any exception, such as null data or a failed query, shows the "image too big" toast.
		case 10001: {// 选择图片
			if (resultCode == RESULT_OK) {
				Uri uri = data.getData();
				try {
					Cursor cursor = managedQuery(uri,
							new String[] { MediaStore.Images.Media.DATA }, null, null,
							null);
					int colidx = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					String cursorString = cursor.getString(colidx);
					if (cursorString == null)
						showToast(R.string.more_screenshot_image_error);
					else {
						// Slot 1 compresses before making the thumbnail while slots 2 and 3 do the
						// reverse; both steps read only the source path, so the order does not
						// change the result.
						if ("1.jpg"
								.equalsIgnoreCase(pendingPicName)) {
							compressImage(cursorString, picture1Path);
							picture1View.setImageBitmap(decodeThumbnail(
									cursorString, 80, 60));
							picture1Selected = true;
						} else if ("2.jpg"
								.equalsIgnoreCase(pendingPicName)) {
							picture2View.setImageBitmap(decodeThumbnail(
									cursorString, 80, 60));
							compressImage(cursorString, picture2Path);
							picture2Selected = true;
						} else if ("3.jpg"
								.equalsIgnoreCase(pendingPicName)) {
							picture3View.setImageBitmap(decodeThumbnail(
									cursorString, 80, 60));
							compressImage(cursorString, picture3Path);
							picture3Selected = true;
						}
					}
				} catch (Exception e) {
					showToast(R.string.more_screenshot_image_bigger);
				}
			}
			break;
		}
		// Same slot handling as 10001, without the null-path toast.
		case 10003: {
			if (resultCode == RESULT_OK) {
				Uri uri = data.getData();
				try {
					Cursor cursor = managedQuery(uri,
							new String[] { MediaStore.Images.Media.DATA }, null, null,
							null);
					int colidx = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					String cursorString = cursor.getString(colidx);
					if ("1.jpg"
							.equalsIgnoreCase(pendingPicName)) {
						compressImage(cursorString, picture1Path);
						picture1View.setImageBitmap(decodeThumbnail(
								cursorString, 80, 60));
						picture1Selected = true;
					} else if ("2.jpg"
							.equalsIgnoreCase(pendingPicName)) {
						picture2View.setImageBitmap(decodeThumbnail(
								cursorString, 80, 60));
						compressImage(cursorString, picture2Path);
						picture2Selected = true;
					} else if ("3.jpg"
							.equalsIgnoreCase(pendingPicName)) {
						picture3View.setImageBitmap(decodeThumbnail(
								cursorString, 80, 60));
						compressImage(cursorString, picture3Path);
						picture3Selected = true;
					}
				} catch (Exception e) {
					showToast(R.string.more_screenshot_image_bigger);
				}

			}
			break;
		}
		}
	}

	/**
	 * 初始化
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMainTitle(AppUtils.getString2(R.string.more_screenshot));

		// Paths must be resolved before the deletions below, which use them.
		zipDir = AppConstant.getUploadPicZipPath(this);
		// The bare slot name is passed in, and the full path that comes back replaces the field.
		picture1Path = AppConstant.getUploadPicturePath(this, picture1Path);
		picture2Path = AppConstant.getUploadPicturePath(this, picture2Path);
		picture3Path = AppConstant.getUploadPicturePath(this, picture3Path);
		// Pictures and zips left from an earlier visit are removed, since zipPictures zips every
		// slot file that exists and hasExistingZip counts every file in zipDir.
		deleteFileAtPath(picture1Path);
		deleteFileAtPath(picture2Path);
		deleteFileAtPath(picture3Path);
		File f = new File(zipDir);
		if (f.exists()) {
			FileUtils.deleteRecursively(f);
		}
	}
}
