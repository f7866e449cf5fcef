/*
 * Shows a set of images in a Gallery with a row of dot indicators below it. onCreate reads the
 * image list and the starting index from the Intent, fills the adapter, selects the starting item
 * and builds one dot per image. A selection listener attached in bindBackClick gets the activity,
 * and setSelectedDot recolours the dots for a given position.
 */
package com.welmerex.mobileark.ui.activity.app;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.welmerex.util.DeviceUtil;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

public class AppImagesActivity extends BaseActivity {

    LayoutInflater inflater;
    private Gallery gallery; // 轮播图
    private LinearLayout dotContainer; // 小圆点布局，内部通过ImageView来显示小圆点
    private ImagePagerAdapter galleryAdapter;
    private ImageView[] dots = null;
    /**
     * Holds the image URL strings from the "imgs" extra; it stays null when the extra is missing.
     */
    private ArrayList imageUrls;
    private int selectedIndex = 0;

    /**
     * Lights one dot and greys the others. The position is reduced modulo the dot count, so
     * position 7 with 5 dots lights dot 2. It needs a non-empty dots array, which initDots
     * builds.
     */
    void setSelectedDot(int selectedPostion) {
        selectedPostion =  selectedPostion % dots.length;
        dots[selectedPostion].setBackgroundResource(R.drawable.mobark_cornround_dot_bule2);
        for (int i = 0; i < dots.length; i++) {
            if (selectedPostion == i) {
                continue;
            }
            dots[i].setBackgroundResource(R.drawable.mobark_cornround_dot_grey);
        }
    }

    @Override
    public void bindViews() {
        super.bindViews();
        showBackMenu();
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        gallery = (Gallery) findViewById(R.id.gallery);
        galleryAdapter = new ImagePagerAdapter(this);
        gallery.setAdapter(galleryAdapter);

        dotContainer = (LinearLayout) findViewById(R.id.viewGroup);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                break;
        }
    }

    @Override
    public void bindBackClick() {
        super.bindBackClick();

        gallery.setOnItemSelectedListener(new GallerySelectionListener(this));
    }

    @Override
    public void initPage() {
        setContentView(R.layout.mobark_activity_appimages);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainTitle("");
        // This uses gallery and galleryAdapter from bindViews, so they must already be set when
        // super.onCreate returns.
        imageUrls = getIntent().getStringArrayListExtra("imgs");
        selectedIndex = getIntent().getIntExtra("index_select", 0);
        if (imageUrls != null) {
            galleryAdapter.addItems(imageUrls);
            galleryAdapter.notifyDataSetChanged();
        }
        // index_select defaults to 0; the selection is applied before any dots exist.
        gallery.setSelection(selectedIndex);
        initDots();
    }

    public void initDots() {

        dotContainer.removeAllViews();

        // A null list counts as zero images, which leaves the dot container empty.
        int count = imageUrls == null ? 0 : imageUrls.size();
        // 有多少张图片就有多少个小圆点
        dots = new ImageView[count];

        for (int i = 0; i < dots.length; i++) {

            ImageView imageView = new ImageView(this);
            // The dot size and padding are converted from 6 and 5 dp to pixels for each dot. The
            // 30 left margin is raw pixels, so the spacing changes with screen density.
            int dotsize = DeviceUtil.dip2px(this, 6);
            int dotpadding = DeviceUtil.dip2px(this, 5);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(dotsize, dotsize);
            linearParams.leftMargin = 30;
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            imageView.setLayoutParams(linearParams);
            imageView.setPadding(dotpadding, dotpadding, dotpadding, dotpadding);
            dots[i] = imageView;// 小圆点的图标

            // The first dot starts lit and the rest start grey, using the same two drawables as
            // setSelectedDot.
            if (i == 0) {
                dots[i].setBackgroundResource(R.drawable.mobark_cornround_dot_bule2);
            } else {
                dots[i].setBackgroundResource(R.drawable.mobark_cornround_dot_grey);
            }

            dotContainer.addView(dots[i]);// 添加进展示小圆点的布局
        }

    }

}
