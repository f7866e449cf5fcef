/*
 * Builds a PhoneValidatePadFragment with a localized title and the "phone_modify" tag, then shows
 * it in the security fragment's detail area. The validation itself runs in that fragment.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.view.View;

import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class SecurityPhoneModifyListener implements View.OnClickListener {
	final SecurityPadFragment fragment;
	
	SecurityPhoneModifyListener(SecurityPadFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		final String title = AppUtils.getString2(R.string.more_phone_bind_title3);
		final BasePadFragment validateFragment = PhoneValidatePadFragment.newInstance(title, "phone_modify");
		fragment.showDetailFragment(validateFragment);
	}

}
