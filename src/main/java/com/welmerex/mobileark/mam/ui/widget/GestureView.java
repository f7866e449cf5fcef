package com.welmerex.mobileark.mam.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A 3 x 3 gesture pad: the user strokes across its points; when the finger lifts, the points
 * touched, in order, are handed to the OnCompleteListener as a string of their indexes (0 to 8,
 * row by row). markError shows the stroke in red until the next touch.
 */
public class GestureView extends View {

	public interface OnCompleteListener {
		void onComplete(String password);
	}

	private final ArrayList<Integer> selected = new ArrayList<Integer>();
	private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnCompleteListener listener;
	private boolean error;

	public GestureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		linePaint.setStrokeWidth(8);
	}

	public void setOnCompleteListener(OnCompleteListener listener) {
		this.listener = listener;
	}

	public void markError() {
		error = true;
		invalidate();
	}

	private float cell() {
		return Math.min(getWidth(), getHeight()) / 3f;
	}

	private float centerX(int index) {
		return cell() * (index % 3) + cell() / 2;
	}

	private float centerY(int index) {
		return cell() * (index / 3) + cell() / 2;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			selected.clear();
			error = false;
			// falls through: the first point may be under the finger
		case MotionEvent.ACTION_MOVE:
			float c = cell();
			if (c > 0) {
				int column = (int) (event.getX() / c);
				int row = (int) (event.getY() / c);
				if (column >= 0 && column < 3 && row >= 0 && row < 3) {
					int index = row * 3 + column;
					float dx = event.getX() - centerX(index), dy = event.getY() - centerY(index);
					if (dx * dx + dy * dy < c * c / 9 && !selected.contains(index)) {
						selected.add(index);
					}
				}
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
			if (!selected.isEmpty() && listener != null) {
				StringBuilder password = new StringBuilder();
				for (int index : selected) {
					password.append(index);
				}
				listener.onComplete(password.toString());
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int color = error ? Color.parseColor("#ffff695e") : Color.parseColor("#ff3a8ee6");
		linePaint.setColor(color);
		for (int i = 1; i < selected.size(); i++) {
			canvas.drawLine(centerX(selected.get(i - 1)), centerY(selected.get(i - 1)),
					centerX(selected.get(i)), centerY(selected.get(i)), linePaint);
		}
		for (int i = 0; i < 9; i++) {
			pointPaint.setColor(selected.contains(i) ? color : Color.GRAY);
			canvas.drawCircle(centerX(i), centerY(i), cell() / 8, pointPaint);
		}
	}
}
