/*
 * Takes the date picked in the dialog that DatePickerClickListener opens, formats it through
 * DateUtils with the yyyy-MM-dd pattern and shows it on the fragment's date button.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.welmerex.util.DateUtils;

import java.util.Calendar;

class DatePickerDateSetListener implements DatePickerDialog.OnDateSetListener {

	final DatePickerClickListener owner;

	DatePickerDateSetListener(DatePickerClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onDateSet(DatePicker arg0, int year, int monthOfYear,
                          int dayOfMonth) {
		Calendar c = Calendar.getInstance();
		// The picker gives a zero-based month, the same base Calendar.MONTH uses, so it goes in
		// unchanged. The time-of-day fields keep the values from the moment of the call.
		c.set(year, monthOfYear, dayOfMonth);

		String setTime = DateUtils.formatWithYesterdayLabel(c.getTime(),
				"yyyy-MM-dd");
		owner.fragment.dateLayoutBtn.setText(setTime);
	}

}
