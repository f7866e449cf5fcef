/*
 * Opens a date picker that starts on the date shown on the fragment's date button. Choices are
 * limited to the range from now to one year ahead, and DatePickerDateSetListener writes the picked
 * date back to the button.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import com.welmerex.util.DateUtils;

import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

class DatePickerClickListener implements View.OnClickListener {
	final McmFxPadFragment fragment;

	DatePickerClickListener(McmFxPadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		String dateStr = fragment.dateLayoutBtn.getText().toString();
		Calendar calendar = Calendar.getInstance();
		// If the button is empty, the picker starts on today. Otherwise the text must parse in the
		// yyyy-MM-dd form before it seeds the calendar.
		if (StringUtils.isNotEmpty(dateStr)) {
			Date date = DateUtils.parseDate(dateStr, "yyyy-MM-dd");
			calendar.setTime(date);
		}

		DatePickerDialog dialog = new DatePickerDialog(fragment.activity,
				new DatePickerDateSetListener(this), calendar
						.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		DatePicker dp = dialog.getDatePicker();
		// Both bounds come from DateUtils, so days before the current moment and days past the
		// one-year mark cannot be chosen.
		dp.setMinDate(DateUtils.currentTimeMillis());
		dp.setMaxDate(DateUtils.oneYearFromNow());
		dialog.show();
	}
}
