/*
 * Hosts the contact tab on a pad layout as two panes: a ContactPadFragment list on the left and a
 * DefaultPadRightFragment placeholder on the right until something replaces it. The list is given
 * the right pane's container id before it is committed. The list is created in onViewCreated and
 * kept in a field, so it stays null before then.
 */
package com.welmerex.mobileark.pad.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.pad.fragment.contact.ContactPadFragment;
import com.gzcentaline.mcoaark.R;

public class ContactIndexPadFragment extends BasePadFragment {
    private static final String TAG = ContactIndexPadFragment.class.getSimpleName();
    private ContactPadFragment contactFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        return inflater.inflate(R.layout.mobark_pad_fragment_contact_index, container, false);
    }

    @Override
    public void onResume() {
        // Unlike the other tab hosts, this one resumes the list by hand only while the host itself
        // is hidden.
        if (isHidden() && contactFragment != null) {
            contactFragment.onResume();
        }
        super.onResume();
        Log.d(TAG, "onResume");
        Log.d(TAG, "isResumed:"+isResumed());
        Log.d(TAG, "visible:"+isVisible());
        Log.d(TAG, "hide:"+isHidden());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            contactFragment = new ContactPadFragment();
            // Set before either commit, so the id is already in place when the list is attached.
            contactFragment.setContainerId(R.id.contact_right_layout);
            getFragmentManager().beginTransaction()
                    .replace(R.id.contact_left_layout, contactFragment).commit();
            //设置右边默认布局
            DefaultPadRightFragment defaultRight=new DefaultPadRightFragment();
            getFragmentManager().beginTransaction().replace(R.id.contact_right_layout, defaultRight).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the left-pane list, not a right-pane fragment, and is null until onViewCreated has
     * assigned it.
     */
    public ContactPadFragment selectRightLayout(){
        return contactFragment;
    }
    
}
