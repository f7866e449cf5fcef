/*
 * Hosts the user info screen on a pad layout by inflating its container and, once the view exists,
 * putting a new UserInfoPadFragment into the left pane. Unlike the tab hosts, it sets no
 * right-pane container id, adds no placeholder and does no logging.
 */
package com.welmerex.mobileark.pad.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.pad.fragment.more.UserInfoPadFragment;
import com.gzcentaline.mcoaark.R;

public class UserInfoIndexPadFragment extends BasePadFragment {
    private UserInfoPadFragment userInfoFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mobark_pad_fragment_userinfo_index, container, false);
    }
 
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            userInfoFragment = new UserInfoPadFragment();
            // A failure here is printed and swallowed, so the left pane stays empty.
            getFragmentManager().beginTransaction().replace(R.id.userinfo_left_layout, userInfoFragment).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        
    }

}
