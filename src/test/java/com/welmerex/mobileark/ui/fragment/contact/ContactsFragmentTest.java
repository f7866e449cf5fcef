package com.welmerex.mobileark.ui.fragment.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.welmerex.mobileark.ImTest;
import com.welmerex.mobileark.ui.activity.ContactsListActivity;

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
}
