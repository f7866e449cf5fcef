package com.welmerex.mobileark.pad.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welmerex.mobileark.pad.BasePadFragment;

/**
 * The empty right pane a tab shows until a detail page replaces it. A tap on it hides the soft
 * keyboard.
 */
public class DefaultPadRightFragment extends BasePadFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = new FrameLayout(inflater.getContext());
		view.setOnClickListener(new DefaultPadRightClickListener(this, view));
		return view;
	}
}
