package com.welmerex.mobileark.watchdog.service;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 手势密码九宫格。手指连过的点按顺序组成密码串(点号1到9，逐行编号，如"14789")，抬起时交给
 * OnCompleteListener；showError把已连的点标红，稍后自动清除。
 */
public class LocusPassWordView extends View {

	private static final long ERROR_CLEAR_DELAY = 1000;

	private final PatternCell[] cells = new PatternCell[9];
	private final List<PatternCell> selected = new ArrayList<PatternCell>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float radius;
	private float touchX;
	private float touchY;
	private boolean drawing = false;
	private OnCompleteListener onCompleteListener;
	private Timer timer;

	public LocusPassWordView(Context context) {
		super(context);
	}

	public LocusPassWordView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCompleteListener(OnCompleteListener listener) {
		this.onCompleteListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		float side = Math.min(w, h);
		float step = side / 3;
		float left = (w - side) / 2;
		float top = (h - side) / 2;
		radius = step / 4;
		for (int i = 0; i < 9; i++) {
			cells[i] = new PatternCell(left + step * (i % 3) + step / 2,
					top + step * (i / 3) + step / 2, i + 1);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (cells[0] == null) {
			return;
		}
		boolean error = !selected.isEmpty()
				&& selected.get(0).state == PatternCell.STATE_ERROR;
		int lineColor = error ? Color.parseColor("#ff695e") : Color.parseColor("#3c8ee8");
		paint.setStrokeWidth(radius / 4);
		paint.setColor(lineColor);
		for (int i = 1; i < selected.size(); i++) {
			PatternCell a = selected.get(i - 1);
			PatternCell b = selected.get(i);
			canvas.drawLine(a.x, a.y, b.x, b.y, paint);
		}
		if (drawing && !selected.isEmpty()) {
			PatternCell last = selected.get(selected.size() - 1);
			canvas.drawLine(last.x, last.y, touchX, touchY, paint);
		}
		for (PatternCell cell : cells) {
			if (cell.state == PatternCell.STATE_ERROR) {
				paint.setColor(Color.parseColor("#ff695e"));
			} else if (cell.state == PatternCell.STATE_CHECKED) {
				paint.setColor(Color.parseColor("#3c8ee8"));
			} else {
				paint.setColor(Color.parseColor("#8e8e8e"));
			}
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(cell.x, cell.y, radius, paint);
			if (cell.state != PatternCell.STATE_NORMAL) {
				paint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(cell.x, cell.y, radius / 3, paint);
			}
		}
		paint.setStyle(Paint.Style.STROKE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (cells[0] == null) {
			return false;
		}
		touchX = event.getX();
		touchY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			cancelTimer();
			clearPassword();
			drawing = true;
			select(touchX, touchY);
			break;
		case MotionEvent.ACTION_MOVE:
			select(touchX, touchY);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			drawing = false;
			if (!selected.isEmpty() && onCompleteListener != null) {
				onCompleteListener.onComplete(getPassword());
			}
			break;
		default:
			break;
		}
		invalidate();
		return true;
	}

	private void select(float x, float y) {
		for (PatternCell cell : cells) {
			if (cell.state == PatternCell.STATE_NORMAL
					&& GeometryUtils.isWithinRadius(cell.x, cell.y, radius, x, y)) {
				cell.state = PatternCell.STATE_CHECKED;
				selected.add(cell);
				return;
			}
		}
	}

	private String getPassword() {
		StringBuilder sb = new StringBuilder();
		for (PatternCell cell : selected) {
			sb.append(cell.index);
		}
		return sb.toString();
	}

	/**
	 * 标红当前已连的点，稍后清除
	 */
	public void showError() {
		for (PatternCell cell : selected) {
			cell.state = PatternCell.STATE_ERROR;
		}
		invalidate();
		cancelTimer();
		timer = new Timer();
		timer.schedule(new LocusRedrawTask(this), ERROR_CLEAR_DELAY);
	}

	/**
	 * 清除已连的点
	 */
	public void clearPassword() {
		for (PatternCell cell : selected) {
			cell.state = PatternCell.STATE_NORMAL;
		}
		selected.clear();
	}

	/**
	 * 清除已连的点
	 */
	public void reset() {
		cancelTimer();
		clearPassword();
		drawing = false;
	}

	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
}
