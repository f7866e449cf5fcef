/*
 * Collects dialog settings through chained setters, each of which returns the builder, and turns
 * them into a WidthLimitDialog in build2. build2 inflates mobark_dialog_layout and applies the
 * icon, title, edit box, title size, buttons and message in that order. Later steps can therefore
 * overwrite earlier ones on the shared message view. Texts given by resource id are read from the
 * context when they are set, not at build time. Each build2 call creates a new dialog.
 */
package com.welmerex.mobileark.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.contact.connect.util.StringValidator;
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Builds a {@link WidthLimitDialog} with an optional icon, title, message,
 * edit box and buttons.
 */
public class DialogBuilder {

    private Context context;

    private String title;

    private String message;

    /**
     * Null until build2 runs with edit mode on. After that, callers can read the typed text
     * through it.
     */
    public EditText editText;
    private String editInitialText;

    private String positiveText;

    private String negativeText;

    private Drawable icon;
    private String iconUrl;

    /**
     * Applies only to a message given through setMessage or setMessageResId, never to the
     * edit-mode tip.
     */
    private int messageGravity = Gravity.LEFT;

    /**
     * A listener is wired only when its button text is also set. Text without a listener shows a
     * button that gets no click handler from this builder.
     */
    DialogInterface.OnClickListener positiveListener, negativeListener;

    private boolean showIcon = true;

    /**
     * Hides both the message view and, in edit mode, the edit box.
     */
    private boolean showMessage = true;
    private boolean showEdit = false;

    private boolean largeTitle = false;

    private boolean cancelable = true;

    private View customView;
    
    protected ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;

    public DialogBuilder(Context context) {
        this.context = context;

        // Used only for iconUrl. The app icon stands in while loading and for an empty URL, and
        // images are cached in memory and on disk and drawn with 5-pixel rounded corners.
        imageOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.icon)//默认图片
                .showImageForEmptyUri(R.drawable.icon)//缺
                .cacheInMemory().cacheOnDisc()
                .displayer(new RoundedBitmapDisplayer(5))//结果图片
                .build();
        
        imageLoader = ImageLoader.getInstance();
    }

    public WidthLimitDialog build2() {

        final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The custom_dialog style supplies the window theme. On tablets, WidthLimitDialog.show
        // additionally limits the width.
        final WidthLimitDialog dialog = new WidthLimitDialog(context,R.style.custom_dialog);

        // Only the buttons or Back can close the dialog; with setCancelable(false) Back cannot either.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(cancelable);

        // Inflated without a parent, then attached at full width and wrapped height.
        View rootView = layoutInflater.inflate(R.layout.mobark_dialog_layout, null);
        dialog.addContentView(rootView, new
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        
        final ImageView imageView = (ImageView) rootView.findViewById(R.id.icon);
        // A drawable takes priority over a URL. With neither, the view is made INVISIBLE until the
        // showIcon check below.
        if (icon != null) {
            imageView.setImageDrawable(icon);
        } else if(iconUrl !=null){
        	imageLoader.displayImage(iconUrl, imageView, imageOptions);
        }else{
        	imageView.setVisibility(View.INVISIBLE);
        }

        // Runs after the branch above and replaces its visibility: true shows the view and false
        // removes it from the layout.
        if (showIcon) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }

        TextView titleView = (TextView) rootView.findViewById(R.id.title);
        titleView.setText(title);

        // Edit mode turns the message view into a fixed gray, 13sp, centered tip and centers the
        // title. A message set on the builder later replaces the tip's text and gravity, but not
        // its color or size.
        if (showEdit) {
            TextView msgView = (TextView) rootView.findViewById(R.id.message);
            msgView.setText(R.string.item_message_group_tip);
            msgView.setTextColor(context.getResources().getColor(R.color.gray));
            msgView.setTextSize(13);
            msgView.setGravity(Gravity.CENTER);
            titleView.setGravity(Gravity.CENTER);

            // Reassigned on every build2 in edit mode, so it refers to the box of the latest
            // dialog.
            editText = (EditText) rootView.findViewById(R.id.edittext);
            if (showMessage) {
                editText.setVisibility(View.VISIBLE);
            } else {
                editText.setVisibility(View.GONE);
            }
            // Blank initial text, as judged by StringValidator, leaves the box empty. Otherwise
            // the cursor goes after the last character, for example "abc" gives selection 3.
            if (!StringValidator.isBlank(editInitialText)) {
                editText.setText(editInitialText);
                editText.setSelection(editInitialText.length());
            }
        }

        // Also takes effect when edit mode has already centered the title; in that case only the
        // size changes.
        if (largeTitle) {
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextSize(17);
        }

        // A null text hides the button, so a dialog can have two buttons, one or none.
        if (positiveText != null) {
            ((Button) rootView.findViewById(R.id.positiveButton)).setText(positiveText);

            if (positiveListener != null) {

                ((Button) rootView.findViewById(R.id.positiveButton)).setOnClickListener(new PositiveClickListener(this, dialog));
            }
        } else {

            rootView.findViewById(R.id.positiveButton).setVisibility(View.GONE);
        }

        if (negativeText != null) {

            ((Button) rootView.findViewById(R.id.negativeButton)).setText(negativeText);

            if (negativeListener != null) {

                ((Button) rootView.findViewById(R.id.negativeButton)).setOnClickListener(new NegativeClickListener(this, dialog));
            }
        } else {

            rootView.findViewById(R.id.negativeButton).setVisibility(View.GONE);
        }

        // With a message set, the view scrolls when the text is too long, and its text and gravity
        // replace any edit-mode tip.
        if (message != null) {

            TextView msgView = (TextView) rootView.findViewById(R.id.message);
            msgView.setMovementMethod(ScrollingMovementMethod.getInstance());

            if (showMessage) {
                msgView.setVisibility(View.VISIBLE);
            } else {
                msgView.setVisibility(View.GONE);
            }
            msgView.setText(message);
            msgView.setGravity(messageGravity);

        } else if (customView != null) {
            ((LinearLayout) rootView.findViewById(R.id.content)).removeAllViews();
            ((LinearLayout) rootView.findViewById(R.id.content)).addView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        dialog.setContentView(rootView);
        return dialog;
    }

    /** false: Back does not close the dialog, only its buttons do. Default true. */
    public DialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * Takes a Gravity constant such as Gravity.CENTER; the default is LEFT.
     */
    public DialogBuilder setMessageGravity(int gravity) {
        this.messageGravity = gravity;
        return this;
    }

    /**
     * Set the positive button and the listener
     * 
     * @param textId
     * @param listener
     * @return the Dialog builder
     */
    public DialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {

        // The text is resolved now, from the builder's context.
        this.positiveText = (String) context.getText(textId);
        positiveListener = listener;

        return this;
    }

    /**
     * Set the icon
     * 
     * @param icon
     *            to set
     * @return the Dialog builder
     */
    public DialogBuilder setIcon(Drawable icon) {

        this.icon = icon;
        return this;
    }
    
    public DialogBuilder setIconUrl(String iconUrl) {

        this.iconUrl = iconUrl;
        return this;
    }

    /**
     * Set the positive button and the listener
     * 
     * @param text
     * @param listener
     * @return the Dialog builder
     */
    public DialogBuilder setPositiveButtonText(String text, DialogInterface.OnClickListener listener) {

        this.positiveText = text;
        positiveListener = listener;

        return this;
    }

    public DialogBuilder setLargeTitle(boolean largeTitle) {

        this.largeTitle = largeTitle;
        return this;
    }

    /**
     * true puts build2 into edit mode. The initial text is written into the box with the cursor at
     * its end.
     */
    public DialogBuilder setEditText(boolean isShowEdit, String editInitialText) {

        this.showEdit = isShowEdit;
        this.editInitialText = editInitialText;
        return this;
    }

    /**
     * Set the message
     * 
     * @param textId
     * @return the Dialog Builder
     */
    public DialogBuilder setMessageResId(int textId) {

        this.message = (String) context.getText(textId);
        return this;
    }

    /**
     * Sets negative button
     * 
     * @param textId
     * @param listener
     * @return the Dialog builder
     */
    public DialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {

        this.negativeText = (String) context.getText(textId);
        this.negativeListener = listener;

        return this;
    }

    /**
     * Sets message
     * 
     * @param message
     * @return the Dialog builder
     */
    public DialogBuilder setMessage(String message) {

        this.message = message;
        return this;
    }

    /**
     * Sets negative button
     * 
     * @param text
     * @param listener
     * @return the Dialog builder
     */
    public DialogBuilder setNegativeButtonText(String text, DialogInterface.OnClickListener listener) {

        this.negativeText = text;
        this.negativeListener = listener;

        return this;
    }

    /**
     * Sets whether to show the icon
     * 
     * @param show
     * @return the Dialog builder
     */
    public DialogBuilder setShowIcon(boolean show) {

        this.showIcon = show;
        return this;
    }

    /**
     * Sets the title
     * 
     * @param textId
     * @return the Dialog builder
     */
    public DialogBuilder setTitleResId(int textId) {

        this.title = (String) context.getText(textId);
        return this;
    }

    /**
     * Sets the title
     * 
     * @param title
     * @return the Dialog builder
     */
    public DialogBuilder setTitle(String title) {

        this.title = title;
        return this;
    }

    /**
     * Sets whether to show the message
     * 
     * @param show
     * @return the Dialog builder
     */
    public DialogBuilder setShowMessage(boolean show) {

        this.showMessage = show;
        return this;
    }

}
