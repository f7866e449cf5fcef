/*
 * Shows an action sheet at the bottom of the window: a translucent overlay fills the window, and
 * above it a vertical column holds an optional title, one button per item and a cancel button. The
 * column slides in and out and the overlay fades, each over 300 ms. The constructor applies a
 * theme, reads style values from it into ActionSheetStyle2 and builds the view tree. setItems then
 * fills the column, displayContent shows the dialog and starts the enter animations, and an
 * accepted tap starts the exit animations, with dismiss() running when the slide ends. The hidden
 * flag is the shared state that gates displayContent, dismissWithAnimation and onClick.
 */
package com.welmerex.mobileark.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.welmerex.util.DeviceUtil;
import com.welmerex.util.KeyboardUtils;
import com.gzcentaline.mcoaark.R;

import java.util.Arrays;
import java.util.List;

public class ActionSheetDialog2 extends Dialog implements View.OnClickListener
{

    /**
     * Receives the zero-based item index from onClick; it may stay null, in which case an item tap
     * only closes the sheet.
     */
    private ActionSheetListener2 listener;

    protected Context context;
    protected ActionSheetStyle2 styleConfig;

    /**
     * Full-window dimming view with id 10; its taps reach onClick and count only when
     * overlayClickable is true.
     */
    protected View overlay;
    /**
     * Vertical column rebuilt by buildButtons; this is the view that slides, while overlay only
     * fades.
     */
    protected LinearLayout contentLayout;
    /**
     * Read only when buildButtons runs: non-null adds a grey title button above the items and
     * shifts each item's background index by one.
     */
    protected String title;
    /**
     * Raw List of Strings from setItems; buildButtons casts each element to CharSequence for the
     * button text.
     */
    protected List items;
    /**
     * Copied into the cancel button only when buildButtons runs, so set it before setItems for it
     * to appear.
     */
    protected String cancelText = "";
    /**
     * False by default, so overlay taps are ignored until setOverlayClickable(true).
     */
    private boolean overlayClickable;

    /**
     * 内容的布局
     */
    private View contentView;

    /**
     * 是否消失状态
     */
    private boolean hidden = true;

    private boolean dismissOnItemClick = true;
    
    private Animation slideInAnimation()
    {
        // A start Y of 1.0 RELATIVE_TO_SELF places the column one full own height below its spot,
        // and it moves up to 0, so it rises from the bottom.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(300);
        return animation;
    }

    private Animation fadeInAnimation()
    {
        Animation animation = new AlphaAnimation(0, 1);
        animation.setDuration(300);
        return animation;
    }

    private Animation slideOutAnimation()
    {
        // Mirror of slideInAnimation: it moves from 0 down by the column's own height.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        animation.setDuration(300);
        //点击隐藏动画
        animation.setFillAfter(true);
        return animation;
    }

    private Animation fadeOutAnimation()
    {
        Animation animation = new AlphaAnimation(1.0f, 0);
        animation.setDuration(300);
        //点击隐藏动画
        animation.setFillAfter(true);
        return animation;
    }
    
    public ActionSheetDialog2(Context context)
    {
        // Theme_Light_NoTitleBar gives a dialog window with no title. init() runs right away, and
        // setupWindow casts the context to Activity, so the context must be an Activity.
        super(context, android.R.style.Theme_Light_NoTitleBar);
        this.context = context;
        init();
    }

    /**
     * Replaces the views of contentLayout with a full set for the current items.
     */
    private void buildButtons()
    {
        // Clearing first lets setItems be called again without stacking old buttons.
        contentLayout.removeAllViews();
        contentLayout.setGravity(Gravity.CENTER);

        Button titleView = null;

        if (title != null)
        {
            //如果存在标题, 添加标题按钮
            titleView = new Button(context);
            // The title uses the plain buttonBackground and has no click listener, so it only
            // displays text.
            titleView.setBackgroundDrawable(styleConfig.buttonBackground);
            titleView.setText(title);
            titleView.setTextColor(context.getResources().getColor(R.color.gray));
            // The title text is four pixels smaller than the item text; for example, a textSize of
            // 48 px gives 44 px.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, styleConfig.textSize - 4.0f);
            contentLayout.addView(titleView);
        }
        
        if (items != null && items.size() > 0)
        {
            for (int i = 0; i < items.size(); i++)
            {
                Button button = new Button(context);
                // Item ids start at 101, so they never meet the cancel id 100 or the overlay id
                // 10; onClick subtracts 101 to get the index back.
                button.setId(i + 100 + 1);
                button.setOnClickListener(this);
                // 有标题时, 背景按后移一位的位置计算.
                if (titleView != null)
                {
                    // toArray with a length one larger than the list leaves a trailing null, so
                    // the array length counts the title. For example, two items and a title give
                    // length 3 with indexes 1 and 2, and both items get
                    // getOtherButtonBackground().
                    button.setBackgroundDrawable(getButtonBackground((String[]) items.toArray(new String[items.size() + 1]), i + 1));
                }
                else
                {
                    // Without a title, two items give length 2: index 0 gets buttonBackground and
                    // index 1 gets the other-button background. A single item gets length 1 and
                    // therefore cancelButtonHighlightBackground.
                    button.setBackgroundDrawable(getButtonBackground((String[]) items.toArray(new String[items.size()]), i));
                }
                button.setText((CharSequence) items.get(i));
                button.setTextColor(styleConfig.otherButtonTextColor);
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, styleConfig.textSize);

                // Every item after the first is spaced by otherButtonSpacing; the first sits
                // directly under the title or the top padding.
                if (i > 0)
                {
                    LinearLayout.LayoutParams params = createItemParams();
                    params.topMargin = styleConfig.otherButtonSpacing;
                    contentLayout.addView(button, params);
                }
                else// i = 0.
                {
                    LinearLayout.LayoutParams params = createItemParams();
                    contentLayout.addView(button, params);
                }
            }
        }
        // The cancel button is added whenever buildButtons runs, even with no items, and it is
        // always the last child.
        Button cancelButton = new Button(context);
        cancelButton.getPaint().setFakeBoldText(true);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, styleConfig.textSize);
        cancelButton.setId(100);
        cancelButton.setBackgroundDrawable(styleConfig.cancelButtonBackground);
        cancelButton.setText(cancelText);
        cancelButton.setTextColor(styleConfig.cancelButtonTextColor);
        cancelButton.setOnClickListener(this);
        LinearLayout.LayoutParams cancelButtonLayoutParams = createItemParams();
        // cancelButtonMarginTop separates the cancel button from the last item or the title.
        cancelButtonLayoutParams.topMargin = styleConfig.cancelButtonMarginTop;
        contentLayout.addView(cancelButton, cancelButtonLayoutParams);

        // The background and padding wrap the whole column, so the padding surrounds every button
        // together.
        contentLayout.setBackgroundDrawable(styleConfig.background);
        contentLayout.setPadding(styleConfig.padding, styleConfig.padding, styleConfig.padding, styleConfig.padding);
    }

    private void startDismissAnimation()
    {
        // The overlay fade and the column slide start together; only the slide's end triggers
        // dismiss().
        Animation slideOutAnimation = slideOutAnimation();
        slideOutAnimation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // hidden can be false again here if displayContent ran during the slide-out, and
                // in that case the dialog stays open.
                if (hidden)
                {
                    dismiss();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }
        });
        contentLayout.startAnimation(slideOutAnimation);
        overlay.startAnimation(fadeOutAnimation());
    }

    /**
     * Index i of the typed array is the i-th attribute of R.styleable.ActionSheet, so indices 0 to
     * 11 follow that order. Any attribute the theme lacks keeps the default from
     * ActionSheetStyle2.
     */
    private ActionSheetStyle2 loadStyleConfig()
    {
        ActionSheetStyle2 styleConfig = new ActionSheetStyle2(this, context);

        // With a null attribute set, the values come from the style that R.attr.actionSheetStyle
        // names in the context theme, which init() sets.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(null, R.styleable.ActionSheet, R.attr.actionSheetStyle, 0);
        // base
        Drawable backgroundShape = typedArray.getDrawable(0);
        if (backgroundShape != null)
        {
            styleConfig.background = backgroundShape;
        }

        Drawable dividerShape = typedArray.getDrawable(1);
        if (dividerShape != null)
        {
            styleConfig.dividerBackground = dividerShape;
        }

        // buttons
        Drawable buttonBackgroundShape = typedArray.getDrawable(2);
        if (buttonBackgroundShape != null)
        {
            styleConfig.buttonBackground = buttonBackgroundShape;
        }

        Drawable cancelTitleButtonShape = typedArray.getDrawable(3);
        if (cancelTitleButtonShape != null)
        {
            styleConfig.cancelTitleButtonBackground= cancelTitleButtonShape;
        }

        Drawable cancelButtonShape = typedArray.getDrawable(4);
        if (cancelButtonShape != null)
        {
            styleConfig.cancelButtonBackground= cancelButtonShape;
        }

        Drawable cancelButtonHighlightShape = typedArray.getDrawable(5);
        if (cancelButtonHighlightShape != null)
        {
            styleConfig.cancelButtonHighlightBackground= cancelButtonHighlightShape;
        }

        styleConfig.cancelButtonTextColor = typedArray.getColor(6, styleConfig.cancelButtonTextColor);
        styleConfig.otherButtonTextColor = typedArray.getColor(7, styleConfig.otherButtonTextColor);

        // paddings
        styleConfig.padding = (int) typedArray.getDimension(8, styleConfig.padding);
        styleConfig.otherButtonSpacing = (int) typedArray.getDimension(9, styleConfig.otherButtonSpacing);
        styleConfig.cancelButtonMarginTop = (int) typedArray.getDimension(10, styleConfig.cancelButtonMarginTop);

        // textSize
        styleConfig.textSize = typedArray.getDimensionPixelSize(11, (int) styleConfig.textSize);

        // The TypedArray must not be read after recycle, so every read stays above this line.
        typedArray.recycle();
        return styleConfig;
    }

    /**
     * Chooses a background from the array length and the index. It returns null for an empty
     * array, and for length 2 with an index other than 0 or 1.
     */
    protected Drawable getButtonBackground(String[] strings, int index)
    {
        if (strings.length == 1)
        {
            return styleConfig.cancelButtonHighlightBackground;
        }
        else if (strings.length == 2)
        {
            switch (index)
            {
            case 0:
                return styleConfig.buttonBackground;
            case 1:
                return styleConfig.getOtherButtonBackground();
            default:
                break;
            }
        }
        else if (strings.length > 2)
        {
            // For three or more entries only index 0 differs; every later index, including the
            // last, gets getOtherButtonBackground().
            if (index == 0)// 位置0
                return styleConfig.buttonBackground;
            if (index == strings.length - 1)// 最后一个按钮
                return styleConfig.getOtherButtonBackground();
            return styleConfig.getOtherButtonBackground();
        }
        return null;
    }

    @Override
    public void cancel()
    {
        // A cancel skips the exit animation but still sets hidden, so a later displayContent shows
        // the sheet again.
        hidden = true;
        super.cancel();
    }

    /**
     * Each setter returns this, so calls can be chained.
     */
    public ActionSheetDialog2 setListener(ActionSheetListener2 listener)
    {
        this.listener = listener;
        return this;
    }

    public ActionSheetDialog2 setCancelText(String cancelText)
    {
        this.cancelText = cancelText;
        return this;
    }

    public ActionSheetDialog2 setOverlayClickable(boolean clickable)
    {
        this.overlayClickable = clickable;
        return this;
    }

    public ActionSheetDialog2 setItems(String... strings)
    {
        // A null or empty argument returns without touching items or views. Until a non-empty
        // call, the column has no buttons at all, not even cancel.
        if (strings == null || strings.length == 0)
        {
            return this;
        }

        items = Arrays.asList(strings);

        buildButtons();

        return this;
    }

    protected void init()
    {
        // Order matters here: the theme must be on the context before setupWindow reads the style
        // attributes from it.
        context.setTheme(R.style.ActionSheetStyleIOS7_2);
        setupWindow();
        getWindow().setGravity(Gravity.BOTTOM);
        //设置背景透明度.
        ColorDrawable dw = new ColorDrawable();
        dw.setAlpha(0);
        // A zero-alpha ColorDrawable makes the window background transparent, so only the
        // overlay's dim and the column are drawn.
        getWindow().setBackgroundDrawable(dw);

    }

    public void setupWindow()
    {
        // Throws ClassCastException if the context is not an Activity.
        KeyboardUtils.hideSoftInput((Activity) context);
        styleConfig = loadStyleConfig();
        contentView = createContentView();
        // createContentView must run first, because overlay and contentLayout exist only after it.
        overlay.startAnimation(fadeInAnimation());
        contentLayout.startAnimation(slideInAnimation());
    }

    protected View createContentView()
    {
        FrameLayout frameLayout = new FrameLayout(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        frameLayout.setLayoutParams(layoutParams);

        overlay = new View(context);
        ViewGroup.LayoutParams overlayLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        overlay.setLayoutParams(overlayLayoutParams);
        // An alpha of 136 out of 255 gives black at about 53 percent opacity.
        overlay.setBackgroundColor(Color.argb(136, 0, 0, 0));
        overlay.setId(10);
        overlay.setOnClickListener(this);

        // context content layout
        contentLayout = new LinearLayout(context);
        FrameLayout.LayoutParams contentLayoutLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        contentLayoutLayoutParams.gravity = Gravity.CENTER;
        contentLayout.setLayoutParams(contentLayoutLayoutParams);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        // overlay is added first, so the column draws on top of it.
        frameLayout.addView(overlay);
        frameLayout.addView(contentLayout);
        return frameLayout;
    }

    public LinearLayout.LayoutParams createItemParams()
    {
        // Every button gets a fixed width of 300 dp, converted by DeviceUtil.dip2px; this is not
        // the screen width. Each button wraps its height.
        int currentScreenWidth = DeviceUtil.dip2px(context, 300.0f);
        return new LinearLayout.LayoutParams(currentScreenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public void displayContent()
    {
        // Does nothing while the sheet is already up. Each showing replaces the window content
        // with contentView and restarts both enter animations.
        if (hidden)
        {
            show();
            getWindow().setContentView(contentView);
            overlay.startAnimation(fadeInAnimation());
            contentLayout.startAnimation(slideInAnimation());
            hidden = false;
        }
    }

    /**
     * Starts the exit animations, then calls dismiss() when they end.
     */
    public void dismissWithAnimation()
    {
        if (!hidden)
        {
            startDismissAnimation();
            // Setting hidden right after starting the animation makes repeated calls no-ops until
            // the sheet is shown again.
            hidden = true;
        }
    }

    @Override
    public void onClick(View v)
    {
        // Overlay taps do nothing unless setOverlayClickable(true) was called, and no tap does
        // anything while the sheet slides out.
        if (hidden || v.getId() == 10 && !overlayClickable)
        {
            return;
        }
        // Any accepted tap closes the sheet, whether it hit an item, the cancel button or the
        // overlay.
        dismissWithAnimation();
        // Only for item buttons: id 103 gives index 2. The listener runs once the exit animation
        // has started.
        if (v.getId() != 100 && v.getId() != 10)
        {
            if (listener != null)
            {
                listener.onItemClick(v.getId() - 100 - 1);
            }
            dismissOnItemClick = false;
        }
    }
    

}
