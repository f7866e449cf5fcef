package com.welmerex.mobileark;

import com.welmerex.mobileark.watchdog.service.WatchDogMySelfActivity;

/**
 * Base of the messaging tests: signs an account in, passes the prompts that the start shows
 * (an app to install, the gesture password offer) as a user who declines them, and opens the
 * Messages tab; other accounts take part through the relay ({@link ImPeer}).
 */
public abstract class ImTest extends AppTest {

	/** Signs in and opens the Messages tab. */
	protected void toMessages(String account) {
		signIn(account);
		declinePrompts();
		app.tap("Messages");
		declinePrompts();
	}

	/** Declines what the app offers on its own: a dialog's Cancel, the gesture password's Skip. */
	protected void declinePrompts() {
		for (int i = 0; i < 5; i++) {
			if (app.current() instanceof WatchDogMySelfActivity) {
				app.tap("Skip");
			} else if (app.find("negativeButton") != null && "Cancel".equals(app.text("negativeButton"))) {
				app.tap("negativeButton");
			} else {
				return;
			}
		}
	}

	/** Another account, signed in at the relay as its own phone would be. */
	protected ImPeer peer(String account, String name) {
		return new ImPeer(server.port(), account, name, () -> app.settle(300));
	}

	/** A small picture as a PNG file's bytes, of one colour. */
	protected static byte[] png(int rgb) {
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(32, 24, java.awt.image.BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 32; x++) {
			for (int y = 0; y < 24; y++) {
				image.setRGB(x, y, rgb);
			}
		}
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		try {
			javax.imageio.ImageIO.write(image, "png", out);
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
		return out.toByteArray();
	}

	/** Puts a picture into the host's gallery (its SD card and media store), as a camera had taken it. */
	protected java.io.File putInGallery(String name, byte[] picture) {
		java.io.File dir = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera");
		dir.mkdirs();
		java.io.File file = new java.io.File(dir, name);
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
			out.write(picture);
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
		final String path = file.getAbsolutePath();
		// the device's media store, which Robolectric's host lacks
		org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("media", new android.content.ContentProvider() {
			@Override
			public boolean onCreate() {
				return true;
			}

			@Override
			public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
				android.database.MatrixCursor c = new android.database.MatrixCursor(projection);
				Object[] row = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					row[i] = projection[i].equals(android.provider.MediaStore.Images.Media.DATA) ? path
							: projection[i].equals(android.provider.MediaStore.Images.Media.BUCKET_DISPLAY_NAME) ? "Camera" : "1";
				}
				c.addRow(row);
				return c;
			}

			@Override
			public String getType(android.net.Uri uri) {
				return "image/png";
			}

			@Override
			public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
				return null;
			}

			@Override
			public int delete(android.net.Uri uri, String selection, String[] args) {
				return 0;
			}

			@Override
			public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
				return 0;
			}
		});
		return file;
	}
}
