package com.welmerex.mobileark.pad.fragment.more;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.welmerex.mobileark.pad.chat.adapter.common.BaseListAdapter;
import com.welmerex.mobileark.pad.chat.adapter.common.CommonItemHolder;
import com.welmerex.util.KeyboardUtils;
import com.gzcentaline.mcoaark.R;

import java.util.List;

/**
 * The options of a ranged attribute (Strings); the one equal to the chosen value is checked.
 */
class AttrRangeAdapter extends BaseListAdapter {
  final UserInfoSelectPadFragment fragment;

  AttrRangeAdapter(UserInfoSelectPadFragment fragment, Context context, int layoutResId,
      List range) {
    super(context, layoutResId, range);
    this.fragment = fragment;
  }

  @Override
  public void convert(CommonItemHolder holder, Object item) {
    TextView textView = (TextView) holder.findView(R.id.tv_item_select_person_info_content);
    textView.setText((String) item);
    Drawable drawable = context.getResources().getDrawable(
        item.equals(fragment.initialValue) ? R.drawable.mobark_checkbox_on
            : R.drawable.mobark_checkbox);
    int size = KeyboardUtils.dipToPx(context, 20.0F);
    drawable.setBounds(0, 0, size, size);
    textView.setCompoundDrawables(null, null, drawable, null);
  }
}
