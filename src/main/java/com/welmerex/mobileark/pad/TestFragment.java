/*
 * Fragment that inflates the sample1 layout and attaches a TestBackClickListener, given this
 * fragment, to its display_txt view.
 */
package com.welmerex.mobileark.pad;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gzcentaline.mcoaark.R;

public class TestFragment extends Fragment{
    View rootView;
    View displayText;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                    Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sample1, container, false);
        // The layout must contain display_txt; otherwise the lookup returns null and setting the
        // listener throws.
        displayText = rootView.findViewById(R.id.display_txt);

        displayText.setOnClickListener(new TestBackClickListener(this));
        return rootView;
    }
}
