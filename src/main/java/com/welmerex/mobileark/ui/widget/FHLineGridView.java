/*
 * A GridView that sizes itself to its full content height and draws 1 px light gray lines between
 * cells after its children. A down touch on empty space closes any open delete button in its own
 * ModuleGridAdapter and in a paired grid set through setGridView. Move events are swallowed, so
 * the grid does not scroll on drag.
 */
package com.welmerex.mobileark.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.welmerex.mobileark.ui.adapter.AppGridAdapter2;
import com.welmerex.mobileark.ui.adapter.ModuleGridAdapter;
import com.gzcentaline.mcoaark.R;

public class FHLineGridView extends GridView {

    private GridView pairedGridView=null;

    public FHLineGridView(Context context) {
        super(context);
    }

    public FHLineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FHLineGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down that lands on no cell clears the delete state in both grids and is
                // consumed. A down on a cell reaches the grid as usual.
                if (this.pointToPosition((int) ev.getX(), (int) ev.getY()) == -1){
                    if (this.getAdapter()instanceof ModuleGridAdapter){
                        int position = (((ModuleGridAdapter) this.getAdapter()).getSelectedPosition());
                        if (position != -1) {
                            // The selected adapter position is used directly as a child index to
                            // reach the visible cell that holds the delete icon.
                            View v = this.getChildAt(position);
                            v.findViewById(R.id.module_grid_item_delete).setVisibility(View.GONE);
                            ((ModuleGridAdapter)this.getAdapter()).selectPosition(-1, false);
                        }

                    }
                    // The paired grid's adapter is checked separately, so a touch here can also
                    // clear the other grid's delete state.
                    if (pairedGridView != null && pairedGridView.getAdapter() instanceof AppGridAdapter2){
                        int position = ((AppGridAdapter2)pairedGridView.getAdapter()).getDeleteItemPosition();
                        if (position != -1){
                            View v = pairedGridView.getChildAt(position);
                            v.findViewById(R.id.mobark_grid_item_delete).setVisibility(View.GONE);
                            ((AppGridAdapter2)pairedGridView.getAdapter()).setDeleteVisibility(-1, false, false);
                        }
                    }
                                    return true;
                    }
                    return super.dispatchTouchEvent(ev);
                case MotionEvent.ACTION_MOVE:
                    // Returning true without calling the superclass drops every move, so neither
                    // scrolling nor child handling sees it.
                    return true;
                default:
                    return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
    	super.dispatchDraw(canvas);

    	/**
    	 * 获取行数，总列数 = 每行位置应该摆放多少列  每行总宽度 / 每列宽度 
    	 */
    	View child_first = this.getChildAt(0);
    	if (child_first == null) {
			return;
		}
    	// The column count assumes every cell is as wide as the first: a 300 px grid with 100 px
    	// cells gives 3.
    	int grid_columns = this.getWidth() / child_first.getWidth();
    	int childCount = getChildCount();

    	Paint paint = new Paint();
    	paint.setStyle(Paint.Style.STROKE);
    	paint.setStrokeWidth(1f);
    	paint.setColor(Color.parseColor("#DEDEDE"));
    	   
    	for (int i = 0; i < childCount; i++){
    		View cellView = getChildAt(i);
    		// Cells that end a row get only a bottom line, cells in an unfilled last row only a
    		// right line, and all others both. With 7 cells and 3 columns, cells 3 and 6 (counting
    		// from 1) get bottom lines and cell 7 only a right line.
    		if ((i + 1) % grid_columns == 0){
    			//右边，下边 走向
    			canvas.drawLine(cellView.getLeft(), cellView.getBottom(), cellView.getRight()
    					, cellView.getBottom(), paint);
    		}else if ((i + 1) > (childCount - childCount % grid_columns)){
    			//末行，右线
    			canvas.drawLine(cellView.getRight(), cellView.getTop(), cellView.getRight(),
    					cellView.getBottom(), paint);
    		}else{
    			canvas.drawLine(cellView.getLeft(), cellView.getBottom(), cellView.getRight()
    					, cellView.getBottom(), paint);
    			canvas.drawLine(cellView.getRight(), cellView.getTop(), cellView.getRight(),
    					cellView.getBottom(), paint);    			
    		}   		          
		}
	 
    	// For an unfilled last row, vertical lines continue one cell width at a time past the last
    	// cell. With 7 cells and 3 columns, two lines are drawn: one at its right edge and one a
    	// cell width further.
    	if (childCount % grid_columns != 0){
    		//行布局数量不齐
    		for (int j = 0; j < (grid_columns - childCount % grid_columns); j++){
    			View chlidView = getChildAt(childCount - 1);
    			canvas.drawLine(chlidView.getRight() + chlidView.getWidth() * j,
    					chlidView.getTop(), chlidView.getRight() + chlidView.getWidth()* j,
    					chlidView.getBottom(), paint);
    			
    		}
    	} 
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The large AT_MOST height lets the grid measure every row, so all cells are laid out and
        // get lines.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /**
     * Stores the grid whose AppGridAdapter2 delete state is also cleared by a down on empty space.
     */
    public void setGridView(GridView gridView){
        pairedGridView = gridView;
    }

}
