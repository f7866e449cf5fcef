/*
 * Shows a contact's photo full screen and closes when it is swiped right. loadPhoto reads the
 * intent. When isChangePhoto is set, it shows the locally stored face bitmap. Otherwise it loads
 * the contact's photo into a visible view and the large photo into a second, hidden view with
 * EnlargePhotoLoadingListener attached. Both views send touches to onTouch, which feeds a
 * VelocityTracker from down to up or cancel and finishes on a fast enough rightward drag.
 */
package com.welmerex.mobileark.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.mobileark.ui.widget.PhotoView;
import com.welmerex.util.DeviceUtil;
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class EnlargePhotoActivity extends BaseActivity implements
		View.OnTouchListener {
	private EnterDetailInfo personDetail;
	private boolean changePhoto;
	private RelativeLayout photoContainer;
	PhotoView localPhotoView;
	PhotoView remotePhotoView;
	/**
	 * Raw screen x of the down event and of the latest move; their difference is the drag
	 * distance.
	 */
	private float downX, currentX;
	/**
	 * Created on the first touch event and recycled on up or cancel, so it holds one gesture at a
	 * time.
	 */
	private VelocityTracker velocityTracker;

	private DisplayImageOptions displayOptions;
	private DisplayImageOptions displayOptionsNoStub;
	protected ImageLoader imageLoader;

	private void trackVelocity(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
	}

	private void releaseVelocityTracker() {
		// Nulled after recycling so the next gesture obtains a new tracker and onDestroy does not
		// recycle it twice.
		velocityTracker.recycle();
		velocityTracker = null;
	}

	private int computeVelocity() {
		// Units of 1000 give pixels per second; the absolute value drops the direction, which the
		// sign of the distance checks instead.
		velocityTracker.computeCurrentVelocity(1000);
		return Math.abs((int) velocityTracker.getXVelocity());
	}

	@Override
	public void initPage() {

	}

	@Override
	public void handleMessage(Message msg) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mobark_enlarge_photo);
		loadPhoto();
	}

	@Override
	protected void onDestroy() {
		// The tracker is normally released on up or cancel; this covers a gesture still in
		// progress when the screen closes.
		if (velocityTracker != null) {
			releaseVelocityTracker();
		}
		super.onDestroy();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Tracking comes before the switch so the move branch always has a tracker to read.
		trackVelocity(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getRawX();
			break;
		case MotionEvent.ACTION_MOVE:
			currentX = event.getRawX();
			int distant = (int) (currentX - downX);
			int velocity = computeVelocity();
			// A positive distance means the finger moved right of the down point. A zoomed photo
			// (shown through a matrix) pans instead.
			if (distant > 150 && velocity > 200
					&& ((PhotoView) v).getScaleType() != ImageView.ScaleType.MATRIX) {
				// A drag from x 100 to 300 at 400 px/s passes both thresholds (200 > 150, 400 >
				// 200) and closes the screen with a slide-left animation.
				finish();
				overridePendingTransition(R.anim.mobark_slide_left_in,
						R.anim.mobark_slide_left_out);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			releaseVelocityTracker();
			break;
		default:
			break;
		}
		// Not consumed, so the PhotoView still zooms and pans; it takes the down event, so the move
		// and up events keep arriving.
		return false;
	}

	void loadPhoto() {
		Intent intent = getIntent();
		// personDetail is only read when isChangePhoto is false, so only then must the intent
		// carry it.
		personDetail = (EnterDetailInfo) intent
				.getSerializableExtra("personDetailInfo");
		changePhoto = intent.getBooleanExtra("isChangePhoto", false);
		photoContainer = (RelativeLayout) this
				.findViewById(R.id.enlarge_parent_lay);
		// The views are created before any image is set, since they are the load targets.
		createPhotoViews();
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.mobark_icon_default)
				.showImageForEmptyUri(R.drawable.mobark_icon_default)
				.cacheInMemory().cacheOnDisc()
				.displayer(new SimpleBitmapDisplayer()).build();
		// The large photo has no stub or empty-URI image, so its hidden view holds nothing until
		// the download finishes.
		displayOptionsNoStub = new DisplayImageOptions.Builder()
				.cacheInMemory().cacheOnDisc()
				.displayer(new SimpleBitmapDisplayer()).build();

		if (changePhoto) {
			Bitmap face = null;
			// Tablets use the one-argument getLocalFace; phones pass false.
			if (DeviceUtil.isPad(getApplicationContext())) {
				face = AppConstant.getLocalFace(this);
			} else {
				face = AppConstant.getLocalFace(this, false);
			}
			localPhotoView.setImageBitmap(face);
		} else {
			imageLoader = ImageLoader.getInstance();
			String local = personDetail.mPhoto;
			String remote = personDetail.mbigPhoto;
			imageLoader.displayImage(local, localPhotoView, displayOptions);
			imageLoader.displayImage(remote, remotePhotoView,
					displayOptionsNoStub, new EnlargePhotoLoadingListener(this));
		}
	}

	void createPhotoViews() {
		localPhotoView = new PhotoView(photoContainer.getContext());
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		localPhotoView.setLayoutParams(layoutParams);
		localPhotoView.setBackgroundColor(Color.BLACK);
		localPhotoView.setOnTouchListener(this);
		photoContainer.addView(localPhotoView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		remotePhotoView = new PhotoView(photoContainer.getContext());
		ViewGroup.LayoutParams layoutParams1 = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		remotePhotoView.setLayoutParams(layoutParams1);
		remotePhotoView.setBackgroundColor(Color.BLACK);
		remotePhotoView.setOnTouchListener(this);
		photoContainer.addView(remotePhotoView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Starts hidden so the local photo view is the one shown first.
		remotePhotoView.setVisibility(View.GONE);

	}
}
