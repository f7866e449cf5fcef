/*
 * Caps McmFxActivity's share password field at 20 characters, showing a toast and cutting longer
 * text back.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import org.apache.commons.lang.StringUtils;

/**
 * 口令长度监听
 * 
 * 
 */
class PasswordLengthWatcher implements TextWatcher {

	final McmFxActivity activity;

	PasswordLengthWatcher(McmFxActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		if (!TextUtils.isEmpty(editable)) {
			String newText = editable.toString();
			if (StringUtils.isNotEmpty(newText)) {
				if (newText.length() > 20) {
					activity.showToast(AppUtils
							.getString2(R.string.doc_share_fx_password_overlong));
					// Setting the text fires this watcher again, but the 20-character result fails
					// the length test, so the cut happens once; pasting 25 characters leaves the
					// first 20.
					activity.passwordEdit.setText(newText.subSequence(0, 20));
					activity.passwordEdit.setSelection(20);// 设置光标在最后
				}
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
