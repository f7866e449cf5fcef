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
}
