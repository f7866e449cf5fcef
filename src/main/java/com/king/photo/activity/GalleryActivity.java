package com.king.photo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;
import com.king.photo.util.ImageItem;

/**
 * Shows one picture before it is sent: a photo just taken ("position" "3", the ImageItem in
 * "image") or an album picture ("position" "2", index "ID" in AlbumActivity.allImages). Send
 * ends with RESULT_OK, the picture's path in "PATH" and "ORIGINAL" for full size.
 */
public class GalleryActivity extends Activity {
	private String path;
	private CheckBox original;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = getIntent();
		if ("2".equals(intent.getStringExtra("position"))) {
			int index = intent.getIntExtra("ID", -1);
			if (index >= 0 && index < AlbumActivity.allImages.size()) {
				path = ((ImageItem) AlbumActivity.allImages.get(index)).imagePath;
			}
		} else {
			ImageItem item = (ImageItem) intent.getSerializableExtra("image");
			path = item == null ? null : item.imagePath;
		}
		if (path == null) {
			finish();
			return;
		}
		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		ImageView image = new ImageView(this);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		image.setImageBitmap(decodeForScreen(path));
		root.addView(image);
		LinearLayout bar = new LinearLayout(this);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setBackgroundColor(Color.parseColor("#CC222222"));
		original = new CheckBox(this);
		original.setTextColor(Color.WHITE);
		original.setText(AppUtils.getString2(R.string.tv_photo_bottomC2));
		original.setChecked(intent.getBooleanExtra("isHd", false));
		bar.addView(original, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		Button send = new Button(this);
		send.setText(AppUtils.getString2(R.string.tv_photo_comment));
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("PATH", path);
				data.putExtra("ORIGINAL", original.isChecked());
				setResult(RESULT_OK, data);
				finish();
			}
		});
		bar.addView(send);
		root.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		setContentView(root);
	}

	private Bitmap decodeForScreen(String file) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file, opts);
		int maxSide = Math.max(getResources().getDisplayMetrics().widthPixels,
				getResources().getDisplayMetrics().heightPixels);
		int sample = 1;
		while (opts.outWidth / sample > maxSide || opts.outHeight / sample > maxSide) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(file, opts);
	}
}
