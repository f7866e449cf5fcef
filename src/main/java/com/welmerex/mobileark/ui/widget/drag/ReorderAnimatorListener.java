/*
 * Tracks the state of a shift animation for DragGridView.
 */
package com.welmerex.mobileark.ui.widget.drag;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class ReorderAnimatorListener extends AnimatorListenerAdapter {

	final DragGridView gridView;
	final int position;
	
	ReorderAnimatorListener(DragGridView gridView, int position) {
		this.gridView = gridView;
		this.position = position;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// Re-confirms the target index as dragPosition once the cells have settled.
		gridView.dragPosition = position;
		gridView.animationDone = true;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		// Blocks tryReorder for as long as the shift plays.
		gridView.animationDone = false;
	}
}
