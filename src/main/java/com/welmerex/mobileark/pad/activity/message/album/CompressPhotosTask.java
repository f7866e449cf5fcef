/*
 * Re-encodes every path in the shared PhotoInfo.selectedPaths as a size-limited JPEG under the
 * default image directory, then hands the resulting path list back to PhotoPadActivity. The
 * compression runs off the UI thread in doInBackground. onPostExecute then runs on the UI thread
 * and calls sendResult, which sets RESULT_OK, clears the shared selection and finishes the
 * activity.
 */
package com.welmerex.mobileark.pad.activity.message.album;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.welmerex.mobileark.model.PhotoInfo;
import com.welmerex.mobileark.ui.widget.msg.LogUtils;
import com.welmerex.util.BitmapUtils;
import com.welmerex.util.FileUtils;
import com.welmerex.util.ImUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

class CompressPhotosTask extends AsyncTask<String, Integer, ArrayList<String>> {
    final PhotoPadActivity activity;

    CompressPhotosTask(PhotoPadActivity photoPadActivity) {
	super();
	this.activity = photoPadActivity;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected ArrayList<String> doInBackground(String... params) {
	return compressPhotos(params);

    }

    @Override
    protected void onPostExecute(ArrayList<String> result) {
	sendResult(result);
    }

    @SuppressWarnings("unchecked")
    protected ArrayList<String> compressPhotos(String... photoPaths) {
	ArrayList<String> selectedPaths = new ArrayList<String>();
	// Iterates the shared static selection. A file that BitmapFactory cannot decode keeps its
	// original path in the output.
	for (String selected : (ArrayList<String>) PhotoInfo.selectedPaths) {
	    String[] strArr = selected.split("/");
	    int length = strArr.length;

	    Bitmap originBitmap = BitmapFactory.decodeFile(selected);
	    if (originBitmap != null) {
		Bitmap bitmap = BitmapUtils.compressToSize(originBitmap, 100);
		// Keep the written JPEG within 100 KB, as BitmapUtils.saveBitmap does.
		ByteArrayOutputStream sizeBaos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, sizeBaos);
		// Example: a 204800-byte probe gives ceil(10240000 / 204800) = 50, so the file is written
		// at quality 50. A probe under 102400 bytes keeps quality 100.
		int quality = sizeBaos.size() < 100 * 1024.0 ? 100
			: (int) Math.ceil((100 * 1024.0 * 100) / sizeBaos.size());
		StringBuffer sb = new StringBuffer();
		String targetPath;
		// For /sdcard/DCIM/a.jpg the split yields four parts, so the target is the image directory
		// followed by DCIMa.jpg, with the parent folder name joined directly to the file name.
		if (length > 1) {
		    targetPath = sb.append(ImUtils.getDefaultImageDir())
			    .append(strArr[length - 2])
			    .append(strArr[length - 1]).toString();
		} else {
		    targetPath = sb.append(ImUtils.getDefaultImageDir())
			    .append(strArr[length - 1]).toString();
		}
		File targetFile = FileUtils.createFile(targetPath);
		FileOutputStream fos = null;
		try {
		    fos = new FileOutputStream(targetFile);
		    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
		    fos.flush();
		    fos.close();
		    // Reached only after a successful write. If an exception is thrown, the photo is
		    // logged and left out of the returned list.
		    selectedPaths.add(targetPath);
		} catch (FileNotFoundException e) {
		    LogUtils.error("PhotoPadActivity", e.getMessage());
		} catch (IOException e) {
		    LogUtils.error("PhotoPadActivity", e.getMessage());
		} finally {
		    if (fos != null) {
			try {
			    fos.close();
			} catch (IOException e) {
			    LogUtils.error("PhotoPadActivity", e.getMessage());
			}
		    }
		}
	    } else {
		selectedPaths.add(selected);
	    }
	}
	return selectedPaths;
    }

    protected void sendResult(ArrayList<String> selectedPaths) {
	Intent data = new Intent();
	ArrayList<String> photos = new ArrayList<String>();
	// The paths are copied into a new list under the img_callback key, and the shared PhotoInfo
	// selection is cleared only after the result is set.
	photos.addAll(selectedPaths);
	data.putStringArrayListExtra("img_callback", photos);
	this.activity.setResult(Activity.RESULT_OK, data);
	PhotoInfo.selectedPaths.clear();
	this.activity.finish();
    }
}
