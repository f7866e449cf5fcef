/*
 * Hosts the app tab on a pad layout: it inflates a container layout and, once the view exists,
 * places a new AppPadFragment into its left pane. The child is kept in a field so that show events
 * and resumes of this host can call the child's onResume directly, because hiding and showing a
 * fragment does not by itself resume its children.
 */
package com.welmerex.mobileark.pad.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.pad.fragment.app.AppPadFragment;
import com.gzcentaline.mcoaark.R;

public class AppIndexPadFragment extends BasePadFragment {
    private static final String TAG = AppIndexPadFragment.class.getSimpleName();
    private AppPadFragment appFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        return inflater.inflate(R.layout.mobark_pad_fragment_app_index, container, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Log.d(TAG, "onHiddenChanged-->hidden:" + hidden + ",isVisible:" + isVisible()+",resumed:"+isResumed());
        // Forwarded only when this host is being shown, is visible and the child is attached.
        if (!hidden && isVisible() && appFragment != null && appFragment.isAdded()) {
            appFragment.onResume();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        // Runs before super.onResume, and only when this host is not hidden but isVisible() still
        // reports false.
        if(!isVisible()&&!isHidden()&&appFragment!=null){
            appFragment.onResume();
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
        try{
            appFragment = new AppPadFragment();
            getFragmentManager().beginTransaction().replace(R.id.app_left_layout, appFragment).commit();
        }catch(Exception e){
            e.printStackTrace();
        }
        
    }

}
