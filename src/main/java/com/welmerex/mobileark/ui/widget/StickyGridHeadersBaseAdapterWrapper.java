package com.welmerex.mobileark.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lays a StickyHeaderAdapter out as grid cells, read as its one implementer (ModuleSelectAdapter)
 * writes it: getColumnCount() sections, section s holding getHeaderId(s) items in item order and
 * shown by getHeaderView(s). Each section starts on a new row with its header, which spans the
 * whole row, and ends with empty cells that fill its last row.
 */
public class StickyGridHeadersBaseAdapterWrapper extends BaseAdapter {
	static final int HEADER = -1;
	static final int FILLER = -2;

	final StickyHeaderAdapter delegate;
	final StickyGridHeadersGridView gridView;
	private final Context context;
	private final List<GridItemPosition> cells = new ArrayList<GridItemPosition>();
	private final Map<Integer, View> rowStarts = new HashMap<Integer, View>();
	boolean counted;

	public StickyGridHeadersBaseAdapterWrapper(Context context, StickyGridHeadersGridView gridView,
			StickyHeaderAdapter delegate) {
		this.context = context;
		this.gridView = gridView;
		this.delegate = delegate;
		delegate.registerDataSetObserver(new WrapperDataSetObserver(this));
		updateCount();
	}

	int columns() {
		int c = gridView.getNumColumns();
		return c <= 0 ? 1 : c;
	}

	void updateCount() {
		cells.clear();
		int columns = columns();
		int count = delegate.getCount();
		int item = 0;
		for (int section = 0; section < delegate.getColumnCount(); section++) {
			cells.add(new GridItemPosition(this, section, HEADER));
			for (int f = 1; f < columns; f++) {
				cells.add(new GridItemPosition(this, section, FILLER));
			}
			int inRow = 0;
			for (int k = 0; k < delegate.getHeaderId(section) && item < count; k++) {
				cells.add(new GridItemPosition(this, section, item++));
				inRow = (inRow + 1) % columns;
			}
			while (inRow != 0 && inRow < columns) {
				cells.add(new GridItemPosition(this, section, FILLER));
				inRow++;
			}
		}
		counted = true;
	}

	@Override
	public int getCount() {
		if (!counted) {
			updateCount();
		}
		return cells.size();
	}

	@Override
	public Object getItem(int position) {
		int p = cells.get(position).position;
		return p >= 0 ? delegate.getItem(p) : null;
	}

	@Override
	public long getItemId(int position) {
		int p = cells.get(position).position;
		return p >= 0 ? delegate.getItemId(p) : -1;
	}

	@Override
	public boolean isEnabled(int position) {
		int p = cells.get(position).position;
		return p >= 0 && delegate.isEnabled(p);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	boolean isHeader(int position) {
		return position >= 0 && position < cells.size() && cells.get(position).position == HEADER;
	}

	/** The header id of a header cell: its section. */
	long getHeaderId(int position) {
		return cells.get(position).section;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridItemPosition cell = cells.get(position);
		int rowStart = position - position % columns();
		View view;
		if (cell.position == HEADER) {
			HeaderCell header = new HeaderCell(context, gridView);
			header.addView(delegate.getHeaderView(cell.section, null, header));
			view = header;
		} else if (cell.position == FILLER) {
			view = new FillerCell(context, rowStarts.get(rowStart));
		} else {
			view = delegate.getView(cell.position, null, parent);
		}
		if (position == rowStart) {
			rowStarts.put(rowStart, view);
		}
		return view;
	}

	/** A header as wide as the whole grid. */
	static class HeaderCell extends FrameLayout {
		final StickyGridHeadersGridView grid;

		HeaderCell(Context context, StickyGridHeadersGridView grid) {
			super(context);
			this.grid = grid;
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = grid.getWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
			if (width <= 0) {
				width = MeasureSpec.getSize(widthMeasureSpec);
			}
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}

	/** An empty cell as tall as the first cell of its row. */
	static class FillerCell extends View {
		final View reference;

		FillerCell(Context context, View reference) {
			super(context);
			this.reference = reference;
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int height = reference == null ? 0 : reference.getMeasuredHeight();
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
		}
	}
}
