/*
 * Shows the user's avatar, name and department, plus a QR code made from their vCard. onCreate
 * first paints the header from local state: the saved face file, else the cached photo URL, with
 * the letter avatar underneath. It then posts 257, which requests the vCard from the server. Reply
 * 262161 encodes the returned text into the QR image.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.contact.util.ContactUtil;
import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.net.event.more.GetVcardInfoEvent;
import com.welmerex.mobileark.net.rsp.more.GetVcardInfoRsp;
import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.welmerex.mobileark.ui.widget.CircleView;
import com.welmerex.util.AppUtils;
import com.welmerex.util.ImUtils;
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13_.universalimageloader.core.display.widget.CircleDrawable;

import org.apache.commons.lang.StringUtils;

/**
 * 二维码界面
 * 
 */
public class MineQrCodeActivity extends BaseActivity {
    ImageView faceImage;
    private TextView nameText;
    private TextView stateText;
    private ImageView qrImage;
    CircleView headerView;

    // 用户name card
    private String vcardText = "BEGIN:VCARD\nVERSION:3.0\nN:张三\nEMAIL:user@mail.example\nTEL;WORK;VOICE:01000000000\nTEL;CELL;VOICE:13000000000\nADR;WORK:示例市示例区示例路1号\nORG:示例公司\nTITLE:软件工程师\nEND:VCARD";

    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.more_userinfo_code);

        imageLoader = ImageLoader.getInstance();
        // Same placeholder and rounding as the profile screen, with loading and empty URL both
        // showing the default icon and a corner radius of 90 pixels.
        displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.mobark_icon_default)
                .showImageForEmptyUri(R.drawable.mobark_icon_default).cacheInMemory().cacheOnDisc()
                .displayer(new RoundedBitmapDisplayer(90)).build();

        // Relies on the views being bound by the time super.onCreate returns, since showUserInfo
        // writes to them directly.
        showUserInfo();

        getHandler().sendEmptyMessage(257);
    }

    @Override
    public void initPage() {
        setContentView(R.layout.mobark_activity_qrcode);
    }

    @Override
    public void bindBackClick() {
        super.bindBackClick();
    }

    @Override
    public void bindViews() {
        super.bindViews();
        showBackMenu();
        faceImage = (ImageView) findViewById(R.id.top_face_img);
        nameText = (TextView) findViewById(R.id.top_uname_txt);
        stateText = (TextView) findViewById(R.id.top_ustate_txt);
        qrImage = (ImageView) findViewById(R.id.vcard_img);
        headerView = (CircleView) findView(R.id.person_header);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 257:
                showWaitDialog();
                handleResponseAsync(new GetVcardInfoEvent(), new GetVcardInfoRsp());
                break;
            // An empty vCard leaves the QR image as it was. If createQrCode throws, an error toast
            // is shown; a null bitmap is skipped without a message.
            case 262161:
                dismissDialogs();
                if (msg.obj instanceof GetVcardInfoRsp) {
                    GetVcardInfoRsp rsp = (GetVcardInfoRsp) msg.obj;
                    if (rsp.isOK()) {
                        String vcardInfo = rsp.getVcardInfo();
                        if (StringUtils.isNotEmpty(vcardInfo)) {
                            try {
                                Bitmap bitmap = AppUtils.createQrCode(vcardInfo);
                                if (bitmap != null) {
                                    qrImage.setImageBitmap(bitmap);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast(AppUtils.getString2(R.string.more_userinfo_code_error));
                            }
                        }
                    } else {
                        showToast(rsp.getResultmessage());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Precedence: the local face file from AppConstant.getLocalFace is shown as a circle and hides
     * the letter avatar; otherwise a non-empty cached URL is loaded through the image loader; with
     * neither, only the letter avatar remains. The name and department come from static GlobalSet
     * values.
     */
    private void showUserInfo() {
        Bitmap icon = AppConstant.getLocalFace(this, true);

        EnterDetailInfo detailInfo = new EnterDetailInfo();
        detailInfo.mName = GlobalSet.USERNAME;
        detailInfo.mShortNamePY = ContactUtil.toPinyinInitials(GlobalSet.USERNAME);
        ImUtils.loadAvatar(headerView, detailInfo);

        if (icon == null) {
            String url = GlobalSet.FACE_IMG_URL;

            if (StringUtils.isNotEmpty(url)) {
                imageLoader.displayImage(Global.getInstance().getImageUrl(url), faceImage, displayOptions,
                        new QrCodeLoadListener(this));
            }
        } else {
            faceImage.setImageDrawable(new CircleDrawable(icon, 0));

            faceImage.setVisibility(View.VISIBLE);
            headerView.setVisibility(View.GONE);
        }

        nameText.setText(GlobalSet.USERNAME);
        stateText.setText(GlobalSet.DEPARTMENT_NAME);
    }
}
