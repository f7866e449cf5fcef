/*
 * Opens the message sender's detail panel when a chat avatar is tapped, looking the sender up by
 * message.getFrom(). The static ContactConfig.isDirty flag chooses the source. When it is clear,
 * the detail comes from ContactSyncManager. When it is set, it comes from the adapter's
 * contactInfoCache. In both paths setDetailInfo gets mode 3 when the adapter's sessionId is empty
 * and 2 otherwise, and the panel is shown through adapter.fragment.
 */
package com.welmerex.mobileark.pad.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.util.StringValidator;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.mobileark.pad.BundleConsumer;
import com.welmerex.mobileark.pad.fragment.contact.PersonalInfoPadFragment;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;

class AvatarClickListener implements View.OnClickListener
{
    final ChatMessageAdapter adapter;
    private Context context;
	private YuntxBaseMsg message;
	
	public AvatarClickListener(ChatMessageAdapter chatMessageAdapter,Context context,YuntxBaseMsg message)
	{
		this.adapter = chatMessageAdapter;
		this.context = context;
		this.message = message;
	}
	
	public void onClick(View v)
	{
	    // Looked up before the branch, although only the non-dirty path reads it.
	    EnterDetailInfo ss = ContactSyncManager.getInstance().getContactDetail(message.getFrom());
	    
	    // On this path the panel is shown even when the lookup returned null.
	    if(!ContactConfig.isDirty){
	        PersonalInfoPadFragment infoFragment = new PersonalInfoPadFragment();
            if(TextUtils.isEmpty(adapter.sessionId)){
                infoFragment.setDetailInfo(ss,3,adapter.fragment);
            } else {
                infoFragment.setDetailInfo(ss,2,adapter.fragment);
            }
            adapter.fragment.showDetailFragment(infoFragment);
        } else {
            if(adapter.contactInfoCache != null){
                if(!message.getFrom().equalsIgnoreCase(ContactConfig.lastModified)){
                    EnterDetailInfo temppp = adapter.contactInfoCache.get(message.getFrom());
                }
            }
            // contactInfoCache is dereferenced here without the null check above, so it must be
            // non-null whenever isDirty is set.
            EnterDetailInfo cachedDetail = adapter.contactInfoCache.get(message.getFrom());
            PersonalInfoPadFragment infoFragment = new PersonalInfoPadFragment();
            // An entry for which StringValidator.isNumeric(mID) is true is dropped, which leaves
            // cachedDetail null so no panel opens below.
            if(cachedDetail != null && StringValidator.isNumeric(cachedDetail.mID)){
                cachedDetail = null;
            }
            if(TextUtils.isEmpty(adapter.sessionId)){
                infoFragment.setDetailInfo(cachedDetail,3,adapter.fragment);
            } else {
                infoFragment.setDetailInfo(cachedDetail,2,adapter.fragment);
            }
            // The dirty path opens the panel only when a cached detail survives. adapter.fragment
            // is cast to BundleConsumer, so it must implement that interface.
            if(cachedDetail != null){
                infoFragment.setCallback((BundleConsumer) adapter.fragment);
                adapter.fragment.showDetailFragment(infoFragment);
            }
        }
	}	
}
