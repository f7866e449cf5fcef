/*
 * Comment input screen with a 200-character budget and an emoji panel. initBeforeViews reads the
 * isReply and accepterName extras and loads the emoji groups. initData then looks up the views
 * and, for a reply, sets the title and a hint naming the recipient, so it relies on
 * initBeforeViews having run first. bindBackMenu wires the helper listeners and builds the emoji
 * pages. The listener classes share this activity's package-visible fields: the watcher updates
 * the counter and send button, emoji clicks insert spans, and send or cancel return a result to
 * the caller.
 */
package com.welmerex.mobileark.pad.activity.message;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.util.KeyboardUtils;
import com.welmerex.mobileark.pad.BasePadActivity;
import com.welmerex.mobileark.ui.widget.msg.EmojiGridAdapter;
import com.welmerex.mobileark.ui.widget.msg.EmojiHelper;
import com.welmerex.mobileark.ui.widget.msg.ViewPagerAdapter;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;
import java.util.List;

public class ChannelCommentInputPadActivity extends BasePadActivity {
    private TextView titleView;
    private TextView cancelView;
    /**
     * Package-visible so SendClickListener and InputTextWatcher can reach it; it stays disabled
     * until the text holds a non-space character.
     */
    TextView sendView;
    EditText inputEdit;
    TextView wordCountView;
    // 表情面板
    private ImageView emojiButton;
    /**
     * Package-visible panel whose visibility, VISIBLE or GONE, is what the button and edit-field
     * listeners test to toggle it.
     */
    LinearLayout emojiPanel;
    private ViewPager emojiPager;
    private LinearLayout dotsLayout;
    EmojiHelper emojiManager;
    // 表情图标list
    private List emojiPages;
    // 表情页的view list
    private List emojiViews;
    /**
     * One dot per emoji page in page order, so index i marks page i for DotPageChangeListener.
     */
    List dotViews;

    /**
     * Read from the intent in initBeforeViews and sent back with the result by SendClickListener.
     */
    boolean isReply;
    private String accepterName;

    /**
     * Shows the panel with a slide-in animation only when it is GONE; a panel set to INVISIBLE is
     * left alone.
     */
    final void showEmojiPanel() {
        if (emojiPanel.getVisibility() == View.GONE) { // 显示当前表情
            emojiPanel.setVisibility(View.VISIBLE);
            Animation mHiddenAction = AnimationUtils
                    .loadAnimation(this, R.anim.mobark_im_push_bottom_in);
            emojiPanel.setAnimation(mHiddenAction);
        }
    }

    /**
     * Hides the panel with a slide-out animation, only when it is VISIBLE; the emoji button and
     * the edit-field listeners call it.
     */
    final void applyRoundedBars() {
        if (emojiPanel.getVisibility() == View.VISIBLE) { // 隐藏当前表情
            emojiPanel.setVisibility(View.GONE);
            Animation mHiddenAction = AnimationUtils
                    .loadAnimation(this, R.anim.mobark_im_push_bottom_out);
            emojiPanel.setAnimation(mHiddenAction);
        }
    }

    /**
     * Hides the keyboard for inputEdit; the emoji button calls this before toggling the panel.
     */
    final void onResumeInit() {
        KeyboardUtils.hideSoftInput(inputEdit);
    }

    /**
     * Forces the keyboard up for inputEdit; used when the emoji button closes the panel.
     */
    final void showSoftInput2() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputEdit, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 初始化表情
     */
    @SuppressWarnings("deprecation")
    private void setupEmojiGrid() {
        // One 7-column GridView is built per emoji group and added to the pager, e.g. 3 groups
        // yield 3 pages and then 3 dots.
        for (int i = 0; i < emojiPages.size(); i++) {
            GridView emojiGrid = new GridView(this);

            emojiGrid.setAdapter(new EmojiGridAdapter(this,
                                                      (List) emojiPages.get(i)));
            emojiGrid.setVerticalScrollBarEnabled(false);
            emojiGrid.setNumColumns(7);
            emojiGrid.setBackgroundColor(0);
            emojiGrid.setHorizontalSpacing(1);
            emojiGrid.setVerticalSpacing(1);
            emojiGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            emojiGrid.setCacheColorHint(0);
            emojiGrid.setPadding(5, 0, 5, 0);
            emojiGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
            emojiGrid.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            emojiGrid.setGravity(Gravity.CENTER);
            emojiGrid.setOnItemClickListener(new EmojiItemClickListener(this));
            emojiViews.add(emojiGrid);
        }
        emojiPager.setAdapter(new ViewPagerAdapter(emojiViews));
        emojiPager.setOnPageChangeListener(new DotPageChangeListener(this));
        emojiPager.setCurrentItem(0);// 设置翻页起始为第一页

        // setupDots must follow the loop, since it sizes the dots from emojiViews.
        setupDots();
    }

    /**
     * Adds one dot per page and selects the first. With one page the row is first made visible,
     * then hidden by the size <= 1 check; with none it is hidden too.
     */
    private void setupDots() {
        LayoutInflater inflater = LayoutInflater.from(this);
        int size = emojiViews.size();
        ImageView dot = null;
        for (int i = 0; i < size; i++) {
            dot = (ImageView) inflater.inflate(R.layout.mobark_im_dot,
                                               dotsLayout, false);
            dotsLayout.addView(dot);
            dotViews.add(dot);
        }

        if (size > 0) {
            dotsLayout.setVisibility(View.VISIBLE);
            ((ImageView) dotViews.get(0)).setSelected(true);
        }

        if (size <= 1) {
            dotsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        displayMode = 2;
        setContentView(R.layout.mobark_pad_channel_comment_input_dialog);

        titleView = (TextView) findViewById(R.id.tv_comment_title);
        cancelView = (TextView) findViewById(R.id.tv_comment_cancel);
        sendView = (TextView) findViewById(R.id.tv_comment_send);
        // Send starts disabled; InputTextWatcher enables it once the trimmed text is non-empty.
        sendView.setEnabled(false);
        inputEdit = (EditText) findViewById(R.id.et_comment_write);
        wordCountView = (TextView) findViewById(R.id.tv_comment_write_num);
        // 表情面板
        emojiButton = (ImageView) findViewById(R.id.iv_comment_emoji);
        emojiPanel = (LinearLayout) findViewById(R.id.ll_comment_emoji);
        emojiPager = (ViewPager) findViewById(R.id.vp_comment_emoji);
        dotsLayout = (LinearLayout) findViewById(R.id.ll_comment_emoji_dots);

        // The hint is the reply label, then accepterName, then a colon; if the extra is absent,
        // string concatenation inserts null.
        if (isReply) {
            inputEdit.setHint(
                    getResources().getString(R.string.channal_comment_reply)
                            + accepterName
                            + ":");
            titleView.setText(R.string.channal_comment_reply);
        }
    }

    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    public void initBeforeViews() {
        super.initBeforeViews();
        emojiManager = EmojiHelper.getInstance(this);
        emojiPages = emojiManager.getEmojiGroups();
        emojiViews = new ArrayList();
        dotViews = new ArrayList();
        isReply = getIntent().getBooleanExtra("isReply", false);
        accepterName = getIntent().getStringExtra("accepterName");
    }

    /**
     * bind event
     */
    @Override
    public void bindBackMenu() {
        // The counter starts at 200, the limit InputTextWatcher counts down from.
        wordCountView.setText("200");
        cancelView.setOnClickListener(new CancelClickListener(this));
        inputEdit.addTextChangedListener(new InputTextWatcher(this));
        inputEdit.setOnClickListener(new EmojiPanelHideListener(this));
        // The emoji grid is built here, after initData has looked up emojiPager and dotsLayout.
        setupEmojiGrid();
        emojiButton.setOnClickListener(new EmojiButtonListener(this));
        sendView.setOnClickListener(new SendClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
