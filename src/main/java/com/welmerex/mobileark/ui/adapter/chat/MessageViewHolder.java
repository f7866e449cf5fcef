/*
 * Holds public references to the views of one chat row. The click and media listeners in this
 * package read these references to show, hide and start the views.
 */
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

public class MessageViewHolder implements Cloneable {
    public ImageView thumbImage;// 头像
    public TextView timeText;// 已读未读
    public TextView dateText;// 文字头像
    public TextView fileNameText;// 发送时间
    public TextView contentText;// 单聊时的名字占位

    public ImageView voiceIcon;// 发送失败图标
    public ImageView stateIcon;// 消息状态有提示作用的图标 正在等待，成功，失败等
    public TextView fileSizeText;//聊天信息的发送者
    public LinearLayout fileLayout;//装文件布局
    public LinearLayout sendStatusLayout;// 装载提示的父视图
    public TextView percentText;//自己发送的语音消息的时长，释义时间长度
    public ProgressBar downloadProgressBar;//回话界面自己正在发送时候的语音消息的语音变长圆点
    public View rightBubble;//语音消息未读标识
    public View leftBubble;///语音播放动画。动画播放前的灰色虚线框
    public LinearLayout leftContainer;
    public ImageView fileIcon;
    public TextView titleText;
    public TextView durationText;// 提示消息文字
    public TextView subtitleText;//文档类消息文件大小
    public ProgressBar downloadProgress;
    public RelativeLayout playLayout;//包含了文件图标和文件状态图标
    public ImageView playIcon;// xml代表文件的图标
    /**
     * Hidden by VideoClickListener when a video download is started.
     */
    public Button downloadButton;
    public RelativeLayout videoLayout;//包含了播放按钮和视频内容
    /**
     * VideoClickListener sets its path and listeners on each tap of a downloaded video, and
     * ReceiveVideoPreparedListener starts it muted.
     */
    public VideoView videoView;//视频内容
    /**
     * Reset to 0 and shown when a video download starts, and hidden again when inline playback
     * completes.
     */
    public RoundProgressBar roundProgress;// 圆形进度
    public LinearLayout rightContainer;// 消息内容布局
    public ImageView avatarImage;// 位置预览图
    public TextView progressText;// 图片进度
    public LinearLayout bubbleLayout;// 位置消息布局
    public RelativeLayout voiceLayout;// 整行消息布局
    public TextView nameText;// 位置地址文字
    public TextView infoText;// 文件状态
    public TextView unreadText;// 消息正文

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy: both holders point at the same view objects, so a
        // change made through one is seen through the other.
        MessageViewHolder holder = (MessageViewHolder) super.clone();
        return holder;
    }
}
