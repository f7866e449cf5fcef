/*
 * Minimal BasePadActivity subclass that sets display mode 2 before the base onCreate and shows the
 * sample1 layout from initData.
 */
package com.welmerex.mobileark.pad;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;

import com.gzcentaline.mcoaark.R;

@SuppressLint("NewApi")
public class SamplePadActivity extends BasePadActivity {

    @Override
    public void initData() {
        setContentView(R.layout.sample1);
    }

    @Override
    public void findBackMenu() {
        super.findBackMenu();
    }

    /**
     * Left empty so no back-menu behaviour is bound, while findBackMenu keeps the base lookup.
     */
    @Override
    public void bindBackMenu() {
        
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        displayMode = 2;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void handleMessage(Message msg) {

    }
}
