package com.welmerex.common.components.swipedel;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * List whose rows slide left by scrolling the row view itself, exposing a right area
 * rightViewWidth pixels wide; at most one row is meant to stay open.
 */
public class SwipeListView extends ListView{

    /**
     *
     * The width of the target view when open in pixels.
     *
     */
    private int rightViewWidth = 300;

    private final int swipeThresholdWidth = 100;

    /**
     *
     * The original point when start dragging.
     *
     */
    private float downX;

    /**
     *
     * The original point when start dragging.
     *
     */
    private float downY;

    private final int minSwipeDistance = 10;

    /**
     * Row under the latest ACTION_DOWN; only replaced when the touch lands on a row.
     */
    private View currentView;

    /**
     * Row from the touch before, kept so an open row can be closed when another one is touched.
     */
    private View previousView;

    /**
     * True after an open animation starts, so it marks that a row is open; every close resets it.
     */
    private boolean rightViewAnimating;

    /**
     * Null until the current gesture's direction is decided; reset on each ACTION_DOWN.
     */
    private Boolean horizontalSwipe;

    private boolean footerCanSwipe = false;

    private boolean headerCanSwipe = false;

    public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeListView(Context context) {
        super(context);
    }

    /**
     *
     * Clears the pressed state of the touched row and of the list.
     *
     */

    private void resetPressedState() {
        if (currentView != null) {
            currentView.setPressed(false);
            this.setPressed(false);
            this.refreshDrawableState();
        }
    }

    /**
     *
     * Starts the animation that opens the right view of the given row.
     *
     * @param target
     */

    private void startOpenAnimation(View target) {
        // Each animation gets its own handler, so opening one row and closing another can run at
        // the same time.
        Message msg =  (new ScrollAnimationHandler(this)).obtainMessage();
        msg.obj = target;
        msg.arg1 = target.getScrollX();
        msg.arg2 = this.rightViewWidth;
        msg.sendToTarget();
        this.rightViewAnimating = true;
    }

    /**
     *
     * Whether the x position lies left of the right view area.
     *
     * @param dx
     *
     */

    private boolean isPastSwipeThreshold(float dx) {
        // dx is an x position, not a distance: with width 1080 and rightViewWidth 300 this is true
        // for x < 780, left of the exposed area.
        return dx < this.getWidth() - this.rightViewWidth;
    }

    /**
     *
     * Decides the swipe direction once the movement is clear enough.
     *
     * @param dx
     * @param dy
     *
     * @return whether the direction was decided
     *
     */

    private boolean isHorizontalSwipe(float dx, float dy) {
        // An axis wins when it moved over 30px and more than twice the other: dx=40, dy=15 is
        // horizontal; dx=40, dy=25 stays undecided.
        if (Math.abs(dx) > 30.0F && Math.abs(dx) > 2 * Math.abs(dy)) {
            horizontalSwipe = true;
            return true;
        } else if (Math.abs(dy) > 30.0F && Math.abs(dy) > 2 * Math.abs(dx)) {
            horizontalSwipe = false;
            return true;
        }
        return false;
    }

    /**
     *
     * Starts the animation that closes the right view of the given row.
     *
     * @param target
     *
     */

    private void startCloseAnimation(View target) {
        // Cleared even when nothing is animated, so the open flag never survives a close request.
        rightViewAnimating = false;
        if (this.currentView == null) {
            return;
        }
        if (target == null)
        {
            return;
        }
        try {
            Message msg =  (new ScrollAnimationHandler(this)).obtainMessage();
            msg.obj = target;
            msg.arg1 = target.getScrollX();
            msg.arg2 = 0;
            msg.sendToTarget();
            this.rightViewAnimating = false;
        }
        catch (Exception ex) {
        }
    }

    /**
     *
     * Whether a swipe at this point is allowed with respect to footer views.
     *
     * @param x
     * @param y
     *
     * @return boolean
     *
     */

    private boolean canSwipeFooter(float x, float y) {
        boolean result = false;
        if (footerCanSwipe) {
            return true;
        }
        // pointToPosition returns -1 when no row is hit, which is below lastPosition and so is
        // allowed.
        int position = pointToPosition((int)x, (int)y);
        int lastTotalCount = getCount();
        int lastFooterCount = getFooterViewsCount();
        // Footers take the last positions: 12 items with 2 footers block positions 10 and 11.
        int lastPosition = lastTotalCount - lastFooterCount;
        if (position < lastPosition) {
            result = true;
        }
        return result;
    }

    /**
     *
     * Whether a swipe at this point is allowed with respect to header views.
     *
     * @param x
     * @param y
     *
     * @return boolean
     *
     */

    private boolean canSwipeHeader(float x, float y) {
        boolean result = true;
        if (headerCanSwipe) {
            return result;
        }
        int position = pointToPosition((int) x, (int) y);
        // Headers take positions 0 to count-1; -1 (no row) is allowed.
        if (position < getHeaderViewsCount() && position >= 0) {
            result = false;
        }
        return result;
    }

    /**
     *
     * Get the selected right view width in pixels.
     *
     * @return int
     *
     */

    public int getRightViewWidth() {
        return rightViewWidth;
    }

    /**
     *
     * Called when the user touches the screen.
     *
     * @param ev
     *
     * @return boolean
     *
     */

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float px = ev.getX();
        float py = ev.getY();

        switch (ev.getAction()) {

        case MotionEvent.ACTION_DOWN:
            horizontalSwipe = null;

            downX = px;
            downY = py;

            int position = pointToPosition((int) downX, (int) downY);
            if (position >= 0) {
                // getChildAt indexes visible children only: position 15 with first visible 12
                // gives child 3.
                View downView = this.getChildAt(position - getFirstVisiblePosition());
                previousView = currentView;
                currentView = downView;
            } else {
                // No row under the touch, so the gesture is never taken as a row swipe.
                horizontalSwipe = false;
            }

            break;

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (rightViewAnimating) {
                // A release inside the open row's exposed area leaves it open so its buttons get
                // the click; any other release closes it.
                if (previousView == currentView && !isPastSwipeThreshold(px)) {
                    return super.onInterceptTouchEvent(ev);
                }
                System.out.println("1---> hiddenRight");
                this.startCloseAnimation(previousView);
            }
            break;

        case MotionEvent.ACTION_MOVE:
            float dx = px - this.downX;
            float dy = py - this.downY;
            // Only moves of at least 5px on both axes are taken from the children.
            if (Math.abs(dx) >= 5 && Math.abs(dy) >= 5 ) {
                return true;
            }
            break;

        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     *
     * Called when a touch event is dispatched to a view.
     *
     * @param ev
     *
     * @return boolean
     *
     */

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float px = ev.getX();
        float py = ev.getY();

        // The down point decides, so a gesture begun on a blocked header or footer is never
        // swiped.
        if (this.canSwipeFooter(downX, downY) && canSwipeHeader(downX, downY)) {
            switch (ev.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                this.resetPressedState();

                // A horizontal swipe of the open row itself is settled by the branch below.
                if (rightViewAnimating
                        && !(horizontalSwipe != null && horizontalSwipe && previousView == currentView)) {
                    this.startCloseAnimation(previousView);
                }

                if (horizontalSwipe != null && horizontalSwipe) {// 横向滑动
                    // Opens when dragged left more than half the width: 151px or more with 300.
                    if (downX - px > this.rightViewWidth / 2) {
                        this.startOpenAnimation(currentView);
                    } else {
                        this.startCloseAnimation(currentView);
                    }
                    // The list gets a cancel so the swiped row is neither clicked nor left
                    // pressed.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = px - downX;
                float deltaY = py - downY;
                // Until the direction is known, moves pass to the list's normal scrolling.
                if (horizontalSwipe == null && !this.isHorizontalSwipe(deltaX, deltaY)) {
                    break;
                }
                if (horizontalSwipe) {
                    if (rightViewAnimating && previousView != currentView) { //打开的行与移动的行不同
                        startCloseAnimation(previousView);
                    }

                    if (rightViewAnimating && previousView == currentView) { //滑动已经展开的行
                        // Dragging an open row starts from its open offset: width 300 and 100px
                        // right gives deltaX -200, scrollX 200.
                        deltaX = deltaX - rightViewWidth;
                    }
                    // Scrolls only strictly between closed and fully open; moves beyond leave the
                    // row where it last was.
                    if (deltaX < 0 && deltaX > -this.rightViewWidth) {
                       currentView.scrollTo((int) -deltaX, 0);
                    }
                    // Consuming horizontal moves keeps the list from scrolling vertically.
                    return true;
                }
                else {
                    // A vertical scroll closes any open row.
                    if (rightViewAnimating) {
                        this.startCloseAnimation(previousView);
                    }
                    break;
                }
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     *
     * Enable the header and footer item to swipe or not.
     *
     * @param isFooterCanSwipe
     * @param isHeaderCanSwipe
     *
     */

    public void setFooterAndHeaderCanSwipe(boolean isFooterCanSwipe, boolean isHeaderCanSwipe) {
        this.headerCanSwipe = isHeaderCanSwipe;
        this.footerCanSwipe = isFooterCanSwipe;
    }

    /**
     *
     * Enable footer item to swipe or not.
     *
     * @param isFooterCanSwipe
     *
     */

    public void setFooterViewCanSwipe(boolean isFooterCanSwipe) {
        this.footerCanSwipe = isFooterCanSwipe;
    }

    /**
     *
     * Enable header item to swipe or not.
     *
     * @param isHeaderCanSwipe
     *
     */

    public void setHeaderViewCanSwipe(boolean isHeaderCanSwipe) {
        this.headerCanSwipe = isHeaderCanSwipe;
    }

    /**
     *
     * Set the width of the right view in pixels.
     *
     * @param rightViewWidth
     *
     */

    public void setRightViewWidth(int rightViewWidth) {
        // Applies to later drags and animations; rows already open keep their offset.
        this.rightViewWidth = rightViewWidth;

    }
}
