package com.welmerex.mobileark.ui.widget.delete;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welmerex.im.iminfo.SessionInfo;
import com.gzcentaline.mcoaark.R;

/**
 * Conversation list: sliding a row to the left (when the listener allows it) moves the row aside
 * and shows a delete button at its right end; a tap on it deletes the conversation, any other tap
 * closes the open row.
 */
public class DelSlideListView extends ListView {
	private SlideDeleteListener deleteListener;
	private SingleTapListener tapListener;
	private PopupWindow deleteButton;
	private View openRow;
	private float downX;
	private float downY;
	private int downPosition = -1;
	private boolean swallowGesture;
	private final int touchSlop;

	public DelSlideListView(Context context) {
		this(context, null);
	}

	public DelSlideListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setDeleteListioner(SlideDeleteListener listener) {
		deleteListener = listener;
	}

	public void setSingleTapUpListenner(SingleTapListener listener) {
		tapListener = listener;
	}

	public void closeSlide() {
		if (deleteButton != null) {
			deleteButton.dismiss();
		}
		if (openRow != null) {
			openRow.setTranslationX(0);
		}
		openRow = null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			swallowGesture = false;
			downX = ev.getX();
			downY = ev.getY();
			downPosition = pointToPosition((int) downX, (int) downY);
			if (openRow != null) {
				// a tap while a row is open only closes it
				closeSlide();
				swallowGesture = true;
				if (tapListener != null) {
					tapListener.onSingleTapUp();
				}
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (swallowGesture) {
			if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
				swallowGesture = false;
			}
			return true;
		}
		if (ev.getAction() == MotionEvent.ACTION_MOVE && downPosition != INVALID_POSITION && openRow == null) {
			float dx = ev.getX() - downX;
			if (-dx > touchSlop * 3 && Math.abs(ev.getY() - downY) < touchSlop
					&& downPosition >= getHeaderViewsCount() && deleteListener != null
					&& deleteListener.canDelete(downPosition - getHeaderViewsCount())) {
				open(downPosition);
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
		}
		if (openRow != null) {
			return true;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		closeSlide();
		super.onDetachedFromWindow();
	}

	private void open(int position) {
		View row = getChildAt(position - getFirstVisiblePosition());
		if (row == null) {
			return;
		}
		TextView button = new TextView(getContext());
		button.setText(R.string.delete);
		button.setTextColor(Color.WHITE);
		button.setBackgroundColor(Color.RED);
		button.setGravity(Gravity.CENTER);
		int width = row.getHeight() * 3 / 2;
		deleteButton = new PopupWindow(button, width, row.getHeight());
		final int index = position - getHeaderViewsCount();
		final Object item = getItemAtPosition(position);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (deleteListener != null) {
					deleteListener.onDeleteItem(index, (SessionInfo) item);
				}
				closeSlide();
			}
		});
		openRow = row;
		row.setTranslationX(-width);
		deleteButton.showAsDropDown(row, row.getWidth() - width, -row.getHeight());
	}
}
