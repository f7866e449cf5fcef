/*
 * Shows a short text tip matching the star rating on the comment page. Each change to the rating
 * bar picks one of five string resources and writes it into the activity's tipText view.
 */
package com.welmerex.mobileark.pad.activity.app;

import android.widget.RatingBar;

import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class AppCommentRatingListener implements RatingBar.OnRatingBarChangeListener {

	final AppCommentPadActivity activity;

	AppCommentRatingListener(AppCommentPadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {

		String ratingmsg = null;

		// The cast truncates, so 4.5 stars picks case 4. A rating below 1 matches no case, so
		// ratingmsg stays null when it is passed to setText. fromUser is not checked.
		switch ((int) rating) {

		case 1:
			ratingmsg = AppUtils.getString2(R.string.app_comment_1);
			break;

		case 2:
			ratingmsg = AppUtils.getString2(R.string.app_comment_2);
			break;

		case 3:
			ratingmsg = AppUtils.getString2(R.string.app_comment_3);
			break;
		case 4:
			ratingmsg = AppUtils.getString2(R.string.app_comment_4);
			break;

		case 5:
			ratingmsg = AppUtils.getString2(R.string.app_comment_5);
			break;
		}

		activity.tipText.setText(ratingmsg);

	}

}
