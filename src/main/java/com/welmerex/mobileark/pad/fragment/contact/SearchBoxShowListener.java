/*
 * When the login status is 2, swaps the search icon for the search input and brings up the
 * keyboard on it. Otherwise the click does nothing.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.annotation.SuppressLint;
import android.view.View;

import com.welmerex.util.KeyboardUtils;

class SearchBoxShowListener implements View.OnClickListener {
    final ContactPadFragment fragment;

    SearchBoxShowListener(ContactPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressLint("NewApi")
	public void onClick(View v) {
        if (fragment.dataManager.getLoginStatus() == 2) {
            // 开启搜索框
            fragment.searchImg.setVisibility(View.GONE);
            fragment.searchInput.setVisibility(View.VISIBLE);
            // 自动获取焦点并显示软键盘
            fragment.searchInput.setFocusable(true);
            fragment.searchInput.setFocusableInTouchMode(true);
            fragment.searchInput.requestFocus();
            KeyboardUtils.showKeyboard(fragment.searchInput);
        }
    }
}
