/*
 * Shows the same server settings form as ServerPadFragment with a different layout and a
 * back-style title bar. After the parent's onViewCreated has bound the form and made the right
 * title an OK action, it hides that title and the back-menu text and shows the left image, whose
 * click goes to a ServerExBackClickListener holding this fragment.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gzcentaline.mcoaark.R;

public class ServerPadFragmentEx extends ServerPadFragment {
    private static final String TAG = ServerPadFragmentEx.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");

        View rootView = inflater.inflate(
                R.layout.mobark_pad_fragment_more_server_ex, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ImageView backImg = (ImageView) view
                .findViewById(R.id.mobark_img_first);
        backImg.setImageResource(R.drawable.mobark_navbar_yes);
        backImg.setVisibility(View.VISIBLE);
        // Must run after super.onViewCreated, which made this same view visible.
        View menuText = view.findViewById(R.id.mobark_righttitle);
        menuText.setVisibility(View.GONE);
        backImg.setOnClickListener(new ServerExBackClickListener(this));
        view.findViewById(R.id.mobark_text_backmenu).setVisibility(View.GONE);
    }
}
