/*
 * Shows the signed-in user's avatar, name and department from GlobalSet, plus a QR code built from
 * a vCard that the server returns. onViewCreated fills in the user details and then posts 257.
 * handleMessage sends GetVcardInfoEvent for that message and draws the QR code when a 262161
 * message carries a GetVcardInfoRsp. The avatar comes from a locally stored face bitmap when there
 * is one, otherwise from the configured face URL through ImageLoader.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.contact.util.ContactUtil;
import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.net.event.more.GetVcardInfoEvent;
import com.welmerex.mobileark.net.rsp.more.GetVcardInfoRsp;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.ui.widget.CircleView;
import com.welmerex.util.AppUtils;
import com.welmerex.util.ImUtils;
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.apache.commons.lang.StringUtils;

public class CodePadFragment extends BasePadFragment
{
    CircleView headerView;
    ImageView headImage;
    private TextView nameText;
    private TextView departmentText;
    private ImageView qrCodeImage;
    
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    
    public static CodePadFragment newInstance()
    {
        return new CodePadFragment();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // 初始化加载显示图片的类
        imageLoader = ImageLoader.getInstance();
        // 设置显示图片的属性
        displayOptions = new DisplayImageOptions.Builder()
            .displayer(new RoundedBitmapDisplayer(90)).build();

    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.mobark_pad_fragment_more_code,
            container, false);
        // headerView and headImage share the avatar slot; showUserInfo decides which one is used.
        headerView = (CircleView) view.findViewById(R.id.person_header);
        headImage = (ImageView)view.findViewById(R.id.iv_more_code_head);
        nameText = (TextView)view.findViewById(R.id.tv_more_code_name);
        departmentText = (TextView)view
            .findViewById(R.id.tv_more_code_department);
        qrCodeImage = (ImageView)view.findViewById(R.id.iv_more_code_code);
        
        return view;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        setTitleRes(R.string.more_userinfo_code);
        
        // 加载用户信息
        showUserInfo();
        
        // 获取二维码信息
        getHandler().sendEmptyMessage(257);
        setTopBarBackground();
        setBackMenuType(true);
        
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onResume()
    {
        if (isVisible())
        {
            refreshData();
        }
        else if (!isHidden())
        {
            refreshData();
        }
            
        super.onResume();
    }
    
    @Override
    public void onHiddenChanged(boolean hidden)
    {
        if (!hidden && isVisible())
        {
            refreshData();
        }
        
        super.onHiddenChanged(hidden);
    }
    
    public void refreshData()
    {
    }
    
    private void showUserInfo()
    {
        // 设置用户信息
        Bitmap userFaceBitmap = AppConstant.getLocalFace(activity, true);
        
        EnterDetailInfo enterDetailInfo = new EnterDetailInfo();
        enterDetailInfo.mName = GlobalSet.USERNAME;
        enterDetailInfo.mShortNamePY = ContactUtil.toPinyinInitials(GlobalSet.USERNAME);
        // The CircleView gets an avatar from the user name and its pinyin initials before the
        // photo check; it is hidden only when a local bitmap exists.
        ImUtils.loadAvatar(headerView, enterDetailInfo);
        if (userFaceBitmap == null)
        {
            // With no local bitmap and an empty face URL, only the CircleView avatar is set.
            String faceUrl = GlobalSet.FACE_IMG_URL;
            if (StringUtils.isNotEmpty(faceUrl))
            {
                // The stored value goes through getImageUrl before loading; ImageLoadListener
                // receives this fragment.
                faceUrl = Global.getInstance().getImageUrl(faceUrl);
                imageLoader.displayImage(faceUrl,
                    headImage, displayOptions, new ImageLoadListener(
                        CodePadFragment.this));
            }
        }
        else
        {
            headerView.setVisibility( View.GONE );
            headImage.setVisibility( View.VISIBLE );
            headImage.setImageBitmap( userFaceBitmap );
        }
        nameText.setText(GlobalSet.USERNAME);
        departmentText.setText(GlobalSet.DEPARTMENT_NAME);
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 257:
                showProgress();
                GetVcardInfoEvent event = new GetVcardInfoEvent();
                sendRequest(event, new GetVcardInfoRsp());
                break;
            case 262161:
                // The progress started for 257 is dismissed whatever the reply type.
                dismissDialogs();
                if(msg.obj instanceof GetVcardInfoRsp){
                    GetVcardInfoRsp dataMsg = (GetVcardInfoRsp)msg.obj;
                    if(dataMsg.isOK()){
                        String vCard = dataMsg.getVcardInfo();
                        // An empty vCard leaves the QR view as it was. A null bitmap from
                        // createQrCode does the same, while an exception shows an error toast.
                        if (StringUtils.isNotEmpty(vCard))
                        {
                            try
                            {
                                Bitmap qrCode = AppUtils.createQrCode(vCard);
                                if (qrCode != null)
                                {
                                    qrCodeImage.setImageBitmap(qrCode);
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                                showToastRes(R.string.more_userinfo_code_error);
                            }
                        }
                    } else {
                        showToast(dataMsg.getResultmessage());
                    }
                }
                break;
            default:
                break;
        }
    }
}
