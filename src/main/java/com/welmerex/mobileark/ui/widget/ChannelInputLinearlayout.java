/*
 * Comment bar that switches between a collapsed normal row and an expanded input row with an emoji
 * panel. After XML inflation, onFinishInflate loads the emoji groups and inflates the child
 * layout. It then wires the listeners, which also builds one seven-column GridView page and one
 * indicator dot per emoji group. On phones, showCommentInput and showReplyInput expand the input
 * row over a mask, record isReply and raise the keyboard. On pads they instead start
 * ChannelCommentInputPadActivity through the fragment given to setFragment. showNormalBar
 * collapses everything back.
 */
package com.welmerex.mobileark.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.pad.activity.message.ChannelCommentInputPadActivity;
import com.welmerex.mobileark.ui.widget.msg.EmojiGridAdapter;
import com.welmerex.mobileark.ui.widget.msg.EmojiHelper;
import com.welmerex.mobileark.ui.widget.msg.ViewPagerAdapter;
import com.welmerex.util.DeviceUtil;
import com.welmerex.util.KeyboardUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;
import java.util.List;

public class ChannelInputLinearlayout extends LinearLayout {
	/**
	 * Kept from the constructor; used for inflation, animations, resources and the input method
	 * service.
	 */
	Context context;
	View bottomView;
	/**
	 * Only used on pads; while it is null, both show methods do nothing there.
	 */
	private BasePadFragment fragment;
	/**
	 * Request code used when launching the pad input activity; set together with fragment.
	 */
	private int requestCode;
	// 一般布局部分
	private LinearLayout normalLayout;// 外层Layout
	private LinearLayout rightLayout;// 右侧布局
	private ImageView rightIcon;// 右侧布局ICON
	private TextView rightText;// 右侧布局文本
	private TextView writeText;// 模拟输入框

	// 输入框Layout
	private LinearLayout inputLayout;// 外层Layout
	TextView sendButton;// 发送按钮
	EditText inputEdit;// 输入框
	private ImageView emojiButton;// 切换表情按钮
	LinearLayout emojiLayout;// 表情面板
	private ViewPager emojiPager;// 表情滑动控件组
	private LinearLayout dotsLayout;// 表情指示点布局
	/**
	 * Overlay shown behind the input row; it can come from setViewMask or from the inflated
	 * layout.
	 */
	private View maskView;

	// 表情Helper
	EmojiHelper emojiAdapter;
	// 菜单数据
	private List faceGroups;
	/**
	 * One GridView per emoji group, in group order; these are also the ViewPager's pages.
	 */
	private List gridViews;
	/**
	 * Indicator dots, one per page, with the same index as gridViews.
	 */
	List dotViews;

	// 发送回调接口
	ChannelSendCallback sendListener;

	// 操作拦截回调接口
	ChannelClickInterceptor writeListener;

	// 初始化获取对象
	private void initData() {
		emojiAdapter = EmojiHelper.getInstance( context );
		faceGroups = emojiAdapter.getEmojiGroups();
		gridViews = new ArrayList();
		dotViews = new ArrayList();
	}

	// 初始化布局
	private void initView() {
		LayoutInflater inflater = LayoutInflater.from( context );
		// With attachToRoot true, the layout's children are added to this LinearLayout and v is
		// this view itself.
		View v = inflater.inflate( R.layout.mobark_linearlayout_channel_input, this, true );

		normalLayout = (LinearLayout) v.findViewById( R.id.ll_comment_normal );
		inputLayout = (LinearLayout) v.findViewById( R.id.ll_comment_input );
		writeText = (TextView) v.findViewById( R.id.tv_comment_write );
		rightLayout = (LinearLayout) v.findViewById( R.id.ll_comment_right );
		rightIcon = (ImageView) v.findViewById( R.id.iv_comment_right );
		rightText = (TextView) v.findViewById( R.id.tv_comment_right );

		sendButton = (TextView) v.findViewById( R.id.tv_comment_send );
		// Send starts disabled, so a freshly inflated bar cannot send an empty comment.
		sendButton.setEnabled( false );
		inputEdit = (EditText) v.findViewById( R.id.et_comment_write );
		emojiButton = (ImageView) v.findViewById( R.id.iv_comment_emoji );
		emojiLayout = (LinearLayout) v.findViewById( R.id.ll_comment_emoji );
		emojiPager = (ViewPager) v.findViewById( R.id.vp_comment_emoji );
		dotsLayout = (LinearLayout) v.findViewById( R.id.ll_comment_emoji_dots );
		bottomView = v.findViewById( R.id.view_comment_bottom );
		// A mask already supplied through setViewMask is kept; the layout's default mask is used
		// only when none was set.
		if( maskView == null ) {
			maskView = v.findViewById( R.id.view_gray_default );
		}
	}

	// 初始化菜单
	private void initListeners() {
		// 为按钮添加点击事件
		writeText.setOnClickListener( new ChannelPanelClickListener( this ) );
		inputEdit.addTextChangedListener( new ChannelTextWatcher( this ) );
		// 设置菜单
		initEmojiPages();
		// 切换表情按钮点击事件
		emojiButton.setOnClickListener( new ChannelPanelToggleListener( this ) );
		// 点击发送按钮
		sendButton.setOnClickListener( new ChannelSendClickListener( this ) );
		// 输入框点击事件
		inputEdit.setOnClickListener( new ChannelHidePanelListener( this ) );
	}

	/**
	 * All constructors only store the context. The child views exist only after onFinishInflate,
	 * which runs when this view is inflated from XML.
	 */
	public ChannelInputLinearlayout(Context context) {
		super( context );
		this.context = context;
	}

	@SuppressLint("NewApi")
	public ChannelInputLinearlayout(Context context, AttributeSet attrs,
			int defStyle) {
		super( context, attrs, defStyle );
		this.context = context;
	}

	public ChannelInputLinearlayout(Context context, AttributeSet attrs) {
		super( context, attrs );
		this.context = context;
	}

	// 显示表情控件
	final void showEmojiPanel() {
		// Animates only on an actual change, so repeated calls do not replay the slide-in.
		if( emojiLayout.getVisibility() == View.GONE ) {
			emojiLayout.setVisibility( View.VISIBLE );
			emojiLayout.setAnimation( android.view.animation.AnimationUtils.loadAnimation( context,
					R.anim.mobark_im_push_bottom_in ) );
		}
	}

	// 隐藏表情控件
	final void hideEmojiPanel() {
		// Same guard as showEmojiPanel, so hiding an already hidden panel plays no slide-out.
		if( emojiLayout.getVisibility() == View.VISIBLE ) {
			emojiLayout.setVisibility( View.GONE );
			emojiLayout.setAnimation( android.view.animation.AnimationUtils.loadAnimation( context,
					R.anim.mobark_im_push_bottom_out ) );
		}
	}

	// 隐藏输入法
	final void hideKeyboard() {
		KeyboardUtils.hideSoftInput( inputEdit );
	}

	// 显示输入法
	final void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) context.getSystemService( Context.INPUT_METHOD_SERVICE );
		// SHOW_FORCED keeps the keyboard up until it is hidden explicitly, which showNormalBar
		// does through hideKeyboard.
		imm.showSoftInput( inputEdit, InputMethodManager.SHOW_FORCED );
	}

	// 根据表情数据Helper，加载表情面板
	private void initEmojiPages() {
		// Each emoji group becomes one page; for example, three groups give three GridViews, three
		// pager pages and three dots.
		for( int i = 0; i < faceGroups.size(); i++ ) {
			GridView view = new GridView( context );
			EmojiGridAdapter adapter = new EmojiGridAdapter( context, (List) faceGroups.get( i ) );
			view.setAdapter( adapter );
			view.setVerticalScrollBarEnabled( false );
			// Seven columns are stretched to fill the width; the spacing and padding values are
			// pixels.
			view.setNumColumns( 7 );
			view.setBackgroundColor( Color.TRANSPARENT );
			view.setHorizontalSpacing( 1 );
			view.setVerticalSpacing( 1 );
			view.setStretchMode( GridView.STRETCH_COLUMN_WIDTH );
			// A cache colour hint of 0 keeps the grid from filling a solid background while it
			// scrolls over the transparent backdrop.
			view.setCacheColorHint( 0 );
			view.setPadding( 5, 0, 5, 0 );
			// A transparent selector, so tapped emoji show no highlight.
			view.setSelector( new ColorDrawable( Color.TRANSPARENT ) );
			view.setLayoutParams( new LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT ) );
			view.setGravity( Gravity.CENTER );
			view.setOnItemClickListener( new ChannelEmojiClickListener( this ) );
			gridViews.add( view );
		}
		emojiPager.setAdapter( new ViewPagerAdapter( gridViews ) );
		emojiPager.setOnPageChangeListener( new ChannelPagerListener( this ) );
		// Start on page 0, which matches dot 0 being marked selected in initDots.
		emojiPager.setCurrentItem( 0 );
		initDots();
	}

	// 添加滑动点
	private void initDots() {
		LayoutInflater inflater = LayoutInflater.from( context );
		int count = gridViews.size();
		for( int i = 0; i < count; i++ ) {
			ImageView view = (ImageView) inflater.inflate( R.layout.mobark_im_dot, dotsLayout, false );
			dotsLayout.addView( view );
			dotViews.add( view );
		}
		// Example: with count 1, this block shows the dots and selects dot 0, then the next check
		// hides them again. With count 0 this block is skipped and the layout is hidden, so dots
		// appear only for two or more pages.
		if( count > 0 ) {
			dotsLayout.setVisibility( View.VISIBLE );
			((ImageView) dotViews.get( 0 )).setSelected( true );
		}
		if( count <= 1 ) {
			dotsLayout.setVisibility( View.GONE );
		}
	}

	// 展示输入框
	@SuppressLint("NewApi")
	public void showCommentInput() {
		// On pads the inline input row is never shown. The text is entered in a separate activity
		// whose result returns to the fragment under requestCode.
		if( DeviceUtil.isPad( context ) ) {
			// 如果能找到FragmentPad，则直接跳转调用
			if( fragment != null ) {
				Intent intent = new Intent();
				intent.putExtra( "isReply", false );
				intent.setClass( context, ChannelCommentInputPadActivity.class );
				fragment.startActivityForResult( intent, requestCode );
				// isReply changes only when the activity is actually launched; with no fragment
				// the whole call does nothing.
				isReply = false;
			}
		} else {
		    inputLayout.setVisibility( View.VISIBLE );
            normalLayout.setVisibility( View.GONE );
            // A partly transparent grey dims the content behind a new comment, whereas replies use
            // a transparent mask.
            maskView.setBackgroundColor( 0x99808080 );
            maskView.setVisibility( View.VISIBLE );
            inputEdit.requestFocus();
            // Clears any reply hint left from an earlier showReplyInput.
            inputEdit.setHint( "" );
            isReply = false;
            showKeyboard();
		}

	}

	/**
	 * True when the input was last opened as a reply and false for a plain comment; only the two
	 * show methods set it.
	 */
	boolean isReply = false;

	public void showReplyInput(String accepterName) {

		if( DeviceUtil.isPad( context ) ) {
			// 如果能找到FragmentPad，则直接跳转调用
			if( fragment != null ) {
				Intent intent = new Intent();
				intent.putExtra( "isReply", true );
				intent.putExtra( "accepterName", accepterName );
				intent.setClass( context, ChannelCommentInputPadActivity.class );
				fragment.startActivityForResult( intent, requestCode );
				isReply = true;
			}
		} else {
		    inputLayout.setVisibility( View.VISIBLE );
            normalLayout.setVisibility( View.GONE );
            // For replies the mask is still shown and still covers the content, but it is
            // transparent, so nothing is dimmed.
            maskView.setBackgroundColor( context.getResources().getColor( R.color.transparent ) );
            maskView.setVisibility( View.VISIBLE );
            inputEdit.requestFocus();
            // The hint is the reply prefix string, then the accepter's name, then a colon.
            inputEdit.setHint( context.getResources().getString( R.string.channal_comment_reply ) + accepterName + ":" );
            isReply = true;
            showKeyboard();
		}
	}

	/**
	 * Reverses both show methods on phones by hiding the input row, mask, emoji panel and
	 * keyboard; isReply is left as it was.
	 */
	public void showNormalBar() {
		inputLayout.setVisibility( View.GONE );
		normalLayout.setVisibility( View.VISIBLE );
		maskView.setVisibility( View.GONE );
		hideEmojiPanel();
		hideKeyboard();

	}

	/**
	 * These getters expose the right-side icon and text and the collapsed prompt; all return null
	 * before inflation finishes.
	 */
	public ImageView getIvRight() {
		return rightIcon;
	}

	public TextView getTvRight() {
		return rightText;
	}

	public TextView getTvWrite() {
		return writeText;
	}

	/**
	 * Order matters here. initView must run before initListeners, which attaches to the views it
	 * finds, and initData must run before initListeners, which builds pages from faceGroups.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initData();
		initView();
		initListeners();
	}

	/**
	 * Needed on pads; without it, showCommentInput and showReplyInput do nothing there.
	 */
	public void setFragment(BasePadFragment fragment, int requestCode) {
		this.fragment = fragment;
		this.requestCode = requestCode;
	}

	/**
	 * Only stores the callback in a package-visible field; nothing in this class calls it
	 * directly.
	 */
	public void setOnSendInputListener(ChannelSendCallback listener) {
		sendListener = listener;
	}

	public void setOnWtriteListener(ChannelClickInterceptor listener) {
		writeListener = listener;
	}

	/**
	 * Must be called after inflation, because rightLayout is null until onFinishInflate runs.
	 */
	public void setRightButtonListener(OnClickListener listener) {
		rightLayout.setOnClickListener( listener );
	}

	/**
	 * Replaces the mask used by the show methods and showNormalBar. If it is called before
	 * inflation, initView keeps this view instead of the layout's default.
	 */
	public void setViewMask(View maskView) {
		this.maskView = maskView;
	}

}
