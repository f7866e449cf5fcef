/*
 * Shows a UserInfoPadFragment in the app_store_right_layout container. It is opened through start4
 * and ignores handler messages.
 */
package com.welmerex.mobileark.pad;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.welmerex.mobileark.pad.fragment.more.UserInfoPadFragment;
import com.welmerex.mobileark.ui.activity.BaseFragmentActivity;
import com.gzcentaline.mcoaark.R;

public class UserInfoPadActivity extends BaseFragmentActivity {

    private UserInfoPadFragment fragment;

    /**
     * Starts the activity with a bare intent carrying no extras, since onCreate builds its
     * fragment arguments itself.
     */
    public static void start4(Context activity){
        activity.startActivity(new Intent(activity, UserInfoPadActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fragment = new UserInfoPadFragment();
        // The fragment's source is set to html through its arguments, before the transaction, so
        // the value is there when the fragment is created.
        Bundle bundle = new Bundle();
        bundle.putString("source", "html");
        fragment.setArguments(bundle);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.app_store_right_layout, fragment).commit();

    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void initContentView() {
        setContentView(R.layout.mobark_pad_activity_userinfo);
    }

}
