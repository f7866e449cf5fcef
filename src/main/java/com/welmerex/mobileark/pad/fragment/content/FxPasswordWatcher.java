/*
 * Limits the share password field to 20 characters. Longer text is cut to its first 20 characters,
 * a toast is shown and the cursor is placed at the end.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import org.apache.commons.lang.StringUtils;

class FxPasswordWatcher implements TextWatcher {
	final McmFxPadFragment fragment;

	FxPasswordWatcher(McmFxPadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (!TextUtils.isEmpty(s)) {
			String password = s.toString();
			if (StringUtils.isNotEmpty(password) && password.length() > 20) {
				// 输入密码超长
				fragment.showToast(AppUtils
						.getString2(R.string.doc_share_fx_password_overlong));
				// For example, pasting 25 characters keeps the first 20. setText calls this
				// watcher again, but the text is now 20 long, so the second call does nothing and
				// there is no loop.
				fragment.pwdTxt.setText(password.subSequence(0, 20));
				fragment.pwdTxt.setSelection(20);
			}
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

}
