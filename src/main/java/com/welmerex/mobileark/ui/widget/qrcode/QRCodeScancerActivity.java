package com.welmerex.mobileark.ui.widget.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.InputStream;

/**
 * Scans a QR code for the HTML5 bridge: takes a picture with the camera app (or, without one,
 * picks a picture), decodes it with zxing and returns the text in the extra "result" ("error"
 * when no code is found); a cancelled picture cancels the scan.
 */
public class QRCodeScancerActivity extends Activity {
	private static final int TAKE_PICTURE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (capture.resolveActivity(getPackageManager()) == null) {
			capture = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
		}
		startActivityForResult(capture, TAKE_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		Intent result = new Intent();
		result.putExtra("result", decode(picture(data)));
		setResult(RESULT_OK, result);
		finish();
	}

	private Bitmap picture(Intent data) {
		if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
			return (Bitmap) data.getExtras().get("data");
		}
		if (data.getData() == null) {
			return null;
		}
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	static String decode(Bitmap bitmap) {
		if (bitmap == null) {
			return "error";
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		try {
			return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(width, height, pixels)))).getText();
		} catch (Exception e) {
			return "error";
		}
	}
}
