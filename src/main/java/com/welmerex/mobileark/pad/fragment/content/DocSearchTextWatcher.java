/*
 * Keeps the search screen in step with the input. Non-empty text shows the clear and cancel views,
 * while empty text hides the clear view, empties the result adapter and shows the note view.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class DocSearchTextWatcher implements TextWatcher {
    final DocSearchPadFragment fragment;

    DocSearchTextWatcher(DocSearchPadFragment docSearchPadFragment) {
        this.fragment = docSearchPadFragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only afterTextChanged acts; this callback and beforeTextChanged do nothing.
        return;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        return;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // TextUtils.isEmpty treats both null and zero-length text as empty.
        if (!TextUtils.isEmpty(s)) {
            // 清空按钮在有输入的情况下才显示
            fragment.clearView.setVisibility(View.VISIBLE);
            // 有输入内容后显示取消按钮
            fragment.cancelView.setVisibility(View.VISIBLE);
        } else {
            // The cancel view is left as it is when the text becomes empty.
            fragment.clearView.setVisibility(View.INVISIBLE);
            // Clearing the items must be followed by notifyDataSetChanged so the list redraws
            // without the old results.
            fragment.adapter.clearItems();
            fragment.adapter.notifyDataSetChanged();
            fragment.noteView.setVisibility(View.VISIBLE);
        }
    }

}
