package com.welmerex.mobileark.ui.fragment.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.welmerex.mobileark.ImTest;
import com.welmerex.mobileark.ui.activity.ContactsListActivity;
import com.welmerex.mobileark.ui.activity.PersonalInfoActivity;

import org.junit.Test;

/** The contacts tab: the organisation synced from the contact server, browsed on phone and pad. */
public class ContactsFragmentTest extends ImTest {

	/** Signs in and opens the Contacts tab. */
	private void toContacts(String account) {
		signIn(account);
		declinePrompts();
		app.tap("Contacts");
		declinePrompts();
	}

	/** Taps the nth (from 0) shown row of the list that shows this text. */
	private void tapRow(String list, String text, int nth) {
		AdapterView<?> rows = (AdapterView<?>) app.view(list);
		for (int i = 0; i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			if (row.isShown() && shows(row, text) && nth-- == 0) {
				int pos = rows.getPositionForView(row);
				rows.performItemClick(row, pos, rows.getItemIdAtPosition(pos));
				app.settle();
				return;
			}
		}
		throw new AssertionError("no row '" + text + "'\n" + app.screen());
	}

	private static boolean shows(View v, String text) {
		if (v instanceof TextView) {
			return v.isShown() && text.equals(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (shows(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Jobs 11 and 12 on the phone: the synced tree, my department, a department's groups and members. */
	@Test
	public void browsesTheOrganisationOnThePhone() {
		toContacts("zhangsan");
		assertEquals("Research", app.text("my_department_text"));
		// a header folds and unfolds its rows, one tap each
		app.tap("My department");
		assertNull(app.find("Research"));
		app.tap("My department");
		tapRow("structure_list", "Research", 0);
		app.waitFor(ContactsListActivity.class);
		app.waitForView("Li Si");
		assertNotNull(app.find("Zhang San"));
		app.back();
		tapRow("structure_list", "Stand-in Company", 1);
		app.waitForView("Sales");
		app.tap("Sales");
		app.waitForView("Wang Wu");
		assertNotNull(app.find("Zhao Liu"));
		assertNull(app.find("Li Si"));
	}

	/** Jobs 11 and 12 on the pad: one tree that unfolds in place. */
	@Test
	public void browsesTheOrganisationOnThePad() {
		usePad();
		toContacts("zhangsan");
		app.tap("My department");
		app.waitForView("Li Si");
		assertNotNull(app.find("Zhang San"));
		app.tap("My department");
		assertNull(app.find("Li Si"));
		app.tap("Stand-in Company");
		tapRow("pad_structure_list", "Stand-in Company", 1);
		app.waitForView("Sales");
		app.tap("Sales");
		app.waitForView("Wang Wu");
		assertNotNull(app.find("Zhao Liu"));
		app.tap("Sales");
		assertNull(app.find("Wang Wu"));
		app.tap("Sales");
		assertNotNull(app.find("Wang Wu"));
	}

	/** Job 14 on the phone: a member made frequent on the card joins the list; one taken off leaves it. */
	@Test
	public void keepsFrequentContactsOnThePhone() {
		toContacts("zhangsan");
		tapRow("structure_list", "Stand-in Company", 1);
		app.waitForView("Sales");
		app.tap("Sales");
		app.waitForView("Zhao Liu");
		app.tap("Zhao Liu");
		app.waitFor(PersonalInfoActivity.class);
		app.tap("common_check");
		assertEquals("Added to frequent contacts", app.latestToast());
		app.back().back();
		app.tap("Frequent contacts");
		app.waitForView("Zhao Liu");
		app.tap("Li Si");
		app.waitFor(PersonalInfoActivity.class);
		assertTrue(((CompoundButton) app.view("common_check")).isChecked());
		app.tap("common_check");
		assertEquals("Removed from frequent contacts", app.latestToast());
		app.back();
		app.waitFor("Li Si off the list", () -> app.find("Li Si") == null, 10000);
	}

	/** Job 14 on the pad: the frequent contacts in the tree; the card shows one as frequent and takes it off. */
	@Test
	public void keepsFrequentContactsOnThePad() {
		usePad();
		toContacts("zhangsan");
		tapRow("pad_structure_list", "Frequent contacts", 0);
		app.waitForView("Wang Wu");
		app.tap("Li Si");
		assertTrue(((CompoundButton) app.view("common_check")).isChecked());
		app.tap("common_check");
		assertEquals("Removed from frequent contacts", app.latestToast());
		app.waitFor("Li Si off the tree", () -> !shows(app.view("pad_structure_list"), "Li Si"), 10000);
	}
}
