/*
 * Backs a comment list in which row 0 is a header (title, publish date, author, comment count) and
 * each later row is one comment. Comment rows reuse a CommentViewHolder stored in the view tag,
 * and their reply lines are added dynamically. Taps are not handled here: CommentReplyListener,
 * ReplyItemClickListener and LoadMoreListener post messages carrying the row position to the
 * Handler passed to the constructor.
 */
package com.welmerex.mobileark.ui.adapter.channel;

import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.net.obj.ChannelCommentInfo;
import com.welmerex.mobileark.net.obj.ContentInfo;
import com.welmerex.mobileark.ui.widget.msg.EmojiHelper;
import com.welmerex.util.DeviceUtil;
import com.welmerex.util.ImUtils;
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CommentAdapter extends BaseAdapter {
    /**
     * Holds ChannelCommentInfo items; list row n maps to index n-1 because row 0 is the header.
     */
    private List comments; //评论列表
    Context context;
    private DisplayImageOptions displayOptions;
    /**
     * Receives the messages posted by the reply, load-more and reply-item listeners, which read
     * this field directly.
     */
    Handler handler;
    private String title;
    private String commentCount;
    private String publishDate;
    private String author;
    protected ImageLoader imageLoader;

    /**
     * A null commCount falls back to the content's own count.
     */
    public CommentAdapter(List lists, Context context, ContentInfo contentInfo, String commCount, Handler handler) {
        comments = lists;
        this.context = context;
        this.handler = handler;
        if (commCount == null) {
            this.commentCount = contentInfo.mCommCount;
        }
        else {
            this.commentCount = commCount;
        }
        this.title = contentInfo.mTitle;
        // The first 18 characters of mPublishTime are parsed with this pattern, and only a
        // yyyy-MM-dd date is kept. If parsing fails, publishDate stays null.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 hh时mm分", Locale.getDefault()); // 字符串时间格式
        try {
            Date date = sdf.parse(contentInfo.mPublishTime.substring(0, 18));
            this.publishDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        this.author = contentInfo.mAuthor;
        // Avatars load through the shared ImageLoader, are cached in memory and on disk, and are
        // drawn as circles; an empty URI shows the default icon.
        displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.mobark_icon_default).cacheInMemory(true)
                .cacheOnDisk(true).displayer(new CircleBitmapDisplayer()).build();
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * The header is inflated anew each time and never gets a tag. When it comes back as
     * convertView, getView's null-tag check therefore inflates a proper comment row instead.
     */
    private View createHeaderView(ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
        View headView = mInflater.inflate(R.layout.mobark_item_channel_comment_head, parent, false);
        TextView tvTitle = (TextView) headView.findViewById(R.id.tv_comment_title);
        TextView tvPublishTime = (TextView) headView.findViewById(R.id.tv_comment_title_time);
        TextView tvAuthor = (TextView) headView.findViewById(R.id.tv_comment_title_author);
        TextView tvCommentCount = (TextView) headView.findViewById(R.id.tv_comment_num);
        tvTitle.setText(title);
        tvPublishTime.setText(publishDate);
        tvAuthor.setText(author);
        tvCommentCount.setText("(" + commentCount + ")");
        return headView;
    }

    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" time under a day old into whole hours or minutes ago; older or
     * unparseable times come back unchanged. 90 minutes ago is 5,400,000 ms, shown as 1 plus the
     * hours suffix; under a minute shows 0 minutes.
     */
    private String formatTime(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String dateString = time;  
        try {
            Long timestamp = sdf.parse(dateString).getTime();
            // A future time gives a negative difference and falls to the minutes branch; integer
            // division truncates toward zero, so a time 30 s ahead shows 0 minutes.
            Long subTime = new Date().getTime() - timestamp;
            if (subTime > 1000 * 60 * 60 * 24) {
                // 超过一天保留原时间
            } else if (subTime > 1000 * 60 * 60) {
                dateString = subTime / (1000 * 60 * 60) + context.getResources().getString(R.string.channel_comment_beforeh);
            } else {
                dateString = subTime / (1000 * 60) + context.getResources().getString(R.string.channel_comment_beforem);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateString;
    }

    /**
     * Comment count plus one for the header, so an empty list still shows the header row.
     */
    @Override
    public int getCount() {
        return comments.size() + 1;
    }

    /**
     * Row 0 and rows past the list give null; row n returns comment n-1.
     */
    @Override
    public Object getItem(int position) {
        if (position >= 1 && position <= comments.size())
            return comments.get(position - 1);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            return createHeaderView(parent);
        }
        CommentViewHolder holder = null;
        // A view with no tag is new or a recycled header, so a comment row is inflated and tagged;
        // otherwise its holder is reused.
        if (convertView == null || convertView.getTag() == null){
            holder = new CommentViewHolder(CommentAdapter.this);
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
            convertView = mInflater.inflate(R.layout.mobark_item_channel_comment, parent, false);
            holder.logoView = (ImageView) convertView.findViewById(R.id.iv_comment_item_head);
            holder.headView = (TextView) convertView.findViewById(R.id.tv_comment_item_head);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_comment_item_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_comment_item_time);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_comment_item_content);
            holder.replyLayout = (LinearLayout) convertView.findViewById(R.id.ll_comment_item_reply);
            holder.replyIcon = (ImageView) convertView.findViewById(R.id.iv_comment_item_reply);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        ChannelCommentInfo info = (ChannelCommentInfo) comments.get(position - 1);
        // Commenters with a photo path have it loaded from the server's /files path; the others
        // get initials built from their name and jianpin.
        if (info.photo != null && info.photo.length() > 0) {
            holder.logoView.setVisibility(View.VISIBLE);
            holder.headView.setVisibility(View.GONE);
            this.imageLoader.displayImage(GlobalSet.MOSSSL_URL + "/files" + info.photo, holder.logoView, displayOptions);
        }
        else {
            EnterDetailInfo detailInfo = new EnterDetailInfo();
            detailInfo.mName = info.creator;
            detailInfo.mShortNamePY = info.jianpin;
            holder.logoView.setVisibility(View.GONE);
            holder.headView.setVisibility(View.VISIBLE);
            ImUtils.setAvatarInitials(holder.headView, detailInfo);
        }
        holder.nameView.setText(info.creator);
        holder.timeView.setText(formatTime(info.commtime));
        holder.contentView.setText(EmojiHelper.getInstance(context).toSpannable(info.commcontent, 0, 20)); //表情
        // Posts what=4 with arg2 set to -1, which marks a reply to the comment itself rather than
        // to one of its replies.
        holder.replyIcon.setOnClickListener(new CommentReplyListener(CommentAdapter.this, position));
        if (info.replys != null && info.replys.size() > 0) {
            holder.replyLayout.setVisibility(View.VISIBLE);
            // Reply lines are rebuilt on every bind because a recycled row may still hold another
            // comment's lines.
            holder.replyLayout.removeAllViews();
            int total = 0;
            for (int j = 0; j < info.replys.size(); j++) {
                final ChannelCommentInfo.ChannelCommentReply reply = (ChannelCommentInfo.ChannelCommentReply) info.replys.get(j);
                TextView tvReply = new TextView(context);
                tvReply.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                int verticalPadding = DeviceUtil.dip2px(context, 1.5f);
                int horizontalPadding = DeviceUtil.dip2px(context, 7.5f);
                tvReply.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                tvReply.setGravity(Gravity.CENTER_VERTICAL);

                String auther = "";
                // When auserid equals cuserid the prefix is "creator: "; otherwise it is creator,
                // the reply string, acceptor and a colon.
                boolean isAuthor = reply.auserid.equals(reply.cuserid);
                if (isAuthor) {
                    auther = auther + reply.creator + ": ";
                }
                else {
                    auther = auther + reply.creator + " " + context.getResources().getString(R.string.channal_comment_reply)
                            + " " + reply.acceptor + ": ";
                }
                SpannableStringBuilder builder = new SpannableStringBuilder(auther);
                ForegroundColorSpan blueSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.m_btn_blue));
                // The creator name always starts the prefix and is coloured blue; for a reply to
                // someone else, the acceptor name is located with indexOf and coloured as well.
                builder.setSpan(blueSpan, 0, reply.creator.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (!isAuthor) {
                    int start = auther.indexOf(reply.acceptor);
                    ForegroundColorSpan blueSpan1 = new ForegroundColorSpan(context.getResources().getColor(R.color.m_btn_blue));
                    builder.setSpan(blueSpan1, start, start + reply.acceptor.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                CharSequence emojiComment = EmojiHelper.getInstance(context).toSpannable(reply.commcontent, 0, 18);  //回复的评论
                builder.append(emojiComment);

                tvReply.setText(builder);
                tvReply.setBackgroundResource(R.drawable.mobark_textview_press_gry);
                // Each line's click carries the comment row and the reply's index j.
                tvReply.setOnClickListener(new ReplyItemClickListener(CommentAdapter.this, reply, position, j));
                holder.replyLayout.addView(tvReply);
                total++;
                // Until the comment is marked clicked, at most three replies are shown; with five
                // replies, the loop stops after the third.
                if (!info.clicked) {
                    if (total == 3) {
                        break;
                    }
                }
            }

            // hasMore adds a thin divider and a load-more line that posts what=3 with the row
            // position.
            if (info.hasMore) {
                View diView = new View(context);
                ViewGroup.LayoutParams diViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DeviceUtil.dip2px(context, 0.2f));
                diView.setLayoutParams(diViewParams);
                diView.setBackgroundColor(context.getResources().getColor(R.color.m_divider_line_color));
                holder.replyLayout.addView(diView);

                TextView tvMore = new TextView(context);
                int morePadding = DeviceUtil.dip2px(context, 6.0f);
                tvMore.setPadding(morePadding, morePadding, morePadding, 0);
                tvMore.setGravity(Gravity.CENTER_HORIZONTAL);
                tvMore.setText(R.string.channel_comment_reply_more);
                tvMore.setBackgroundResource(R.drawable.mobark_textview_press_gry);
                tvMore.setOnClickListener(new LoadMoreListener(CommentAdapter.this, position));
                holder.replyLayout.addView(tvMore);
            }

        } else {
            // A comment with no replies hides the reply area, which may still hold lines from an
            // earlier bind.
            holder.replyLayout.setVisibility(View.GONE);
        }
        return convertView;
    }
}
