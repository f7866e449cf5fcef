/*
 * Displays a no-connection tip page. initPage sets the layout, bindViews adds the back menu and
 * fills two text views with localized tip strings, and onCreate sets the no-connection title.
 * handleMessage does nothing.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

public class NoNetTipActivity extends BaseActivity {
    TextView textTwo;
    TextView textThr;

    @Override
    public void initPage() {
        setContentView(R.layout.mobark_activity_nonettip);
    }

    @Override
    public void bindViews() {
        super.bindViews();
        showBackMenu();
        initViews();
    }

    /**
     * These view lookups need the mobark_activity_nonettip layout that initPage sets, because
     * text_two and text_thr come from it.
     */
    private void initViews() {
        textTwo = (TextView) this.findViewById(R.id.text_two);
        textThr = (TextView) this.findViewById(R.id.text_thr);
        String stringTwo = AppUtils.getString2(R.string.im_text_internettiptwo);
        String stringThr = AppUtils.getString2(R.string.im_text_internettipthr);
        textTwo.setText(stringTwo);
        textThr.setText(stringThr);
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setMainTitle(AppUtils.getString2(R.string.im_text_noconnect));
    }

}
