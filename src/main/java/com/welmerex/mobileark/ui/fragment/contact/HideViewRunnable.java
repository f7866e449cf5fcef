/*
 * Runnable that sets the fragment's alphaEffectView to GONE, so when run the view stops drawing
 * and takes no layout space.
 */
package com.welmerex.mobileark.ui.fragment.contact;

import android.view.View;

class HideViewRunnable implements Runnable
{
	final ContactsFragment fragment;

	HideViewRunnable( ContactsFragment fragment )
	{
		this.fragment = fragment;
	}

	@Override
	public void run()
	{
		this.fragment.alphaEffectView.setVisibility(View.GONE);
	}
}
