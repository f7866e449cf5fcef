package com.welmerex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The login request carries the password as {@code encryptpwd}: AES under the app key, as hex. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AesUtilTest {

	@Test
	public void loginPasswordIsUpperHexThatTheServerKeyDecrypts() throws Exception {
		String sent = AesUtil.encrypt("pässword-1");
		assertTrue(sent, sent.matches("[0-9A-F]{32}"));
		assertEquals("pässword-1", AesUtil.decrypt(sent));
		assertEquals("pässword-1", AesUtil.decryptWithKey(sent, "YOUR_AES_KEY_16B"));
		assertNotEquals(sent, AesUtil.encryptWithKey("pässword-1", "ANOTHER_KEY_16B!"));
	}
}
