/*
 * Header whose visible height the caller sets, showing an arrow, hint text and time block, or a
 * progress indicator, for the states normal, ready and refreshing. The caller changes the state
 * with setState and resizes the header with setVisiableHeight. setState swaps visibility, turns
 * the arrow on entering and leaving ready and sets the hint. After showProgressOnly, the header
 * shows only the centred progress indicator.
 */
package com.welmerex.mobileark.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gzcentaline.mcoaark.R;

public class XListViewHeader extends LinearLayout {
	/**
	 * Inflated content; setVisiableHeight changes its height, not this view's.
	 */
	private LinearLayout contentView;
	private ImageView arrowImage;
	private View progressBar;

	private TextView hintText;

	private View textLayout;
	private View timeLayout;

	// 0: normal, 1: ready, 2: refreshing
	private int state = 0;

	private Animation rotateUpAnimation;
	private Animation rotateDownAnimation;

	private final int rotateAngle = 180;
	
	/**
	 * Set by showProgressOnly and never cleared; while true, the arrow stays hidden and does not
	 * animate.
	 */
	private boolean locked=false;

	public XListViewHeader(Context context) {
		super(context);
		init(context);
	}
	
	public XListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context){
		// Starts at height 0, so the header stays collapsed until setVisiableHeight grows it.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		contentView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.mobark_xlistview_header, null);
		addView(contentView, lp);
		setGravity(Gravity.BOTTOM);
		
		textLayout = findViewById(R.id.xlistview_header_text);
		arrowImage = (ImageView)findViewById(R.id.xlistview_header_arrow);
		hintText = (TextView)findViewById(R.id.xlistview_header_hint_textview);
		timeLayout=findViewById(R.id.xlistview_header_time_layout);
		progressBar = findViewById(R.id.xlistview_header_progressbar);
		
		// Turns the arrow from 0 to -180 degrees about its centre in 180 ms, and fill-after keeps
		// it turned; the down animation turns it back from -180 to 0.
		rotateUpAnimation = new RotateAnimation(0.0f, -rotateAngle,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateUpAnimation.setDuration(180);
		rotateUpAnimation.setFillAfter(true);
		rotateDownAnimation = new RotateAnimation(-rotateAngle, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateDownAnimation.setDuration(180);
		rotateDownAnimation.setFillAfter(true);
	}
		
	public void showProgressOnly(){
		arrowImage.setVisibility(View.GONE);
		hintText.setVisibility(View.GONE);
		timeLayout.setVisibility(View.GONE);
		textLayout.setVisibility(View.GONE);
		RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams)progressBar.getLayoutParams();
		if(lp==null){
			lp=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		}
		// Adds a centring rule to the progress indicator's RelativeLayout params.
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		locked=true;
	}
    

	public int getState() {
		return state;
	}
	
	/**
	 * Reports the height from the last layout pass, which can lag behind the latest
	 * setVisiableHeight call.
	 */
	public int getVisiableHeight(){
	    return contentView.getHeight();
	}
	
	public void setState(int state) {
		// Repeating the current state does nothing, so animations are not restarted.
		if (state == this.state)
			return;

		// Refreshing, or any state once locked, shows the progress indicator instead of the arrow.
		if (state == 2) {
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		} else if(!locked){
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		} else {
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		}

		switch (state) {
		case 0:
			// Going from ready back to normal turns the arrow back down from -180 to 0; leaving
			// refreshing only clears the arrow's animation.
			if (this.state == 1 && !locked) {
				arrowImage.startAnimation(rotateDownAnimation);
			}
			if (this.state == 2) {
				arrowImage.clearAnimation();
			}
			hintText.setText(R.string.xlistview_header_hint_normal);
			break;
		case 1:
			if (this.state != 1) {
				arrowImage.clearAnimation();
				if(!locked){
					arrowImage.startAnimation(rotateUpAnimation);
				}
				hintText.setText(R.string.xlistview_header_hint_ready);
			}
			break;
		case 2:
			hintText.setText(R.string.xlistview_header_hint_loading);
			break;
		// Values outside 0 to 2 still update visibility and become the stored state.
		default:
			break;
		}

		this.state = state;
	}

	public void setVisiableHeight(int height) {
		// Negative heights are clamped, so -20 becomes 0; setting the params again makes the new
		// height take effect.
		if (height < 0)
			height = 0;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView
				.getLayoutParams();
		lp.height = height;
		contentView.setLayoutParams(lp);
	}
}
