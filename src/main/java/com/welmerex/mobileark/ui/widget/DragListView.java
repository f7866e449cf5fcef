/*
 * A ListView backed by a GroupListAdapter whose rows can be dragged into a new order. Dragging
 * must be enabled, and the touch down must land in a band near the right edge of a row's
 * et_group_name view. That row is then copied into a translucent floating window. Move events
 * reposition the window, auto-scroll the list and step a gap from row to row, animating each
 * neighbour while the adapter moves the data. Up or cancel removes the window, commits the
 * adapter's edit copy and restores normal drag mode. Shift state persists across moves and is
 * reset only in cancelDrag.
 */
package com.welmerex.mobileark.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;

import com.welmerex.mobileark.ui.adapter.GroupListAdapter;
import com.welmerex.mobileark.ui.adapter.ObjectHolder;
import com.gzcentaline.mcoaark.R;

@SuppressLint({ "NewApi", "HandlerLeak" })
public class DragListView extends ListView
{

	/** The start position. */
	private int startPosition;

	/** The drag position. */
	private int dragPosition;

	/** The gap position. */
	private int gapPosition;

	/** The touch offset within the dragged item. */
	private int touchOffsetY;

	/** The screen off set. */
	private int rawOffsetY;

	/** The up bound. */
	private int upperBound;

	/** The low bound. */
	private int lowerBound;

	/** The scroll offset. */
	private int scrollOffset;

	/** The move position. */
	private int movePosition;

	/** The item spacing. */
	private int itemSpacing = 0;

	/** The is drag active. */
	private boolean isDragActive = false;

	/** The is scrolling. */
	private boolean isScrolling = false;

	/** The set spacing. */
	private boolean spacingMeasured = false;

	/** The can drag. */
	private boolean canDrag = false;

	/** The window manager. */
	private WindowManager windowManager;

	/** The drag layout params. */
	private WindowManager.LayoutParams dragLayoutParams;

	/** The Drag View. */
	private ImageView dragView;

	/** The handler. */
	Handler handler = new DragHandler(this);

	/** The is touch locked. */
	private boolean isTouchLocked;

	/** The first visible item pos. */
	private int firstVisiblePos;

	/** The up pending position. */
	private int upperPendingPosition;

	/** The low pending position. */
	private int lowerPendingPosition;

	/** The is item shifted. */
	private boolean isShifted = true;

	/** The shift direction. */
	private int shiftDirection = -1;

	/** The drag data. */
	private ObjectHolder dragData;

	public DragListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setLayerType(View.LAYER_TYPE_HARDWARE, null);
		// dragData holds the group under the finger, and the window manager must exist before any
		// floating view is added.
		dragData = new ObjectHolder();
		initWindowManager();
	}

	private void swapItems(int position, int to)
	{
		GroupListAdapter adapter = (GroupListAdapter) getAdapter();
		// Only a real move reaches the adapter. A drop back onto the same index leaves the data
		// untouched.
		if (position != to)
		{
			adapter.moveItem(position, to);
		}
	}

	private void createDragView(Bitmap dragBitmap, int itemIndex)
	{
		dragLayoutParams = new WindowManager.LayoutParams();
		dragLayoutParams.gravity = Gravity.TOP;
		dragLayoutParams.x = 0;
		// itemIndex carries the touch y in list coordinates. Subtracting the finger's offset
		// inside the row and adding the list's screen offset puts the copy over its source row:
		// touch y 250, offset 30 and a list top at 100 give y 320.
		dragLayoutParams.y = itemIndex - touchOffsetY + rawOffsetY;
		dragLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		dragLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// The floating copy takes neither focus nor touches, so move and up events keep arriving
		// at this list.
		dragLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

		dragLayoutParams.windowAnimations = 0;
		dragLayoutParams.alpha = 0.8f;
		dragLayoutParams.format = PixelFormat.TRANSLUCENT;

		ImageView dragIv = new ImageView(getContext());
		dragIv.setImageBitmap(dragBitmap);

		windowManager.addView(dragIv, dragLayoutParams);
		dragView = dragIv;
	}

	private void initWindowManager()
	{
		windowManager = (WindowManager) getContext().getSystemService(
						Context.WINDOW_SERVICE);
	}

	private void resetAdapter(int fromIndex, int toIndex)
	{
		GroupListAdapter adapter = (GroupListAdapter) getAdapter();
		// Runs after cancelDrag at the end of a gesture. Clearing the drag position and turning
		// drag mode back on lets the adapter draw every row normally again.
		adapter.setDragPosition(-1);
		adapter.setDragMode(true);
		adapter.notifyDataSetChanged();
	}

	private Animation createShiftDownAnimation(int fromXDelta, int fromYDelta)
	{
		// Slides the view from its own position to the given absolute offset. Fill-after holds it
		// there, so the row stays visually in its shifted slot.
		TranslateAnimation moveAnimation = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.ABSOLUTE, fromXDelta, Animation.RELATIVE_TO_SELF,
						0.0f, Animation.ABSOLUTE, fromYDelta);
		moveAnimation
						.setInterpolator(new AccelerateDecelerateInterpolator());
		moveAnimation.setFillAfter(true);
		moveAnimation.setDuration(200);
		moveAnimation.setInterpolator(new AccelerateInterpolator());
		return moveAnimation;
	}

	private void disableAdapterDrag()
	{
		GroupListAdapter adapter = (GroupListAdapter) getAdapter();
		adapter.setDragMode(false);
	}

	private Animation createShiftUpAnimation(int fromXDelta, int fromYDelta)
	{
		// Takes the reverse path: it starts at the given absolute offset and returns to the view's
		// own position, undoing an earlier shift when the drag turns back.
		TranslateAnimation moveAnimation = new TranslateAnimation(
						Animation.ABSOLUTE, fromXDelta,
						Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE,
						fromYDelta, Animation.RELATIVE_TO_SELF, 0.0f);
		moveAnimation
						.setInterpolator(new AccelerateDecelerateInterpolator());
		moveAnimation.setFillAfter(true);
		moveAnimation.setDuration(200);
		moveAnimation.setInterpolator(new AccelerateInterpolator());
		return moveAnimation;
	}

	private void moveDraggedItem(int touchY)
	{
		GroupListAdapter adapter = (GroupListAdapter) getAdapter();
		// Only the row under the finger matters, so x is fixed at 0. If no row is there, or the
		// finger is on the gap's own row, there is nothing to shift.
		int toPosition = pointToPosition(0, touchY);
		if (toPosition == -1 || toPosition == gapPosition)
		{
			return;
		}
		firstVisiblePos = getFirstVisiblePosition();
		dragPosition = toPosition;
		// The adapter moves the data in one step from the old gap to the target. The loop below
		// then animates each row crossed, one per pass.
		swapItems(gapPosition, dragPosition);
		// For gap 2 and target 5, diff is 3. Three passes move gapPosition to 3, 4 and 5, each
		// animating one neighbour by one itemSpacing toward the old gap.
		int diff = toPosition - gapPosition;
		int directionFactor = Math.abs(diff);
		for (int i = 1; i <= directionFactor; i++)
		{
			int moveFactor = -1;
			if (diff > 0)
			{
				// shiftDirection is -1 before any move, 0 while the gap travels down and 1 while
				// it travels up. The first move only sets the direction.
				if (shiftDirection == -1)
				{
					shiftDirection = 0;
					isShifted = true;
				}
				// Turning downward after an upward run records the target and flips isShifted, so
				// rows that already slid are animated back instead of sliding again.
				if (shiftDirection == 1)
				{
					upperPendingPosition = toPosition;
					shiftDirection = 0;
					isShifted = !isShifted;
				}

				if (isShifted)
				{
					movePosition = gapPosition + 1;
				}
				else
				{
					// When not shifted, the row past the gap is shifted only if the target lies
					// beyond the start. Otherwise the row at the gap itself returns to place.
					if (startPosition < toPosition)
					{
						movePosition = gapPosition + 1;
						isShifted = !isShifted;
					}
					else
					{
						movePosition = gapPosition;
					}
				}
				// Rows crossed while moving down slide up one item height to fill the slot behind
				// them.
				moveFactor = -itemSpacing;
				gapPosition++;
			}
			else
			{
				if (shiftDirection == -1)
				{
					shiftDirection = 1;
					isShifted = true;
				}
				if (shiftDirection == 0)
				{
					lowerPendingPosition = toPosition;
					shiftDirection = 1;
					isShifted = !isShifted;
				}
				if (isShifted)
				{
					movePosition = gapPosition - 1;
				}
				else
				{
					if (startPosition > toPosition)
					{
						movePosition = gapPosition - 1;
						isShifted = !isShifted;
					}
					else
					{
						movePosition = gapPosition;
					}
				}
				// Rows crossed while moving up slide down one item height.
				moveFactor = itemSpacing;
				gapPosition--;
			}
			// The adapter receives the same offset, shift flag and direction, so rows it rebuilds
			// match the animated ones.
			adapter.setSlideOffset(itemSpacing);
			adapter.setSortEnabled(isShifted);
			adapter.setAnimDirection(shiftDirection);
			ViewGroup item = (ViewGroup) getChildAt(movePosition
							- getFirstVisiblePosition());
			// isShifted chooses between sliding the row out of its place and bringing it back from
			// the offset. The factor is negated for the return path.
			if (isShifted)
			{
				item.startAnimation(createShiftDownAnimation(0, moveFactor));
			}
			else
			{
				item.startAnimation(createShiftUpAnimation(0, -moveFactor));
			}
		}
	}

	private void getSpacing()
	{
		// Marked as measured first, so this runs once per view. If fewer than two rows exist,
		// itemSpacing stays 0 and the slides move no distance.
		spacingMeasured = true;
		// Touches above the top third scroll one way and below the bottom third the other. For a
		// 900 px list the bounds are 300 and 600.
		upperBound = getHeight() / 3;
		lowerBound = getHeight() * 2 / 3;
		int[] positionX = new int[2];
		int[] positionY = new int[2];
		ViewGroup item0 = (ViewGroup) getChildAt(0);
		ViewGroup item1 = (ViewGroup) getChildAt(1);
		if (item0 != null)
		{
			item0.getLocationOnScreen(positionX);
			if (item1 != null)
			{
				item1.getLocationOnScreen(positionY);
				// Spacing is the screen distance between the tops of the first two rows, so it
				// includes any divider.
				itemSpacing = Math.abs(positionY[1] - positionX[1]);
			}
		}
	}

	public void cancelDrag()
	{
		// Clears the floating window and shift state for the next drag. The adapter then commits
		// the edit copy made when the drag began.
		isDragActive = false;
		if (dragView != null)
		{
			windowManager.removeView(dragView);
			dragView = null;
		}
		isShifted = true;
		shiftDirection = -1;
		GroupListAdapter adapter = (GroupListAdapter) getAdapter();
		adapter.setAnimDirection(shiftDirection);
		adapter.commitEdit();
	}

	public void updateDragPosition(int touchY)
	{
		int dragVisiblePos = touchY - touchOffsetY;
		// The floating row follows the finger only while its top stays at or below the list's top
		// edge, and it becomes fully opaque once moved. Auto-scroll runs either way.
		if (dragView != null && dragVisiblePos >= 0)
		{
			dragLayoutParams.alpha = 1.0f;
			dragLayoutParams.y = touchY - touchOffsetY + rawOffsetY;
			windowManager.updateViewLayout(dragView, dragLayoutParams);
		}
		autoScroll(touchY);
	}

	public void autoScroll(int touchy)
	{
		// With bounds 300 and 600, touch y 100 gives (200 / 10) + 1 = 21 and touch y 800 gives
		// -(201) / 10 = -20. The farther the finger is past a bound, the faster the list scrolls.
		if (touchy < upperBound)
		{
			scrollOffset = ((upperBound - touchy) / 10) + 1;
		}
		else if (touchy > lowerBound)
		{
			scrollOffset = -(touchy - lowerBound + 1) / 10;
		}
		else
		{
			scrollOffset = 0;
		}
		// Re-anchoring the dragged row at its current top plus scrollOffset scrolls the list. A
		// positive offset pushes rows down to reveal earlier ones.
		View v = getChildAt(dragPosition - getFirstVisiblePosition());
		setSelectionFromTop(dragPosition, v.getTop() + scrollOffset);
	}

	public void endDrag(int touchY)
	{
		resetAdapter(0, touchY);
	}

	public Animation getScaleAnimation()
	{
		// Scales from zero to zero around the centre and keeps that state, so any view running it
		// is drawn at no size.
		final Animation animation = new ScaleAnimation(0.0f, 0.0f, 0.0f, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setFillAfter(true);
		return animation;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e)
	{
		boolean retValue;
		// A drag can begin only on a fresh down while no drag, scroll or lock is in progress.
		// Every other event follows ListView's normal interception.
		boolean allowDragging = e.getAction() == MotionEvent.ACTION_DOWN
						&& !isTouchLocked && !isDragActive && !isScrolling;
		if (!allowDragging)
		{
			retValue = super.onInterceptTouchEvent(e);
			return retValue;
		}
		int x = (int) e.getX();
		int y = (int) e.getY();
		dragPosition = pointToPosition(x, y);
		startPosition = dragPosition;
		// The start, current and gap positions all begin at the touched row.
		gapPosition = dragPosition;
		if (dragPosition == INVALID_POSITION)
		{
			retValue = super.onInterceptTouchEvent(e);
			return retValue;
		}
		if (!spacingMeasured)
		{
			getSpacing();
		}
		ViewGroup item = (ViewGroup) getChildAt(dragPosition
						- getFirstVisiblePosition());
		GroupListAdapter adapter = (GroupListAdapter) getAdapter();
		dragData.value = adapter.getGroup(dragPosition);

		// touchOffsetY is the finger's distance below the row top. rawOffsetY is the list's offset
		// on screen, the difference between raw and local y.
		touchOffsetY = y - item.getTop();
		rawOffsetY = (int) (e.getRawY() - y);

		View dragger = item.findViewById(R.id.et_group_name);
		// A drag starts only when enabled and the touch x falls in the band from 120 to 20 pixels
		// left of that view's right edge, as getRight reports it.
		if (canDrag && dragger != null && dragger.getRight() - 120 < x && x < dragger.getRight() - 20)
		{
			// A fresh drawing cache with a light gray background is copied into a new bitmap, so
			// the floating row stays opaque and independent of the row's cache.
			item.destroyDrawingCache();
			item.setDrawingCacheEnabled(true);
			item.setBackgroundColor(0xffEFEFEF);
			Bitmap dragBitmap = Bitmap.createBitmap(item.getDrawingCache(true));
			// The adapter leaves drag mode and learns which row is lifted before the window
			// appears. copyToEdit then takes the copy that cancelDrag commits.
			disableAdapterDrag();
			adapter.setDragPosition(startPosition);
			adapter.notifyDataSetChanged();
			createDragView(dragBitmap, y);
			isDragActive = true;
			adapter.copyToEdit();
		}
		// The down is never intercepted, so ListView keeps handling it as usual.
		retValue = false;
		return retValue;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e)
	{
		boolean retValue = false;
		// Drag events are consumed only while a floating view exists and dragPosition is valid.
		// Otherwise the list scrolls and clicks normally.
		if (dragView != null && dragPosition != -1 && !isTouchLocked)
		{
			switch (e.getAction())
			{
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					int itemIndex = (int) e.getY();
					// cancelDrag must come first: it removes the window and commits the edit, and
					// only then does endDrag return the adapter to its normal mode.
					cancelDrag();
					endDrag(itemIndex);
					break;
				case MotionEvent.ACTION_MOVE:
					int touchY = (int) e.getY();
					// The floating view and scroll are updated first. Then the rows between the
					// gap and the finger are shifted.
					updateDragPosition(touchY);
					moveDraggedItem(touchY);
				default:
					break;
			}
			retValue = true;
		}
		else
		{
			retValue = super.onTouchEvent(e);
		}
		return retValue;
	}

	/**
	 * Sets the can drag.
	 * 
	 * @param canDrag the new can drag
	 */
	public void setCanDrag(boolean canDrag)
	{
		this.canDrag = canDrag;
	}
}
