/*
 * Opens a DatePickerDialog seeded from the text on McmFxActivity's dateButton, limited to dates
 * from now through DateUtils.oneYearFromNow(). McmFxDateSetListener writes the chosen date back.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import com.welmerex.util.DateUtils;

import java.util.Calendar;

import org.apache.commons.lang.StringUtils;

/** Click to pick date listener. */
class McmFxDatePickClickListener implements View.OnClickListener {

    final McmFxActivity activity;

    McmFxDatePickClickListener(McmFxActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        String date = activity.dateButton.getText().toString();

        Calendar c = Calendar.getInstance();
        // Empty text leaves the calendar at the current time. Non-empty text is parsed with the
        // yyyy-MM-dd pattern.
        if (StringUtils.isNotEmpty(date)) {
            c.setTime(DateUtils.parseDate(date, "yyyy-MM-dd"));
        }
        DatePickerDialog picker = new DatePickerDialog(activity, new McmFxDateSetListener(this), c.get(Calendar.YEAR),
                c.get(Calendar.MONTH), c.get(Calendar.DATE));

        DatePicker d = picker.getDatePicker();
        d.setMinDate(DateUtils.currentTimeMillis());
        d.setMaxDate(DateUtils.oneYearFromNow());
        picker.show();
    }

}
