package com.king.photo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.mobileark.model.PhotoInfo;
import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.welmerex.util.AppUtils;
import com.welmerex.util.MediaManager;
import com.gzcentaline.mcoaark.R;
import com.king.photo.adapter.PhotoAdapter;
import com.king.photo.adapter.SelectionListener;
import com.king.photo.util.ImageItem;

import java.util.ArrayList;

/**
 * Picks up to "maxSize" (default 9) pictures of the phone. The result (RESULT_OK) holds their
 * paths in "img_callback" and, in "ORIGINAL", whether they go at full size. With "isUpload" the
 * button reads upload instead of send. Tapping a picture previews it in GalleryActivity, from
 * where it can be sent at once.
 */
public class AlbumActivity extends BaseActivity implements SelectionListener {
	/** The pictures shown, indexed by GalleryActivity's "ID". */
	public static ArrayList allImages = new ArrayList();
	/** Title handed to the preview. */
	public static String displayText = "";
	public boolean isHd;
	private final ArrayList selected = new ArrayList();
	private int maxSize;
	private boolean upload;
	private Button sendButton;

	@Override
	public void initPage() {
		setContentView(R.layout.mobark_activity_photo_preview);
		maxSize = getIntent().getIntExtra("maxSize", 9);
		upload = getIntent().getBooleanExtra("isUpload", false);
		allImages = new ArrayList();
		ArrayList photos = MediaManager.getInstance(this).getPhotos();
		for (int i = 0; photos != null && i < photos.size(); i++) {
			ImageItem item = new ImageItem();
			item.setImagePath(((PhotoInfo) photos.get(i)).getPath());
			allImages.add(item);
		}
		displayText = AppUtils.getString2(R.string.tv_photo_title);
	}

	@Override
	public void bindViews() {
		super.bindViews();
		showBackMenu();
		setMainTitle(displayText);
		TextView emptyText = (TextView) findViewById(R.id.myText);
		emptyText.setVisibility(allImages.isEmpty() ? View.VISIBLE : View.GONE);
		GridView grid = (GridView) findViewById(R.id.myGrid);
		PhotoAdapter adapter = new PhotoAdapter(this, allImages, selected, maxSize);
		adapter.setSelectionListener(this);
		grid.setAdapter(adapter);
		sendButton = (Button) findViewById(R.id.album_send_btn);
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnPictures(null);
			}
		});
		CheckBox original = (CheckBox) findViewById(R.id.album_original_cb);
		original.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(android.widget.CompoundButton b, boolean checked) {
				isHd = checked;
			}
		});
		updateSendButton();
	}

	@Override
	public void onCheckChanged(CheckBox checkBox, int position, boolean checked, CheckBox preView) {
		Object item = allImages.get(position);
		if (checked && !selected.contains(item)) {
			if (selected.size() >= maxSize) {
				checkBox.setChecked(false);
				Toast.makeText(this, AppUtils.getString2(R.string.tv_photo_morenumberpicture),
						Toast.LENGTH_SHORT).show();
				return;
			}
			selected.add(item);
		} else if (!checked) {
			selected.remove(item);
		}
		updateSendButton();
	}

	private void updateSendButton() {
		String label = AppUtils.getString2(upload ? R.string.tv_photo_upload : R.string.tv_photo_comment);
		sendButton.setText(selected.isEmpty() ? label : label + "(" + selected.size() + ")");
		sendButton.setEnabled(!selected.isEmpty());
	}

	/** Ends with the chosen pictures, plus extra when a preview sent one. */
	void returnPictures(String extra) {
		ArrayList<String> paths = new ArrayList<String>();
		for (int i = 0; i < selected.size(); i++) {
			paths.add(((ImageItem) selected.get(i)).imagePath);
		}
		if (extra != null && !paths.contains(extra)) {
			if (paths.size() >= maxSize) {
				Toast.makeText(this, AppUtils.getString2(R.string.tv_photo_morenumberpicture),
						Toast.LENGTH_SHORT).show();
				return;
			}
			paths.add(extra);
		}
		Intent data = new Intent();
		data.putStringArrayListExtra("img_callback", paths);
		data.putExtra("ORIGINAL", isHd);
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 16 && resultCode == RESULT_OK && data != null) {
			isHd = data.getBooleanExtra("ORIGINAL", isHd);
			returnPictures(data.getStringExtra("PATH"));
		}
	}

	@Override
	public void handleMessage(Message m) {
	}
}
