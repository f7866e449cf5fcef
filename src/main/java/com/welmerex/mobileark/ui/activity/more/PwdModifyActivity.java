/*
 * Password change screen with old, new and confirm inputs. bindViews attaches touch and click
 * listeners to each input and sets a submit icon. bindBackClick wires that icon to
 * PwdModifySubmitListener. What 1 builds a ModifyPasswdEvent from only the old and new texts and
 * sends it asynchronously. What 1022 closes the wait dialog and either finishes on success or
 * shows the server's message.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.os.Bundle;
import android.os.Message;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welmerex.mobileark.net.event.more.ModifyPasswdEvent;
import com.welmerex.mobileark.net.rsp.more.ModifyPasswdRsp;
import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.gzcentaline.mcoaark.R;

/**
 *
 * PwdModifyActivity:密码修改界面
 */
public class PwdModifyActivity extends BaseActivity {
    RelativeLayout contentLayout;
    final PwdModifyActivity selfActivity = this;

    EditText oldPasswordInput = null;

    EditText newPasswordInput = null;

    EditText confirmPasswordInput = null;

    @Override
    public void bindViews() {
        super.bindViews();
        showBackMenu();
        contentLayout = (RelativeLayout) findViewById(R.id.rl_modifypwd_content);
        oldPasswordInput = (EditText) findViewById(R.id.et_modifypwd_old);
        newPasswordInput = (EditText) findViewById(R.id.et_modifypwd_new);
        confirmPasswordInput = (EditText) findViewById(R.id.et_modifypwd_query);

        // Each input gets its own touch listener and its own click listener, each given this
        // activity.
        oldPasswordInput.setOnTouchListener(new OldPwdTouchListener(this));
        newPasswordInput.setOnTouchListener(new NewPwdTouchListener(this));
        confirmPasswordInput.setOnTouchListener(new ConfirmPwdTouchListener(this));

        oldPasswordInput.setOnClickListener(new OldPwdClickListener(this));
        newPasswordInput.setOnClickListener(new NewPwdClickListener(this));
        confirmPasswordInput.setOnClickListener(new ConfirmPwdClickListener(this));
        setThirdImage(R.drawable.mobark_commentyes_selector);
    };

    @Override
    public void bindBackClick() {
        super.bindBackClick();
        // The submit listener goes on thirdImage here rather than in bindViews. It is added after
        // the base back-click wiring, and setThirdImage in bindViews has already assigned its
        // drawable.
        thirdImage.setOnClickListener(new PwdModifySubmitListener(this));
    };

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case 1:
                showWaitDialog();
                // The confirm field is not part of the event, so any match between new and confirm
                // values has to be checked before what 1 is sent.
                ModifyPasswdEvent event = new ModifyPasswdEvent(oldPasswordInput.getText()
                        .toString(), newPasswordInput.getText().toString());
                handleResponseAsync(event, new ModifyPasswdRsp());
                break;

            case 1022:
                dismissDialogs();
                if (msg.obj instanceof ModifyPasswdRsp) {
                    ModifyPasswdRsp rsp = (ModifyPasswdRsp) msg.obj;
                    if (rsp.isOK()) {
                        showToast(R.string.more_pwd_modify_success);
                        // A successful change closes the screen with no result set.
                        finish();
                    } else {
                        // The failure text comes from the server response and is shown with
                        // LENGTH_LONG.
                        Toast.makeText(this, rsp.getResultmessage(), Toast.LENGTH_LONG).show();
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void initPage() {
        setContentView(R.layout.mobark_activity_modifypwd);

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.more_pwd_modify);
    };

}
