/*
 * Maps the star rating chosen on the comment screen to a matching description and shows it in the
 * activity's starDescText view.
 */
package com.welmerex.mobileark.ui.activity.app;

import android.widget.RatingBar;

import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class AppCommentRatingListener implements RatingBar.OnRatingBarChangeListener {

	final AppCommentActivity activity;

	AppCommentRatingListener(AppCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		// The cast truncates, so a rating of 3.5 picks the text for 3. A rating of 0, or any value
		// outside 1 to 5, leaves text null.
		int score = (int) rating;
		String text = null;
		switch (score) {

		case 1:
			text = AppUtils.getString2(R.string.app_comment_1);
			break;
		case 2:
			text = AppUtils.getString2(R.string.app_comment_2);
			break;
		case 3:
			text = AppUtils.getString2(R.string.app_comment_3);
			break;
		case 4:
			text = AppUtils.getString2(R.string.app_comment_4);
			break;
		case 5:
			text = AppUtils.getString2(R.string.app_comment_5);
			break;
		default:
			break;
		}

		// This runs on every change, whether or not the user made it, so a null text from the
		// default case is also set, which leaves the view empty.
		activity.starDescText.setText(text);
	}

}
