/*
 * Builds a non-cancelable TranslucentDialog with an optional title, a scrollable message, and
 * either one OK button or a negative/positive pair. Setters only store values and switch mode;
 * create inflates the layout, uses mode to choose which buttons show, and routes all three button
 * clicks to this builder's onClick. Each click first dismisses the dialog and then calls the
 * matching listener, if one is set. create keeps the new dialog in a field, so after a second
 * create, onClick dismisses only the newest dialog.
 */
package com.welmerex.mobileark.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.util.AppUtils;
import com.welmerex.util.KeyboardUtils;
import com.gzcentaline.mcoaark.R;

public class MessageDialogBuilder implements View.OnClickListener{
    /**
     * Alias for this, returned by every setter for chaining and registered as the click listener
     * for all three buttons.
     */
    private MessageDialogBuilder self;
    private TranslucentDialog dialog;
    private Context context;
    private TextView titleView;
    private TextView contentView;
    private Button positiveButton;
    private Button negativeButton;
    private Button okButton;
    // 0: single OK button, 1: negative/positive button pair
    private int mode;
    private String title;
    private String message;
    private String okText;
    private String positiveText;
    private String negativeText;
    private OnOkClickListener okListener;
    private OnPositiveClickListener positiveListener;
    private OnNegativeClickListener negativeListener;
    private LinearLayout selectorLayout;

    public MessageDialogBuilder(Context context) {
        self = this;
        this.context = context;
        // By default there is one OK button, no title or message, and button labels from string
        // resources; the listeners stay null, so clicks only dismiss.
        mode = 0;
        title = "";
        message = "";
        okText = AppUtils.getString2(R.string.item_ok);
        positiveText = AppUtils.getString2(R.string.item_ok);
        negativeText = AppUtils.getString2(R.string.item_cancel);
        okListener = null;
        positiveListener = null;
        negativeListener = null;
    }

    public TranslucentDialog create() {
        dialog = new TranslucentDialog(context);
        View layout = LayoutInflater.from(context).inflate(R.layout.dlg_message, null);
        titleView = (TextView) layout.findViewById(R.id.tv_message_title);
        contentView = (TextView) layout.findViewById(R.id.tv_message_content);
        okButton = (Button) layout.findViewById(R.id.btn_message_ok);
        negativeButton = (Button) layout.findViewById(R.id.btn_message_negative);
        positiveButton = (Button) layout.findViewById(R.id.btn_message_positive);
        selectorLayout = (LinearLayout) layout.findViewById(R.id.ll_message_selector);
        // Only visibility changes here; all three buttons still get their texts and click
        // listeners below.
        if (mode == 0) {
            okButton.setVisibility(View.VISIBLE);
            selectorLayout.setVisibility(View.GONE);
        } else {
            okButton.setVisibility(View.GONE);
            selectorLayout.setVisibility(View.VISIBLE);
        }
        // An empty title or message hides its view; the setters ignore empty strings, so once a
        // value is set it cannot be cleared back to hidden.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        if (TextUtils.isEmpty(message)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setText(message);
        }
        // Lets the message text scroll when it is taller than the view.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        okButton.setText(okText);
        negativeButton.setText(negativeText);
        positiveButton.setText(positiveText);
        okButton.setOnClickListener(self);
        negativeButton.setOnClickListener(self);
        positiveButton.setOnClickListener(self);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // The width is fixed at 280 dp, converted to pixels by KeyboardUtils.dpToPx; the height
        // wraps the content.
        dialog.setContentView(layout, new ViewGroup.LayoutParams(KeyboardUtils.dpToPx(context, 280.0F), ViewGroup.LayoutParams.WRAP_CONTENT));
        return dialog;
    }

    public MessageDialogBuilder setTitle(int resid) {
        // The resource overloads resolve the string and delegate, so the same rule about empty
        // strings applies to them.
        return setTitle(context.getString(resid));
    }

    public MessageDialogBuilder setNegativeButton(int resid, OnNegativeClickListener listener) {
        return setNegativeButton(context.getString(resid), listener);
    }

    public MessageDialogBuilder setOkButton(int resid, OnOkClickListener listener) {
        return setOkButton(context.getString(resid), listener);
    }

    public MessageDialogBuilder setPositiveButton(int resid, OnPositiveClickListener listener) {
        return setPositiveButton(context.getString(resid), listener);
    }

    public MessageDialogBuilder setTitle(String title) {
        // A null or empty title is ignored and the earlier value is kept.
        if (!TextUtils.isEmpty(title)) {
            self.title = title;
        }
        return self;
    }

    public MessageDialogBuilder setNegativeButton(String text, OnNegativeClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            self.negativeText = text;
        }
        // Either pair setter switches to mode 1 even if the other side is never set; that side
        // keeps its default label and a null listener.
        mode = 1;
        self.negativeListener = listener;
        return self;
    }

    public MessageDialogBuilder setOkButton(String text, OnOkClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            self.okText = text;
        }
        // Switches back to the single button; whichever of these setters runs last decides the
        // mode.
        mode = 0;
        self.okListener = listener;
        return self;
    }

    public MessageDialogBuilder setPositiveButton(String text, OnPositiveClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            self.positiveText = text;
        }
        mode = 1;
        self.positiveListener = listener;
        return self;
    }

    public MessageDialogBuilder setMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            self.message = message;
        }
        return self;
    }

    @Override
    public void onClick(View v) {
        // Cases match the IDs of the inflated buttons; any other view falls to default and nothing
        // happens.
        int vId = v.getId();
        switch (vId) {
            case R.id.btn_message_ok:
                // The dialog is dismissed before the listener is called, so the listener runs with
                // the dialog already closed.
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (okListener != null) {
                    okListener.onOkClick(v);
                }
                break;
            case R.id.btn_message_negative:
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (negativeListener != null) {
                    negativeListener.onNegativeClick(v);
                }
                break;
            case R.id.btn_message_positive:
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (positiveListener != null) {
                    positiveListener.onPositiveClick(v);
                }
                break;
            default:
                break;
        }
    }
}
