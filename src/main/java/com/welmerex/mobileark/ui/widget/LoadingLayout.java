/*
 * Builds a pull-to-refresh header and switches it between pull, release, refreshing and returning
 * states. The constructor inflates the header layout into this frame and keeps its label, arrow,
 * progress and time views. It also prepares two 150 ms rotations that flip the arrow between 0 and
 * -180 degrees around its center. Each show method sets the label for its state, then animates,
 * hides or shows the arrow and progress views.
 */
package com.welmerex.mobileark.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gzcentaline.mcoaark.R;

public class LoadingLayout extends FrameLayout {
	
	private final TextView labelView;
	private final ImageView arrowView;
	private final View progressView;
	private TextView timeView;
	
	private final Animation flipToReleaseAnimation;
	private final Animation flipToPullAnimation;
	
	private String releaseLabel;
	private String pullLabel;
	private String refreshingLabel;

	public LoadingLayout(Context context, int arrowDrawable, String releaseLabel,
			String pullLabel, String refreshingLabel) {
		super(context);
		// Inflating with this as root attaches the layout and returns this frame, so the lookups
		// below search the whole header.
		ViewGroup header = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.mobark_pull_to_refresh_header, this);
		labelView = (TextView) header.findViewById(R.id.pull_to_refresh_text);
		arrowView = (ImageView) header.findViewById(R.id.pull_to_refresh_image);
		progressView = header.findViewById(R.id.pull_to_refresh_progress);
		timeView = (TextView)header.findViewById(R.id.xlistview_header_time);
		
		final Interpolator interpolator = new LinearInterpolator();
		
		flipToReleaseAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipToReleaseAnimation.setInterpolator(interpolator);
		flipToReleaseAnimation.setDuration(150);
		// Fill-after keeps the arrow at its end angle once the rotation stops.
		flipToReleaseAnimation.setFillAfter(true);

		flipToPullAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipToPullAnimation.setInterpolator(interpolator);
		flipToPullAnimation.setDuration(150);
		flipToPullAnimation.setFillAfter(true);

		
		this.releaseLabel = releaseLabel;
		this.pullLabel = pullLabel;
		this.refreshingLabel = refreshingLabel;
		// Only the value 2 selects the up arrow; every other value uses the default arrow.
		switch(arrowDrawable) {
		case 2:
			arrowView.setImageResource(R.drawable.mobark_pulltorefresh_up_arrow);
			break;
		default:
			arrowView.setImageResource(R.drawable.mobark_xlistview_arrow);
		}
		
	}

	
	public void showPulling() {
		labelView.setText(pullLabel);
		arrowView.setVisibility(View.VISIBLE);
		progressView.setVisibility(View.GONE);
	}

	/**
	 * Leaves visibility unchanged, so the arrow shows only if showPulling made it visible first.
	 */
	public void showReleasing() {
		labelView.setText(releaseLabel);
		arrowView.clearAnimation();
		arrowView.startAnimation(flipToReleaseAnimation);
	}
	
	public void showRefreshing() {
		labelView.setText(refreshingLabel);
		arrowView.clearAnimation();
		// Clearing the animation first drops the kept rotation; INVISIBLE hides the arrow but
		// keeps its space.
		arrowView.setVisibility(View.INVISIBLE);
		progressView.setVisibility(View.VISIBLE);
	}

	public void showReturning() {
		labelView.setText(pullLabel);
		arrowView.clearAnimation();
		arrowView.startAnimation(flipToPullAnimation);
	}
	
	/**
	 * New labels take effect on the next show call, not on the text already shown.
	 */
	public void setPullLabel(String pullLabel) {
		this.pullLabel = pullLabel;
	}

	public void setRefreshingLabel(String refreshingLabel) {
		this.refreshingLabel = refreshingLabel;
	}

	public void setReleaseLabel(String releaseLabel) {
		this.releaseLabel = releaseLabel;
	}
	
	public void setTextColor(int textColor){
		labelView.setTextColor(textColor);
	}
	
	public void setTimeText(String str){
		timeView.setText(str);
	}
}
