package com.welmerex.mobileark.ui.widget;

import android.app.Dialog;
import android.content.Context;

import java.util.List;

/**
 * The share panel in a dialog (pad screens); ShareDialogBuilder fills it and sets builder, through
 * which the HTML5 bridge hides or shows share targets.
 */
public class ShareDialog extends Dialog {
	ShareDialogBuilder builder;

	public ShareDialog(Context context) {
		super(context);
	}

	public void hideItems(List items) {
		builder.shareLayout.addShareItems(items);
	}

	public void showItems(List items) {
		builder.shareLayout.setShareItems(items);
	}

	public void hideAllItems() {
		builder.shareLayout.reset();
	}

	public void showAllItems() {
		builder.shareLayout.hide();
	}
}
