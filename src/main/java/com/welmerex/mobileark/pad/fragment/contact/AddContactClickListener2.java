/*
 * Click handler for the add-relationship fragment. It starts AddContactActivityPad from the
 * fragment's activity, with the extra "type" set to "contactFre".
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.content.Intent;
import android.view.View;

import com.welmerex.mobileark.pad.activity.contact.AddContactActivityPad;

class AddContactClickListener2 implements View.OnClickListener{
	/**
	 * The fragment is kept so that its activity is read when the click happens, not when the
	 * listener is built.
	 */
	final AddRelationshipPadFragment relationshipFragment;
	
	AddContactClickListener2(AddRelationshipPadFragment parentFragment){
		this.relationshipFragment=parentFragment;
	}
	
	@Override
	public void onClick(View v)
	{
	  Intent intent=new Intent(relationshipFragment.activity.getApplicationContext(), AddContactActivityPad.class);
	  intent.putExtra("type","contactFre");
	  relationshipFragment.activity.startActivity(intent);
	 }
}
