/*
 * Edits a group chat's name. newInstance stores the current name in the arguments under
 * "groupName". onCreate reads it back, and onCreateView puts it in the edit box with the cursor at
 * the end. The clear icon empties the box, and onViewCreated sets the title, the back menu and a
 * confirm icon whose GroupNameSaveClickListener handles saving. The fragment is its own click
 * listener, and selectRightLayout is an empty hook run when the fragment is shown.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

/**
 * 群组聊天信息页面-修改群名称
 */
public class MessageChatInfoGroupNamePadFragment extends BasePadFragment implements View.OnClickListener {
    String groupName;
    // Views
    private ImageView clearButton;

    EditText nameEdit;

    /**
     * Points at this fragment and is used as the click listener for the clear icon.
     */
    private final MessageChatInfoGroupNamePadFragment clickListener = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is only filled when the fragment is built through newInstance.
        groupName = getArguments().getString("groupName");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.mobark_pad_fragment_message_chat_info_group_name,
                container, false);
        nameEdit = (EditText) root
                .findViewById(R.id.et_message_chat_info_group_name_name);
        clearButton = (ImageView) root
                .findViewById(R.id.iv_message_chat_info_group_name_clear);

        nameEdit.setText(groupName);
        // Puts the cursor after the last character, so a 5-character name gives selection 5.
        nameEdit.setSelection(groupName.length());
        clearButton.setOnClickListener(clickListener);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setMainTitle(AppUtils.getString2(R.string.im_groupinfo_groupname));
        setBackMenuType(true);
        initConfirmButton(view);

    }

    public void selectRightLayout() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The hook runs only when the fragment is being shown and is visible.
        if (!hidden && isVisible()) {
            selectRightLayout();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        // The hook runs if the fragment is visible or simply not hidden.
        if (isVisible()) {
            selectRightLayout();
        } else if (!isHidden()) {
            selectRightLayout();
        }
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void handleMessage(Message msg) {
        // No message codes are handled, so every message falls through to default.
        switch (msg.what) {

            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Back pops this fragment, and the clear icon empties the text without saving
            // anything.
            case R.id.mobark_backmenu:
                popBackStackSafe();
                break;
            case R.id.iv_message_chat_info_group_name_clear:
                nameEdit.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * Reuses the title bar's mobark_img_first slot as a confirm button with the "yes" icon.
     */
    private void initConfirmButton(View view) {
        ImageView button = (ImageView) view
                .findViewById(R.id.mobark_img_first);
        button.setImageResource(R.drawable.mobark_navbar_yes_on);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new GroupNameSaveClickListener(this));
    }

    public static MessageChatInfoGroupNamePadFragment newInstance(String groupName) {
        MessageChatInfoGroupNamePadFragment fragment = new MessageChatInfoGroupNamePadFragment();
        Bundle b = new Bundle();
        b.putString("groupName", groupName);
        fragment.setArguments(b);
        return fragment;
    }
}
