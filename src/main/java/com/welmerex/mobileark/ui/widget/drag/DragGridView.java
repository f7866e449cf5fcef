/*
 * Grid that lets the user drag a floating snapshot of an item across the screen and drop it into a
 * new slot. A press recorded in dispatchTouchEvent lets beginDrag snapshot the item and post
 * DragStartRunnable. Once that fires, onTouchEvent moves the overlay window and tryReorder swaps
 * adapter items, while ReorderPreDrawListener and ReorderAnimatorListener slide the shifted cells
 * and ScrollHandler scrolls the enclosing ScrollView near the edges. State passes through package
 * fields and the static isDragging and isIdle flags, which every instance shares. A
 * DragGridAdapter, a ScrollView and a column count must be set before a drag, and the context must
 * be an Activity.
 */
package com.welmerex.mobileark.ui.widget.drag;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ScrollView;

import com.welmerex.mobileark.manager.AppListManager;
import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.ui.adapter.ModuleGridAdapter;
import com.welmerex.util.DeviceUtil;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class DragGridView extends GridView {

	static final String TAG = DragGridView.class.getSimpleName();
	// 滑动到上or下边框边界时的滚动偏移量 距离请斟酌设置
	private final static int OFFSET_BOARDER = 10;
	// 拖动时背景颜色
	public final static int DRAG_BACKGROUND_COLOR = Color.parseColor("#f5f5f5");
	// 是否在拖动中
	public static boolean isDragging = false;
	// 是否空闲状态
	public static boolean isIdle = true;
	// 删除图标的位置
	private int deleteIconLeft, deleteIconTop;
	// 拖动响应时长
	private long dragResponseMS = 100;
	// 移位动画时长
	private int animateDuration = 100;
	
	/**
	 * Touch y limits inside the grid, reset on each press to one fifth and four fifths of its
	 * height; AutoScrollRunnable compares moveY against them.
	 */
	int topScrollBound, bottomScrollBound;

	/**
	 * Set by setNumColumns, which GridView's own constructor may call from layout attributes
	 * before this constructor body runs; having no initializer, the value survives.
	 */
	private boolean hasNumColumns;
	private int topbarHeight;
	private int statusBarHeight;
	private int screenHeight;
	private int screenWidth;
	private int columnWidth;
	private int horizontalSpacing;
	/**
	 * Last finger position in screen coordinates, used to place the overlay window.
	 */
	private float rawY;
	private float rawX;
	/**
	 * Finger position of the press in grid coordinates, used to find the pressed item.
	 */
	private int downX;
	private int downY;
	int moveY;
	private int moveX;
	private int rawOffsetY;
	private int rawOffsetX;

	/**
	 * Offset of the finger from the pressed item's top-left corner, so the overlay first appears
	 * exactly over the item.
	 */
	private int touchOffsetX;
	private int touchOffsetY;
	/** 拖动影像四周的偏移 */
	private int dragOffsetX, dragOffsetY;
	/** drag view */
	private ImageView dragImageView;
	/** 被拖动的item */
	View dragItemView = null;
	/** 拖动bitmap */
	Bitmap dragBitmap;
	/** 拖动起始位置 */
	int dragPosition;
	/**
	 * Updated together with dragPosition by ReorderPreDrawListener after each swap.
	 */
	int targetPosition;
	private WindowManager windowManager;
	private WindowManager.LayoutParams dragLayoutParams;
	private DragGridAdapter dragAdapter;

	/** 是否在拖动状态 */
	boolean hasDragImage = false;
	/** 移位动画是否已结束 */
	boolean animationDone = true;

	/**
	 * Enclosing ScrollView that ScrollHandler scrolls; stays null until setScrollView is called.
	 */
	ScrollView scrollView;
	/**
	 * Handler on the constructing thread's looper, shared with the drag-start, capture and
	 * auto-scroll runnables so they can be cancelled by reference.
	 */
	Handler handler = new Handler();
	private GridView moduleGridView = null;

	private DragCallback callback;
	/**
	 * Static, so all instances share one snapshot map; keys are the strings built in
	 * cacheItemShots, kept in insertion order.
	 */
	private static final HashMap shotCache = new LinkedHashMap();
	Vibrator vibrator;
	/**
	 * -1 until setNumColumns runs; animateItemsShift depends on the real value.
	 */
	private int columnCount;
	/**
	 * Chooses the edge-scroll rule in updateDragPosition; false on devices DeviceUtil treats as
	 * tablets.
	 */
	private boolean isPhoneLayout = true;

	public DragGridView(Context context) {
		this(context, null);
	}

	public DragGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DragGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		// Screen size in pixels is read once here, so later size changes are not picked up.
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		// Casts the context to Activity, so building this view from any other context throws.
		statusBarHeight = getStatusBarHeight(context);
		isPhoneLayout = !DeviceUtil.isTablet(context);
		if (!hasNumColumns)
			columnCount = -1;
	}

	/**
	 * Takes the top of the window's visible frame as the status bar height. When that top is 0 it
	 * reads a system dimension resource found by reflection instead; any failure is printed and 0
	 * is returned.
	 */
	private static int getStatusBarHeight(Context context) {
		Rect frame = new Rect();
		((Activity) context).getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		if (statusBarHeight == 0) {
			Class<?> c = null;
			Object obj = null;
			Field field = null;
			int x = 0;
			try {
				c = Class.forName("com.android.internal.R$dimen");
				obj = c.newInstance();
				field = c.getField("status_bar_height");
				x = Integer.parseInt(field.get(obj).toString());
				statusBarHeight = context.getResources().getDimensionPixelSize(
						x);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}

	/**
	 * Draws the view into a new ARGB_4444 bitmap of its current size; a view with zero width or
	 * height makes createBitmap throw.
	 */
	private Bitmap createViewBitmap(View view) {

		view.setDrawingCacheEnabled(true);

		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),
				view.getHeight(), Config.ARGB_4444);

		Canvas canvas = new Canvas(bitmap);

		view.draw(canvas);

		view.destroyDrawingCache();

		return bitmap;
	}

	/**
	 * Overlays the delete icon on the item snapshot at the offset of the item's top view. The
	 * right and bottom insets fill the rest, e.g. snapshot 200 wide, icon at left 150 and 40 wide
	 * gives a right inset of 10. Reads dragItemView, so it must be set first.
	 */
	private Drawable createDragDrawable(Bitmap bitmap, Resources res) {
		int ivWidth = bitmap.getWidth();
		int ivHeight = bitmap.getHeight();
		Bitmap delete = BitmapFactory.decodeResource(res,
				R.drawable.mobark_work_delete);
		View topView = dragItemView.findViewById(R.id.mobark_grid_item_top);
		deleteIconLeft = topView.getLeft();
		deleteIconTop = topView.getTop();
		int deltaWidth = ivWidth - deleteIconLeft - delete.getWidth();
		int deltaHeight = ivHeight - deleteIconTop - delete.getHeight();
		Drawable[] drawables = new Drawable[2];
		drawables[0] = new BitmapDrawable(res, bitmap);
		drawables[1] = new BitmapDrawable(res, delete);

		LayerDrawable layerDrawable = new LayerDrawable(drawables);
		layerDrawable.setLayerInset(0, 0, 0, 0, 0);
		layerDrawable.setLayerInset(1, deleteIconLeft, deleteIconTop, deltaWidth, deltaHeight);
		return layerDrawable;
	}

	/**
	 * Builds a paired x/y translation; the caller sets duration and interpolator.
	 */
	private static AnimatorSet createTranslateAnimator(View target,
			float startX, float endX, float startY, float endY) {

		ObjectAnimator headerAnimatorX = ObjectAnimator.ofFloat(target,
				"translationX", startX, endX);
		ObjectAnimator headerAnimatorY = ObjectAnimator.ofFloat(target,
				"translationY", startY, endY);

		AnimatorSet headerAnimators = new AnimatorSet();
		headerAnimators.playTogether(headerAnimatorX, headerAnimatorY);

		return headerAnimators;

	}

	/**
	 * Moves the dragged item to the cell under (x, y) and schedules the shift animation for the
	 * cells between.
	 */
	private void tryReorder(int x, int y) {
		int position = pointToPosition(x, y);

		// The last child holding a null item is a placeholder cell that never takes part in a
		// swap.
		if ((position == (getChildCount() - 1)) && (dragAdapter.getItem(position) == null)) {
			return;
		}

		// While a shift animation runs, further swaps wait, since dragPosition is only final once
		// it ends.
		if (position == dragPosition || position == AdapterView.INVALID_POSITION
				|| !animationDone) {
			return;
		}

		// The listener waits for the next draw, after the swap below has been laid out, and then
		// animates from the old dragPosition.
		final ViewTreeObserver observer = getViewTreeObserver();
		observer.addOnPreDrawListener(new ReorderPreDrawListener(this, observer, position));
		if (callback != null) {
			// Views are looked up before the swap, so the callback sees them in their old slots.
			callback.onItemSwapped(dragPosition, getChildAt(dragPosition),
					position, getChildAt(position));
		}
		dragAdapter.swapItems(dragPosition, position);
		// Hides the item now sitting at the target slot, which is the dragged one, while the
		// overlay stands in for it.
		dragAdapter.setHiddenPosition(position);
	}

	/**
	 * Keeps the overlay centred on the finger, tries a reorder, and queues a 10-pixel ScrollView
	 * scroll when the finger nears the screen bottom or the top bar.
	 */
	private void updateDragPosition(int x, int y, float rawX, float rawY) {
		isIdle = false;
		pointToPosition(x, y);
		final int contentBottomSpace = (int) (screenHeight - rawY);
		int height = dragItemView.getHeight();
		final int width = dragItemView.getWidth();
		int top = height - (touchOffsetY);
		int bound = height / 5;
		LogUtil.log("mPhoneHeight:" + screenHeight);
		LogUtil.log("mRawY:" + this.rawY);
		LogUtil.log("offsetBottom:" + contentBottomSpace);
		LogUtil.log("mTopbarHeight:" + topbarHeight);
		// Centres the overlay on the finger; dragOffset widens it on each side, and y is converted
		// to window coordinates by removing the status bar.
		dragLayoutParams.x = (int) (rawX - width / 2 - dragOffsetX);
		dragLayoutParams.y = (int) (rawY - height / 2 - statusBarHeight - dragOffsetY);
		windowManager.updateViewLayout(dragImageView, dragLayoutParams);
		tryReorder(x, y);
		
		if (isPhoneLayout) {
			// Scrolls down when the item plus a fifth of its height no longer fits below the
			// finger, e.g. screen 1920, rawY 1800 leaves 120, item 200 gives 240 - 120 >= 0; it
			// only does so while unscrolled content remains below.
			if (height + bound - contentBottomSpace >= 0) {
				if (scrollView.getChildAt(0).getMeasuredHeight() > scrollView.getHeight()
						+ scrollView.getScrollY()) {
					scrollHandler.sendEmptyMessageDelayed(OFFSET_BOARDER, 100);
				}
			} else {
				// Positive when the finger is within touchOffsetY of the status bar plus top bar,
				// so the item's top edge would be hidden.
				float overTop = topbarHeight + statusBarHeight + touchOffsetY - rawY;
				if (overTop >= 0) {
					if (scrollView.getScrollY() != 0) {
						scrollHandler.sendEmptyMessageDelayed(-OFFSET_BOARDER, 100);
					}
				}
			}
		} else {
			// The tablet rule uses the item height alone and queues scrolls without checking the
			// ScrollView's range.
			if (height - contentBottomSpace >= 0) {
				scrollHandler.sendEmptyMessageDelayed(OFFSET_BOARDER, 100);
			} else {
				float overTop = topbarHeight + statusBarHeight + touchOffsetY - rawY;
				if (overTop >= 0) {
					scrollHandler.sendEmptyMessageDelayed(-OFFSET_BOARDER, 100);
				}
			}
		}
		
	}

	/**
	 * Receives the signed pixel step as the message's what field.
	 */
	ScrollHandler scrollHandler = new ScrollHandler(this);

	Runnable autoScrollRunnable = new AutoScrollRunnable(this);

	/**
	 * 创建拖动的影像
	 * @param bitmap
	 */
	boolean showDragImage(Bitmap bitmap) {
		dragLayoutParams = new WindowManager.LayoutParams();
		dragLayoutParams.format = PixelFormat.TRANSLUCENT;
		dragLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		final int w = dragItemView.getWidth();
		final int h = dragItemView.getHeight();
		// Places the overlay over the item's original position, shifted up-left by the enlargement
		// margin.
		dragLayoutParams.x = (int) (rawX - (touchOffsetX) - dragOffsetX);
		dragLayoutParams.y = (int) (rawY - (touchOffsetY) - statusBarHeight - dragOffsetY);
		dragLayoutParams.alpha = 1.0f;
		// The window is the item size plus dragOffset on each side, e.g. a 200x100 item gives
		// offsets 30 and 15 and a 260x130 window.
		dragLayoutParams.width = w + 2 * dragOffsetX;
		dragLayoutParams.height = h + 2 * dragOffsetY;
		// Not touchable, so the touches keep reaching this grid while the overlay follows them.
		dragLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		dragLayoutParams.windowAnimations = 0;

		dragImageView = new ImageView(getContext());
		int id = dragAdapter.getDeleteItemPosition();
		// An item already showing its delete button is dragged as a plain snapshot and its delete
		// state is cleared.
		if ((id != -1) && (id == dragPosition)) {
			dragAdapter.setDeleteVisibility(-1, false, false);
			dragImageView.setImageBitmap(bitmap);
		} else {
			// Items that are AppDataInfo with isSelfApp true also get no delete icon; all others
			// get the icon drawn onto the snapshot.
			if ((dragAdapter.getItem(dragPosition) instanceof AppDataInfo)
					&& (((AppDataInfo) dragAdapter.getItem(dragPosition))
							.isSelfApp())) {
				dragImageView.setImageBitmap(bitmap);
			} else {
				Drawable drawable = createDragDrawable(bitmap, getResources());
				dragImageView.setImageDrawable(drawable);
			}
		}
		// Grows the overlay from 80% to full size over 200 ms as it appears.
		ObjectAnimator headerAnimatorX = ObjectAnimator.ofFloat(dragImageView,
				"scaleX", new float[] { 0.8f, 0.85f, 0.90f, 0.95f, 1.0f });
		ObjectAnimator headerAnimatorY = ObjectAnimator.ofFloat(dragImageView,
				"scaleY", new float[] { 0.8f, 0.85f, 0.90f, 0.95f, 1.0f });
		AnimatorSet headerAnimators = new AnimatorSet();
		headerAnimators.playTogether(new Animator[] {headerAnimatorX, headerAnimatorY});
		headerAnimators.setDuration(200).start();

		windowManager.addView(dragImageView, dragLayoutParams);
		return true;
	}

	/**
	 * Bounds are inclusive and measured in the parent's coordinates, as MotionEvent.getX/getY give
	 * them here; a null view is never inside.
	 */
	private boolean isInsideView(View v, int x, int y) {
		boolean result = false;
		if (v != null) {
			int top = v.getTop();
			int left = v.getLeft();
			if ((x >= left) && (x <= left + v.getWidth()) && (y >= top)
					&& (y <= top + v.getHeight())) {
				result = true;
			}
		}
		return result;

	}

	/**
	 * Safe to call twice, since the second call finds no overlay; the bitmap reference is dropped
	 * without being recycled.
	 */
	private void removeDragImage() {
		if (dragImageView != null) {
			windowManager.removeView(dragImageView);
			dragImageView = null;
			dragBitmap = null;
		}
	}

	/**
	 * Slides every visible cell between fromIndex and toIndex from its previous slot into its
	 * current one, then records toIndex as the new dragPosition when the set ends.
	 */
	final void animateItemsShift(int fromIndex, final int toIndex) {

		final boolean isForward = (toIndex > fromIndex);
		List<Animator> animators = new LinkedList<Animator>();

		if (isForward) {
			for (int i = fromIndex; i < toIndex; i++) {
				// 注意，这里减去的是第一个可见位置的positon，而不是从零开始
				// 因此，如果第一个可见不是第一个位置，那么第一个可见的child的下标为0，而不是这个数字
				View child = getChildAt(i - getFirstVisiblePosition());
				if (child != null) {
					AnimatorSet animator;
					// In a forward drag, a cell in the last column came from the first column of
					// the next row, e.g. with 4 columns, i = 3 starts three widths left and one
					// row down; other cells start one width to the right.
					if ((i + 1) % columnCount == 0) {
						animator = createTranslateAnimator(child,
								-(child.getWidth() * (columnCount - 1)), 0,
								child.getHeight(), 0);
					} else {
						animator = createTranslateAnimator(child,
								child.getWidth(), 0, 0, 0);
					}
					animators.add(animator);
				}

			}
		} else {
			for (int i = fromIndex; i > toIndex; i--) {
				View child = getChildAt(i - getFirstVisiblePosition());
				if (child != null) {
					AnimatorSet animator;
					// In a backward drag, a cell in the first column came from the last column of
					// the previous row; others start one width to the left.
					if ((columnCount + i) % columnCount == 0) {
						animator = createTranslateAnimator(
								child,
								child.getWidth() * (columnCount - 1),
								0,
								-child.getHeight(),
								0);
					} else {
						animator = createTranslateAnimator(child,
								-child.getWidth(), 0, 0, 0);
					}
					animators.add(animator);
				}

			}
		}

		AnimatorSet set = new AnimatorSet();
		set.playTogether(animators);
		set.setDuration(animateDuration);
		set.setInterpolator(new AccelerateDecelerateInterpolator());
		// The listener clears animationDone at start, which blocks tryReorder until the end.
		set.addListener(new ReorderAnimatorListener(this, toIndex));
		set.start();
	}

	private static void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/**
	 * Restores the dragged item's look, clears the delete and hidden state, removes the overlay
	 * and saves the app order under the key "app_index_array".
	 */
	private void stopDrag() {
		isIdle = true;
		hasDragImage = false;
		// The item may have scrolled out of view, in which case getChildAt returns null and only
		// the adapter state is reset.
		View itemView = getChildAt(dragPosition - getFirstVisiblePosition());
		if (itemView != null) {
			if (dragItemView != null) {
				View icon = dragItemView
						.findViewById(R.id.mobark_grid_item_top);
				View title = dragItemView
						.findViewById(R.id.mobark_grid_item_name);
				if (icon != null)
					icon.setVisibility(View.VISIBLE);
				if (title != null)
					title.setVisibility(View.VISIBLE);
				dragItemView.setBackgroundColor(Color.TRANSPARENT);
			}
			itemView.setVisibility(View.VISIBLE);
			itemView.setBackgroundColor(Color.TRANSPARENT);
		}
		// The adapter call runs even when the item is off screen, so the delete and hidden state
		// are always cleared.
		dragAdapter.setDeleteVisibility(dragPosition, false, true);
		dragAdapter.setHiddenPosition(-1);
		removeDragImage();
		AppListManager.saveItemOrder(AppListManager.getInstance()
				.getInstalledApps(), getContext(), "app_index_array");
		if (callback != null) {
			callback.onDragEnd(dragPosition);
		}
	}
	
	/**
	 * Rebuilds the shared snapshot map from the visible children, skipping the item showing its
	 * delete button.
	 */
	final void cacheItemShots() {
		int count = getChildCount();
		int deleteItemIndex;
		LogUtil.log(TAG, "shotcut begining count:" + count);
		for (int i = 0; i < shotCache.size(); i++) {
			Bitmap bitmap = (Bitmap) shotCache.get(Integer.valueOf(i));
			recycleBitmap(bitmap);
		}
		// Emptied before refilling, so entries for items no longer shown do not linger.
		shotCache.clear();
		deleteItemIndex = dragAdapter.getDeleteItemPosition();
		for (int index = 0; index < count; index++) {
			if ((deleteItemIndex != -1) && (index == deleteItemIndex))
				continue;
			View view = getChildAt(index);
			Object obj = dragAdapter.getItem(index);
			String key;
			if (obj != null) {
				// Non-null items are cast to AppDataInfo, so the adapter must hold only
				// AppDataInfo or null; null items share one fixed key.
				AppDataInfo appInfo = (AppDataInfo) obj;
				key = appInfo.appid_ + "#" + appInfo.apptype;
			} else
				key = "mobark_item_appgrid";

			// When two children map to the same key, only the first snapshot is kept.
			if (!shotCache.containsKey(key)) {

				shotCache.put(key, createViewBitmap(view));
			}
		}
	}

	/**
	 * Returns null when no snapshot exists for the key.
	 */
	public Bitmap getCachedShot(String key) {
		return (Bitmap) shotCache.get(key);
	}

	private Runnable dragStartRunnable = new DragStartRunnable(this);
	private final Runnable captureRunnable = new CaptureRunnable(this);

	/**
	 * Snapshots the pressed item and posts the drag start after dragResponseMS; dispatchTouchEvent
	 * cancels that post if the finger leaves the item or lifts, so the press must be held that
	 * long. Needs the adapter set.
	 */
	public void beginDrag(View itemView, int pos) {
		int id = dragAdapter.getDeleteItemPosition();
		// Another item's open delete button is closed before this one is dragged.
		if ((id != -1) && (pos != id)) {
			View v = getChildAt(id);
			View delete = v.findViewById(R.id.mobark_grid_item_delete);
			delete.setVisibility(View.GONE);
			dragAdapter.setDeleteVisibility(-1, false, false);
		}
		dragItemView = itemView;
		dragItemView.setDrawingCacheEnabled(true);
		// A white background is painted only for the snapshot, so the overlay bitmap is opaque,
		// then set back to transparent.
		dragItemView.setBackgroundColor(Color.WHITE);
		dragBitmap = Bitmap.createBitmap(itemView.getWidth(), itemView.getHeight(),
				Config.ARGB_4444);
		Canvas canvas = new Canvas(dragBitmap);
		dragItemView.draw(canvas);
		dragItemView.setBackgroundColor(Color.TRANSPARENT);
		dragItemView.destroyDrawingCache();
		handler.postDelayed(dragStartRunnable, dragResponseMS);

	}

	/**
	 * Draws 1-pixel grey separators between cells and queues a snapshot pass whenever the grid is
	 * idle. The column count comes from grid width over the first child's width, e.g. 720 / 180
	 * gives 4.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		View itemView = getChildAt(0);
		if ((itemView != null) && (itemView.getWidth() > 0)) {
			int columns = getWidth() / itemView.getWidth();
			int count = getChildCount();
			Paint paint = new Paint();
			paint.setStyle(Style.STROKE);
			paint.setStrokeWidth(1.0f);
			paint.setColor(Color.parseColor("#DEDEDE"));
			for (int index = 0; index < count; index++) {
				View item = getChildAt(index);
				// Cells in the last column get only a bottom line.
				if ((index + 1) % columns == 0) {
					canvas.drawLine(item.getLeft(), item.getBottom(),
							item.getRight(), item.getBottom(), paint);
				} else if ((index + 1) > (count - count % columns)) {
					canvas.drawLine(item.getRight(), item.getTop(),
							item.getRight(), item.getBottom(), paint);
				} else {
					canvas.drawLine(item.getLeft(), item.getBottom(),
							item.getRight(), item.getBottom(), paint);
					canvas.drawLine(item.getRight(), item.getTop(),
							item.getRight(), item.getBottom(), paint);
				}
			}
			// Extends right-hand lines across the empty cells after the last item, stepping one
			// cell width each time.
			if (count % columns != 0) {
				for (int i = 0; i < columns - count % columns; i++) {
					View item = getChildAt(count - 1);
					canvas.drawLine(item.getRight() + item.getWidth() * i,
							item.getTop(), item.getRight() + item.getWidth()
									* i, item.getBottom(), paint);
				}
			}
			// Every idle draw reposts the capture; CaptureRunnable removes duplicates before it
			// runs.
			if (isIdle && !isDragging)
				handler.postDelayed(captureRunnable, 50);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result = false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) ev.getX();
			downY = (int) ev.getY();
			rawX = ev.getRawX();
			rawY = ev.getRawY();
			dragPosition = pointToPosition(downX, downY);
			// Pressing the trailing placeholder cell records nothing but is still passed on to
			// GridView.
			if (dragPosition == getChildCount() - 1
					&& dragAdapter.getItem(dragPosition) == null)
				break;
			// A press on empty grid space closes any open delete button, here and in the linked
			// module grid, and is consumed without reaching GridView.
			if (dragPosition == AdapterView.INVALID_POSITION) {
				int id = dragAdapter.getDeleteItemPosition();
				if (id != -1) {
					View v = getChildAt(id);
					View delete = v.findViewById(R.id.mobark_grid_item_delete);
					delete.setVisibility(View.GONE);
					dragAdapter.setDeleteVisibility(-1, false, false);
				}
				if (moduleGridView != null
						&& moduleGridView.getAdapter() instanceof ModuleGridAdapter) {
					int modulePosition = ((ModuleGridAdapter) moduleGridView
							.getAdapter()).getSelectedPosition();
					if (modulePosition != -1) {
						View moduleView = moduleGridView
								.getChildAt(modulePosition);
						View moduleDeleteView = moduleView
								.findViewById(R.id.module_grid_item_delete);
						moduleDeleteView.setVisibility(View.GONE);
						((ModuleGridAdapter) moduleGridView.getAdapter())
								.selectPosition(-1, false);
					}
				}
				return true;
			}

			dragItemView = getChildAt(dragPosition - getFirstVisiblePosition());
			touchOffsetY = downY - dragItemView.getTop();
			touchOffsetX = downX - dragItemView.getLeft();
			rawOffsetY = (int) (ev.getRawY() - downY);
			rawOffsetX = (int) (ev.getRawX() - downX);

			// e.g. a grid 1000 high gives scroll bounds 200 and 800.
			topScrollBound = getHeight() / 5;
			bottomScrollBound = getHeight() * 4 / 5;

			// The overlay margin is 15% of the item size on each side, 30% in total.
			dragOffsetX = (int) (dragItemView.getWidth() * 0.3f / 2);
			dragOffsetY = (int) (dragItemView.getHeight() * 0.3f / 2);
			break;
		case MotionEvent.ACTION_MOVE:
			moveX = (int) ev.getX();
			moveY = (int) ev.getY();
			// Moving off the pressed item before the delay ends cancels the pending drag.
			if (!isInsideView(dragItemView, moveX, moveY)) {
				handler.removeCallbacks(dragStartRunnable);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Lifting or cancelling stops both a pending drag start and the grid's own
			// auto-scroll.
			handler.removeCallbacks(dragStartRunnable);
			handler.removeCallbacks(autoScrollRunnable);
			break;
		default:
			break;
		}
		// Every event except an empty-area press still reaches GridView, which then calls
		// onTouchEvent.
		result = super.dispatchTouchEvent(ev);
		return result;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Gives the grid a near-unlimited AT_MOST height so it measures all rows and lets the
		// outer ScrollView do the scrolling; shifting by 2 keeps the size within MeasureSpec's
		// size bits.
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = true;
		// Moves outside a drag are consumed here, so GridView does not scroll itself.
		if ((!isDragging)
				&& (!hasDragImage && ev.getAction() == MotionEvent.ACTION_MOVE))
			return result;
		// Only an active drag with a live overlay is handled here; everything else falls through
		// to GridView.
		if ((isDragging) && (hasDragImage) && (dragImageView != null)) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				moveX = (int) ev.getX();
				moveY = (int) ev.getY();
				rawX = ev.getRawX();
				rawY = ev.getRawY();
				updateDragPosition(moveX, moveY, rawX, rawY);
				break;
			case MotionEvent.ACTION_UP:
				isDragging = false;
				stopDrag();
				break;
			case MotionEvent.ACTION_CANCEL:
				isDragging = false;
				stopDrag();
				break;
			default:
				break;
			}
		} else {
			result = super.onTouchEvent(ev);
		}
		return result;

	}

	/**
	 * The adapter is installed by super before the type check, so a wrong adapter is already set
	 * when the exception is thrown.
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		if (!(adapter instanceof DragGridAdapter)) {
			throw new IllegalStateException(
					"the adapter must be implements DragGridAdapter");
		}
		dragAdapter = (DragGridAdapter) adapter;
	}

	public void setAnimateDuration(int duration) {
		animateDuration = duration;
	}

	/**
	 * 回调接口 1. 监听：节点交换互换 2. 当拖动过程结束时触发
	 * */
	public void setCallback(DragCallback callback) {
		this.callback = callback;
	}

	@Override
	public void setColumnWidth(int columnWidth) {
		super.setColumnWidth(columnWidth);
		this.columnWidth = columnWidth;
	}

	/**
	 * 设置拖动响应时长
	 * @param milSec
	 */
	public void setDragResponseMS(long milSec) {
		dragResponseMS = milSec;
	}

	/**
	 * Linked grid whose selected delete button is also closed on an empty-area press; this only
	 * takes effect when its adapter is a ModuleGridAdapter.
	 */
	public void setGridView(GridView gridView) {
		this.moduleGridView = gridView;
	}

	@Override
	public void setHorizontalSpacing(int horizontalSpacing) {
		super.setHorizontalSpacing(horizontalSpacing);
		this.horizontalSpacing = horizontalSpacing;
	}

	@Override
	public void setNumColumns(int numColumns) {
		super.setNumColumns(numColumns);
		// Records the column count that animateItemsShift uses for row wrapping.
		hasNumColumns = true;
		columnCount = numColumns;
	}

	public void setScrollView(ScrollView scrollView) {
		this.scrollView = scrollView;
	}

	public void setmTopbarHeight(int mTopbarHeight) {
		this.topbarHeight = mTopbarHeight;
	}

}
