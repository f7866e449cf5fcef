/*
 * Shows the signed-in user's profile and lets them change their avatar and open attribute editors.
 * onCreate posts message 256, which fetches the user's attributes asynchronously. The reply
 * arrives as 1067 and fills in the name, the avatar and the grouped attribute rows. Avatar images
 * from other activities are cropped into the temp file at tempUri, and 4097 uploads that file. A
 * successful upload reply (1029) saves faceBitmap locally, swaps the letter avatar for the photo,
 * raises refresh flags and asks ContactSyncManager to refetch groups, whose callback reaches
 * handler14. faceBitmap is the state shared by the result handlers, the upload reply and both file
 * saves.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.contact.util.ContactUtil;
import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.net.event.more.GetUserAttributeEvent;
import com.welmerex.mobileark.net.event.more.ModifyFaviconEvent;
import com.welmerex.mobileark.net.obj.AttrOrderPojo;
import com.welmerex.mobileark.net.obj.GroupOrderPojo;
import com.welmerex.mobileark.net.rsp.more.GetUserAttributeRsp;
import com.welmerex.mobileark.net.rsp.more.ModifyFaviconRsp;
import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.welmerex.mobileark.ui.fragment.contact.ContactsFragment;
import com.welmerex.mobileark.ui.widget.CircleView;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;
import com.welmerex.util.AppUtils;
import com.welmerex.util.DeviceUtil;
import com.welmerex.util.ImUtils;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13_.universalimageloader.core.display.widget.CircleDrawable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

/**
 * 个人信息界面
 * 
 */
public class MinePersonInfoActivity extends BaseActivity {

    private View faceLayout;
    private TextView usernameText;
    private View barLayout;
    /**
     * Letter avatar drawn by ImUtils.loadAvatar from the user name and its pinyin initials; hidden
     * once a real photo is shown in faceImage.
     */
    CircleView headerView;
    ImageView faceImage;
    private LinearLayout attrContainer;

    /**
     * Set to true only after a successful avatar upload in message 1029.
     */
    boolean faceModified = false;

    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    // 选择此项上传头像
    final CharSequence itemOptions[] = new CharSequence[] {
            AppUtils.getString2(R.string.item_album), AppUtils.getString2(R.string.item_photo)
    };

    /**
     * Holds the extras bundle of the last crop result delivered to onCropResult.
     */
    Bundle extras;
    /**
     * The new avatar bitmap, set by request 1, onCropResult or loadTempFace, and written to disk
     * by saveBitmapToFile; while it is null those saves write an empty file.
     */
    private Bitmap faceBitmap;
    private String tempFilePath = null;
    Uri tempUri = null;

    /**
     * Passed to ContactSyncManager.fetchGroup after an upload; message 110 repeats the local save
     * and photo display once the group refetch reports success, and any other what value is
     * ignored.
     */
    public Handler handler14 = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 110:
                    // 修改头像后 -> 获取组织架构成功
                    saveBitmapToFile(AppConstant.getLocalFaceImagePath(MinePersonInfoActivity.this));
                    headerView.setVisibility(View.GONE);
                    faceImage.setVisibility(View.VISIBLE);
                    faceImage.setImageDrawable(new CircleDrawable(faceBitmap, 0));
                    break;
                default:
                    break;
            }
        };
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.more_userinfo);
        // The attribute fetch runs from the message queue in handleMessage case 256, not inline,
        // and shows a wait dialog first.
        getHandler().sendEmptyMessage(256);

        // 初始化imageLoader
        imageLoader = ImageLoader.getInstance();
        // 初始化头像选项
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.mobark_icon_default)
                .showImageForEmptyUri(R.drawable.mobark_icon_default).cacheInMemory(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(90)).build();

        // 头像上传时的一时文件
        tempFilePath = AppConstant.getFileRootPath(this) + "temfaceimage.jpg";
        // The same path is rebuilt literally in message 4097, in request 1 and in loadTempFace. All
        // of them must stay equal, because crop output and upload source are this one file.
        tempUri = Uri.parse("file://" + tempFilePath);
    }

    @Override
    public void initPage() {
        setContentView(R.layout.mobark_activity_minepersoninfo);
    }

    @Override
    public void bindBackClick() {
        super.bindBackClick();

        // The views used here must already be bound, since each click target is a field assigned
        // in bindViews.
        faceLayout.setOnClickListener(new PhotoPickerClickListener(this));

        barLayout.setOnClickListener(new QrCodeOpenListener(this));

        faceImage.setOnClickListener(new EnlargePhotoClickListener(this));
    }

    @Override
    public void bindViews() {
        super.bindViews();
        showBackMenu();

        faceLayout = findViewById(R.id.user_facelayout);
        usernameText = (TextView) findViewById(R.id.u_username_txt);
        barLayout = findViewById(R.id.user_barlayout);
        faceImage = (ImageView) findViewById(R.id.u_faceimg_img);

        headerView = (CircleView) findView(R.id.person_header);
        headerView.setVisibility(View.VISIBLE);

        attrContainer = (LinearLayout) findViewById(R.id.mobark_content2_layout);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 256:
                showWaitDialog();
                handleResponseAsync(new GetUserAttributeEvent(), new GetUserAttributeRsp());
                break;
            case 1029:
                dismissDialogs();
                if (msg.obj instanceof ModifyFaviconRsp) {
                    ModifyFaviconRsp rsp = (ModifyFaviconRsp) msg.obj;
                    if (rsp.isOK()) {
                        //重新获取浓缩树
                        ContactSyncManager.getInstance().fetchGroup(AppConstant.getCurrentContactLoginName(), handler14);

                        saveBitmapToFile(AppConstant.getLocalFaceImagePath(this));
                        headerView.setVisibility(View.GONE);
                        faceImage.setVisibility(View.VISIBLE);
                        faceImage.setImageDrawable(new CircleDrawable(faceBitmap, 0));
                        // Static flags read elsewhere so that other screens reload the avatar and
                        // the contact list.
                        AppConstant.isNeedUpdateFace = true;
                        ContactsFragment.needRefresh = true;
                        faceModified = true;
                        showToast(AppUtils.getString2(R.string.more_userinfo_modify_success));
                    } else {
                        showToast(rsp.getResultmessage());
                    }
                }
                break;
            case 1067:
                dismissDialogs();
                if (msg.obj instanceof GetUserAttributeRsp) {
                    GetUserAttributeRsp baseRsp = (GetUserAttributeRsp) msg.obj;
                    if (baseRsp.isOK()) {
                        fillUserAttribute(baseRsp);
                    } else {
                        showToast(baseRsp.getResultmessage());
                    }
                }
                break;
            case 4097: {
                // 上传头像
                showWaitDialog();
                ModifyFaviconEvent event = new ModifyFaviconEvent();
                // The upload reads the crop output file on disk, not faceBitmap; the bitmap only
                // feeds the local copy and the on-screen image.
                event.iconpath = AppConstant.getFileRootPath(this) + "temfaceimage.jpg";
                handleResponseAsync(event, new ModifyFaviconRsp());
                break;
            }
            default:
                break;
        }
    }

    /**
     * The letter avatar is always loaded first, so something is shown even with no photo URL. If
     * the URL equals the cached GlobalSet.FACE_IMG_URL the photo has not changed and the update
     * flag is cleared; either way the cache then takes the new URL. An empty URL leaves both the
     * cache and faceImage untouched.
     */
    private void fillUserAttribute(GetUserAttributeRsp rsp) {
        String url = rsp.getFaviconurl();
        EnterDetailInfo detailInfo = new EnterDetailInfo();
        detailInfo.mName = rsp.getUsername();
        detailInfo.mShortNamePY = ContactUtil.toPinyinInitials(rsp.getUsername());
        ImUtils.loadAvatar(headerView, detailInfo);

        if (StringUtils.isNotEmpty(url)) {
            if (url.equals(GlobalSet.FACE_IMG_URL)) {
                AppConstant.isNeedUpdateFace = false;
            }
            GlobalSet.FACE_IMG_URL = url;
            imageLoader.displayImage(Global.getInstance().getImageUrl(url), faceImage, displayOptions,
                    new PersonPhotoLoadListener(this));
        }
        usernameText.setText(rsp.getUsername());
        renderAttributes(rsp.getPojos());
    }

    /**
     * Clears the container, then adds one vertical block per group that has at least one
     * attribute; a null list or empty groups add nothing. Each block starts with a divider 0.2 dp
     * high converted to pixels and gets a top margin of 40 raw pixels, not dp.
     */
    private void renderAttributes(ArrayList orderPojos) {
        attrContainer.removeAllViews();
        if (orderPojos != null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for (GroupOrderPojo orderPojo : (ArrayList<GroupOrderPojo>) orderPojos) {
                ArrayList attrsPojos = orderPojo.getAttrModels();
                if (attrsPojos != null && attrsPojos.size() > 0) {
                    LinearLayout groupContainer = new LinearLayout(this);
                    groupContainer.setOrientation(LinearLayout.VERTICAL);
                    View topLine = new View(this);
                    topLine.setBackgroundResource(R.color.m_divider_line_color);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtil.dip2px(this, 0.2f));
                    groupContainer.addView(topLine, layoutParams);
                    for (AttrOrderPojo attrPojo : (ArrayList<AttrOrderPojo>) attrsPojos) {
                        // Inflated with no parent, so the row's root layout params are dropped and
                        // addView gives it the vertical LinearLayout default of full width and
                        // wrapped height.
                        View contentItem = layoutInflater.inflate(R.layout.mobark_item_personinfo, null);
                        TextView key = (TextView) contentItem.findViewById(R.id.mobark_attr_key);
                        TextView value = (TextView) contentItem.findViewById(R.id.mobark_attr_value);
                        View arrowImage = (View) contentItem.findViewById(R.id.mobark_edit_arrow);

                        key.setText(attrPojo.getAttrName());
                        value.setText(attrPojo.getAttrValue());
                        // Editable rows show the arrow and open an editor on click; other rows
                        // keep the arrow INVISIBLE, which still reserves its space in the row.
                        if (attrPojo.isEdit()) {
                            arrowImage.setVisibility(View.VISIBLE);
                            contentItem.setOnClickListener(new AttrEditClickListener(this, attrPojo));
                        } else {
                            arrowImage.setVisibility(View.INVISIBLE);
                        }

                        groupContainer.addView(contentItem);
                    }

                    LinearLayout.LayoutParams groupLayoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    groupLayoutParams.topMargin = 40;

                    attrContainer.addView(groupContainer, groupLayoutParams);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    if (data != null) {
                        Uri uri = data.getData();
                        startCrop(uri);
                    }
                    break;
                case 1:
                    try {
                        super.onActivityResult(requestCode, resultCode, data);
                        Bundle extras = data.getExtras(); // get bundle
                        // If the result has no extras or no bitmap, the NullPointerException lands
                        // in the catch below and no crop starts.
                        faceBitmap = (Bitmap) extras.get("data");
                        ByteArrayOutputStream bs = new ByteArrayOutputStream();
                        faceBitmap.compress(Bitmap.CompressFormat.PNG, 100, bs);
                        File myCaptureFile = new File(AppConstant.getFileRootPath(this) + "temfaceimage.jpg");
                        if (myCaptureFile.exists()) {
                            myCaptureFile.delete();
                            myCaptureFile.createNewFile();
                        }
                        OutputStream outputStream = new FileOutputStream(myCaptureFile);
                        try {
                            outputStream.write(bs.toByteArray());
                        } finally {
                            outputStream.close();
                        }

                        Uri uri = Uri.fromFile(myCaptureFile);
                        startCrop(uri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    if (data != null) {
                        onCropResult(data);
                    }
                    break;
                case 200:
                    LogUtil.debug("XXXXXXXXX", "CHOOSE_BIG_PICTURE: data = " + data);
                    // tempUri is set in onCreate, so this check only matters if the activity was
                    // recreated without onCreate assigning it.
                    if (tempUri != null) {
                        loadTempFace();
                    }
                    break;
                case 202: {
                    LogUtil.debug("XXXXXXXXX", "TAKE_BIG_PICTURE: data = " + data);
                    // The captured image is expected at tempUri, so the crop reads and overwrites
                    // the same file.
                    startCrop(tempUri);
                    break;
                }
                case 257:
                    getHandler().sendEmptyMessage(256);
                    break;
                case 258:
                    getHandler().sendEmptyMessage(256);
                    break;
                default:
                    break;
            }
        }
    }

    private void onCropResult(Intent picdata) {
        extras = picdata.getExtras();
        faceBitmap = extras.getParcelable("data");// 新头像
        faceImage.setImageBitmap(AppUtils.toRoundBitmap(faceBitmap));

        getHandler().sendEmptyMessage(4097);
    }

    /**
     * Asks for a 1:1 crop scaled to 400x400. With return-data false, the crop is written as PNG to
     * tempUri rather than returned in the extras, which is why request 200 reads the file back.
     * The result comes back as request 200.
     */
    public void startCrop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 400);
        intent.putExtra("outputY", 400);
        intent.putExtra("scale", true);

        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());

        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, 200);
    }

    /**
     * PNG is lossless, so the quality value of 100 has no effect. Any existing file is replaced,
     * and an IOException is only printed, leaving whatever was written so far.
     */
    private void saveBitmapToFile(String name) {
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        if (faceBitmap != null) {
            faceBitmap.compress(Bitmap.CompressFormat.PNG, 100, bs);
        }

        File myCaptureFile = new File(name);
        try {
            if (myCaptureFile.exists()) {
                myCaptureFile.delete();
                myCaptureFile.createNewFile();
            }
            OutputStream outputStream = new FileOutputStream(myCaptureFile);
            try {
                outputStream.write(bs.toByteArray());
            } finally {
                outputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * decodeFile returns null for a missing or unreadable file, yet 4097 is still posted, because
     * the upload sends the file path rather than this bitmap.
     */
    private void loadTempFace() {
        String name = AppConstant.getFileRootPath(this) + "temfaceimage.jpg";
        faceBitmap = BitmapFactory.decodeFile(name);
        getHandler().sendEmptyMessage(4097);
    }
}
