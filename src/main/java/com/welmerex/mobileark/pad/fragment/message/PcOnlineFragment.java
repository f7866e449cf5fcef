/*
 * Shows whether phone notifications are paused while the desktop client is online, and offers a
 * text that toggles this. After the view is inflated, initViews finds the views, sets up the title
 * bar and calls refreshState to draw the current mode. selectRightLayout then puts the click
 * listener on the third text. The mode is stored in the shared do-not-disturb preference, not in
 * this fragment, so refreshState must run again after anything changes that preference.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.watchdog.service.PreferenceHelper;
import com.welmerex.util.AppUtils;
import com.welmerex.util.ImUtils;
import com.gzcentaline.mcoaark.R;

public class PcOnlineFragment extends BasePadFragment {
    private ImageView activityImage;
    private TextView activityText1, activityText2, activityText3;

    private void initViews(View view) {
        activityImage = (ImageView) view.findViewById(R.id.pconline_activity_image);
        activityText1 = (TextView) view.findViewById(R.id.pconline_activity_text1);
        activityText2 = (TextView) view.findViewById(R.id.pconline_activity_text2);
        activityText3 = (TextView) view.findViewById(R.id.pconline_activity_text3);

        setBackMenuType(false);
        setMainTitle("");
        // This must run after the four lookups above, because refreshState writes to the image and
        // to two of the texts.
        refreshState();
    }

    private void selectRightLayout() {
        activityText3.setOnClickListener(new PcOnlineNoticeMenuClickListener(this));
    }

    /**
     * Reads the do-not-disturb flag on every call, and a missing key counts as true. A fresh
     * install therefore shows the first image and the resume text in button blue. False shows the
     * second image and the stop text in the m_red_blue color.
     */
    final void refreshState() {
        if (PreferenceHelper.getInstance(Global.getInstance().getContext())
                .getBoolean(ImUtils.notDisturbKey, true)) {
            activityImage.setBackgroundResource(R.drawable.mobark_im_mdr_img);
            activityText2.setText(AppUtils.getString2(R.string.im_message_pconline_iponenoticestop));
            activityText3.setText(AppUtils.getString2(R.string.im_message_pconline_resumeiponenotice));
            activityText3.setTextColor(getActivity().getResources().getColor(R.color.m_btn_blue));
        } else {
            activityImage.setBackgroundResource(R.drawable.mobark_im_mdr_img2);
            activityText2.setText(AppUtils.getString2(R.string.im_message_pconline_iponenoticestart));
            activityText3.setText(AppUtils.getString2(R.string.im_message_pconline_stopiponenotice));
            activityText3.setTextColor(getActivity().getResources().getColor(R.color.m_red_blue));         
        }
    }

    /**
     * Sends a bare broadcast that carries only the action and no extras. getActivity must be
     * attached here, or this throws.
     */
    final void sendRefreshBroadcast() {
        Intent intent = new Intent();
        intent.setAction("im_ecispconlinechange");
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mobark_pad_fragment_pconline, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        selectRightLayout();
    }
}
