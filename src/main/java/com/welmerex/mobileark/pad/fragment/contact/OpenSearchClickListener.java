/*
 * Click handler that builds a new SearchMyFriendFragmentPad on every click and shows it through
 * the add-relationship fragment's showDetailFragment.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.view.View;

class OpenSearchClickListener implements View.OnClickListener{
	final AddRelationshipPadFragment relationshipFragment;
	OpenSearchClickListener(AddRelationshipPadFragment parentFragment){
		this.relationshipFragment=parentFragment;
	}
	
	@Override
	public void onClick(View v) {
	  	   	SearchMyFriendFragmentPad searchMyFriendFragmentPad=new SearchMyFriendFragmentPad();
	  	   	relationshipFragment.showDetailFragment(searchMyFriendFragmentPad);
	  	  }
}
