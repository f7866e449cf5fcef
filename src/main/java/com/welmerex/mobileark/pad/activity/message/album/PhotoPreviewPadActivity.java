/*
 * Shows photos full screen in a swipeable pager, lets the user tick or untick each one in the
 * shared PhotoInfo.selectedPaths, choose standard or HD sending, and confirm. Only
 * PhotoPadActivity opens it, under request 10102, either on all grid photos or on the current
 * selection. onCreate reads the intent, builds the views, binds listeners and registers the screen
 * with ActivityStackManager, and onDestroy removes it. The position field holds the page shown and
 * drives the check box and the page counter.
 */
package com.welmerex.mobileark.pad.activity.message.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.mobileark.model.PhotoInfo;
import com.welmerex.mobileark.pad.chat.adapter.photo.PhotoPagerAdapter;
import com.welmerex.mobileark.ui.widget.HackyViewPager;
import com.welmerex.mobileark.ui.widget.PopupMenuWindow;
import com.welmerex.mobileark.ui.widget.PopupWindowBuilder;
import com.welmerex.util.ActivityStackManager;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

public class PhotoPreviewPadActivity extends Activity {
    /**
     * 相册选择中原图预览
     * 
     */
    
    private ImageView titleImage;
    private TextView pageIndicator;
    private CheckBox selectCheck;
    TextView categoryText;
    private TextView sendText;
    private HackyViewPager pager;
    private RelativeLayout topBar, bottomBar;
    
    // photoPaths：传入的全部图片路径的集合
    ArrayList<String> photoPaths;
    // isHD：是否原图发送
    boolean isHD;
    // fromChat：是否为会话发送
    private boolean fromChat;
    /**
     * maxSize starts at 9 and is overwritten in initData, which uses the same default.
     */
    int position, maxSize = 9;

    public static void start(Context context, ArrayList paths, boolean isHD, boolean fromChat, int position, int maxSize) {
        // The later cast means only a PhotoPadActivity can start the preview, and that activity
        // reads the result under request 10102.
        Intent intent = new Intent(context, PhotoPreviewPadActivity.class);
        intent.putStringArrayListExtra("photos", paths);
        intent.putExtra("isHD", isHD);
        intent.putExtra("position", position);
        intent.putExtra("fromChat", fromChat);
        intent.putExtra("maxSize", maxSize);
        ((PhotoPadActivity) context).startActivityForResult(intent, 10102);
    }

    final void showPopup(View view) {
        // Offers the same two choices as the grid's popup, through its own listeners, and shows
        // them after a 300 ms delay through ShowPopupRunnable.
        PopupMenuWindow popupMenuWindow = new PopupWindowBuilder(this)
                .addItem(getResources().getString(R.string.popupwindow_text_1),
                        new HdDisableListener(this))
                .addItem(getResources().getString(R.string.popupwindow_text_2),
                        new HdEnableListener(this)).create(0);
        view.postDelayed(new ShowPopupRunnable(this, popupMenuWindow, view), 300);
    }

    final void updateCategoryText() {
        // Both modes use the up arrow; only the text tells standard from HD.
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

    final void updateSendText() {
        StringBuffer textBuffer = new StringBuffer();
        // Chat sends use the comment label and every other caller the upload label.
        if (fromChat) {
            textBuffer.append(getResources().getString(R.string.tv_photo_comment));
        } else {
            textBuffer.append(AppUtils.getString2(R.string.tv_photo_upload));
        }
        // One or more picks append the count, e.g. "(2)", and enable sending; with none sending is
        // disabled.
        if (PhotoInfo.selectedPaths.size() > 0 && PhotoInfo.selectedPaths != null) {
            String info = textBuffer.append("(").append(PhotoInfo.selectedPaths.size()).append(")")
                    .toString();
            sendText.setText(info);
            sendText.setEnabled(true);
        } else {
            sendText.setText(textBuffer.toString());
            sendText.setEnabled(false);
        }
    }

    // 更新页码和选中状态
    final void updateCheckState() {
        // position must be a valid index into photoPaths; the box is ticked exactly when that path
        // is in the shared selection.
        if (PhotoInfo.selectedPaths.contains(photoPaths.get(position))) {
            selectCheck.setChecked(true);
        } else {
            selectCheck.setChecked(false);
        }
        // The counter is one-based: position 0 of 5 photos shows 1/5.
        pageIndicator.setText((position + 1) + "/" + photoPaths.size());
    }

    public void initData() {

        photoPaths = new ArrayList();

        Intent intent = getIntent();
        // photoPaths is whichever list the caller passed: every grid path or the current
        // selection.
        photoPaths = intent.getStringArrayListExtra("photos");
        isHD = intent.getBooleanExtra("isHD", true);
        position = intent.getIntExtra("position", 0);
        fromChat = intent.getBooleanExtra("fromChat", true);
        maxSize = intent.getIntExtra("maxSize", 9);
    }

    public void initViews() {
        setContentView(R.layout.mobark_pad_activity_preview);

        titleImage = (ImageView) findViewById(R.id.iv_preview_title);
        selectCheck = (CheckBox) findViewById(R.id.cb_preview_title);
        pageIndicator = (TextView) findViewById(R.id.tv_preview_title);
        categoryText = (TextView) findViewById(R.id.tv_preview_category);
        sendText = (TextView) findViewById(R.id.tv_preview_send);
        pager = (HackyViewPager) findViewById(R.id.vp_preview_content);
        topBar = (RelativeLayout) findViewById(R.id.rl_preview_top);
        bottomBar = (RelativeLayout) findViewById(R.id.rl_preview_bottom);

        // The pager opens on the requested photo, and updateCheckState reads position, so the
        // intent values must be loaded before this runs.
        pager.setAdapter(new PhotoPagerAdapter(this, photoPaths));
        pager.setOnPageChangeListener(new PreviewPageChangeListener(this));
        pager.setCurrentItem(position);

        updateCheckState();

        updateCategoryText();
        
        updateSendText();
        
        // Both bars are raised above the pager so they stay visible over the full-screen image,
        // with the top bar raised last.
        bottomBar.bringToFront();
        topBar.bringToFront();
        
    }

    public void bindListeners() {
        titleImage.setOnClickListener(new CancelClickListener(this));
        selectCheck.setOnClickListener(new SelectPhotoClickListener(this));
        categoryText.setOnClickListener(new PreviewClickListener(this));
        sendText.setOnClickListener(new ConfirmHdClickListener(this));
    }

    /* 
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // Back reports cancel but, unlike PhotoPadActivity, leaves the shared selection as it is,
        // so ticks made here remain on the grid.
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
    }

    /* 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData comes first because initViews reads photoPaths and position, and bindListeners
        // needs the views initViews found.
        initData();
        initViews();
        bindListeners();
        ActivityStackManager.getInstance().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Pairs with pushActivity in onCreate, so a closed preview leaves the stack.
        ActivityStackManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
