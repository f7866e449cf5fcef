/*
 * Shows two language rows with check boxes and pre-checks the one that matches the stored
 * "language" preference. It wires the rows and the third header image to listener objects that
 * each receive this fragment. Both steps run inside onCreateView: initViews finds the views before
 * selectRightLayout attaches the listeners to them.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welmerex.contact.util.PreferenceUtil;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.gzcentaline.mcoaark.R;

public class LanguageSettingFragment extends BasePadFragment {
    private LinearLayout cnLayout;

    private LinearLayout enLayout;


    CheckBox cnCheck;

    CheckBox enCheck;

    private void initViews(View view) {
        cnLayout = (LinearLayout) view.findViewById(R.id.cn_layout);
        enLayout = (LinearLayout) view.findViewById(R.id.en_layout);
        cnCheck = (CheckBox) view.findViewById(R.id.cn_check);
        enCheck = (CheckBox) view.findViewById(R.id.en_check);
        thirdImage = (ImageView) view.findViewById(R.id.mobark_img_third);
        // thirdImage is made visible here so it can take the save listener attached in
        // selectRightLayout.
        thirdImage.setVisibility(View.VISIBLE);
        // Only "en" or "cn" checks a box; an empty or any other stored value leaves both boxes
        // unchecked.
        String lan = PreferenceUtil.getString(getActivity(), "language", "", false);
        if ("en".equals(lan)) {
            enCheck.setChecked(true);
        } else if ("cn".equals(lan)) {
            cnCheck.setChecked(true);
        }
    }

    /**
     * Must run after initViews, since it uses the views that method assigns; the actual row and
     * save actions live in the listener classes.
     */
    private void selectRightLayout() {
        cnLayout.setOnClickListener(new LanguageOptionOneListener(this));
        enLayout.setOnClickListener(new LanguageOptionTwoListener(this));
        thirdImage.setOnClickListener(new LanguageSaveListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mobark_pad_fragment_language, container, false);
        initViews(view);
        selectRightLayout();
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleRes(R.string.more_language_setting);
    }
}
