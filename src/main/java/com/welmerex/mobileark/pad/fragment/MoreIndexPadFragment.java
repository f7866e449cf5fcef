/*
 * Hosts the more tab on a pad layout: a MorePadFragment menu is put in the left pane and told the
 * right pane's id, then a DefaultPadRightFragment placeholder fills the right pane. Unlike the
 * other tab hosts, the menu is not kept in a field, so nothing here forwards show or resume events
 * to it.
 */
package com.welmerex.mobileark.pad.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.pad.fragment.more.MorePadFragment;
import com.gzcentaline.mcoaark.R;

public class MoreIndexPadFragment extends BasePadFragment {
    private static final String TAG = MoreIndexPadFragment.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        return inflater.inflate(R.layout.mobark_pad_fragment_more_index, container, false);
    }
 
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any exception while building or committing the panes is printed and dropped, leaving
        // whatever was already committed in place.
        try {
            MorePadFragment morePadFragment = new MorePadFragment();
            morePadFragment.setContainerId(R.id.more_right_layout);
            getFragmentManager().beginTransaction().replace(R.id.more_left_layout, morePadFragment).commit();
            // Registers the menu with the base class as its current fragment.
            setCurrentFragment(morePadFragment);
            //设置右边默认布局
            DefaultPadRightFragment defaultRight=new DefaultPadRightFragment();
            getFragmentManager().beginTransaction().replace(R.id.more_right_layout, defaultRight).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
