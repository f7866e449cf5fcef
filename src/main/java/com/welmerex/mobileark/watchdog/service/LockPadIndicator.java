/*
 * Draws a 3-by-3 grid of dot drawables and lights each cell whose number appears in the string
 * given to setPath. Each cell is twice the drawable's intrinsic size, with a quarter of the cell
 * as spacing. The two-argument constructor computes these sizes and sets the drawable bounds;
 * onMeasure reports the grid size and onDraw translates the canvas to each cell. The one-argument
 * constructor loads no drawables, so nothing is drawn and the default measure is used.
 */
package com.welmerex.mobileark.watchdog.service;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.gzcentaline.mcoaark.R;

public class LockPadIndicator extends View {

	private int rows = 3;
	private int columns = 3;

	private int cellWidth = 40;
	private int cellHeight = 40;

	private int spacingX = 5;
	private int spacingY = 5;

	private int strokeWidth = 3;

	private Paint paint = null;

	private Drawable normalDrawable = null;
	private Drawable selectedDrawable = null;

	private String path;
	
	/**
	 * Leaves paint and both drawables null, so onDraw returns early and onMeasure falls back to
	 * super.
	 */
	public LockPadIndicator(Context context) {
		super(context);
	}

	public LockPadIndicator(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Paint.Style.STROKE);
		normalDrawable = getResources().getDrawable(
				R.drawable.mobark_more_ss_small);
		selectedDrawable = getResources().getDrawable(
				R.drawable.mobark_more_ss_small_on);

		if (null != selectedDrawable){
			// cells are drawn at twice the drawable's intrinsic size
			cellWidth = selectedDrawable.getIntrinsicWidth() * 2;
			cellHeight = selectedDrawable.getIntrinsicHeight() * 2;
			
			// With the doubling, a 24-pixel drawable gives 48-pixel cells and 12-pixel gaps.
			spacingX = cellWidth/4;
			spacingY = cellHeight/4;
			// These bounds are larger than the intrinsic size, so each dot is stretched to fill
			// the doubled cell.
			selectedDrawable.setBounds(0, 0, cellWidth, cellHeight);
			normalDrawable.setBounds(0, 0, cellWidth, cellHeight);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {

		if (null == selectedDrawable || null == normalDrawable) {
			return;
		}

		Drawable drawable = null;
		for (int indexRow = 0; indexRow < rows; indexRow++) { 
			for (int indexColumn = 0; indexColumn < columns; indexColumn++) { 
				paint.setColor(Color.BLACK); 
				
				// With 48-pixel cells and 12-pixel gaps, row 1, column 2 is placed at x = 2*48 +
				// 2*12 = 120 and y = 48 + 12 = 60.
				int translateX = indexColumn * cellHeight + indexColumn * spacingY;
				int translateY = indexRow * cellWidth + indexRow * spacingX;
				
				canvas.save();
				canvas.translate(translateX, translateY);
				// cells are numbered 1..9 row by row; a cell is lit when its number occurs in the path
				String cellNumber = String.valueOf(indexRow * columns + indexColumn + 1);

				if (!TextUtils.isEmpty(path)) {
					// A cell is lit when its digit appears anywhere in path, so "357" and "753"
					// light the same cells.
					if (path.indexOf(cellNumber) == -1) {
						drawable = normalDrawable;
						drawable.draw(canvas);
					} else {
						drawable = selectedDrawable;
						
						drawable.draw(canvas);
					}
				} else {
					drawable = normalDrawable;
					drawable.draw(canvas);
				}
				canvas.restore();
			} 
		} 
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (null != selectedDrawable){
			// The size ignores the parent's specs: 3*48 + 12*2 = 168 pixels each way for a
			// 24-pixel drawable.
			int width = columns * cellHeight + spacingY * (columns - 1);
			int height = rows * cellWidth + spacingX * (rows - 1);
			
			setMeasuredDimension(width, height); 
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	public void setPath(String path) {
		this.path = path;
		invalidate();
	}
}
