/*
 * Lets the user pick videos from the device media store. onCreate shows a wait dialog and starts
 * VideoLoaderThread. The thread queries the external video table and builds a VideoItem with a 60
 * by 60 thumbnail per row, appends them to the adapter, then sends message 5. handleMessage drops
 * the dialog and either refreshes the grid or shows the empty note. VideoSelectListener returns
 * the selected paths.
 */
package com.welmerex.mobileark.ui.activity.mcm.fileexplorer;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.welmerex.util.AppUtils;
import com.welmerex.util.DeviceUtil;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

/**
 * @ClassName: VideoExplorerActivity
 * @Description: 视频文件选择
 */

public class VideoExplorerActivity extends BaseActivity {


	private GridView gridView;

	VideoAdapter adapter;

	private View noteView;

	private View okButton;

	/**
	 * @Title: appendVideos     
	 * @Description: 加载视频文件     
	 */
	final void appendVideos() {
		// Runs on the loader thread, including thumbnail creation for every video, so the UI
		// thread is not held while rows are read.
		ArrayList videos = loadVideos();
		adapter.addVideos(videos);
	}

	/**
	 * @Title: loadVideos     
	 * @return ArrayList 视频文件列表    
	 */
	private ArrayList loadVideos() {
		ArrayList videos = new ArrayList();
		// The Audio.Media column names are the shared MediaColumns names, so they also resolve
		// against the video table.
		String[] projection = { MediaStore.Audio.Media.DATA,
				MediaStore.Audio.Media.MIME_TYPE };
		Cursor cursor = getContentResolver().query(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null,
				null, null);
		// An empty result skips the loop and returns an empty list, which leads to the empty note.
		if (cursor.moveToFirst()) {
			do {
				VideoItem item = new VideoItem(this);
				item.path = cursor.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
				item.mimeType = cursor
						.getString(cursor
								.getColumnIndexOrThrow(MediaStore.Audio.Media.MIME_TYPE));
				// The thumbnail is built while the cursor is open, one file at a time.
				item.thumbnail = DeviceUtil.createThumbnail(item.path, 60, 60, 1);
				videos.add(item);
			} while (cursor.moveToNext());
		}
		cursor.close();

		return videos;
	}

	@Override
	public void bindViews() {
		super.bindViews();

		showBackMenu();
		setRightTitle(AppUtils.getString2(R.string.item_cancel));
		gridView = (GridView) findViewById(R.id.mobark_video_ex_gridview);
		adapter = new VideoAdapter(this, VideoExplorerActivity.this);
		gridView.setAdapter(adapter);
		okButton = findViewById(R.id.btn_mobark_file_folder_ok);
		noteView = findViewById(R.id.mobark_video_ex_note);

	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		// 视频加载完成
		case 5:
			dismissDialogs();
			// notifyDataSetChanged runs here on the UI thread. Without it the grid would not show
			// videos added by the background thread.
			if (adapter.getCount() > 0) {
				adapter.notifyDataSetChanged();
			} else {
				noteView.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void bindBackClick() {
		super.bindBackClick();
		rightTitle.setOnClickListener(new VideoBackListener(this));
		okButton.setOnClickListener(new VideoSelectListener(this));
	}

	@Override
	public void initPage() {
		setContentView(R.layout.mobark_activity_videoexplorer);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMainTitle(AppUtils.getString2(R.string.doc_video));
		// Dismissed by handleMessage when the loader's message arrives.
		showWaitDialog();

		new VideoLoaderThread(this).start();
	}

}
