/*
 * A chat input bar: a text field with a send button, an emoji panel, a paged "more" panel of
 * action grids, and a voice panel with a hold-to-record image and a volume meter. When the
 * framework finishes inflating the view, onFinishInflate loads the emoji and "more" groups,
 * inflates the child layout into this view, builds one grid page and one indicator dot per group,
 * and wires the listeners. onClick works as a small state machine over the three panels and the
 * soft keyboard: each button hides the competing panels before showing or toggling its own. Owners
 * plug in behaviour through setOnSendClickListener, which receives the trimmed text, and
 * setOnRecordTouchListener, which receives the raw touch phases from the voice image.
 */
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
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.mobileark.config.MenuUtils;
import com.welmerex.util.AppUtils;
import com.welmerex.util.KeyboardUtils;
import com.welmerex.im.iminfo.GoMessageChatActivityInfo;
import com.welmerex.mobileark.pad.fragment.message.MessageChatPadFragment;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The same instance is registered as the click listener for seven views and as the touch listener
 * for the centre voice image, so onClick and onTouch branch on the view id.
 */
public class MsgPadRelativeLayout extends RelativeLayout implements
		View.OnClickListener, View.OnTouchListener {

	/**
	 * The constructors only store the context; views and lists stay null until onFinishInflate,
	 * which the framework calls after inflating this view from XML.
	 */
	public MsgPadRelativeLayout(Context context) {
		super(context);
		this.context = context;
	}

	public MsgPadRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public MsgPadRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	//main layout
	private ImageView voiceIcon;
	private ImageView keyboardIcon;
	ImageView moreIcon;
	Button sendButton;
	private ImageView emojiIcon;
	private ImageView voiceRight4;
	private ImageView voiceRight3;
	EditText msgInput;
	private RelativeLayout inputLayout;
	private ImageButton recordButton;
	private LinearLayout emojiLayout;
	private ViewPager emojiPager;
	private LinearLayout emojiDotsLayout;
	private LinearLayout moreLayout;
	private ViewPager morePager;
	private LinearLayout moreDotsLayout;
	private LinearLayout voiceLayout;

	/**
	 * The voice meter has four images on each side of voiceCenter, which setVoiceLevel shows in
	 * symmetric pairs.
	 */
	private TextView voiceTipText;
	private TextView voiceDurationText;
	private ImageView voiceLeft1;
	private ImageView voiceLeft2;
	private ImageView voiceLeft3;
	private ImageView voiceLeft4;
	private ImageView voiceCenter;
	private ImageView voiceRight1;
	private ImageView voiceRight2;

	//data
	private List emojiPages;
	/**
	 * Filled with one dot per emoji page in page order, so index i matches emoji page i.
	 */
	List emojiDots;
	private List emojiGroups;
	private List morePages;
	List moreDots;
	private List moreGroups;
	/**
	 * Callbacks collected by addListener, in registration order.
	 */
	List listeners;
	EmptyInputCallback messageInputingListener;
	EmojiHelper messageManager;
	// Context
	private Context context;
	/**
	 * Alias for this, passed to the listeners that need the enclosing widget.
	 */
	private MsgPadRelativeLayout self = this;
	//event listeners
	private TouchCallback recordTouchListener;
	private EmojiCallback sendListener;
	MessageChatPadFragment chatFragment;

	GoMessageChatActivityInfo chatInfo;

	int pageIndex = 0;

	/**
	 * Must run before initViews, because the pager setup iterates emojiGroups and moreGroups; each
	 * element of those lists is itself a List that becomes one grid page.
	 */
	private void initData() {
		messageManager = EmojiHelper.getInstance(context);
		emojiPages = new ArrayList();
		emojiDots = new ArrayList();
		emojiGroups = messageManager.getEmojiGroups();
		morePages = new ArrayList();
		moreDots = new ArrayList();
		moreGroups = new MoreConfigUtil().loadMorePages(context, true);
		listeners = new ArrayList();
	}

	private void initViews() {
		// With attachToRoot true the layout's views become children of this widget and the
		// returned view is this widget, so the lookups below search the new children.
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.mobark_im_msg_pad, self, true);
		voiceIcon = (ImageView) rootView.findViewById(R.id.iv_msg_voice);
		keyboardIcon = (ImageView) rootView.findViewById(R.id.iv_msg_keyboard);
		moreIcon = (ImageView) rootView.findViewById(R.id.iv_msg_more);
		sendButton = (Button) rootView.findViewById(R.id.btn_msg_send);
		emojiIcon = (ImageView) rootView.findViewById(R.id.iv_msg_emoji);
		msgInput = (EditText) rootView.findViewById(R.id.et_msg_input);
		inputLayout = (RelativeLayout) rootView.findViewById(R.id.rl_msg_input);
		recordButton = (ImageButton) rootView.findViewById(R.id.ib_msg_record);
		emojiLayout = (LinearLayout) rootView.findViewById(R.id.ll_msg_emoji);
		emojiPager = (ViewPager) rootView.findViewById(R.id.vp_msg_emoji);
		emojiDotsLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_msg_emoji_dots);
		moreLayout = (LinearLayout) rootView.findViewById(R.id.ll_msg_more);
		morePager = (ViewPager) rootView.findViewById(R.id.vp_msg_more);
		moreDotsLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_msg_more_dots);
		voiceLayout = (LinearLayout) rootView.findViewById(R.id.ll_msg_voice);
		voiceTipText = (TextView) rootView.findViewById(R.id.tv_msg_voice_tip);
		voiceDurationText = (TextView) rootView
				.findViewById(R.id.tv_msg_voice_duration);
		voiceLeft1 = (ImageView) rootView
				.findViewById(R.id.iv_msg_voice_left1);
		voiceLeft2 = (ImageView) rootView
				.findViewById(R.id.iv_msg_voice_left2);
		voiceLeft3 = (ImageView) rootView
				.findViewById(R.id.iv_msg_voice_left3);
		voiceLeft4 = (ImageView) rootView
				.findViewById(R.id.iv_msg_voice_left4);
		voiceCenter = (ImageView) rootView
				.findViewById(R.id.iv_msg_voice_center);
		voiceRight1 = (ImageView) rootView
				.findViewById(R.id.iv_msg_voice_right1);
		voiceRight2 = (ImageView) rootView
				.findViewById(R.id.iv_msg_voice_right2);
		voiceRight3 = (ImageView) rootView
				.findViewById(R.id.iv_msg_voice_right3);
		voiceRight4 = (ImageView) rootView
				.findViewById(R.id.iv_msg_voice_right4);
		// The pagers are built last because they fill emojiPager, morePager and their dot
		// containers, which are looked up above.
		setupEmojiPager();
		setupMorePager();
	}

	private void bindListeners() {
		voiceIcon.setOnClickListener(self);
		keyboardIcon.setOnClickListener(self);
		recordButton.setOnClickListener(self);
		moreIcon.setOnClickListener(self);
		emojiIcon.setOnClickListener(self);
		msgInput.setOnClickListener(self);
		sendButton.setOnClickListener(self);
		// A touch listener rather than a click listener, so down, move and up arrive as separate
		// events for press-and-hold recording.
		voiceCenter.setOnTouchListener(self);
		
		// Turns off the field's own state saving, so its text is not restored when the view
		// hierarchy restores its state.
		msgInput.setSaveEnabled(false);
		msgInput.addTextChangedListener(new PadInputWatcher(self));
		msgInput.setOnFocusChangeListener(new PadFocusListener(self));
		msgInput.setOnKeyListener(new PadKeyListener(self));
	}
	/**
	 * Creates one page per emoji group, each a LinearLayout holding a seven-column GridView; for
	 * example, three groups give three pages and, through setupEmojiDots, three dots.
	 */
	private void setupEmojiPager() {
		LinearLayout page = null;
		GridView girdView = null;
		final int groupSize = emojiGroups.size();
		for (int i = 0; i < groupSize; i++) {
			page = new LinearLayout(context);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			layoutParams.gravity = Gravity.CENTER;
			page.setLayoutParams(layoutParams);
			girdView = new GridView(context);
			girdView.setAdapter(new EmojiGridAdapter(context,(List) emojiGroups.get(i)));
			girdView.setVerticalScrollBarEnabled(false);
			girdView.setNumColumns(7);
			girdView.setBackgroundColor(Color.TRANSPARENT);
			girdView.setHorizontalSpacing(1);
			girdView.setVerticalSpacing(1);
			girdView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			girdView.setCacheColorHint(0);
			girdView.setPadding(5, 0, 5, 0);
			girdView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			girdView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			girdView.setGravity(Gravity.CENTER);
			girdView.setOnItemClickListener(new PadFaceClickListener(self));
			page.addView(girdView);
			emojiPages.add(page);
		}
		// The adapter and page listener are set before the dots exist; setupEmojiDots then adds
		// the dots and marks page 0.
		emojiPager.setAdapter(new ViewPagerAdapter(emojiPages));
		emojiPager.setOnPageChangeListener(new PadDotPageListener(self));
		emojiPager.setCurrentItem(0);
		setupEmojiDots();
	}

	/**
	 * Inflating with a null root drops the dot layout's own layout parameters, so each dot takes
	 * the container's defaults. With zero pages no dot exists, so none is marked selected.
	 */
	private void setupEmojiDots() {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		final int pageSize = emojiPages.size();
		ImageView dot = null;
		for (int i = 0; i < pageSize; i++) {
			dot = (ImageView) layoutInflater.inflate(R.layout.mobark_im_dot,null);
			emojiDotsLayout.addView(dot);
			emojiDots.add(dot);
		}
		if (pageSize > 0) {
			((ImageView) emojiDots.get(0)).setSelected(true);
		}
	}

	/**
	 * Mirrors setupEmojiPager for the "more" groups, but with four columns, 6-pixel spacing and
	 * padding, and PadGridClickListener on each grid.
	 */
	private void setupMorePager() {
		LinearLayout page = null;
		GridView girdView = null;
		final int groupSize = moreGroups.size();
		for (int i = 0; i < groupSize; i++) {
			page = new LinearLayout(context);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			layoutParams.gravity = Gravity.CENTER;
			page.setLayoutParams(layoutParams);
			girdView = new GridView(context);
			girdView.setAdapter(new MoreItemAdapter(context,
					(List) moreGroups.get(i)));
			girdView.setVerticalScrollBarEnabled(false);
			girdView.setNumColumns(4);
			girdView.setBackgroundColor(Color.TRANSPARENT);
			girdView.setHorizontalSpacing(6);
			girdView.setVerticalSpacing(6);
			girdView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			girdView.setCacheColorHint(0);
			girdView.setPadding(6, 6, 6, 6);
			girdView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			girdView.setLayoutParams(new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			girdView.setGravity(Gravity.CENTER);
			girdView.setOnItemClickListener(new PadGridClickListener(self));
			page.addView(girdView);
			morePages.add(page);
		}
		morePager.setAdapter(new ViewPagerAdapter(morePages));
		morePager.setOnPageChangeListener(new PadPagerListener(self));
		morePager.setCurrentItem(0);
		setupMoreDots();
	}

	private void setupMoreDots() {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		final int pageSize = morePages.size();
		ImageView dot = null;
		for (int i = 0; i < pageSize; i++) {
			dot = (ImageView) layoutInflater.inflate(R.layout.mobark_im_dot,
					null);
			moreDotsLayout.addView(dot);
			moreDots.add(dot);
		}
		if (pageSize > 0) {
			((ImageView) moreDots.get(0)).setSelected(true);
		}
	}

	/**
	 * Shows the text row (input field, send button and voice icon) and hides the hold-to-talk
	 * record button.
	 */
	private void showVoiceMode() {
		voiceIcon.setVisibility(View.VISIBLE);
		keyboardIcon.setVisibility(View.GONE);
		inputLayout.setVisibility(View.VISIBLE);
		recordButton.setVisibility(View.GONE);
		moreIcon.setVisibility(View.VISIBLE);
		sendButton.setVisibility(View.VISIBLE);
	}

	/**
	 * The reverse of showVoiceMode: shows the keyboard icon and the record button, and hides the
	 * input row and the send button.
	 */
	private void showTextMode() {
		voiceIcon.setVisibility(View.GONE);
		keyboardIcon.setVisibility(View.VISIBLE);
		inputLayout.setVisibility(View.GONE);
		recordButton.setVisibility(View.VISIBLE);
		moreIcon.setVisibility(View.VISIBLE);
		sendButton.setVisibility(View.GONE);
	}

	public void addListener(ItemClickCallback callback) {
		listeners.add(callback);
	}

	/**
	 * hide EmojiLayout
	 */
	public void hideEmojiLayout() {
		// Acts only when the panel is visible, so repeated calls neither replay the slide-out
		// animation nor change anything.
		if (emojiLayout.getVisibility() == View.VISIBLE) {
			emojiLayout.setVisibility(View.GONE);
			emojiLayout.setAnimation(AnimationUtils.loadAnimation(context,R.anim.mobark_im_push_bottom_out));
		}
	}

	/**
	 * hide MoreLayout
	 */

	public void hideMoreLayout() {
		if (moreLayout.getVisibility() == View.VISIBLE) {
			moreLayout.setVisibility(View.GONE);
			moreLayout.setAnimation(AnimationUtils.loadAnimation(context,R.anim.mobark_im_push_bottom_out));
		}
	}

	/**
	 * hide VoiceLayout
	 */
	public void hideVoiceLayout() {
		if (voiceLayout.getVisibility() == View.VISIBLE) {
			voiceLayout.setVisibility(View.GONE);
			voiceLayout.setAnimation(AnimationUtils.loadAnimation(context,R.anim.mobark_im_push_bottom_out));
		}
	}
	
	/**
	 * Returns the field's live Editable, so edits made through it appear in the input at once.
	 */
	public Editable getMsgContent() {
		return msgInput.getText();
	}

	/**
	 * clear the input view.
	 */
	public void clearMsgContent() {
		// The null check lets this be called before onFinishInflate has looked up the field.
		if (msgInput != null) {
			msgInput.setText("");
		}
	}

	/**
	 * show EmojiLayout
	 */
	public void showEmojiLayout() {
		if (emojiLayout.getVisibility() == View.GONE) {
			emojiLayout.setVisibility(View.VISIBLE);
			emojiLayout.setAnimation(AnimationUtils.loadAnimation(context,R.anim.mobark_im_push_bottom_in));
		}
	}

	/**
	 * show MoreLayout
	 */
	public void showMoreLayout() {
		if (moreLayout.getVisibility() == View.GONE) {
			moreLayout.setVisibility(View.VISIBLE);
			moreLayout.setAnimation(AnimationUtils.loadAnimation(context,R.anim.mobark_im_push_bottom_in));
		}
	}

	/**
	 * show VoiceLayout
	 */
	public void showVoiceLayout() {
		if (voiceLayout.getVisibility() == View.GONE) {
			voiceLayout.setVisibility(View.VISIBLE);
			voiceLayout.setAnimation(AnimationUtils.loadAnimation(context,R.anim.mobark_im_push_bottom_in));
		}
	}

	/**
	 * hide input method of the input text.
	 */
	public void hideSoftInput() {
		KeyboardUtils.hideKeyboard(msgInput);
	}
	/**
	 * show softkeyboard.
	 */
	public void showSoftInput3() {
		// Focus is requested first because the input method shows the keyboard for the focused
		// view; SHOW_FORCED asks it to open even without a user tap.
		msgInput.setFocusable(true);
		msgInput.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(msgInput, InputMethodManager.SHOW_FORCED);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The record button toggles the voice panel, and its selected state follows the panel's
		// visibility; the emoji and more panels and the keyboard are closed first.
		case R.id.ib_msg_record:
			hideEmojiLayout();
			hideMoreLayout();
			hideSoftInput();
			if (voiceLayout.getVisibility() == View.VISIBLE) {
				recordButton.setSelected(false);
				hideVoiceLayout();
			} else if (voiceLayout.getVisibility() == View.GONE) {
				recordButton.setSelected(true);
				showVoiceLayout();
			}
			break;
		case R.id.iv_msg_voice:
			// When the module list contains "disableimfile", a toast is shown and the method
			// returns before any panel changes.
			if(MenuUtils.containsModule(context, "disableimfile")){
				Toast.makeText(context,AppUtils.getString2(R.string
						.im_chatmessage_toast_novoice) , Toast.LENGTH_SHORT).show();
				return;
			}
			hideSoftInput();
			hideEmojiLayout();
			hideMoreLayout();
			showVoiceLayout();
			// Swaps the text row for the record button, then resets the voice panel: level 0 hides
			// every meter bar, a null tip hides the tip, and the duration line shows the
			// press-to-speak prompt.
			showTextMode();
			setVoiceLevel(0);
			setVoiceTip(null);
			setVoiceDuration(AppUtils.getString2(R.string
					.im_chatmessage_toast_presstosay));
			recordButton.setSelected(true);
			break;
		case R.id.iv_msg_keyboard:
			hideEmojiLayout();
			hideMoreLayout();
			hideVoiceLayout();
			// The keyboard icon closes all three panels and returns to the text row with the
			// keyboard showing.
			showSoftInput3();
			showVoiceMode();
			break;
		case R.id.iv_msg_more:
			hideSoftInput();
			hideEmojiLayout();
			hideVoiceLayout();
			showVoiceMode();
			// Toggles the more panel: closing it brings the keyboard back, and opening it keeps
			// the keyboard hidden.
			if (moreLayout.getVisibility() == View.VISIBLE) {
				hideMoreLayout();
				showSoftInput3();
			} else if (moreLayout.getVisibility() == View.GONE) {
				showMoreLayout();
				hideSoftInput();
			}
			break;
		case R.id.btn_msg_send:
			// The text is trimmed, so input that is empty or only whitespace fires nothing; the
			// field itself is not cleared in this branch.
			String content = msgInput.getText().toString().trim();
			if (!TextUtils.isEmpty(content)) {
				if (sendListener != null) {
					// The send callback reuses the emoji callback type, passing the send button
					// and the trimmed text.
					sendListener.onEmojiSelected(v,content);
				}
			}
			break;
		// A tap on the input field closes every panel and brings up the keyboard.
		case R.id.et_msg_input:
			hideEmojiLayout();
			hideVoiceLayout();
			hideMoreLayout();
			showSoftInput3();
			break;
		case R.id.iv_msg_emoji:
			hideMoreLayout();
			hideVoiceLayout();
			// Toggles the emoji panel the same way the more icon toggles its panel: open means no
			// keyboard, closed means keyboard.
			if (emojiLayout.getVisibility() == View.VISIBLE) {
				hideEmojiLayout();
				showSoftInput3();
			} else if (emojiLayout.getVisibility() == View.GONE) {
				showEmojiLayout();
				hideSoftInput();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * loads the data, builds the views and binds the listeners.
	 */
	@Override
	protected void onFinishInflate() {
		// The order is fixed: data first, then views built from that data, then listeners on those
		// views.
		super.onFinishInflate();
		initData();
		initViews();
		bindListeners();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.iv_msg_voice_center:
			// Only the centre voice image is routed here; the touch phases are forwarded to the
			// record callback when one is set.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (recordTouchListener != null)
					recordTouchListener.onTouchDown(v, event);
				break;
			case MotionEvent.ACTION_MOVE:
				if (recordTouchListener != null)
					recordTouchListener.onTouchMove(v, event);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (recordTouchListener != null) {
					// ACTION_UP and ACTION_CANCEL share this case but reach different callbacks;
					// the meter is reset to level 0 only when a callback is set.
					if (event.getAction() == MotionEvent.ACTION_UP) {
						recordTouchListener.onTouchUp(v, event);
					} else {
						recordTouchListener.onTouchCancel(v, event);
					}
					setVoiceLevel(0);
				}
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		// Returning true for every event, including ACTION_DOWN, is what lets the view keep
		// receiving the move and up events of the same gesture.
		return true;
	}

	public void setFragment(MessageChatPadFragment fragment) {
		this.chatFragment = fragment;
	}

	public void setGoMessageChatActivityInfo(GoMessageChatActivityInfo info) {
		this.chatInfo = info;
	}

	public void setMessageInputingListener(EmptyInputCallback inputingListener) {
		this.messageInputingListener = inputingListener;
	}

	/**
	 * set the msg content in the text input view.
	 */
	public void setMsgContent(SpannableString s) {
		// Puts the cursor at the end of the new text.
		msgInput.setText(s);
		msgInput.setSelection(s.length());
	}
	

	/**
	 * s must not be null, because its length sets the cursor; unlike the SpannableString overload,
	 * this one also makes the field focusable and gives it focus.
	 */
	public void setMsgContent(String s) {
		msgInput.setText(s);
		msgInput.setSelection(s.length());
		msgInput.setFocusable(true);
		msgInput.setFocusableInTouchMode(true);
		msgInput.requestFocus();
	}

	public void setMsgContentAppend(String s) {
		// Inserts at the cursor; with no cursor (-1) or a cursor at the end, the text is appended.
		// For example, with "abc" and the cursor at 1, "x" gives "axbc"; with the cursor at 3 it
		// gives "abcx".
		int index = msgInput.getSelectionStart();
		if (index < 0 || index >= msgInput.length()) {
			msgInput.getEditableText().append(s);
		} else {
			msgInput.getEditableText().insert(index, s);
		}
	}

	/**
	 * setup the call back listener on record (press to speak) pressed.
	 * 
	 * @param callback
	 *            the listener.
	 */
	public void setOnRecordTouchListener(TouchCallback callback) {
		recordTouchListener = callback;
	}

	/**
	 * setup the call back listener on sending button clicked.
	 * 
	 * @param callback
	 *            the listener.
	 */
	public void setOnSendClickListener(EmojiCallback callback) {
		sendListener = callback;
	}

	/**
	 * display the voice duration, invoked when recording.
	 * 
	 * @param duration
	 *            the text of the voice duration.
	 */
	public void setVoiceDuration(String duration) {
		// Null or empty text hides the line with INVISIBLE rather than GONE, so it keeps its space
		// and the panel layout does not shift.
		if (TextUtils.isEmpty(duration)) {
			voiceDurationText.setVisibility(View.INVISIBLE);
		} else {
			voiceDurationText.setVisibility(View.VISIBLE);
			voiceDurationText.setText(duration);
		}
	}

	/**
	 * display the image of voice strength.(voice icon)
	 * 
	 * @param level
	 *            the level of voice volume, 0 ~ 4
	 */
	public void setVoiceLevel(int level) {
		// Level n shows the first n bars on each side; for example, level 2 shows left1, left2,
		// right1 and right2. Any value outside 0 to 4 hides all bars, the same as 0.
		switch (level) {
		case 0:
			voiceLeft1.setVisibility(View.GONE);
			voiceLeft2.setVisibility(View.GONE);
			voiceLeft3.setVisibility(View.GONE);
			voiceLeft4.setVisibility(View.GONE);
			voiceRight1.setVisibility(View.GONE);
			voiceRight2.setVisibility(View.GONE);
			voiceRight3.setVisibility(View.GONE);
			voiceRight4.setVisibility(View.GONE);
			break;
		case 1:
			voiceLeft1.setVisibility(View.VISIBLE);
			voiceLeft2.setVisibility(View.GONE);
			voiceLeft3.setVisibility(View.GONE);
			voiceLeft4.setVisibility(View.GONE);
			voiceRight1.setVisibility(View.VISIBLE);
			voiceRight2.setVisibility(View.GONE);
			voiceRight3.setVisibility(View.GONE);
			voiceRight4.setVisibility(View.GONE);
			break;
		case 2:
			voiceLeft1.setVisibility(View.VISIBLE);
			voiceLeft2.setVisibility(View.VISIBLE);
			voiceLeft3.setVisibility(View.GONE);
			voiceLeft4.setVisibility(View.GONE);
			voiceRight1.setVisibility(View.VISIBLE);
			voiceRight2.setVisibility(View.VISIBLE);
			voiceRight3.setVisibility(View.GONE);
			voiceRight4.setVisibility(View.GONE);
			break;
		case 3:
			voiceLeft1.setVisibility(View.VISIBLE);
			voiceLeft2.setVisibility(View.VISIBLE);
			voiceLeft3.setVisibility(View.VISIBLE);
			voiceLeft4.setVisibility(View.GONE);
			voiceRight1.setVisibility(View.VISIBLE);
			voiceRight2.setVisibility(View.VISIBLE);
			voiceRight3.setVisibility(View.VISIBLE);
			voiceRight4.setVisibility(View.GONE);
			break;
		case 4:
			voiceLeft1.setVisibility(View.VISIBLE);
			voiceLeft2.setVisibility(View.VISIBLE);
			voiceLeft3.setVisibility(View.VISIBLE);
			voiceLeft4.setVisibility(View.VISIBLE);
			voiceRight1.setVisibility(View.VISIBLE);
			voiceRight2.setVisibility(View.VISIBLE);
			voiceRight3.setVisibility(View.VISIBLE);
			voiceRight4.setVisibility(View.VISIBLE);
			break;
		default:
			voiceLeft1.setVisibility(View.GONE);
			voiceLeft2.setVisibility(View.GONE);
			voiceLeft3.setVisibility(View.GONE);
			voiceLeft4.setVisibility(View.GONE);
			voiceRight1.setVisibility(View.GONE);
			voiceRight2.setVisibility(View.GONE);
			voiceRight3.setVisibility(View.GONE);
			voiceRight4.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * display the voice tip text when recording.
	 * 
	 * @param tip
	 *            the voice tip text.
	 */
	public void setVoiceTip(String tip) {
		// Works like setVoiceDuration: null or empty hides the tip but keeps its space.
		if (TextUtils.isEmpty(tip)) {
			voiceTipText.setVisibility(View.INVISIBLE);
		} else {
			voiceTipText.setVisibility(View.VISIBLE);
			voiceTipText.setText(tip);
		}
	}

}
