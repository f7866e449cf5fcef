/*
 * Hosts a PhoneBindPadFragment built from the title, type and checkCode extras that start() puts
 * on the launching intent. The fragment is placed into the phone container when the activity is
 * created, and messages sent to the activity are ignored.
 */
package com.welmerex.mobileark.pad;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.pad.fragment.more.PhoneBindPadFragment;
import com.welmerex.mobileark.ui.activity.BaseFragmentActivity;
import com.gzcentaline.mcoaark.R;
import com.sangfor.ssl.SangforAuth;

public class PhoneBindPadActivity extends BaseFragmentActivity {
    private PhoneBindPadFragment fragment;

    @Override
    public void handleMessage(Message msg) {

    }

    /**
     * A null argument is stored as a null extra and read back as null in onCreate, reaching
     * newInstance unchanged.
     */
    public static void start(Context context, String title, String type,
                              String checkCode){
        Intent intent = new Intent(context, PhoneBindPadActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        intent.putExtra("checkCode", checkCode);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String type = intent.getStringExtra("type");
        String checkCode = intent.getStringExtra("checkCode");

        fragment = PhoneBindPadFragment.newInstance(title, type, checkCode);

        // replace runs on every onCreate, so after a recreation the restored fragment is swapped
        // for a new one built from the same extras.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_phone, fragment).commit();
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.mobark_pad_activity_phone);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the VPN authentication singleton only when the VPN is not hidden, the
        // server settings turn it on and the configured mode is l3vpn. The base class receives
        // every result in either case.
        if ((getResources().getString(R.string.vpn_ishidden)).equalsIgnoreCase("false") &&
                ("true").equals(Global.getInstance().getSettinfo().getVpnsangforis()) &&
                ("l3vpn").equalsIgnoreCase(getResources().getString(R.string.vpn_mode))){
            SangforAuth.getInstance().onActivityResult(requestCode, resultCode);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // For the phone_bind type the back key does nothing. Any other type, or a missing one,
        // goes back as usual.
        if(!"phone_bind".equals(getIntent().getStringExtra("type")))
            super.onBackPressed();
    }
}
