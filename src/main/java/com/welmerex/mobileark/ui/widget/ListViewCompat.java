/*
 * Forwards each touch event to the slide view of the row last pressed, then lets the list handle
 * the same event as usual.
 */
package com.welmerex.mobileark.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.welmerex.mobileark.net.obj.Porposal;

/**
 * 将触摸事件转给按下位置条目的滑动视图
 *
 */
public class ListViewCompat extends XListView {
	/**
	 * Kept across events and replaced only on a press over a row, so a press outside every row
	 * leaves the previous row's view as the target.
	 */
	private SlideView focusedItemView;
	public ListViewCompat(Context context) {
		super(context);
	}

	public ListViewCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ListViewCompat(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:{
			int touchpos = this.pointToPosition((int) ev.getX(), (int) ev.getY());
			Log.e("ListViewCompat", "postion="+touchpos);
			if(touchpos!=-1){ 
				// Assumes adapter items are Porposal objects; the cast fails for any other item
				// type.
				Porposal item = (Porposal) this.getItemAtPosition(touchpos);
				focusedItemView = item.slideView;
				Log.e("ListViewCompat", "FocusedItemView="+(focusedItemView));
		    }
			break;
		}
		default:
			break;
		}
		if(focusedItemView!=null){
			focusedItemView.handleTouchEvent(ev);
		}
		return super.onTouchEvent(ev);
	}
}
