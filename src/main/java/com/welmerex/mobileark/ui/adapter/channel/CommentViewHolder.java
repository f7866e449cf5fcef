/*
 * Caches the views of one comment row; CommentAdapter stores it as the row's tag, so recycled rows
 * skip the findViewById lookups.
 */
package com.welmerex.mobileark.ui.adapter.channel;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CommentViewHolder {
    public ImageView logoView;
    public TextView headView;
    public TextView nameView; //评论的人名字
    public TextView timeView; //评论的人时间
    public TextView contentView; //评论的内容
    public LinearLayout replyLayout; //进行评论框体
    public ImageView replyIcon;

    final CommentAdapter adapter;

    public CommentViewHolder(CommentAdapter adapter){
        this.adapter = adapter;
    }
}
