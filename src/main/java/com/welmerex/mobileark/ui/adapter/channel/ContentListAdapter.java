/*
 * Supplies the rows of a channel list, one per CMSChannelInfo. Each row is drawn from its first
 * ContentInfo, plus the remaining ones for multi-article rows. getItemViewType picks one of three
 * layouts from the first content's type and url. getView inflates that layout once, caches a
 * holder in the view tag and calls bindReplyItem, bindMultiItem or bindSelfItem on every call. The
 * listener classes keep this adapter and read context, channelName, attended and padFragment from
 * it when they fire, so setPadFragment and setChannelName should be called before rows are tapped.
 */
package com.welmerex.mobileark.ui.adapter.channel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.contact.util.ContactUtil;
import com.welmerex.util.DateUtils;
import com.welmerex.util.ImUtils;
import com.welmerex.util.LogUtil;
import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.net.obj.CMSChannelInfo;
import com.welmerex.mobileark.net.obj.ContentInfo;
import com.welmerex.mobileark.pad.fragment.message.ContentPadFragment;
import com.welmerex.mobileark.ui.widget.RoundImageView;
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13_.universalimageloader.core.display.widget.CircleDrawable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;

public class ContentListAdapter  extends BaseAdapter {
	/**
	 * These values are view type indexes and must stay within 0 to getViewTypeCount() minus 1,
	 * which is 0 to 2.
	 */
	private static final int TYPE_CONTENT = 0;
	private static final int TYPE_REPLY = 1;
	private static final int TYPE_SELF = 2;
	
	/**
	 * Every accessor casts an element to CMSChannelInfo; getCount treats a null list as empty.
	 */
	private ArrayList contentList;
	private List items;
	Context context;
	String channelName;
	boolean attended;
	protected ImageLoader imageLoader;
	ContentPadFragment padFragment;
	/**
	 * When true, only multi-content rows lose their long-click listeners; reply rows and self rows
	 * always get one.
	 */
	private boolean longClickDisabled=false;
	/**
	 * Appended to MOSSSL_URL plus "/files" to load the channel icon on every reply row.
	 */
	private String filesPath;
	private DisplayImageOptions contentImageOptions;
	private DisplayImageOptions iconImageOptions;

	public ContentListAdapter(Context context, ArrayList contentList,boolean disablelongClick,String filesPath,boolean isAttended) {
		super();
		this.context = context;
		this.contentList = contentList;
		this.longClickDisabled=disablelongClick;
		this.filesPath = filesPath;
		this.attended=isAttended;
		
		// Used for article thumbnails and the self avatar: an empty URI shows the default image,
		// and results are cached in memory and on disk.
		contentImageOptions=new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.mobark_img_default)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.displayer(new SimpleBitmapDisplayer())
		.build();
		
		// Same caching, but drawn as a circle; used for the channel icon on reply rows.
		iconImageOptions=new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.mobark_icon_default)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.displayer(new CircleBitmapDisplayer())
		.build();
		
		imageLoader=ImageLoader.getInstance();
		
	}
	
	/**
	 * Throws IndexOutOfBoundsException for a position outside the list and ClassCastException if
	 * the element is not a CMSChannelInfo.
	 */
	public CMSChannelInfo getChannelInfo(int index){
		return (CMSChannelInfo) contentList.get(index);
	}

	public void setPadFragment(ContentPadFragment padFragment){
		this.padFragment=padFragment;
	}
	
	public void setChannelName(String channelName){
		this.channelName=channelName;
	}
	
	/**
	 * 添加和绑定ITEM
	 * 
	 * @param view
	 * @param holder
	 * @param position
	 * @return
	 */
	private View bindMultiItem(View view, ContentHolder holder, final int position) {
		// With more than one content, the row hides the footer, title and summary and shows the
		// second title and the sub-item list. With zero or one content, it shows the full
		// single-article layout.
		ArrayList<ContentInfo> infos = ((CMSChannelInfo) contentList.get(position)).mContentInfos;
		if (infos != null && infos.size() > 1) {
			holder.footerLayout.setVisibility(View.GONE);
			holder.titleView.setVisibility(View.GONE);
			holder.summaryView.setVisibility(View.GONE);
			holder.titleTwoView.setVisibility(View.VISIBLE);
			holder.otherLayout.setVisibility(View.VISIBLE);
		} else {
			holder.titleTwoView.setVisibility(View.GONE);
			holder.footerLayout.setVisibility(View.VISIBLE);
			holder.titleView.setVisibility(View.VISIBLE);
			holder.summaryView.setVisibility(View.VISIBLE);
			holder.otherLayout.setVisibility(View.GONE);
		}
		// Needed because a recycled row still holds the sub-item views added for its previous
		// position.
		holder.otherLayout.removeAllViews();
		
		for (int i = 0; i < infos.size(); i++) {
			final	ContentInfo info = infos.get(i);
			
			// Only the first content fills the main area; each content from index 1 on is appended
			// as a sub-item row.
			if (i == 0) {
				String time = info.mPublishTime;
				// Splits the date from the time at the space. A time part such as "09时05分" becomes
				// "09:05" by replacing 时 with a colon and dropping the last character. A publish
				// time without a space throws at index 1.
				String[] publishTimes = time.split(" ");
				String twentyFourTime=publishTimes[1];
				twentyFourTime=twentyFourTime.replace('时', ':');
				twentyFourTime=twentyFourTime.substring(0,twentyFourTime.length()-1);
				holder.titleView.setText(info.mTitle);
				holder.titleTwoView.setText(info.mTitle);
				
				// Reparses the full publish time and reformats it as yyyy-MM-dd HH:mm:ss, the form
				// DateUtils.formatRelative is given. On a parse error the stack trace is printed
				// and a recycled row keeps its old text.
				SimpleDateFormat informSimpleDate=new SimpleDateFormat("yyyy年MM月dd日 HH时mm分",Locale.getDefault());
				java.util.Date informDate = null;
				try {
					informDate = informSimpleDate.parse(info.mPublishTime);
					SimpleDateFormat publishSimpleDate=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
					String publishDate = publishSimpleDate.format(informDate);
					holder.publishTimeView.setText(DateUtils.formatRelative(publishDate));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
				// Parses the date part alone and renders it with the year, month and day strings
				// from resources. messageTimeView is left unchanged if parsing fails.
				SimpleDateFormat messageSimpleDate=new SimpleDateFormat("yyyy年MM月dd日",Locale.getDefault());
				java.util.Date messageDate = null;
				try {
					messageDate = messageSimpleDate.parse(publishTimes[0]);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				SimpleDateFormat contentFormat = new SimpleDateFormat("yyyy" + context.getResources().getString(R.string.date_year) 
						+ "MM" + context.getResources().getString(R.string.date_month) 
						+ "dd" + context.getResources().getString(R.string.date_day),Locale.getDefault());
				if(messageDate!=null){
					holder.messageTimeView.setText(contentFormat.format(messageDate));
				}
				holder.summaryView.setText(info.mSummary);
				holder.authorView.setText(info.mAuthor);
				// A null or whitespace-only thumbnail id hides the image; any other id loads
				// MOSSSL_URL + "/imgd/" + id.
				if (info.mThumbImageId == null || info.mThumbImageId.trim().length() == 0) {
					holder.imageView.setVisibility(View.GONE);
				} else {
					holder.imageView.setVisibility(View.VISIBLE);
					imageLoader.displayImage(GlobalSet.MOSSSL_URL + "/imgd/" + info.mThumbImageId, holder.imageView,contentImageOptions);
				}
				
				// Listeners are replaced on every bind so that a recycled row opens the content
				// for its current position.
				holder.relativeLayout.setOnClickListener(new ContentItemClickListener(this,info));
				
				final LinearLayout mainLayout = holder.mainLayout;
				if(!longClickDisabled){
					holder.relativeLayout.setOnLongClickListener(new SubItemLongClickListener(this,mainLayout,position));
				}
			} else {
				addOtherItem(holder.otherLayout, info,holder.mainLayout, position, attended);
			}
		}
		return view;
	}
	
	/**
	 * Inflates one sub-item view with attach set to false, so the addView at the end attaches it
	 * exactly once. The thumbnail is loaded only for a non-empty id, and the image view is never
	 * hidden here. The long-click listener receives mainLayout, so its popup anchors on the whole
	 * row.
	 */
	private void addOtherItem(LinearLayout otherLayout, final ContentInfo info,LinearLayout mainLayout, int position,boolean isAttended) {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View content = layoutInflater.inflate(
				R.layout.mobark_activity_contentlist_other_item, otherLayout,
				false);
		TextView titleView = (TextView) content.findViewById(R.id.content_title);
		ImageView imageView = (ImageView) content.findViewById(R.id.content_img);
		if(StringUtils.isNotEmpty(info.mThumbImageId)){
			imageLoader.displayImage(GlobalSet.MOSSSL_URL + "/imgd/"+ info.mThumbImageId, imageView,contentImageOptions);
		}
		titleView.setText(info.mTitle);
		
		content.setOnClickListener(new SubItemClickListener(this,info,isAttended));
		
		if(!longClickDisabled){
			content.setOnLongClickListener(new OtherItemLongClickListener(this,mainLayout,position));
		}
		otherLayout.addView(content);
	}
	 
	/**
	 * 设置contentlist的数据来源
	 * 
	 * @param contentList
	 */
	public void setContentList(ArrayList contentList) {
		this.contentList = contentList;
		notifyDataSetChanged();
	}
	
	/**
	 * Unlike setContentList, this does not call notifyDataSetChanged, so the caller must do it. A
	 * null current list is first replaced by an empty one.
	 */
	public void appendContentList(ArrayList contentList) {
		if(this.contentList==null){
			this.contentList=new ArrayList();
		}
		this.contentList.addAll(contentList);
	}
	
	public void resetItems(boolean isQuery) {
		// With isQuery true, the existing list is kept, which may be null.
		if (!isQuery) {
			items = new ArrayList();
		}
	}
	
	@Override
	public int getCount() {
		return contentList == null ? 0 : contentList.size();
	}

	@Override
	public Object getItem(int position) {
		return getChannelInfo(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they change whenever rows are inserted or removed.
		return position;
	}

	public String getPublishTime(int position) {
		// Assumes the row has at least one ContentInfo.
		ContentInfo info = (ContentInfo) getChannelInfo(position).mContentInfos.get(0);
		return info.mPublishTime;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Decided from the first content. A null type, "1", "2" or a url of "description" gives
		// TYPE_CONTENT (the left layout). "3", or "5" with any other url, gives TYPE_REPLY (the
		// multi layout). "4" gives TYPE_SELF. Any other type is logged and falls back to
		// TYPE_CONTENT. For example, type "5" with url "description" already matches the first
		// test and yields TYPE_CONTENT.
		int type = TYPE_CONTENT;
		String contentType = ((ContentInfo) getChannelInfo(
				position).mContentInfos.get(0)).type;
		if (contentType==null||contentType.equals("1") || contentType.equals("2")|| "description".equals(((ContentInfo) getChannelInfo(
				position).mContentInfos.get(0)).mUrl)) {
			type = TYPE_CONTENT;
		}else if (contentType.equals("3") || (contentType.equals("5")&&!"description".equals(((ContentInfo) getChannelInfo(
				position).mContentInfos.get(0)).mUrl))) {
			type = TYPE_REPLY;
		}else if (contentType.equals("4")) {
			type = TYPE_SELF;
		}else{
			LogUtil.log("ContentListAdapter", contentType+".");
		}
		return type;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup arg2) {
		View view = contentView;
		ContentHolder holder = null;
		ReplyHolder replyHolder = null;
		ItemViewHolder itemViewHolder = null;
		ItemViewHolder holder2 = null;
		
		// Views are inflated against the parent with attach set to false, so they get layout
		// params while the ListView attaches them itself.
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int type = getItemViewType(position);
		// The ListView recycles a view only into a position of the same view type, so the tag cast
		// in the else branch matches the holder class created here.
		if (view == null) {
			switch (type) {
			case TYPE_CONTENT:
				view = mInflater.inflate(R.layout.mobark_activity_contentlist_item_left, arg2,false);
				replyHolder = new ReplyHolder(this);
				replyHolder.replyLayout= (RelativeLayout) view.findViewById(R.id.rl_channel_reply);
				replyHolder.channelImage = (ImageView) view
						.findViewById(R.id.channel_img);
				replyHolder.replyImage = (ImageView) view
						.findViewById(R.id.channel_reply_img);
				replyHolder.replyChar = (TextView) view
						.findViewById(R.id.channel_reply_char);
					replyHolder.publishTimeView = (TextView) view
							.findViewById(R.id.publish_time);
				view.setTag(replyHolder);
				view = bindReplyItem(view, replyHolder, position);
				break;
			case TYPE_REPLY:
				view = mInflater.inflate(R.layout.mobark_activity_contentlist_item, arg2, false);
				holder = new ContentHolder(this);
				holder.mainLayout = (LinearLayout) view.findViewById(R.id.channal_item_main);
				holder.relativeLayout = (RelativeLayout) view.findViewById(R.id.relative_layout);
				holder.titleView = (TextView) view.findViewById(R.id.content_title);
				holder.titleTwoView = (TextView) view.findViewById(R.id.content_title_two);
				holder.imageView = (ImageView) view.findViewById(R.id.content_img);
				holder.publishTimeView = (TextView) view.findViewById(R.id.publish_time);
				holder.summaryView = (TextView) view.findViewById(R.id.content_summary);
				holder.authorView = (TextView) view.findViewById(R.id.content_author);
				holder.messageTimeView = (TextView) view.findViewById(R.id.message_time);
				holder.otherLayout = (LinearLayout) view.findViewById(R.id.other_layout);
				holder.footerLayout = (RelativeLayout) view.findViewById(R.id.content_footer);
				view.setTag(holder);
				view = bindMultiItem(view, holder, position);
				break;
			case TYPE_SELF:
				view = mInflater.inflate(R.layout.mobark_activity_contentlist_item_right,arg2,false);
				itemViewHolder = new ItemViewHolder(this);
				itemViewHolder.avatarView = (RoundImageView) view.findViewById(R.id.channel_self_img);
				itemViewHolder.nameView = (TextView) view.findViewById(R.id.channel_self_img_tv);
				itemViewHolder.timeView = (TextView) view.findViewById(R.id.channel_self_char);
				itemViewHolder.contentView = (TextView) view.findViewById(R.id.publish_time);
				view.setTag(itemViewHolder);
				view = bindSelfItem(view, itemViewHolder, position);
				break;
			default:
				break;
			}
		} else {
			switch (type) {
			case TYPE_CONTENT:
				replyHolder = (ReplyHolder) view.getTag();
				view = bindReplyItem(view, replyHolder, position);
				break;
			case TYPE_REPLY:
				holder = (ContentHolder) view.getTag();
				view=bindMultiItem(view, holder, position);
				break;
			case TYPE_SELF:
				holder2 = (ItemViewHolder) view.getTag();
				view = bindSelfItem(view, holder2, position);
				break;
			default:
				break;
			}
		}
		return view;
	}

	/**
	 * 回复ITEM绑定
	 * 
	 * @param view
	 * @param replyHolder
	 * @param position
	 */
	@SuppressLint("NewApi")
	private View bindReplyItem(View view, ReplyHolder replyHolder,final int position) {
		// For "description" items, one leading '0' is removed from the stored mPublishTime itself,
		// so the change persists on later binds. An empty publish time throws at charAt.
		ContentInfo info = (ContentInfo) ((CMSChannelInfo) contentList.get(position)).mContentInfos.get(0);
		
		SimpleDateFormat aSimpleDate = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分",Locale.getDefault());
		java.util.Date aDate = null;
		SimpleDateFormat bSimpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());;
		String cTime = null;
		try {
			if("description".equals(info.mUrl)&&info.mPublishTime.charAt(0)=='0'){
				info.mPublishTime=info.mPublishTime.substring(1);
			}
			aDate = aSimpleDate.parse(info.mPublishTime);
			cTime = bSimpleDate.format(aDate);
			replyHolder.publishTimeView.setText(DateUtils.formatRelative(cTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The channel icon is reloaded on every bind from filesPath, drawn as a circle.
		imageLoader.displayImage(GlobalSet.MOSSSL_URL + "/files"+filesPath,replyHolder.channelImage,iconImageOptions);
		// A url of "description" shows the title as text, and type "1" shows the summary as text.
		// Anything else treats the summary as a file path: the image loads as the background, and
		// tapping it opens the photo viewer.
		if("description".equals(info.mUrl)){
			replyHolder.replyImage.setVisibility(View.GONE);
			replyHolder.replyChar.setText(info.mTitle);
			replyHolder.replyChar.setVisibility(View.VISIBLE);
		}else{
			if("1".equals(info.type)){
				replyHolder.replyImage.setVisibility(View.GONE);
				replyHolder.replyChar.setText(info.mSummary);
				replyHolder.replyChar.setVisibility(View.VISIBLE);
			}else{
				String imageUrl=GlobalSet.MOSSSL_URL + "/files"+info.mSummary;
				BackgroundImageTask backgroundImageTask = new BackgroundImageTask(this,imageUrl,replyHolder);
				// A new task is started on every bind; its argument array is ignored, because
				// loadBitmap uses the URL passed to the constructor.
				backgroundImageTask.execute(new String[]{""});
				replyHolder.replyImage.setVisibility(View.VISIBLE);
				replyHolder.replyChar.setVisibility(View.GONE);
				replyHolder.replyImage.setOnClickListener(new ImageClickListener(this,imageUrl));
			}
		}
		// On a pad the popup anchors on the whole row; on a phone it anchors on the holder's
		// replyLayout.
		view.setOnLongClickListener(new ReplyItemLongClickListener(this, view, position, replyHolder));
		return view;
	}

	/**
	 * 自己发布消息ITEM绑定
	 * 
	 * @param view
	 * @param selfHolder
	 * @param position
	 */
	private View bindSelfItem(View view, ItemViewHolder selfHolder, final int position) {
		// The relative publish time goes into contentView (bound to publish_time) and the summary
		// into timeView (bound to channel_self_char).
		ContentInfo info = (ContentInfo) ((CMSChannelInfo) contentList.get(position)).mContentInfos
				.get(0);
		SimpleDateFormat aSimpleDate = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分",Locale.getDefault());
		java.util.Date aDate = null;
		SimpleDateFormat bSimpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());;
		String cTime = null;
		try {
			aDate = aSimpleDate.parse(info.mPublishTime);
			cTime = bSimpleDate.format(aDate);
			selfHolder.contentView.setText(DateUtils.formatRelative(cTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		// Without a local face bitmap, initials built from the user name are shown, and a remote
		// avatar is requested only when FACE_IMG_URL is non-empty; FaceImageLoadingListener swaps
		// to the avatar when that load succeeds. With a local face, the avatar is drawn as a
		// circle straight away and the initials are hidden.
		Bitmap face=AppConstant.getLocalFace(context, false);
		if(face==null){
			String imgUrl=GlobalSet.FACE_IMG_URL;
			EnterDetailInfo detailInfo = new EnterDetailInfo();
			detailInfo.mName=GlobalSet.USERNAME;
			detailInfo.mShortNamePY=ContactUtil.toPinyinInitials(GlobalSet.USERNAME);
			ImUtils.setAvatarInitials(selfHolder.nameView, detailInfo);
			if(StringUtils.isNotEmpty(imgUrl)){
				String url = Global.getInstance().getImageUrl(imgUrl);
				imageLoader.displayImage(url, selfHolder.avatarView,contentImageOptions, new FaceImageLoadingListener(this,selfHolder));
			}
		}else{
			selfHolder.avatarView.setVisibility(View.VISIBLE);
			selfHolder.nameView.setVisibility(View.GONE);
			selfHolder.avatarView.setImageDrawable(new CircleDrawable(face, 0));
		}
		selfHolder.timeView.setText(info.mSummary);
		
		view.setOnLongClickListener(new SelfItemLongClickListener(this, view, position));
	
		return view;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}
	 
}
