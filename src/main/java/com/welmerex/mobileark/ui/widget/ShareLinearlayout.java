package com.welmerex.mobileark.ui.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.welmerex.mobileark.model.ShareInfo;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.ui.adapter.ShareAdapter;
import com.welmerex.mobileark.ui.fragment.Html5Fragment;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Share panel: a grid of share targets (ShareAdapter: WeChat, moments, QQ, QZone), "copy link"
 * and "send to a colleague" buttons for document links, and a cancel button. The share data comes
 * from the ShareInfoProvider when a target is tapped; a provider that answers later hands it in
 * through share/setShareInfo, which repeats the last tap.
 */
public class ShareLinearlayout extends LinearLayout {

	/** Cancel callback under the name the pad screens use. */
	public interface OnCancelListener extends CancelCallback {
	}

	/** Told after the user picked a target, for screens that make the link only then. */
	public interface OnShareListener {
		void onShared();
	}

	final Context context;
	public View clickedView;
	public ShareInfo shareInfo;
	public ShareInfoProvider shareInfoProvider;
	public int fromWhere = 1;
	int shareType;
	BasePadFragment fragmentHost;
	CancelCallback cancelCallback;
	private OnShareListener shareListener;
	private Html5Fragment h5Fragment;
	private BroadcastReceiver receiver;
	private ShareAdapter adapter;
	private final GridView grid;
	private final LinearLayout linkRow;

	public ShareLinearlayout(Context context) {
		this(context, null);
	}

	public ShareLinearlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setOrientation(VERTICAL);
		grid = new GridView(context);
		grid.setNumColumns(4);
		grid.setGravity(Gravity.CENTER);
		addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		linkRow = new LinearLayout(context);
		linkRow.setVisibility(GONE);
		addView(linkRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		Button copy = new Button(context);
		copy.setText(R.string.share_copy_link);
		copy.setOnClickListener(new CopyLinkClickListener(this));
		linkRow.addView(copy, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		Button transform = new Button(context);
		transform.setText(R.string.contact_transform);
		transform.setOnClickListener(new TransformClickListener(this));
		linkRow.addView(transform, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		Button cancel = new Button(context);
		cancel.setText(R.string.share_cancel);
		cancel.setOnClickListener(new ShareLayoutCancelListener(this));
		addView(cancel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private ShareAdapter adapter() {
		if (adapter == null) {
			adapter = new ShareAdapter(context, this, h5Fragment);
			grid.setAdapter(adapter);
		}
		return adapter;
	}

	public void setShareType(int shareType) {
		this.shareType = shareType;
	}

	public void setFromWhere(int fromWhere) {
		this.fromWhere = fromWhere;
	}

	public void setH5Fragment(Html5Fragment fragment) {
		h5Fragment = fragment;
		adapter();
	}

	public void setBasePadFragment(BasePadFragment fragment) {
		fragmentHost = fragment;
	}

	public void setOnCancelListener(CancelCallback callback) {
		cancelCallback = callback;
	}

	public void setOnShareListener(ShareInfoProvider provider) {
		shareInfoProvider = provider;
	}

	/** The pad screen makes the link after a tap: the provider asks it, share() answers. */
	public void setOnShareListener(OnShareListener listener) {
		shareListener = listener;
		shareInfoProvider = new ShareInfoProvider() {
			@Override
			public ShareInfo getShareInfo(String url) {
				shareListener.onShared();
				return null;
			}
		};
	}

	public void setShareReceiver(BroadcastReceiver receiver) {
		this.receiver = receiver;
	}

	public BroadcastReceiver getReceiver() {
		return receiver;
	}

	/** Document links: the share targets plus copy link and send to a colleague. */
	public void initShareViews() {
		adapter();
		linkRow.setVisibility(VISIBLE);
	}

	public void initDialogStyle() {
		setBackgroundColor(Color.WHITE);
	}

	public void initDialogItems() {
		adapter().reloadMenuItems();
	}

	/** Takes the share data that arrived after the tap and repeats that tap with it. */
	public void share(ShareInfo info) {
		shareInfo = info;
		if (clickedView != null) {
			clickedView.performClick();
		}
	}

	public void setShareInfo(ShareInfo info) {
		share(info);
	}

	/*
	 * The menu calls of the HTML5 bridge (Html5Fragment through SharePopupWindow and ShareDialog):
	 * hide() shows every target again, reset() hides them all, addShareItems hides the given
	 * targets and setShareItems shows them again.
	 */
	public void hide() {
		grid.setVisibility(VISIBLE);
		adapter().reloadMenuItems();
	}

	public void reset() {
		adapter().clearMenuItems();
	}

	public void addShareItems(List items) {
		adapter().removeMenuItems(items);
	}

	public void setShareItems(List items) {
		List all = new ArrayList();
		ShareAdapter a = adapter();
		for (int i = 0; i < a.getCount() - 2; i++) {
			all.add(a.getMenuItem(i));
		}
		for (Object item : items) {
			if (!all.contains(item)) {
				all.add(item);
			}
		}
		a.setMenuItems(all);
	}
}
