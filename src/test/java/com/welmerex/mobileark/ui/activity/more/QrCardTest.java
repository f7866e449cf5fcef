package com.welmerex.mobileark.ui.activity.more;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;

/** Job 44: the QR card holds the vCard that the server gives (phone and pad). */
public class QrCardTest extends MoreTest {

	@Test
	public void showsTheVcardAsQrCode() throws Exception {
		toMore("zhangsan", null);
		app.tap("My QR code");
		assertTrue(scan("vcard_img").contains("FN:Zhang San\n"));
	}

	@Test
	public void showsTheVcardAsQrCodeOnPad() throws Exception {
		usePad();
		toMore("zhangsan", null);
		app.tap("person_header").tap("My QR code");
		assertTrue(scan("iv_more_code_code").contains("TEL;TYPE=CELL:13800000001\n"));
	}

	/** What a reader scans from the image key, shown on a white background. */
	private String scan(String key) throws Exception {
		app.waitFor("the QR code", () -> ((ImageView) app.view(key)).getDrawable() instanceof BitmapDrawable, 20000);
		Bitmap b = ((BitmapDrawable) ((ImageView) app.view(key)).getDrawable()).getBitmap();
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		for (int i = 0; i < px.length; i++) {
			px[i] = px[i] >>> 24 == 0 ? 0xffffffff : px[i];
		}
		RGBLuminanceSource source = new RGBLuminanceSource(b.getWidth(), b.getHeight(), px);
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
	}
}
