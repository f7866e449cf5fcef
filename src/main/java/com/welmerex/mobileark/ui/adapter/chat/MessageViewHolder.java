package com.welmerex.mobileark.ui.adapter.chat;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.welmerex.mobileark.ui.activity.im.shortview.RoundProgressBar;

/**
 * Views of one chat row. The listeners in this package read them and change their visibility
 * directly.
 */
public class MessageViewHolder {
    public ImageView avatar;// 头像
    public TextView timeText;// 发布时间
    public TextView saveButton;// 保存按钮
    public TextView sendStateText;// 发送状态提醒
    public TextView contentText;//消息内容

    public ImageView mediaIcon;// 媒体类消息图标
    public ImageView stateIcon;// 消息状态有提示作用的图标 正在等待，成功，失败等
    public TextView senderName;//聊天信息的发送者
    public LinearLayout fileLayout;//装文件布局
    public LinearLayout tipLayout;// 装载提示的父视图
    public TextView myVoiceDuration;//自己发送的语音消息的时长，释义时间长度
    public ProgressBar voiceSendingProgress;//回话界面自己正在发送时候的语音消息的语音变长圆点
    public View unreadDot;//语音消息未读标识
    public View voiceAnimView;///语音播放动画。动画播放前的灰色虚线框
    public LinearLayout extraLayout;
    public ImageView extraIcon;
    public TextView extraText;
    public TextView otherVoiceDuration;//对方发送语音消息的时长，释义时间长度
    public TextView fileName;//文档类消息文件名
    public ProgressBar extraProgress;
    public RelativeLayout playLayout;//包含了文件图标和文件状态图标
    public ImageView playIcon;// xml代表文件的图标
    public Button downloadButton;
    public RelativeLayout videoLayout;//包含了播放按钮和视频内容
    public VideoView videoView;//视频内容
    public RoundProgressBar roundProgress;// 圆形进度
    public LinearLayout speakerLayout;//正在发送的时候对方用户显示的小喇叭
    public ImageView playButton;// 播放按钮
    public TextView videoDuration;//对方用户视频消息的时长，语音播放提示
    public LinearLayout playButtonLayout;//播放按钮的内容
    public RelativeLayout mapLayout;//代表地址的背景图的布局
    public TextView mapText;//地图底部文字
    public TextView mapSubText;//地图底部文字
    public TextView mapAddressText;//地图底部的第三个地址文字

    @Override
    public Object clone() throws CloneNotSupportedException {
        // The copy is shallow: both holders refer to the same view objects, so changing a view
        // through one changes it for the other.
        MessageViewHolder holder = (MessageViewHolder) super.clone();
        return holder;
    }
}
