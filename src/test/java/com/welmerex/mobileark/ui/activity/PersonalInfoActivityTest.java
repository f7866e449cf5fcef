package com.welmerex.mobileark.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.welmerex.mobileark.ImTest;
import com.welmerex.mobileark.ui.activity.im.MessageChatActivity;

import org.junit.Test;

import standin.server.ServerSeed;

/** Job 13: a member's card and what it hands to the phone (call, SMS, email, phone book) or the chat. */
public class PersonalInfoActivityTest extends ImTest {

	/** Calls, texts, mails and saves the member on the card, as the phone's or pad's card offers it. */
	private void useCard(String saveLabel) {
		app.waitForView("lisi@standin.example");
		app.tap("mobile_phone");
		assertEquals(Intent.ACTION_CALL, app.lastOutsideIntent().getAction());
		assertEquals("tel:13800000002", app.lastOutsideIntent().getDataString());
		app.tap("mobileMsg");
		Intent sms = app.lastOutsideIntent();
		assertTrue(sms.getDataString() + sms.getStringExtra("address"), (sms.getDataString() + sms.getStringExtra("address")).contains("13800000002"));
		app.tap("mailedit");
		assertEquals("lisi@standin.example", app.lastOutsideIntent().getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		app.tap(saveLabel);
		if (app.find("Create new contact") != null) {
			// the phone asks: a new contact, or one that exists
			app.tap("Create new contact");
		}
		assertEquals(Intent.ACTION_INSERT, app.lastOutsideIntent().getAction());
		assertEquals("Li Si", app.lastOutsideIntent().getStringExtra("name"));
	}

	@Test
	public void usesAMembersCardOnThePhone() {
		signIn("zhangsan");
		declinePrompts();
		app.tap("Contacts");
		declinePrompts();
		app.tap("Research");
		app.waitForView("Li Si");
		app.tap("Li Si");
		app.waitFor(PersonalInfoActivity.class);
		assertEquals("Stand-in Company\\Research", app.text("department"));
		useCard("Save to phone contacts");
		app.tap("Chat");
		app.waitFor(MessageChatActivity.class);
		assertEquals("Li Si", app.text("mobark_maintitle"));
	}

	@Test
	public void usesAMembersCardOnThePad() {
		usePad();
		signIn("zhangsan");
		declinePrompts();
		app.tap("Contacts");
		declinePrompts();
		app.tap("My department");
		app.waitForView("Li Si");
		app.tap("Li Si");
		assertEquals("Stand-in Company\\Research", app.text("department"));
		useCard("save_label");
	}

	/** The pad's card with the contacts online: the member's details come from the server. */
	@Test
	public void usesAMembersCardOnlineOnThePad() {
		usePad();
		ServerSeed.of(server).addProperty("contactdatatype", "2");
		signIn("zhangsan");
		declinePrompts();
		app.tap("Contacts");
		declinePrompts();
		app.tap("My department");
		app.waitForView("Li Si");
		app.tap("Li Si");
		useCard("save_label");
		assertEquals("Stand-in Company\\Research", app.text("department"));
	}

	/** A photo the server names without an extension (as it names an uploaded one) shows on the card. */
	@Test
	public void showsTheMembersPhotoOnTheCard() {
		ServerSeed.of(server).getAsJsonArray("members").get(1).getAsJsonObject().addProperty("photo", "icon-office");
		signIn("zhangsan");
		declinePrompts();
		app.tap("Contacts");
		declinePrompts();
		app.tap("Research");
		app.waitForView("Li Si");
		app.tap("Li Si");
		app.waitFor(PersonalInfoActivity.class);
		app.waitFor("the photo from the server", () -> app.find("person_header") == null, 20000);
	}
}
