package com.welmerex.mobileark.ui.widget.msg;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welmerex.im.iminfo.GoMessageChatActivityInfo;
import com.welmerex.util.KeyboardUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone chat screen's input bar: text with faces, the "more" panel (album, camera, short
 * video, file, location) and hold-to-talk. The phone counterpart of MsgPadRelativeLayout, built
 * from the same layout.
 */
public class MsgRelativeLayout extends RelativeLayout implements View.OnClickListener,
		View.OnTouchListener {

	public MsgRelativeLayout(Context context) {
		super(context);
	}

	public MsgRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MsgRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private ImageView voiceIcon;
	private ImageView keyboardIcon;
	ImageView moreIcon;
	Button sendButton;
	private ImageView emojiIcon;
	EditText msgInput;
	private RelativeLayout inputLayout;
	private ImageButton recordButton;
	private LinearLayout emojiLayout;
	private LinearLayout emojiDotsLayout;
	private LinearLayout moreLayout;
	private LinearLayout moreDotsLayout;

	List emojiDots = new ArrayList();
	List moreDots = new ArrayList();
	/** ItemClickCallback per "more" item, in the order of assets/more.txt. */
	List listeners = new ArrayList();
	int pageIndex = 0;
	EmojiHelper messageManager;
	EmptyInputCallback messageInputingListener;
	GoMessageChatActivityInfo chatInfo;
	private TouchCallback recordTouchListener;
	private EmojiCallback sendListener;

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		Context context = getContext();
		messageManager = EmojiHelper.getInstance(context);
		LayoutInflater.from(context).inflate(R.layout.mobark_im_msg_pad, this, true);
		voiceIcon = (ImageView) findViewById(R.id.iv_msg_voice);
		keyboardIcon = (ImageView) findViewById(R.id.iv_msg_keyboard);
		moreIcon = (ImageView) findViewById(R.id.iv_msg_more);
		sendButton = (Button) findViewById(R.id.btn_msg_send);
		emojiIcon = (ImageView) findViewById(R.id.iv_msg_emoji);
		msgInput = (EditText) findViewById(R.id.et_msg_input);
		inputLayout = (RelativeLayout) findViewById(R.id.rl_msg_input);
		recordButton = (ImageButton) findViewById(R.id.ib_msg_record);
		emojiLayout = (LinearLayout) findViewById(R.id.ll_msg_emoji);
		emojiDotsLayout = (LinearLayout) findViewById(R.id.ll_msg_emoji_dots);
		moreLayout = (LinearLayout) findViewById(R.id.ll_msg_more);
		moreDotsLayout = (LinearLayout) findViewById(R.id.ll_msg_more_dots);

		ViewPager emojiPager = (ViewPager) findViewById(R.id.vp_msg_emoji);
		List emojiPages = buildPages(messageManager.getEmojiGroups(), 7, true);
		emojiPager.setAdapter(new ViewPagerAdapter(emojiPages));
		emojiPager.setOnPageChangeListener(new DotsListener(emojiDots, false));
		addDots(emojiDotsLayout, emojiDots, emojiPages.size());

		ViewPager morePager = (ViewPager) findViewById(R.id.vp_msg_more);
		List morePages = buildPages(new MoreConfigUtil().loadMorePages(context, false), 4,
				false);
		morePager.setAdapter(new ViewPagerAdapter(morePages));
		morePager.setOnPageChangeListener(new DotsListener(moreDots, true));
		addDots(moreDotsLayout, moreDots, morePages.size());

		voiceIcon.setOnClickListener(this);
		keyboardIcon.setOnClickListener(this);
		moreIcon.setOnClickListener(this);
		emojiIcon.setOnClickListener(this);
		msgInput.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		recordButton.setOnTouchListener(this);
		msgInput.setSaveEnabled(false);
		msgInput.addTextChangedListener(new MsgInputWatcher(this));
		msgInput.setOnFocusChangeListener(new MsgFocusListener(this));
		msgInput.setOnKeyListener(new MsgKeyListener(this));
	}

	private List buildPages(List groups, int columns, boolean faces) {
		List pages = new ArrayList();
		for (int i = 0; i < groups.size(); i++) {
			GridView grid = new GridView(getContext());
			grid.setNumColumns(columns);
			grid.setVerticalScrollBarEnabled(false);
			grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
			grid.setGravity(Gravity.CENTER);
			if (faces) {
				grid.setAdapter(new EmojiGridAdapter(getContext(), (List) groups.get(i)));
				grid.setOnItemClickListener(new MsgFaceClickListener(this));
			} else {
				grid.setAdapter(new MoreItemAdapter(getContext(), (List) groups.get(i)));
				grid.setOnItemClickListener(new MoreClickListener());
			}
			pages.add(grid);
		}
		return pages;
	}

	private void addDots(LinearLayout dotsLayout, List dots, int count) {
		for (int i = 0; i < count; i++) {
			ImageView dot = (ImageView) LayoutInflater.from(getContext()).inflate(
					R.layout.mobark_im_dot, null);
			dotsLayout.addView(dot);
			dots.add(dot);
		}
		if (count > 0) {
			((ImageView) dots.get(0)).setSelected(true);
		}
	}

	/** Marks the dot of the shown page; for the "more" panel it also keeps the page index. */
	class DotsListener extends ViewPager.SimpleOnPageChangeListener {
		final List dots;
		final boolean morePanel;

		DotsListener(List dots, boolean morePanel) {
			this.dots = dots;
			this.morePanel = morePanel;
		}

		@Override
		public void onPageSelected(int pos) {
			if (morePanel) {
				pageIndex = pos;
			}
			for (int i = 0; i < dots.size(); i++) {
				((ImageView) dots.get(i)).setSelected(i == pos);
			}
		}
	}

	/** A "more" item: 6 per page, so page 1, cell 2 is the listener at 8. */
	class MoreClickListener implements android.widget.AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(android.widget.AdapterView<?> parent, View view, int position,
				long id) {
			int index = pageIndex * 6 + position;
			if (index < listeners.size()) {
				((ItemClickCallback) listeners.get(index)).onItemClick(view);
				hideInputMenu();
			}
		}
	}

	/** Adds the action of the next "more" item. */
	public void addMenuListener(ItemClickCallback callback) {
		listeners.add(callback);
	}

	public void setOnSendClickListener(EmojiCallback callback) {
		sendListener = callback;
	}

	public void setOnRecordTouchListener(TouchCallback callback) {
		recordTouchListener = callback;
	}

	public void setMessageInputingListener(EmptyInputCallback listener) {
		messageInputingListener = listener;
	}

	public void setGoMessageChatActivityInfo(GoMessageChatActivityInfo info) {
		chatInfo = info;
	}

	public Editable getMsgContent() {
		return msgInput.getText();
	}

	public void setMsgContent(SpannableString s) {
		msgInput.setText(s);
		msgInput.setSelection(s.length());
	}

	public void setMsgContent(String s) {
		msgInput.setText(s);
		msgInput.setSelection(s.length());
		msgInput.requestFocus();
	}

	/** Inserts at the cursor, or appends when there is none or it is at the end. */
	public void setMsgContentAppend(String s) {
		int index = msgInput.getSelectionStart();
		if (index < 0 || index >= msgInput.length()) {
			msgInput.getEditableText().append(s);
		} else {
			msgInput.getEditableText().insert(index, s);
		}
	}

	/** Clears the input after a send. */
	public void onMessageSent() {
		msgInput.setText("");
	}

	/** Gives the input the focus and the keyboard again, e.g. after a member was @-mentioned. */
	public void refreshLayout() {
		showTextMode();
		showSoftInput();
	}

	/** Closes the emoji and "more" panels. */
	public void hideExtraView() {
		emojiLayout.setVisibility(View.GONE);
		moreLayout.setVisibility(View.GONE);
	}

	/** Closes the "more" panel once one of its items has been used. */
	public void hideInputMenu() {
		moreLayout.setVisibility(View.GONE);
	}

	public void hideKeyboard() {
		hideSoftInput();
	}

	void hideSoftInput() {
		KeyboardUtils.hideKeyboard(msgInput);
	}

	private void showSoftInput() {
		msgInput.setFocusable(true);
		msgInput.setFocusableInTouchMode(true);
		msgInput.requestFocus();
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(msgInput, InputMethodManager.SHOW_IMPLICIT);
	}

	private void showTextMode() {
		voiceIcon.setVisibility(View.VISIBLE);
		keyboardIcon.setVisibility(View.GONE);
		inputLayout.setVisibility(View.VISIBLE);
		recordButton.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_msg_voice) {
			// Hold-to-talk replaces the text field.
			hideSoftInput();
			hideExtraView();
			voiceIcon.setVisibility(View.GONE);
			keyboardIcon.setVisibility(View.VISIBLE);
			inputLayout.setVisibility(View.GONE);
			recordButton.setVisibility(View.VISIBLE);
			moreIcon.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.GONE);
		} else if (id == R.id.iv_msg_keyboard) {
			hideExtraView();
			showTextMode();
			showSoftInput();
		} else if (id == R.id.iv_msg_more) {
			emojiLayout.setVisibility(View.GONE);
			if (moreLayout.getVisibility() == View.VISIBLE) {
				moreLayout.setVisibility(View.GONE);
			} else {
				hideSoftInput();
				moreLayout.setVisibility(View.VISIBLE);
			}
		} else if (id == R.id.iv_msg_emoji) {
			moreLayout.setVisibility(View.GONE);
			if (emojiLayout.getVisibility() == View.VISIBLE) {
				emojiLayout.setVisibility(View.GONE);
				showSoftInput();
			} else {
				hideSoftInput();
				emojiLayout.setVisibility(View.VISIBLE);
			}
		} else if (id == R.id.et_msg_input) {
			hideExtraView();
			showSoftInput();
		} else if (id == R.id.btn_msg_send) {
			// Only text that is not blank is sent; the listener clears the field afterwards.
			String content = msgInput.getText().toString().trim();
			if (!TextUtils.isEmpty(content) && sendListener != null) {
				sendListener.onEmojiSelected(v, content);
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (recordTouchListener == null) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			v.setPressed(true);
			recordTouchListener.onTouchDown(v, event);
			break;
		case MotionEvent.ACTION_MOVE:
			recordTouchListener.onTouchMove(v, event);
			break;
		case MotionEvent.ACTION_UP:
			v.setPressed(false);
			recordTouchListener.onTouchUp(v, event);
			break;
		case MotionEvent.ACTION_CANCEL:
			v.setPressed(false);
			recordTouchListener.onTouchCancel(v, event);
			break;
		default:
			break;
		}
		return true;
	}
}
