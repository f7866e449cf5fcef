package com.welmerex.mobileark.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

/**
 * Shows a group notice. Owners get an editable field and a save button in the top bar; other
 * members get read-only text with the edit field and save button hidden.
 */
public class ImGroupNoticeFragment extends BasePadFragment{
    
    
    private View topbarLayout;
    public EditText noticeEdit;
    public TextView noticeText;
    boolean inActivity = false;
    String groupNotice = "";
    private boolean isOwner;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Log.e("isInActivity", "onCreateView" + inActivity);
        View mView = inflater.inflate(R.layout.mobark_im_group_notice_fragment,container,false);
        return mView;
    }
    
    /**
     * The "isowner" and "groupNotice" keys must match the ones initViews reads back from the
     * arguments.
     */
    public static ImGroupNoticeFragment newInstance(boolean isOwner, String groupNotice) {
        ImGroupNoticeFragment fragment = new ImGroupNoticeFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isowner", isOwner);
        bundle.putString("groupNotice", groupNotice);
        fragment.setArguments(bundle);
        return fragment;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so the views found in initViews are already set here.
        if (inActivity) {
            topbarLayout.setVisibility(View.GONE);
        }else {
            if (!isOwner) {
                thirdImage.setVisibility(View.GONE);
            }
            noticeEdit.setText(groupNotice);
            noticeEdit.setSelection(groupNotice.length());
        }
        
        Log.e("isInActivity", "onActivityCreated" + inActivity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.e("isInActivity", "onViewCreated" + inActivity);
        initViews(view); 
    }

    private void initViews(View view) {
        topbarLayout = view.findViewById(R.id.mobark_topbar_layout);
        noticeEdit = (EditText)view.findViewById(R.id.im_group_notice_edit);
        noticeText = (TextView)view.findViewById(R.id.im_group_notice_text);
        setMainTitle(AppUtils.getString2(R.string.im_group_info_declared));
        this.setBackMenuType(true);
        if (getArguments()!=null) {
            isOwner = getArguments().getBoolean("isowner");
            groupNotice = getArguments().getString("groupNotice");
            // Only owners see the save button; non-owners see the notice as plain text.
            if (isOwner) {
                thirdImage.setVisibility(View.VISIBLE);
                thirdImage.setImageResource(R.drawable.mobark_navbar_save_selector);
            }else {
                thirdImage.setVisibility(View.GONE);
                noticeEdit.setFocusable(false);
                noticeEdit.setVisibility(View.GONE);
                noticeText.setVisibility(View.VISIBLE);
                noticeText.setText(groupNotice);
            }
            // The edit field is filled in both branches, with the cursor placed after the last
            // character.
            noticeEdit.setText(groupNotice);
            noticeEdit.setSelection(groupNotice.length());
        }
        if (inActivity) {
            topbarLayout.setVisibility(View.GONE);
        }
        
        // Attached in both cases; for non-owners the button is GONE, so it cannot be tapped.
        thirdImage.setOnClickListener(new GroupNoticeSaveListener(this));
    }

    
    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
    }
    
    @Override
    public void onStart() {
        super.onStart();
    }
    
    /**
     * Takes effect only if called before onViewCreated and onActivityCreated, which are the only
     * places that read inActivity.
     */
    public void selectRightLayout() {
        this.inActivity = true;
    }
}
