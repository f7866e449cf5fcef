/*
 * Fluent builder for a SoftInputDialog with a title, either a text field or a message, and up to
 * two buttons. The setters only store values; create builds a dialog from them and attaches
 * Builder*Listener handlers that copy the field's text into inputResult and then call the stored
 * listener with the dialog. Dismissing is left to that listener.
 */
package com.welmerex.mobileark.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gzcentaline.mcoaark.R;

import org.apache.commons.lang.StringUtils;

public class InputDialogBuilder {
    private Context context;

    private String negativeText,message,title,positiveText,inputText;;

    /**
     * Read at click time by the Builder*Listener classes, so a later setNegativeButton or
     * setPositiveButton changes which listener fires.
     */
    DialogInterface.OnClickListener negativeListener;
    DialogInterface.OnClickListener positiveListener;
    /**
     * Set when either button is clicked; null until then.
     */
    String inputResult;

    public InputDialogBuilder(Context context) {
        this.context = context;
    }
    public InputDialogBuilder setInputText(String inputText){
        this.inputText = inputText;
        return this;
    }

    /**
     * Each call builds a new dialog from the current values.
     */
    public SoftInputDialog create(){
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final SoftInputDialog dialog = new SoftInputDialog(context,R.style.custom_dialog);
        // Touching outside does not close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        View layout = inflater.inflate(R.layout.mobark_dialog_in_layout, null);
        dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT));
        //设置标题
        ((TextView)layout.findViewById(R.id.mobark_idtitle_txt)).setText(this.title);

        final EditText editText = ((EditText)layout.findViewById(R.id.mobark_filenewname_txt));
        // A null or empty inputText leaves the field as the layout defines it.
        if (StringUtils.isNotEmpty(inputText)){
            editText.setText(inputText);
        }
        TextView messageText = ((TextView)layout.findViewById(R.id.mobark_title2_txt));
        // A non-empty message hides the text field, yet a click still stores the hidden field's
        // text in inputResult.
        if(StringUtils.isEmpty(this.message)){
            messageText.setVisibility(View.GONE);
        }else{
            editText.setVisibility(View.GONE);
            messageText.setText(this.message);
        }
        // A null text hides the button even when a listener is set; text without a listener shows
        // a button that gets no click handler here.
        if (this.positiveText != null){
            ((Button)layout.findViewById(R.id.positiveButton)).setText(this.positiveText);
            if (this.positiveListener != null){
                ((Button)layout.findViewById(R.id.positiveButton)).setOnClickListener(new BuilderPositiveListener(this,editText,dialog));
            }
        }else{
            layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
        }
        if (this.negativeText != null){
            ((Button)layout.findViewById(R.id.negativeButton)).setText(this.negativeText);
            // Like the positive button, it copies the typed text into inputResult before calling
            // its listener.
            if (this.negativeListener != null){
                ((Button)layout.findViewById(R.id.negativeButton)).setOnClickListener(new BuilderNegativeListener(this,editText,dialog));
            }
        }else{
            layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
        }
        dialog.setContentView(layout);
        return dialog;
    }
    public InputDialogBuilder setMessage(String message){
        this.message = message;
        return this;
    }
    public InputDialogBuilder setPositiveButton(String positiveText,DialogInterface.OnClickListener positiveListener){
        this.positiveText = positiveText;
        this.positiveListener = positiveListener;
        return this;
    }
    public InputDialogBuilder setTitle(String title){
        this.title = title;
        return this;
    }
    public InputDialogBuilder setNegativeButton(String negativeText,DialogInterface.OnClickListener negativeListener){
        this.negativeText = negativeText;
        this.negativeListener=  negativeListener;
        return this;
    }
    /**
     * Returns the text captured on the last button click, or null if there was none.
     */
    public String getInputResult(){
        return inputResult;
    }
}
