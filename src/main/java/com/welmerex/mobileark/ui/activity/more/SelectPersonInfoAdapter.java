/*
 * Renders the choices for a list-type profile attribute: each row shows one string value with a
 * 20dp checkbox drawable on its right, checked only on the row equal to the activity's
 * currentValue.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.welmerex.mobileark.pad.chat.adapter.common.BaseListAdapter;
import com.welmerex.mobileark.pad.chat.adapter.common.CommonItemHolder;
import com.welmerex.util.KeyboardUtils;
import com.gzcentaline.mcoaark.R;

import java.util.List;

// 适配器
class SelectPersonInfoAdapter extends
        BaseListAdapter {

    final SelectPersonInfoActivity activity;

    SelectPersonInfoAdapter(SelectPersonInfoActivity selectPersonInfoActivity, Context context,
            int layoutResId, List dataList) {
        super(context, layoutResId, dataList);
        this.activity = selectPersonInfoActivity;
    }

    @Override
    public void convert(CommonItemHolder holder, Object item) {
        // Each item is cast to String, so the data list must hold only strings.
        String info = (String) item;
        TextView textView = (TextView) holder
                .findView(R.id.tv_item_select_person_info_content);
        textView.setText(info);
        // A null currentValue marks no row; otherwise equality is exact, so "Sales" does not match
        // "sales".
        if ((activity.currentValue!=null) && activity.currentValue.equals(info)) {
            Drawable drawable = context.getResources().getDrawable(
                    R.drawable.mobark_checkbox_on);
            // Bounds are needed because setCompoundDrawables, unlike its WithIntrinsicBounds
            // variant, uses the drawable's own bounds; 20dp becomes 40px at density 2.
            drawable.setBounds(0, 0, KeyboardUtils.dipToPx(context,
                    20.0F),
                    KeyboardUtils.dipToPx(context, 20.0F));

            textView.setCompoundDrawables(null, null, drawable, null);
        } else {
            // Each unmatched row gets the unchecked box explicitly, so every row shows one of the
            // two icons.
            Drawable drawable = context.getResources().getDrawable(
                    R.drawable.mobark_checkbox);
            drawable.setBounds(0, 0, KeyboardUtils.dipToPx(context,
                    20.0F),
                    KeyboardUtils.dipToPx(context, 20.0F));

            textView.setCompoundDrawables(null, null, drawable, null);
        }
    }
}
