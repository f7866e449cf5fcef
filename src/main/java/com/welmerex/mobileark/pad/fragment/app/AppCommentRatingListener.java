package com.welmerex.mobileark.pad.fragment.app;

import android.widget.RatingBar;

import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

/**
 * AppCommentPadFragment中，为RatingBar设置的OnRatingBarChangeListener子类，
 * 监听RatingBar中的选择事件，并根据选择的项目显示评论提示信息。
 */
class AppCommentRatingListener implements RatingBar.OnRatingBarChangeListener {
    final AppCommentPadFragment fragment;

    AppCommentRatingListener(AppCommentPadFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The rating is cut to an int before matching, so 3.5 stars shows the tip for 3. A rating of 0
     * matches no case, which leaves tip null and clears the tip.
     */
    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating,
            boolean fromUser) {
        String tip = null;
        switch ((int) rating) {
            case 1:
                tip = AppUtils.getString2(R.string.app_comment_1);
                break;
            case 2:
                tip = AppUtils.getString2(R.string.app_comment_2);
                break;
            case 3:
                tip = AppUtils.getString2(R.string.app_comment_3);
                break;
            case 4:
                tip = AppUtils.getString2(R.string.app_comment_4);
                break;
            case 5:
                tip = AppUtils.getString2(R.string.app_comment_5);
                break;
        }
        // The tip is updated for every change, whether it came from the user or from code.
        fragment.tipView.setText(tip);
    }
}
