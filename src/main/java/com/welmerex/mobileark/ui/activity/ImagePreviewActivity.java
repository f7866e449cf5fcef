/*
 * Shows the images whose paths come in the "paths" extra in a swipeable pager, opened at the
 * "position" extra (default 0). The back button, the pager adapter and the page-change listener
 * each get this activity.
 */
package com.welmerex.mobileark.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.welmerex.mobileark.ui.adapter.PhotoPagerAdapter;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

public class ImagePreviewActivity extends Activity {

    private ViewPager imagePager;

    private ArrayList imagePaths;
    int position;
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mobark_activity_image_preview);

        backButton = (ImageView) this
                .findViewById(R.id.iv_image_preview_back);
        imagePager = (ViewPager) this
                .findViewById(R.id.vp_image_preview_content);

        Intent intent = getIntent();
        // If the "paths" extra is missing, imagePaths is null and is passed to the adapter as it
        // is.
        imagePaths = intent.getStringArrayListExtra("paths");
        position=intent.getIntExtra("position", 0);
        backButton.setOnClickListener(new ImagePreviewCloseListener(this));
        imagePager.setAdapter(new PhotoPagerAdapter(this, imagePaths));
        imagePager.setOnPageChangeListener(new PageChangeListener(this));
        // setCurrentItem comes after setAdapter so the starting index applies to the loaded pages.
        imagePager.setCurrentItem(position);
    }

}
