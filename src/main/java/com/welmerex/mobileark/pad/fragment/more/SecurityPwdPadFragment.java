/*
 * Provides the password-change screen: three password fields plus a confirm image shown in the
 * navigation bar. Touch and click listeners get this fragment and work with its package-private
 * fields. Message 1 shows progress and sends the old and new passwords as a ModifyPasswdEvent, and
 * message 1022 handles the ModifyPasswdRsp. On success the fields are cleared and the screen is
 * popped from the back stack.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welmerex.mobileark.net.event.more.ModifyPasswdEvent;
import com.welmerex.mobileark.net.rsp.more.ModifyPasswdRsp;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.gzcentaline.mcoaark.R;

public class SecurityPwdPadFragment extends BasePadFragment {

    /**
     * Package-private so the listener classes in this package, which are handed this fragment, can
     * read and change the fields.
     */
    LinearLayout contentLayout;
    EditText oldPwdEdit;
    EditText newPwdEdit;
    EditText queryPwdEdit;
    
    View rootView;
    /**
     * Reuses the navigation bar's first image slot as the confirm button; it must be called with
     * the created root view, which onViewCreated provides.
     */
    private void showConfirmButton(View root) {
        ImageView img = (ImageView) root.findViewById(R.id.mobark_img_first);
        img.setImageResource(R.drawable.mobark_navbar_yes_on);
        img.setVisibility(View.VISIBLE);
        img.setOnClickListener(new ConfirmClickListener(this));
    }

    public static SecurityPwdPadFragment newInstance() {
        return new SecurityPwdPadFragment();
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 1:
                showProgress();
                // Only the old and new field texts go into the request; the third field's text is
                // not sent.
                sendRequest(new ModifyPasswdEvent(oldPwdEdit.getText().toString(), 
                                                  newPwdEdit.getText().toString()),
                            new ModifyPasswdRsp());
                
                break;
            case 1022:
                // Closes the progress dialog before the type check, so it closes even when msg.obj
                // is not a ModifyPasswdRsp.
                dismissDialogs();
                if(msg.obj instanceof ModifyPasswdRsp) {
                    ModifyPasswdRsp resp = ((ModifyPasswdRsp)msg.obj);
                    if(resp.isOK()) {
                        showToastRes(R.string.more_pwd_modify_success);
                        // On success all three fields are emptied before the fragment leaves the
                        // back stack; on failure the entries stay for correction and the server's
                        // message is shown.
                        oldPwdEdit.setText("");
                        newPwdEdit.setText("");
                        queryPwdEdit.setText("");
                        popBackStackSafe();
                    }else {
                        showToast(resp.getResultmessage());
                    }
                }
                
        }
    }

    // <editor-fold desc="Android Fragment methods">

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleRes(R.string.more_pwd_modify);
        setBackMenuType(true);

        showConfirmButton(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.mobark_pad_fragment_more_security_pwd, container, false);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_more_security_pwd_content);
        oldPwdEdit = (EditText) rootView.findViewById(R.id.et_more_security_pwd_old);
        newPwdEdit = (EditText) rootView.findViewById(R.id.et_more_security_pwd_new);
        queryPwdEdit = (EditText) rootView.findViewById(R.id.et_more_security_pwd_query);

        // Each field gets its own touch listener, and each field's click goes to a separate
        // listener; the old-password field's click goes to SecurityPwdSubmitListener.
        oldPwdEdit.setOnTouchListener(new SecurityPwdFieldOneTouchListener(this));
        newPwdEdit.setOnTouchListener(new SecurityPwdFieldTwoTouchListener(this));
        queryPwdEdit.setOnTouchListener(new SecurityPwdFieldThreeTouchListener(this));
        oldPwdEdit.setOnClickListener(new SecurityPwdSubmitListener(this));

        newPwdEdit.setOnClickListener(new NewPwdClickListener(this));
        queryPwdEdit.setOnClickListener(new QueryPwdClickListener(this));
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        
        // refreshState has an empty body here as well, so resuming and unhiding only pass through
        // to the base class.
        if (isVisible()) refreshState();
        super.onResume();
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden && isVisible()) refreshState();

        super.onHiddenChanged(hidden);
    }
    
    public void refreshState() {
    }
    // </editor-fold>
}
