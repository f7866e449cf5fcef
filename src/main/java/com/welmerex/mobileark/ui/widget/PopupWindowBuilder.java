/*
 * Collects a title and tappable items, then builds a PopupMenuWindow that shows them with a cancel
 * entry. setTitle, addItem and addColoredItem only store state; create inflates a layout, fills it
 * from that state and wires the listeners, so it must be called last. The popup and content view
 * sit in package fields so the cancel, item and outside-touch listeners can reach and dismiss the
 * current popup.
 */
package com.welmerex.mobileark.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.util.KeyboardUtils;
import com.gzcentaline.mcoaark.R;

import java.util.Iterator;
import java.util.LinkedList;

public class PopupWindowBuilder {

    /**
     * Returned by the setters so calls can be chained.
     */
    private PopupWindowBuilder self = this;

    private TextView cancelView;
    private LineTextView titleView;
    private String title;
    private LinearLayout itemsLayout;
    /**
     * Item views in display order; each new item goes to the head.
     */
    private LinkedList items;

    private Activity activity;
    private LayoutInflater inflater;

    /**
     * Replaced on each create; listeners read it when a tap arrives, so they act on the most
     * recent popup.
     */
    PopupMenuWindow popupWindow;
    View contentView;

    public PopupWindowBuilder(Activity activity) {
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items = new LinkedList();
        title = "";
    }

    /**
     * Type 0 uses the down layout, 1 the up layout and any other value the plain one; each must
     * contain the title, cancel and content ids looked up below.
     */
    public PopupMenuWindow create(int type) {
        popupWindow = new PopupMenuWindow(activity);
        if (type == 0) {
            contentView = inflater.inflate(R.layout.mobark_pad_popup_window_choice_down, null);
        } else if (type == 1) {
            contentView = inflater.inflate(R.layout.mobark_pad_popup_window_choice_up, null);
        } else {
            contentView = inflater.inflate(R.layout.mobark_pad_popup_window_choice_none, null);
        }
        titleView = (LineTextView) contentView.findViewById(R.id.tv_popup_window_choice_title);
        cancelView = (TextView) contentView.findViewById(R.id.tv_popup_window_choice_cancel);
        itemsLayout = (LinearLayout) contentView.findViewById(R.id.ll_popup_window_choice_content);

        // An empty title hides the title view instead of showing a blank row.
        if(!TextUtils.isEmpty(title)){
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        // Item views are added as they are, and a view can have only one parent, so the items
        // belong to the first created layout.
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            LineTextView item = (LineTextView) iterator.next();
            itemsLayout.addView(item);
        }

        cancelView.setText(R.string.item_cancel);
        cancelView.setOnClickListener(new CancelClickListener(this));
        // The listener sits on the content view itself and closes the popup when a touch ends
        // outside its bounds.
        contentView.setOnTouchListener(new OutsideTouchListener(this));
        popupWindow.setContentView(contentView);

        // The popup is one third of the screen width: a 1080 px screen gives 360 px.
        int screenWidth = KeyboardUtils.getScreenWidth(activity);
        // 设置PopWindow的宽
        popupWindow.setWidth(screenWidth/3);
        // 设置PopWindow的高
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take focus, and outside-touchable makes it informed of touches
        // outside its window.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(null);
        // 更新popupWindow的状态
        popupWindow.update();
        return popupWindow;
    }

    /**
     * 设置标题
     */
    public PopupWindowBuilder setTitle(String title){
        // Null or empty titles are ignored, so a title once set cannot be cleared.
        if(!TextUtils.isEmpty(title)){
            this.title = title;
        }
        return self;
    }

    /**
     * 添加选择项
     */
    public PopupWindowBuilder addItem(String item, ChoiceCallback callback){
        //inflate the item
        LineTextView lineTextView = (LineTextView)inflater.inflate(R.layout.mobark_pad_popup_window_choice_item,null);
        lineTextView.setText(item);
        lineTextView.setOnClickListener(new ChoiceItemClickListener(this, callback));
        // Adding at the head reverses order: items added as A, B, C show as C, B, A.
        items.addFirst(lineTextView); // add item to the head
        return self;
    }

    public PopupWindowBuilder addColoredItem(boolean isRed, String item, ChoiceCallback callback){
        //inflate the item
        LineTextView lineTextView = (LineTextView)inflater.inflate(R.layout.mobark_pad_popup_window_choice_item,null);
        lineTextView.setText(item);
        // Only red items change colour; the rest keep the item layout's text colour.
        if(isRed){
            lineTextView.setTextColor(activity.getResources().getColor(R.color.m_red_blue));
        }
        lineTextView.setOnClickListener(new ColoredChoiceClickListener(this, callback));
        items.addFirst(lineTextView); // add item to the head
        return self;
    }
}
