/*
 * Builds a KeyboardAwareDialog with one text field and up to two text buttons, using values
 * collected by chained setters. create reads those values once, so setters called after it do not
 * change a dialog it already made. The back and ok texts get BackButtonClickListener and
 * OkButtonClickListener, which use this builder through package access: they call backListener and
 * okListener, and the ok handler writes inputText. getInput returns that text only after the ok
 * button has been clicked.
 */
package com.welmerex.mobileark.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.welmerex.util.DeviceUtil;
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.apache.commons.lang.StringUtils;

public class EditDialogBuilder {

    private Context context;
    private String text;
    private String hint;
    private String backText;
    private String okText;
    /**
     * Package-visible so BackButtonClickListener and OkButtonClickListener can call them; create
     * attaches those handlers only when the matching listener is non-null.
     */
    DialogInterface.OnClickListener backListener;
    DialogInterface.OnClickListener okListener;
    /**
     * Written by OkButtonClickListener just before okListener runs; stays null until the ok button
     * is first clicked.
     */
    String inputText;
    protected ImageLoader imageLoader;
    private int count = 3;
    private DisplayImageOptions options;

    public EditDialogBuilder(Context context) {
        this.context = context;
        this.options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.icon)
                .showImageForEmptyUri(R.drawable.icon).cacheInMemory()
                .cacheOnDisc().displayer(new RoundedBitmapDisplayer(5)).build();
        this.imageLoader = ImageLoader.getInstance();
    }

    @SuppressLint("NewApi")
    public KeyboardAwareDialog create() {
        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        KeyboardAwareDialog keyboardAwareDialog = new KeyboardAwareDialog(
                this.context, R.style.custom_dialog);
        keyboardAwareDialog.setCanceledOnTouchOutside(false);
        View view = inflater.inflate(
                R.layout.mobark_pad_dialog_in_layout, null);
        View barView = view.findViewById(R.id.mobark_pad_d_bar);
        if (barView != null) {
            // The bar's background in the layout must be a ColorDrawable or this cast throws; its
            // colour is copied so only the corner shape changes.
            int color = ((ColorDrawable) barView.getBackground()).getColor();
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(color);
            // Radii come as x/y pairs per corner, clockwise from top-left, so the first four
            // values round the top-left and top-right corners by 10 px and the bottom corners stay
            // square.
            gradientDrawable.setCornerRadii(new float[] { 10.0F, 10.0F, 10.0F,
                    10.0F, 0.0F, 0.0F, 0.0F, 0.0F });
            barView.setBackgroundDrawable(gradientDrawable);
        }
        float dimension = this.context.getResources().getDimension(
                R.dimen.pad_activity_dialog_size_width);
        // The width comes from the pad dialog width dimension, truncated to whole pixels; the
        // height wraps the content.
        keyboardAwareDialog.addContentView(view, new ViewGroup.LayoutParams(
                (int) dimension,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        EditText editText = (EditText) view.findViewById(R.id.mobark_filenewname_txt);
        // A null or empty text leaves the field as inflated, while any non-null hint is applied,
        // even an empty one.
        if (StringUtils.isNotEmpty(this.text)) {
            editText.setText(this.text);
        }
        if (this.hint != null) {
            editText.setHint(this.hint);
        }
        TextView textView = (TextView) view.findViewById(R.id.mobark_pad_d_text_backmenu);
        // A null backText hides the button; a text set with a null listener shows a button that
        // does nothing when clicked.
        if (this.backText != null) {
            textView.setText(this.backText);
            if (this.backListener != null) {
                textView.setOnClickListener(new BackButtonClickListener(this,
                        keyboardAwareDialog));
            }
        } else {
            textView.setVisibility(View.GONE);
        }
        TextView okButton = (TextView) view.findViewById(R.id.mobark_pad_d_text_ok);
        if (this.okText != null) {
            okButton.setText(this.okText);
            if (this.okListener != null) {
                okButton.setOnClickListener(new OkButtonClickListener(this,
                        editText, keyboardAwareDialog));
            }
        } else {
            okButton.setVisibility(View.GONE);
        }
        // Replaces the window content with the same view, passing the layout params it received
        // from addContentView above.
        keyboardAwareDialog.setContentView(view, view.getLayoutParams());
        return keyboardAwareDialog;
    }

    public EditDialogBuilder setText(String text) {
        this.text = text;
        return this;
    }

    public EditDialogBuilder setBackButton(String text,
            DialogInterface.OnClickListener listener) {
        this.backText = text;
        this.backListener = listener;
        return this;
    }

    public EditDialogBuilder setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public EditDialogBuilder setOkButton(String text,
            DialogInterface.OnClickListener listener) {
        this.okText = text;
        this.okListener = listener;
        return this;
    }

    /**
     * Returns the text captured on the last ok click, or null if there has been no ok click yet.
     */
    public String getInput() {
        return this.inputText;
    }
}
