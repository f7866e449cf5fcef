/*
 * Hosts a PhoneValidatePadFragment made from the title and type extras set by start(). The
 * fragment is placed into the phone container on create, and messages sent to the activity are
 * ignored.
 */
package com.welmerex.mobileark.pad;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.welmerex.mobileark.pad.fragment.more.PhoneValidatePadFragment;
import com.welmerex.mobileark.ui.activity.BaseFragmentActivity;
import com.gzcentaline.mcoaark.R;

public class PhoneValidatePadActivity extends BaseFragmentActivity {
    private PhoneValidatePadFragment fragment;

    @Override
    public void handleMessage(Message msg) {

    }

    public static void start(Context context, String title, String type){
        Intent intent = new Intent(context, PhoneValidatePadActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        context.startActivity(intent);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        // These keys must match the ones start() writes, or the fragment gets null values.
        String type = intent.getStringExtra("type");

        fragment = PhoneValidatePadFragment.newInstance(title, type);

        getSupportFragmentManager().beginTransaction().replace(R.id.fl_phone, fragment).commit();
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.mobark_pad_activity_phone);
    }

    @Override
    public void onBackPressed() {
        // For the double_validate type the back key does nothing, keeping the user on this screen.
        // Any other or missing type goes back as usual.
        if(!"double_validate".equals(getIntent().getStringExtra("type")))
            super.onBackPressed();
    }
}
