package com.welmerex.mobileark.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.List;

/**
 * ImageView that shows its picture clipped to a circle (contact avatars), or, for a group, its
 * members' pictures laid out together by GroupAvatarUtils.
 */
public class CircularImageView extends ImageView {
	private final Path clip = new Path();
	private List<Bitmap> groupBitmaps;

	public CircularImageView(Context context) {
		super(context);
	}

	public CircularImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** A group's avatar: up to five member pictures drawn as one. */
	public void setImageBitmaps(List<Bitmap> bitmaps) {
		groupBitmaps = bitmaps;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		if (groupBitmaps != null && !groupBitmaps.isEmpty()) {
			GroupAvatarUtils.drawGroupAvatar(canvas, Math.min(w, h), groupBitmaps, 0.15f);
			return;
		}
		clip.reset();
		clip.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
	}
}
