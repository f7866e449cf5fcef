/*
 * Shows the photos of one album, or of the whole device when no album is given, as a selectable
 * grid and returns the chosen paths to its caller. The selection lives in the static
 * PhotoInfo.selectedPaths, shared with the grid adapter and the preview screen, and cancel and
 * Back both clear it. initBeforeViews reads the intent into fields, initData builds views and
 * listeners, and onResume rebuilds the grid and button labels each time the screen returns. It
 * starts AlbumPadActivity under request 10103 and PhotoPreviewPadActivity under 10102, and handles
 * both in onActivityResult.
 */
package com.welmerex.mobileark.pad.activity.message.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.mobileark.model.AlbumInfo;
import com.welmerex.mobileark.model.PhotoInfo;
import com.welmerex.mobileark.pad.BasePadActivity;
import com.welmerex.mobileark.pad.chat.adapter.photo.PhotoGridAdapter;
import com.welmerex.mobileark.ui.widget.PopupMenuWindow;
import com.welmerex.mobileark.ui.widget.PopupWindowBuilder;
import com.welmerex.util.AppUtils;
import com.welmerex.util.MediaManager;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

/**
 * 相册选择中的图片显示
 * 
 * 
 */
public class PhotoPadActivity extends BasePadActivity {
    private TextView backText, titleText, rightTitle;
    private ImageView backImage, firstImage;
    private LinearLayout backMenu, rightLayout;
    /**
     * Package-visible so the popup listeners and PopupShowRunnable can change its text and arrow.
     */
    TextView categoryText;
    private TextView commentText;
    private Button previewButton;
    private GridView photoGrid;
    /**
     * Read from the "send" extra; when true, initData sends at once without waiting for a tap.
     */
    private boolean sendMode;

    private AlbumInfo album;
    /**
     * Raw list of PhotoInfo, replaced wholesale when another album is chosen;
     * PhotoItemClickListener casts it to read the paths.
     */
    ArrayList photos = new ArrayList();
    private PhotoGridAdapter photoAdapter;

    // 图片展示模式
    boolean isHD, fromChat;

    // 启动该页面
    public static void start(Fragment activity, Context context, boolean fromChat, int maxSize) {
        // The Fragment starts the activity, so its own onActivityResult receives request 10101;
        // isHD is not put here, so a screen opened this way begins in HD mode by the default in
        // initBeforeViews.
        Intent intent = new Intent(context, PhotoPadActivity.class);
        intent.putExtra("fromChat", fromChat);
        intent.putExtra("maxSize", maxSize);
        activity.startActivityForResult(intent, 10101);
    }

    void showPopup(View view) {
        // Item one sets standard sending and item two HD sending; each listener also refreshes the
        // label.
        PopupMenuWindow popupMenuWindow = new PopupWindowBuilder(this)
                .addItem(getResources().getString(R.string.popupwindow_text_1),
                        new PhotoStandardOptionListener(this))
                .addItem(getResources().getString(R.string.popupwindow_text_2),
                        new PhotoHdOptionListener(this)).create(0);
        // Showing waits 300 ms through PopupShowRunnable, which also turns the label's arrow down.
        view.postDelayed(new PopupShowRunnable(this, popupMenuWindow, view), 300);
    }

   
    private void applyRoundedBars()
    {
        // The title follows the current album, which is why onActivityResult calls the same helper
        // after an album is chosen.
        onResumeInit();
        backText.setVisibility(View.VISIBLE);
        backText.setText(R.string.tv_photo_titleback);
        backImage.setVisibility(View.VISIBLE);
        firstImage.setVisibility(View.GONE);
        rightTitle.setVisibility(View.VISIBLE);
        rightTitle.setText(R.string.tv_photo_titlecancel);
        
    }
    
    private void onResumeInit()
    {
        // With no album the generic photo title is shown, otherwise the album's own name.
        if(album == null)
            titleText.setText(R.string.tv_photo_title);
        else
            titleText.setText(album.getName());
    }

    private void bindListeners() {
        // Labels are set before listeners are attached, so the buttons start with the right text
        // and enabled state.
        updateCategoryText();
        updateSendButton();
        categoryText.setOnClickListener(new PhotoPopupClickListener(this));
        previewButton.setOnClickListener(new PhotoPreviewClickListener(this));
        commentText.setOnClickListener(new PhotoSendClickListener(this));
    }

    // ///////////////////////////////////////////////////////
    // 以下为普通方法
    // ///////////////////////////////////////////////////////
    final void updateCategoryText() {
        // Both modes set the same up arrow and differ only in text, which restores the arrow after
        // the popup turned it down.
        if (isHD) {
            categoryText.setText(R.string.tv_photo_bottomC2);
            categoryText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getResources().getDrawable(R.drawable.pad_mplus_arrow_up), null);
        } else {
            categoryText.setText(R.string.tv_photo_bottomC1);
            categoryText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getResources().getDrawable(R.drawable.pad_mplus_arrow_up), null);
        }
    }

    private void updateSendButton() {
        StringBuffer textBuffer = new StringBuffer();
        // Chat sends use the comment label and every other caller the upload label.
        if (fromChat) {
            textBuffer.append(getResources().getString(R.string.tv_photo_comment));
        } else {
            textBuffer.append(AppUtils.getString2(R.string.tv_photo_upload));
        }
        // With a selection the count is appended, so three picks give the label followed by "(3)"
        // and enable send and preview; with none both are disabled, so preview never opens on an
        // empty list.
        if (PhotoInfo.selectedPaths.size() > 0  && PhotoInfo.selectedPaths!=null) {
            String info = textBuffer.append("(").append(PhotoInfo.selectedPaths.size()).append(")")
                    .toString();
            commentText.setText(info);
            commentText.setEnabled(true);
            previewButton.setEnabled(true);
        } else {
            commentText.setText(textBuffer.toString());
            commentText.setEnabled(false);
            previewButton.setEnabled(false);
        }
    }

    final void sendPhotos() {
        // The progress dialog appears before either branch runs.
        showMessageDialog(
                getResources().getString(
                        R.string.progressbar_comment), null);
        if (isHD) {
            Intent intent = new Intent();
            ArrayList<String> selectedPhotos = new ArrayList<String>();
            // HD mode returns the paths as they are; they are copied into a new list first because
            // the shared selection is cleared right after, and ORIGINAL marks them as full-size.
            selectedPhotos.addAll(PhotoInfo.selectedPaths);
            intent.putStringArrayListExtra("img_callback", selectedPhotos);
            intent.putExtra("ORIGINAL", true);
            setResult(Activity.RESULT_OK, intent);
            PhotoInfo.selectedPaths.clear();
            finish();
        } else {
            // Standard mode hands the work to CompressPhotosTask instead of finishing here.
            new CompressPhotosTask(this).execute();
        }
    }

    private void initGrid() {
        // maxSize defaults to 9 when the caller did not set it, and the adapter gets the same
        // photos list the grid click listener reads.
        photoAdapter = new PhotoGridAdapter(this, photos, getIntent().getIntExtra("maxSize", 9));
        photoGrid.setAdapter(photoAdapter);
        photoGrid.setOnItemClickListener(new PhotoItemClickListener(this));
    }

    /*
     * @see com.welmerex.mobileark.pad.BasePadActivity#initData()
     */
    @Override
    public void initData() {
        setContentView(R.layout.mobark_pad_activity_photo);
        photoGrid = (GridView) findViewById(R.id.gv_photo_content);
        categoryText = (TextView) findViewById(R.id.tv_photo_category);
        commentText = (TextView) findViewById(R.id.tv_photo_comment);
        previewButton = (Button) findViewById(R.id.btn_photo_preview);

        backText = (TextView) findViewById(R.id.mobark_text_backmenu);
        backImage = (ImageView) findViewById(R.id.mobark_img_backmenu);
        titleText = (TextView) findViewById(R.id.mobark_pad_maintitle);
        firstImage = (ImageView) findViewById(R.id.mobark_img_first);
        rightTitle = (TextView) findViewById(R.id.mobark_righttitle);
        backMenu = (LinearLayout) findViewById(R.id.mobark_backmenu);
        rightLayout = (LinearLayout) findViewById(R.id.mobark_layout_right);

        // These run after every findViewById above because each one writes to the looked-up views.
        initGrid();
        applyRoundedBars();
        bindListeners();

        // Send mode skips user input: whatever is already in the shared selection is sent as soon
        // as the screen is built.
        if (sendMode) {
            sendPhotos();
        }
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
        Intent intent = getIntent();
        // With no extras the screen starts in HD mode, in chat mode and not in send mode.
        isHD = intent.getBooleanExtra("isHD", true);
        album = intent.getParcelableExtra("album");
        if (album == null) {
            // Without an album extra, all device photos from MediaManager fill the grid.
            photos = MediaManager.getInstance(this).getPhotos();
        } else {
            photos = album.getPhotos();
        }
        sendMode = intent.getBooleanExtra("send", false);
        fromChat = intent.getBooleanExtra("fromChat", true);
    }

    public void refreshButtons()
    {
        // Re-derives the send label and enabled state from the shared selection, then redraws both
        // controls; onResume calls it on each return.
        updateSendButton();
        commentText.invalidate();
        previewButton.invalidate();
    }
    
    /* 
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 10103 is the album picker started through AlbumPadActivity.start.
        if(10103 == requestCode){
            if(Activity.RESULT_OK == resultCode){
                // The chosen album replaces the grid's photos and adapter and retitles the bar;
                // the shared selection is left as it is, so picks from the previous album stay
                // counted.
                album = data.getParcelableExtra("album");
                photos = album.getPhotos();
                photoAdapter = new PhotoGridAdapter(this, photos, getIntent().getIntExtra("maxSize", 9));
                photoGrid.setAdapter(photoAdapter);
                onResumeInit();
            }else if(Activity.RESULT_CANCELED == resultCode){
                
            }else{
                // Result 1 comes from the picker's title-bar cancel and closes this screen too,
                // clearing the selection.
                if(1==resultCode) {
                   this.onBackPressed();
                }
                
            }
        }
        
        // Request 10102 is the preview; its OK result carries the HD choice made there, and
        // sending starts at once with it.
        if(10102 == requestCode){
            if(Activity.RESULT_OK == resultCode){
                isHD = data.getBooleanExtra("isHD", true);
                sendPhotos();
            }
        }
    }

    /* 
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // Back cancels the pick and empties the shared selection so it does not carry into the
        // next session.
        setResult(Activity.RESULT_CANCELED, new Intent());
        PhotoInfo.selectedPaths.clear();
        finish();
    }

    /* 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("photopadactivity", "oncreate");
        
        // backMenu and rightLayout are assigned only in initData, so that must have run before
        // these lines.
        backMenu.setOnClickListener(new OpenAlbumClickListener(this));
        rightLayout.setOnClickListener(new PhotoCancelListener(this));
        
    }

    /* 
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is rebuilt on every resume, so the grid redraws from the current photos and
        // selection after the preview or picker closes, and refreshButtons then updates the count.
        photoAdapter = new PhotoGridAdapter(this, photos, getIntent().getIntExtra("maxSize", 9));
        photoGrid.setAdapter(photoAdapter);
        refreshButtons();
    }
}
