/*
 * Builds a cancelable TranslucentDialog2 that lists option rows under an optional title. addItem
 * inflates each row at once and gives it an OptionItemClickListener, which dismisses the builder's
 * current dialog and then calls that row's listener. create makes the dialog, adds the stored rows
 * to its content layout in order, and sizes the window.
 */
package com.welmerex.mobileark.ui.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.welmerex.util.KeyboardUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;
import java.util.Iterator;

public class OptionDialogBuilder
{
  private OptionDialogBuilder self = this;
  private Activity activity;
  private LayoutInflater inflater;
  /**
   * Package-visible so OptionItemClickListener can dismiss it; null until create runs.
   */
  TranslucentDialog2 dialog;
  private LinearLayout contentLayout;
  private ArrayList items;
  private LineTextView titleView;
  private String title;

  public OptionDialogBuilder(Activity activity)
  {
    this.activity = activity;
    this.inflater = ((LayoutInflater)activity.getSystemService("layout_inflater"));
    this.items = new ArrayList();
    this.title = "";
  }

  public TranslucentDialog2 create() {
    this.dialog = new TranslucentDialog2(this.activity);
    View view = this.inflater.inflate(R.layout.mobark_dlg_option, null);
    this.titleView = ((LineTextView)view.findViewById(R.id.tv_dlg_option_title));
    this.contentLayout = ((LinearLayout)view.findViewById(R.id.ll_dlg_option_content));
    if (!TextUtils.isEmpty(this.title))
      this.titleView.setText(this.title);
    else {
      this.titleView.setVisibility(View.GONE);
    }
    // Rows are added in the order addItem stored them; the loop ends only through the return, once
    // the iterator is empty.
    Iterator iterator = this.items.iterator();
    while (true)
    {
      if (!iterator.hasNext())
      {
        this.dialog.setCanceledOnTouchOutside(true);
        this.dialog.setCancelable(true);
        // -2 is WRAP_CONTENT for the height; the width is 280 dp converted to pixels, and touching
        // outside or pressing back cancels the dialog.
        this.dialog.setContentView(view, new ViewGroup.LayoutParams(KeyboardUtils.dpToPx(this.activity, 280.0F), -2));
        return this.dialog;
      }
      LineTextView itemView = (LineTextView)iterator.next();
      this.contentLayout.addView(itemView);
    }
  }

  public OptionDialogBuilder setTitle(int resId)
  {
    return setTitle(this.activity.getResources().getString(resId));
  }

  public OptionDialogBuilder setTitle(String title) {
    // A null or empty title is ignored, so the title stays hidden unless a non-empty one was set
    // earlier.
    if (!TextUtils.isEmpty(title))
      this.title = title;
    return this.self;
  }

  public OptionDialogBuilder addItem(String text, OnOptionItemClickListener listener) {
    // The row is inflated and wired now, before any dialog exists; its click handler reads the
    // builder's dialog field only when clicked.
    LineTextView itemView = (LineTextView)this.inflater.inflate(R.layout.mobark_pad_popup_window_choice_item, null);
    itemView.setText(text);
    itemView.setOnClickListener(new OptionItemClickListener(this, listener));
    this.items.add(itemView);
    return this.self;
  }
}
