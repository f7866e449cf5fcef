/*
 * Forwards a grid checkbox click to the adapter's SelectionListener, using the position that
 * PhotoAdapter.getView stored in the checkbox tag.
 */
package com.king.photo.adapter;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxClickListener implements View.OnClickListener{

	CheckBox checkBox;
	final PhotoAdapter adapter;
	public CheckBoxClickListener(PhotoAdapter owner, CheckBox checkBox){
		this.adapter = owner;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(View v) {
		if (v instanceof CheckBox) {
			CheckBox clicked = (CheckBox) v;
			int position = (Integer) clicked.getTag();
			// The click is dropped when there is no list or listener, or when the tagged position
			// is past the end.
			if (adapter.items != null
					&& adapter.selectionListener != null
					&& (position < adapter.items.size())) {
				// isChecked already gives the new state, because a CheckBox toggles itself before
				// calling onClick.
				adapter.selectionListener.onCheckChanged(clicked,
						position, clicked.isChecked(), checkBox);
			}
		}
	}
}
