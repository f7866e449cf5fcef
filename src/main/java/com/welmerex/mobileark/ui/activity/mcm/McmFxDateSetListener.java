/*
 * Receives the date chosen in the dialog opened by McmFxDatePickClickListener. It writes that date
 * to McmFxActivity's dateButton through DateUtils.formatWithYesterdayLabel with the yyyy-MM-dd
 * pattern.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.welmerex.util.DateUtils;

import java.util.Calendar;

/** Date set listener. */
class McmFxDateSetListener implements DatePickerDialog.OnDateSetListener {

    final McmFxDatePickClickListener owner;
    
    McmFxDateSetListener(McmFxDatePickClickListener pl) {
        owner = pl;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

        Calendar d = Calendar.getInstance();
        // set keeps the current time of day. monthOfYear is zero-based, as Calendar.set expects.
        d.set(year, monthOfYear, dayOfMonth);
        String dateText = DateUtils.formatWithYesterdayLabel(d.getTime(), "yyyy-MM-dd");
        owner.activity.dateButton.setText(dateText);

    }

}
