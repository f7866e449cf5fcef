/*
 * Lists the device's albums so the user can pick one for PhotoPadActivity, which opens this screen
 * for a result under request code 10103. initBeforeViews loads the albums and image-loading setup
 * into package fields that AlbumListAdapter reads, and initData then builds the title bar and the
 * list. The screen ends in one of three ways: an album tap returns RESULT_OK with the album, the
 * title-bar cancel returns 1, and Back returns RESULT_CANCELED.
 */
package com.welmerex.mobileark.pad.activity.message.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.mobileark.model.AlbumInfo;
import com.welmerex.mobileark.pad.BasePadActivity;
import com.welmerex.util.MediaManager;
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;

public class AlbumPadActivity extends BasePadActivity {
    private TextView backText, titleText, rightTitle;
    private ImageView backImage, firstImage;
    private LinearLayout rightLayout;
    private ListView albumList;

    /**
     * Filled once from MediaManager in initBeforeViews; list row positions index it directly.
     */
    ArrayList<AlbumInfo> albums;
    LayoutInflater inflater;
    DisplayImageOptions displayOptions;
    ImageLoader imageLoader;

    // 启动该页面
    public static void start(Context activity) {
        // The cast means the context must be a PhotoPadActivity, whose onActivityResult handles
        // request 10103.
        Intent intent = new Intent(activity, AlbumPadActivity.class);
        ((PhotoPadActivity) activity).startActivityForResult(intent, 10103);
    }

    private void initTitle()
    {
        backText = (TextView) findViewById(R.id.mobark_text_backmenu);
        backImage = (ImageView) findViewById(R.id.mobark_img_backmenu);
        titleText = (TextView) findViewById(R.id.mobark_pad_maintitle);
        firstImage = (ImageView) findViewById(R.id.mobark_img_first);
        rightTitle = (TextView) findViewById(R.id.mobark_righttitle);
        rightLayout = (LinearLayout) findViewById(R.id.mobark_layout_right);
        
        // The back arrow and text are hidden, so the bar's only way out is the right-hand cancel.
        backText.setVisibility(View.GONE);
        backImage.setVisibility(View.GONE);
        firstImage.setVisibility(View.GONE);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(R.string.tv_album_title);
        rightTitle.setVisibility(View.VISIBLE);
        rightTitle.setText(R.string.tv_album_titlecancel);
        
        // Cancel is attached to the whole right-hand layout rather than just its text, so the full
        // area responds.
        rightLayout.setOnClickListener(new AlbumCancelListener(this));
    }
    
    /*
     * @see com.welmerex.mobileark.pad.BasePadActivity#initData()
     */
    @Override
    public void initData() {
        setContentView(R.layout.mobark_pad_activity_album);
        
        initTitle();
        
        albumList = (ListView) findViewById(R.id.lv_album);
        albumList.setAdapter(new AlbumListAdapter(this));
        albumList.setDividerHeight(0);
        albumList.setOnItemClickListener(new AlbumItemClickListener(this));
    }

    /*
     * @see com.welmerex.mobileark.pad.BasePadActivity#handleMessage(android.os.Message)
     */
    @Override
    public void handleMessage(Message msg) {

    }

    /*
     * @see com.welmerex.mobileark.pad.BasePadActivity#initBeforeViews()
     */
    @Override
    public void initBeforeViews() {
        albums = MediaManager.getInstance(this).getAlbums();
        inflater = LayoutInflater.from(this);
        // An empty image URI falls back to the small default drawable, and loaded bitmaps are
        // cached in memory and on disk so rows scrolled back into view reuse them.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.mobark_img_small_default)
                .cacheInMemory(true).cacheOnDisk(true)
                .displayer(new SimpleBitmapDisplayer()).build();
        imageLoader = ImageLoader.getInstance();
    }

    /* 
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // RESULT_CANCELED makes PhotoPadActivity keep its current album and stay open, unlike the
        // title-bar cancel.
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
    }

}
