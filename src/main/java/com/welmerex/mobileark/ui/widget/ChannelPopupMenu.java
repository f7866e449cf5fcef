package com.welmerex.mobileark.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gzcentaline.mcoaark.R;

/**
 * Drop-down under a long-pressed row with two choices: delete this item (0) or delete all (1).
 * The listener gets the index; it dismisses the menu itself.
 */
public class ChannelPopupMenu {
	private final PopupWindow window;
	private ActionSheetListener listener;
	private OnPopupItemClickListener itemListener;

	public ChannelPopupMenu(Context context, int width, int itemHeight) {
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.DKGRAY);
		int[] labels = { R.string.item_delete, R.string.im_delallchatmessage };
		for (int i = 0; i < labels.length; i++) {
			TextView item = new TextView(context);
			item.setText(labels[i]);
			item.setTextColor(Color.WHITE);
			item.setGravity(Gravity.CENTER);
			final int index = i;
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					select(index);
				}
			});
			content.addView(item, new LinearLayout.LayoutParams(width, itemHeight));
		}
		window = new PopupWindow(content, width, itemHeight * labels.length, true);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setOutsideTouchable(true);
	}

	void select(int index) {
		if (listener != null) {
			listener.onActionSelected(index);
		} else if (itemListener != null) {
			itemListener.onItemClick(index);
		} else {
			dismiss();
		}
	}

	public void setActionListener(ActionSheetListener l) {
		listener = l;
	}

	public void setListener(ActionSheetListener l) {
		setActionListener(l);
	}

	public void setOnOptionClickListener(ActionSheetListener l) {
		setActionListener(l);
	}

	public void setOnActionListener(OnPopupItemClickListener l) {
		itemListener = l;
	}

	public void show(View anchor) {
		window.showAsDropDown(anchor, anchor.getWidth() - window.getWidth(), 0);
	}

	public void dismiss() {
		window.dismiss();
	}
}
