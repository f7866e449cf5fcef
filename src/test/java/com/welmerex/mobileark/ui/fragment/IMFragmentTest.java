package com.welmerex.mobileark.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmerex.mobileark.ImPeer;
import com.welmerex.mobileark.ImTest;
import com.welmerex.mobileark.pad.MainPadActivity;
import com.welmerex.mobileark.ui.activity.im.MessageChatActivity;

import org.junit.Test;

/** Job 17: IM login, connection state and the conversation list, on the phone and the pad. */
public class IMFragmentTest extends ImTest {

	@Test
	public void incomingChatShowsInTheListWithItsUnreadCountUntilOpened() {
		toMessages("zhangsan");
		ImPeer lisi = peer("lisi", "Li Si");
		lisi.sendText("zhangsan", "Hello from Li Si");

		app.waitForView("Hello from Li Si");
		assertEquals("1", unreadOf("Hello from Li Si"));
		app.tap("Hello from Li Si");
		app.current(MessageChatActivity.class);
		app.back();
		assertNull(unreadOf("Hello from Li Si"));
	}

	@Test
	public void twoIncomingMessagesCountTwoUnread() {
		toMessages("zhangsan");
		ImPeer lisi = peer("lisi", "Li Si");
		lisi.sendText("zhangsan", "First from Li Si");
		app.waitForView("First from Li Si");
		lisi.sendText("zhangsan", "Second from Li Si");
		app.waitForView("Second from Li Si");
		app.waitFor("two unread", () -> "2".equals(unreadOf("Second from Li Si")), 10000);
	}

	@Test
	public void aChatWithAPeerWhoIsOnlineShowsTheOnlineState() {
		toMessages("zhangsan");
		peer("lisi", "Li Si").sendText("zhangsan", "Are you in today?");
		app.waitForView("Are you in today?");
		app.waitFor("lisi's state", () -> stateOf("Are you in today?") != 0, 10000);
		assertEquals(com.gzcentaline.mcoaark.R.drawable.mobark_im_state_online, stateOf("Are you in today?"));
	}

	@Test
	public void aSignInElsewhereShowsItsNoteAndSignInAgainReconnects() {
		toMessages("zhangsan");
		peer("zhangsan", "Zhang San");
		app.waitForView("Your account has signed in on another device");

		app.tap("msgnote_btn");
		app.waitFor("the note to go", () -> app.find("msgnote_content") == null, 20000);
		peer("lisi", "Li Si").sendText("zhangsan", "After the new sign-in");
		app.waitForView("After the new sign-in");
	}

	@Test
	public void padListsTheChatAndOpensItBeside() {
		usePad();
		signIn("zhangsan");
		declinePrompts();
		app.tap("Messages");
		declinePrompts();
		peer("lisi", "Li Si").sendText("zhangsan", "Hello pad");

		app.waitForView("Hello pad");
		assertEquals("1", unreadOf("Hello pad"));
		app.tap("Hello pad");
		app.current(MainPadActivity.class);
		app.waitForView("tv_message_text");
		assertNull(unreadOf("Hello pad"));
	}

	/** The drawable of the online-state icon of the conversation row that shows text, or 0 when none shows. */
	private int stateOf(String text) {
		View row = app.view(text);
		while (!(row.getParent() instanceof android.widget.AdapterView)) {
			row = (View) row.getParent();
		}
		View icon = row.findViewById(com.gzcentaline.mcoaark.R.id.iv_session_state);
		return icon == null || !icon.isShown() ? 0
				: org.robolectric.Shadows.shadowOf(((android.widget.ImageView) icon).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void aTapWhileARowIsSlidOpenOnlyClosesIt() {
		toMessages("zhangsan");
		peer("lisi", "Li Si").sendText("zhangsan", "Hello from Li Si");
		app.waitForView("Hello from Li Si");
		View row = app.view("Hello from Li Si");
		while (!(row.getParent() instanceof android.widget.AdapterView)) {
			row = (View) row.getParent();
		}
		float x = row.getWidth() * 0.8f, y = row.getTop() + row.getHeight() / 2f;
		app.drag("immessagelist_listview", x, y, x - row.getWidth() * 0.6f, y);
		assertTrue(row.getTranslationX() < 0);

		app.drag("immessagelist_listview", x / 2, y);
		assertEquals(0f, row.getTranslationX(), 0f);
		assertFalse(app.current() instanceof MessageChatActivity);
	}

	/** The unread count of the conversation row that shows text, or null when none shows. */
	private String unreadOf(String text) {
		View row = app.view(text);
		while (!(row.getParent() instanceof android.widget.AdapterView)) {
			row = (View) row.getParent();
		}
		View count = row.findViewById(com.gzcentaline.mcoaark.R.id.tv_session_unread);
		return count == null || !count.isShown() ? null : ((TextView) count).getText().toString();
	}
}
