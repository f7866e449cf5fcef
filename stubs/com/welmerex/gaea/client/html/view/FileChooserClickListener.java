/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * a choice in a page's file chooser. The stand-in has no camera or
 * picker, so the page's pending upload gets no file.
 */
package com.welmerex.gaea.client.html.view;

import android.view.View;
import android.widget.AdapterView;

public class FileChooserClickListener implements AdapterView.OnItemClickListener {

	final MyWebChromeClient owner;

	public FileChooserClickListener(MyWebChromeClient owner) {
		this.owner = owner;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FileChooserCancelListener.answerNone();
	}
}
