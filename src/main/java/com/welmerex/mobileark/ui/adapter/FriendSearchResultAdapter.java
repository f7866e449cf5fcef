/*
 * Backs a single search-result list that stacks four sections in a fixed order: contacts, groups,
 * chat messages and notices. getCount adds the four list sizes. getView turns an adapter position
 * into an index inside one section by subtracting the sizes of the sections before it, shows a
 * header on each section's first row and fills the row's views. Every row's text goes through
 * bindHighlightText, which finds where keyword matches and paints that range blue. keyword is
 * state shared by both methods, so it should be set through setKeyword before the list redraws.
 */
package com.welmerex.mobileark.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.contact.connect.response.GetFieldattrsResponse;
import com.welmerex.contact.connect.response.GetIMGroupResponse;
import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.contact.util.ContactUtil;
import com.welmerex.im.iminfo.Notice;
import com.welmerex.mobileark.manager.TreeNode;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;
import com.welmerex.util.AppUtils;
import com.welmerex.util.DeviceUtil;
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;

public class FriendSearchResultAdapter extends BaseAdapter {
	/**
	 * Contacts occupy positions 0 to size-1. The lists are raw types, so every read casts to
	 * EnterDetailInfo, IMGroupInfo or Notice, and an item of another type fails with
	 * ClassCastException when its row binds.
	 */
	private ArrayList	contactList;// 联系人列表
	/**
	 * Groups (IMGroupInfo) follow directly after the contacts in the list.
	 */
	private ArrayList	groupList;// 群列表
	/**
	 * Chat-message hits (EnterDetailInfo) form the third section; getView passes this list as
	 * bindHighlightText's contactList argument, which is where the chatMsg branch reads them.
	 */
	private ArrayList	chatList;
	/**
	 * Notices come last; every position at or past the combined size of the other three lists maps
	 * here.
	 */
	private List	noticeList;
	/**
	 * When true, the chat section header shows a fixed label instead of the sentence counting
	 * results for keyword.
	 */
	private boolean	chatTitleOnly	= false;
	private LayoutInflater inflater;
	private	ContactSyncManager	contactSettings;
	/**
	 * Search term used for highlighting and headers; it must not be null because bindHighlightText
	 * calls toLowerCase on it, and an empty string matches at offset 0 of every text.
	 */
	public String		keyword			= "";
	protected ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    int[] location;
    private EnterDetailInfo currentInfo;

    /**
     * Allocates the four empty lists so getCount is 0 until results are supplied. Sets image
     * options that show the default icon while loading, on an empty URI and on failure, cache in
     * memory and on disk, and draw avatars as circles.
     */
    public FriendSearchResultAdapter(Context context){
		inflater = LayoutInflater.from(context);
		contactSettings = ContactSyncManager.getInstance();
		contactList = new ArrayList();
		groupList = new ArrayList();
		chatList = new ArrayList();
		noticeList = new ArrayList();
	     
		this.context=context;
       displayOptions = 
       		new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.mobark_icon_default)
       		.showImageOnLoading(R.drawable.mobark_icon_default)
       		.showImageOnFail(R.drawable.mobark_icon_default)
       		.cacheInMemory(true)
       		.cacheOnDisk(true)
       		.displayer(new CircleBitmapDisplayer())
       		.build();
       imageLoader =  ImageLoader.getInstance();
       location = new int[2];
	}
    /**
     * Does not refresh the list; rows pick up the new term the next time getView binds them.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
    /**
     * Assigned in the constructor and used by getView to resolve R.color values.
     */
    Context context;
    /**
     * Static, so it works only on its arguments. type chooses the list and the text (group,
     * contact, notice or chatMsg), and field "title" chooses the name or title over the detail
     * text. title "name" sends a contact title to holder.title, and position indexes the chosen
     * list, not the adapter. Three passes look for a match range; the last part colors that range
     * and writes the text into holder.title, hintText or tagText.
     */
    public static void bindHighlightText(String keyword,ArrayList contactList, ArrayList groupList, List noticeList,String type,String field,String title, int position, FriendSearchItemHolder holder) {
        SpannableStringBuilder style = new SpannableStringBuilder();
        boolean isFind = false;
        int match_start = 0,match_end = 0;
        int titleMatch=0,contentMatch=0;
        String title_notice_detail="";
        // Builds the text that will be shown. For notices and chat messages, long text is cut so
        // the match stays visible: when the match starts at index 15 or later, the text from 10
        // characters before it is shown after "...". For a match at 20, the shown text is "..."
        // plus the text from index 10, which puts the match at 13.
        if (type.equals("group")) {
            style = new SpannableStringBuilder(((GetIMGroupResponse.IMGroupInfo) groupList.get(position)).name);
		} else if(type.equals("contact")) {
			if(field.equals("title"))
	            style = new SpannableStringBuilder(((EnterDetailInfo) contactList.get(position)).mName);
			else
	            style = new SpannableStringBuilder(((EnterDetailInfo) contactList.get(position)).whatType+":"+
	            		((EnterDetailInfo) contactList.get(position)).whatTypeValue);
		} else if (type.equals("notice")) {
			// A notice with null content is treated as empty text.
			if(((Notice) noticeList.get(position)).getContent()==null){
				title_notice_detail="";
			}else{
				title_notice_detail=((Notice) noticeList.get(position)).getContent();
			}
			if(field.equals("title")) {
				// Case-sensitive search; a miss gives -1, which keeps the whole title. The chat
				// branch below lowercases both sides instead.
				titleMatch=((Notice) noticeList.get(position)).getTitle().indexOf(keyword);
				if(titleMatch>=15){
					style = new SpannableStringBuilder("..."+((Notice) noticeList.get(position)).getTitle().substring(titleMatch-10));
				}else{
		            style = new SpannableStringBuilder(((Notice) noticeList.get(position)).getTitle());
				}				
			}else{
				contentMatch=title_notice_detail.indexOf(keyword);
                if(contentMatch>=15){
                    style = new SpannableStringBuilder("..."+title_notice_detail.substring(contentMatch-10));
                }else{
                    style = new SpannableStringBuilder(title_notice_detail);
                }
			}
        } else if (type.equals("chatMsg")) {
            contentMatch=((EnterDetailInfo) contactList.get(position)).content.toLowerCase().indexOf(keyword.toLowerCase());
            if(contentMatch>=15){
                style = new SpannableStringBuilder("..."+((EnterDetailInfo) contactList.get(position)).content.substring(contentMatch-10));
            }else{
                style = new SpannableStringBuilder(((EnterDetailInfo) contactList.get(position)).content);
            }
        }
        // LITERAL makes characters such as . or ( in the keyword match themselves; the lowercased
        // pattern is run against lowercased text for a case-insensitive match.
        Pattern p = Pattern.compile(keyword.toLowerCase().toString(), Pattern.LITERAL);
        Matcher m = null;
        // The first pass matches against the same string built into style, including the "..."
        // prefix, so offsets fit the shown text. A contact title is matched against mShortNamePY.
        // A contact detail is matched against whatType, a colon and the lowercased whatTypeValue,
        // with only the value lowercased.
        if (type.equals("group")) {
            m = p.matcher(((GetIMGroupResponse.IMGroupInfo) groupList.get(position)).name.toLowerCase());
        } else if (type.equals("contact")) {
        	if(field.equals("title")) {
                m = p.matcher(((EnterDetailInfo) contactList.get(position)).mShortNamePY.toLowerCase());
        	} else {
                m = p.matcher(((EnterDetailInfo) contactList.get(position)).whatType+":"+((EnterDetailInfo) contactList.get(position)).whatTypeValue.toLowerCase());
        	}
        } else if (type.equals("notice")) {
			if(field.equals("title")){
			    if(titleMatch>=15){
		            m = p.matcher(("..."+((Notice) noticeList.get(position)).getTitle().substring(titleMatch-10)).toLowerCase());
	            }else{
	                m = p.matcher(((Notice) noticeList.get(position)).getTitle().toLowerCase());
	            }		            
			}else{
			    if(contentMatch>=15){
			        m = p.matcher(("..."+title_notice_detail.substring(contentMatch-10)).toLowerCase());
                }else{
                    m = p.matcher(title_notice_detail.toLowerCase());
                }               
            }
        } else if (type.equals("chatMsg")) {
            if(contentMatch>=15){
                m = p.matcher("..."+((EnterDetailInfo) contactList.get(position)).content.toLowerCase().substring(contentMatch-10));
            }else{
                m = p.matcher(((EnterDetailInfo) contactList.get(position)).content.toLowerCase());
            }
        }
        // Both branches take the first occurrence; without one, the range defaults to 0..1 and
        // isFind stays false so the later passes run.
        if (keyword != null && keyword.length() == 1) {
            if (m.find()) {
                match_start = m.start();
                match_end = m.end();
                isFind = true;
            } else {
                match_start = 0;
                match_end = 1;
            }
        } else {
            if (m.find()) {
                match_start = m.start();
                match_end = m.end();
                isFind = true;
            } else {
                match_start = 0;
                match_end = 1;
            }
        }
        // The second pass matches the untrimmed lowercased text, and for a contact title uses
        // mName instead of mShortNamePY; the loop leaves the range on the last occurrence.
        if (!isFind) {
            if (type.equals("group")) {
                m = p.matcher(((GetIMGroupResponse.IMGroupInfo) groupList.get(position)).name.toLowerCase());
            } else if (type.equals("contact")) {
            	if(field.equals("title")) {
	                m = p.matcher(((EnterDetailInfo) contactList.get(position)).mName.toLowerCase());
            	}else{
		                m = p.matcher(((EnterDetailInfo) contactList.get(position)).whatType+":"+((EnterDetailInfo) contactList.get(position)).whatTypeValue.toLowerCase());                            
                }
            } else if (type.equals("notice")) {
    			if(field.equals("title")){			           
		            m = p.matcher(((Notice) noticeList.get(position)).getTitle().toLowerCase());
    			}else{
                    m = p.matcher(title_notice_detail.toLowerCase());                    
                }
            } else if (type.equals("chatMsg")) {
                m = p.matcher(((EnterDetailInfo) contactList.get(position)).content.toLowerCase());
            }
            while (m.find()) {
                match_start = m.start();
                match_end = m.end();
                isFind = true;
            }
        }
        // The third pass maps the keyword's place in a pinyin string back to characters of the
        // original text. For groups, notices and contact details, both strings are the same text.
        // Contact titles and chat messages use mPinYin, and a null chat mPinYin becomes empty.
        if (!isFind) {
            String s_contactName = "";
            String s_contactName_PY = "";
            if (type.equals("group")) {
                s_contactName = ((GetIMGroupResponse.IMGroupInfo) groupList.get(position)).name;
                s_contactName_PY =((GetIMGroupResponse.IMGroupInfo) groupList.get(position)).name;
            } else if (type.equals("contact")) {
            	if(field.equals("title")){
                    s_contactName = ((EnterDetailInfo) contactList.get(position)).mName;
                    s_contactName_PY = ((EnterDetailInfo) contactList.get(position)).mPinYin;
            	} else {
                    s_contactName =  ((EnterDetailInfo) contactList.get(position)).whatTypeValue;
                    s_contactName_PY =  ((EnterDetailInfo) contactList.get(position)).whatTypeValue;
                  }
            }
    	    if (type.equals("notice")) {
	            if(field.equals("title")){
	                s_contactName = ((Notice) noticeList.get(position)).getTitle();
	                s_contactName_PY = s_contactName;
            	}else{                             
                    s_contactName = title_notice_detail;
                    s_contactName_PY =s_contactName;
                }
            } else if (type.equals("chatMsg")) {
                s_contactName = ((EnterDetailInfo) contactList.get(position)).content;
                s_contactName_PY = ((EnterDetailInfo) contactList.get(position)).mPinYin==null?"":((EnterDetailInfo) contactList.get(position)).mPinYin;
            }
            HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
            format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
            String split = "";
            int split_start = 0;
            char previousChar = ' ';
            // The search is case-sensitive and not lowercased; when the keyword is absent, index
            // is -1, the contains check below skips every character and isFind stays false.
            int index = s_contactName_PY.indexOf(keyword);
            int k_end = index + keyword.length();
            // map each character's pinyin onto the pinyin string to locate the matched characters
            boolean startFound = false;
            // For each character, split_start is where its pinyin first appears in the pinyin
            // string. match_start becomes the first character whose pinyin ends past index, and
            // match_end the one after the character whose pinyin reaches k_end. If two characters
            // map to ZHANG and SAN in ZHANGSAN and the keyword is SAN, index is 5 and k_end 8.
            // ZHANG ends at 5, which is not past 5; SAN spans 5 to 8, so the range is 1..2.
            for (int i = 0; i < s_contactName.length(); i++) {
                split = ContactListAdapter2.toPinyin((String.valueOf(s_contactName.charAt(i))));
                split_start = s_contactName_PY.indexOf(split);
                // When a character repeats the previous one, indexOf would find the earlier copy,
                // so the start is moved past it by one pinyin length.
                if (String.valueOf(previousChar).equals(String.valueOf(s_contactName.charAt(i)))) {
                    split_start = s_contactName_PY.indexOf(split) + split.length();
                }
                if (s_contactName_PY.contains(keyword)) {
                    if (split_start + split.length() > index && !startFound) {
                        startFound = true;
                        match_start = i;
                    }
                    if (split_start + split.length() >= k_end) {
                        match_end = i + 1;
                        isFind = true;
                        break;
                    }
                }
                previousChar = s_contactName.charAt(i);
            }
        }
        // Colors the range #3188ff; a group row is always colored, using the 0..1 default when
        // nothing matched.
        if (type.equals("group")) {
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#3188ff")), match_start, match_end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.title.setText(style);
		} else if (type.equals("contact")) {
			// A title row highlights only when a match was found and both ends fit within mName;
			// otherwise it shows the plain name.
			if (title.equals("name")) {
				if (match_start<= ((EnterDetailInfo) contactList.get(position)).mName
						.length()
						&& match_end <= ((EnterDetailInfo) contactList.get(position)).mName.length()
						&& (ContactUtil.isNumeric(keyword) || !ContactUtil
								.isNumeric(keyword)) && isFind) {
					style.setSpan(new ForegroundColorSpan(Color
							.parseColor("#3188ff")), match_start, match_end,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

					holder.title.setText(style);
				} else {
					holder.title
							.setText(((EnterDetailInfo) contactList.get(position)).mName);
				}
			
			}else{
			// The name goes to hintText; highlighting also requires a non-numeric keyword, or a
			// numeric keyword with a numeric name.
			if(field.equals("title"))			{
				if (match_start<= ((EnterDetailInfo) contactList.get(position)).mName
						.length()
						&& match_end <= ((EnterDetailInfo) contactList.get(position)).mName.length()
						&& ((ContactUtil.isNumeric(((EnterDetailInfo) contactList.get(position)).mName) && ContactUtil
								.isNumeric(keyword)) || !ContactUtil
								.isNumeric(keyword)) && isFind) {
					style.setSpan(new ForegroundColorSpan(Color
							.parseColor("#3188ff")), match_start, match_end,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.hintText.setText(style);
				} else {
					holder.hintText
							.setText(((EnterDetailInfo) contactList.get(position)).mName);
				}

			} else {
				// The detail row highlights only when a match was found; otherwise it shows
				// whatTypeValue alone, without the whatType prefix held in style.
				if ((!ContactUtil.isNumeric(keyword) && ContactUtil.isNumeric(keyword)) || !isFind) {
					holder.tagText.setText(((EnterDetailInfo) contactList.get(position)).whatTypeValue);
				} else {
                    style.setSpan(new ForegroundColorSpan(Color.parseColor("#3188ff")), match_start, match_end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tagText.setText(style);
			    }
			}
			}
		} else if (type.equals("notice")){
			// Notice titles go to hintText and content to tagText, each shown plain when no match
			// was found.
			if(field.equals("title")){
				if ((!ContactUtil.isNumeric(keyword) && ContactUtil.isNumeric(keyword)) || !isFind) {
					holder.hintText.setText(((Notice) noticeList.get(position)).getTitle());
				} else {
                    style.setSpan(new ForegroundColorSpan(Color.parseColor("#3188ff")), match_start, match_end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.hintText.setText(style);
                }
			}else{
                if ((!ContactUtil.isNumeric(keyword) && ContactUtil.isNumeric(keyword)) || !isFind) {
                    holder.tagText.setText(title_notice_detail);
                } else {
                    style.setSpan(new ForegroundColorSpan(Color.parseColor("#3188ff")), match_start, match_end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tagText.setText(style);
                }
            }
		} else if (type.equals("chatMsg")){
		    // When chatNum is above 1, the content is shown plain; otherwise the range is colored
		    // even if no pass matched.
		    if ((!ContactUtil.isNumeric(keyword) && ContactUtil.isNumeric(keyword)) || ((EnterDetailInfo) contactList.get(position)).chatNum > 1) {
                holder.tagText.setText(((EnterDetailInfo) contactList.get(position)).content);
            } else {
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#3188ff")), match_start, match_end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tagText.setText(style);
            }
		}
    }
    /**
     * Replaces the contact section with the caller's list itself, not a copy. The method does not
     * call notifyDataSetChanged, so the new contacts appear only after the view is refreshed.
     */
    public void setContacts(ArrayList contacts) {
        ArrayList contact_attrs = contactSettings.getFriendsAll();
        this.contactList = contacts;
        if (!ContactUtil.containsChinese(keyword)) {
            AppUtils.parseIntOrDefault(ContactConfig.clientType, 10);
            for (int j = 0; j < contactList.size(); j++) {
                currentInfo = (EnterDetailInfo) contactList.get(j);
                AppUtils.parseIntOrDefault(currentInfo.contactlevel, 10);
                for (GetFieldattrsResponse.FieldattrsData contact_attr : (ArrayList<GetFieldattrsResponse.FieldattrsData>) contact_attrs) {
                    if ("1".equals(contact_attr.fieldattr) || !"2".equals(contact_attr.fieldattr)) {
                    }
                    if ("3".equals(contact_attr.fieldattr)) {
                    }
                }
            }
        }
    }
    @Override
    public int getCount() {
        // Rows are the four sections back to back with no separate header rows; headers are drawn
        // inside each section's first row.
        return contactList.size() + groupList.size() + chatList.size() + noticeList.size();
    }
    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the item; callers look up the item in the section
        // lists.
        return position;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The holder is built once per inflated row and stored as the view's tag. Recycled rows
        // may come from any section, so each branch below sets the visibility of every view it
        // relies on.
        FriendSearchItemHolder holder = null;
        if (convertView == null) {
            holder = new FriendSearchItemHolder(this);
            convertView = inflater.inflate(R.layout.mobark_search_all_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.contact_img);
            holder.title = (TextView) convertView.findViewById(R.id.contact_name);
            holder.subtitle = (TextView) convertView.findViewById(R.id.contact_alpha);
            holder.count = (TextView) convertView.findViewById(R.id.contact_header);
            holder.status = (TextView) convertView.findViewById(R.id.contact_type);

            holder.infoLayout = (LinearLayout) convertView.findViewById(R.id.contact_type_lay);
            holder.arrowLayout = (RelativeLayout) convertView.findViewById(R.id.name_lay);
            holder.badge = (TextView) convertView.findViewById(R.id.group_search_num);
            holder.actionLayout = (RelativeLayout) convertView.findViewById(R.id.content_lay);
            holder.hintText = (TextView) convertView.findViewById(R.id.content_contact_name);
            holder.avatar = (ImageView) convertView.findViewById(R.id.content_contact_img);
            holder.extraText = (TextView) convertView.findViewById(R.id.content_head_contact_name);
            holder.tagText = (TextView) convertView.findViewById(R.id.chat_content);
            holder.summaryText = (TextView) convertView.findViewById(R.id.content_contact_time);
            holder.detailText = (TextView) convertView.findViewById(R.id.content_contact_department);
            holder.footerText = (TextView) convertView.findViewById(R.id.contact_department);
            convertView.setTag(holder);
        } else {
            holder = (FriendSearchItemHolder) convertView.getTag();
        }
		// Sections by position, with sizes c, g and h: contacts 0 to c-1, groups c to c+g-1, chats
		// c+g to c+g+h-1, and notices from c+g+h. With c=2, g=1 and h=3, position 6 is notice 0
		// and position 3 is chat 0.
		if (position > ((contactList.size() + groupList.size() - 1) + chatList.size())) {
		    holder.arrowLayout.setVisibility(View.GONE);
		    holder.actionLayout.setVisibility(View.VISIBLE);
		    holder.summaryText.setVisibility(View.GONE);
            // Only a section's first row shows the header; the subtitle above it is shown unless
            // the row is at position 0.
            if (position == (contactList.size() + groupList.size() + chatList.size())) {
                if (position == 0) {
                    holder.subtitle.setVisibility(View.GONE);
                } else {
                    holder.subtitle.setVisibility(View.VISIBLE);
                }
                holder.infoLayout.setVisibility(View.VISIBLE);
                holder.status.setText(AppUtils.getString2(R.string.notice_list_title));
            } else {
                holder.infoLayout.setVisibility(View.GONE);
                holder.subtitle.setVisibility(View.GONE);
            }
            // The first call puts the notice content into tagText and the second puts the title
            // into hintText; chatList fills the contactList slot, which the notice branch does not
            // read.
            bindHighlightText(keyword,chatList,groupList,noticeList,"notice","","", position-contactList.size()-groupList.size()-chatList.size(),holder);
            holder.hintText.setVisibility(View.VISIBLE);
            bindHighlightText(keyword,chatList,groupList,noticeList,"notice","title","", position-contactList.size()-groupList.size()-chatList.size(),holder);
        } else if (position > (contactList.size() + groupList.size() - 1)) {
		    holder.arrowLayout.setVisibility(View.GONE);
		    holder.actionLayout.setVisibility(View.VISIBLE);
		    holder.summaryText.setVisibility(View.VISIBLE);
            if (position == (contactList.size() + groupList.size())) {
                if (position == 0) {
                    holder.subtitle.setVisibility(View.GONE);
                } else {
                    holder.subtitle.setVisibility(View.VISIBLE);
                }
                holder.infoLayout.setVisibility(View.VISIBLE);
                // The header states chatList.size() and the keyword unless chatTitleOnly is set.
                if (chatTitleOnly) {
                    holder.status.setText("聊天内容");
                } else {
                    holder.status.setText("共" + chatList.size() + "条与\"" + keyword + "\"相关的聊天记录");
                }
            } else {
                holder.infoLayout.setVisibility(View.GONE);
                holder.subtitle.setVisibility(View.GONE);
            }
            // chatList is passed as contactList because the chatMsg branch reads its entries from
            // that parameter.
            bindHighlightText(keyword,chatList,groupList,noticeList,"chatMsg","","", position-contactList.size()-groupList.size(),holder);
            holder.hintText.setVisibility(View.VISIBLE);
            // The name line shows the entry's mName, and summaryText shows chatTime as given.
            holder.hintText.setText(((EnterDetailInfo) chatList.get(position-contactList.size()-groupList.size())).mName);
            String time = ((EnterDetailInfo) chatList.get(position-contactList.size()-groupList.size())).chatTime;
            holder.summaryText.setText(time);
            // Group chats get the fixed group icon; other chats show the photo through
            // ImageLoader, or a generated avatar in extraText when mPhoto is empty.
            if(((EnterDetailInfo) chatList.get(position-contactList.size()-groupList.size())).isGroupChat) {
                holder.extraText.setVisibility(View.INVISIBLE);
                holder.avatar.setVisibility(View.VISIBLE);
                holder.avatar.setImageResource(R.drawable.mobark_info_icon_qz);
            } else {
                if(TextUtils.isEmpty(((EnterDetailInfo) chatList.get(position-contactList.size()-groupList.size())).mPhoto)) {
                    DeviceUtil.loadAvatar("search", new TreeNode(), chatList,position-contactList.size()-groupList.size(), holder.extraText);
                    holder.avatar.setVisibility(View.INVISIBLE);
                    holder.extraText.setVisibility(View.VISIBLE);
                } else {
                    holder.extraText.setVisibility(View.INVISIBLE);
                    holder.avatar.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(((EnterDetailInfo) chatList.get(position-contactList.size()-groupList.size())).mPhoto,holder.avatar,displayOptions);
                }
            }
        } else if (position > (contactList.size() - 1)) {
            holder.actionLayout.setVisibility(View.GONE);
            holder.title.setTextColor(context.getResources().getColor(R.color.m_font_color_normal));
            if (position == contactList.size()) {
                if (position == 0) {
                    holder.subtitle.setVisibility(View.GONE);
                } else {
                    holder.subtitle.setVisibility(View.VISIBLE);
                }
                holder.infoLayout.setVisibility(View.VISIBLE);
                holder.status.setText("群组");
            } else {
                holder.subtitle.setVisibility(View.GONE);
                holder.infoLayout.setVisibility(View.GONE);
            }
            // The group name is highlighted into holder.title, and the badge shows the group's
            // count.
            bindHighlightText(keyword,contactList,groupList,noticeList,"group","","", position-contactList.size(),holder);
            holder.badge.setVisibility(View.VISIBLE);
            holder.badge.setText(((GetIMGroupResponse.IMGroupInfo) groupList.get(position-contactList.size())).count);
            holder.icon.setVisibility(View.VISIBLE);
            holder.count.setVisibility(View.GONE);
            holder.icon.setImageResource(R.drawable.mobark_info_icon_qz);
        } else {
            // A keyword containing Chinese, or a contact with isMatchFiled false, gets the
            // name-only row (arrowLayout); other contacts get the row that also shows the matched
            // field (actionLayout). The same test picks the avatar view and the highlight calls
            // below.
            if (ContactUtil.containsChinese(keyword) || !((EnterDetailInfo) contactList.get(position)).isMatchFiled) {
                holder.arrowLayout.setVisibility(View.VISIBLE);
                holder.actionLayout.setVisibility(View.GONE);
            } else {
		        holder.arrowLayout.setVisibility(View.GONE);
		        holder.actionLayout.setVisibility(View.VISIBLE);
		    }
            // For the department text, the path is split on single backslashes and only the last
            // two parts are kept, so A\B\C\D shows as C\D; paths with two parts or fewer are shown
            // whole. The source is full_name when ContactConfig.isDirty, with an empty full_name
            // giving empty text, and mDepartment otherwise.
            StringBuffer buffer = new StringBuffer();  
    		if(contactList.get(position)!=null){ 
    			    String[] sourceStrArray = new String[0];
    			    if (ContactConfig.isDirty) {
    			    	if (!TextUtils.isEmpty(((EnterDetailInfo) contactList.get(position)).full_name)) {
    			    	    sourceStrArray =((EnterDetailInfo) contactList.get(position)).full_name.split("\\\\");
    			    	}    			    	
    			    } else {
    			    	sourceStrArray =((EnterDetailInfo) contactList.get(position)).mDepartment.split("\\\\");
    			    }

    			    if(sourceStrArray.length>2){
    			    	buffer.append(sourceStrArray[sourceStrArray.length-2]+"\\"+sourceStrArray[sourceStrArray.length-1]);
    			    	}else{
    			    		if (ContactConfig.isDirty) {
    	    			    	buffer.append(TextUtils.isEmpty(((EnterDetailInfo) contactList.get(position)).full_name) ? "" : ((EnterDetailInfo) contactList.get(position)).full_name);	
    	    			    } else {
            			    	buffer.append(((EnterDetailInfo) contactList.get(position)).mDepartment);
            			    }
    			    }
    			    
    			}
    			// Both department views get the same text; which one is seen depends on the layout
    			// the row uses.
    			holder.detailText.setVisibility(View.VISIBLE);
    			holder.footerText.setVisibility(View.VISIBLE);
    			holder.detailText.setText(buffer.toString());
    			holder.footerText.setText(buffer.toString());
            holder.title.setTextColor(context.getResources().getColor(R.color.m_font_color_normal));
            // The contacts header appears on the first row only when that contact's mPinYin is not
            // blank.
            if (position == 0) {
                if (null != contactList.get(position) && ((EnterDetailInfo) contactList.get(position)).mPinYin.trim().length() > 0) {
                    holder.subtitle.setVisibility(View.GONE);
                    holder.infoLayout.setVisibility(View.VISIBLE);
                    holder.status.setText(AppUtils.getString2(R.string.contact_search_contact));
                } else {
                    holder.subtitle.setVisibility(View.GONE);
                }
            } else {
                holder.infoLayout.setVisibility(View.GONE);
                holder.subtitle.setVisibility(View.GONE);
            }
    
            // Without a photo, a generated avatar goes into extraText for the field row or into
            // count for the name-only row; with a photo, ImageLoader loads it into avatar or icon
            // to match.
            if (TextUtils.isEmpty(((EnterDetailInfo) contactList.get(position)).mPhoto)) {
                    if (!ContactUtil.containsChinese(keyword) && ((EnterDetailInfo) contactList.get(position)).isMatchFiled) {
                        DeviceUtil.loadAvatar("search", new TreeNode(), contactList,position, holder.extraText);
                        holder.avatar.setVisibility(View.INVISIBLE);
                        holder.extraText.setVisibility(View.VISIBLE);
                    } else {
                        holder.title.setVisibility(View.VISIBLE);
                        DeviceUtil.loadAvatar("search", new TreeNode(), contactList, position, holder.count);
                        holder.icon.setVisibility(View.INVISIBLE);
                        holder.count.setVisibility(View.VISIBLE);
                    }
            } else {
		        if(ContactUtil.containsChinese(keyword) || !((EnterDetailInfo) contactList.get(position)).isMatchFiled){
                        holder.arrowLayout.setVisibility(View.VISIBLE);
                        holder.actionLayout.setVisibility(View.GONE);

                        holder.count.setVisibility(View.INVISIBLE);
                        holder.icon.setVisibility(View.VISIBLE);
                        imageLoader.displayImage(((EnterDetailInfo) contactList.get(position)).mPhoto, holder.icon, displayOptions);
                    } else {
                        holder.arrowLayout.setVisibility(View.GONE);
                        holder.extraText.setVisibility(View.INVISIBLE);
                        holder.avatar.setVisibility(View.VISIBLE);
                        holder.icon.setVisibility(View.VISIBLE);
                        imageLoader.displayImage(((EnterDetailInfo) contactList.get(position)).mPhoto, holder.avatar, displayOptions);
                    }
		    }
            // The name-only row highlights the name in title; the field row fills tagText with the
            // matched field, then hintText with the name.
            if(ContactUtil.containsChinese(keyword) || !((EnterDetailInfo) contactList.get(position)).isMatchFiled){
                bindHighlightText(keyword,contactList,groupList,noticeList,"contact","title","name", position,holder);
            } else {
                bindHighlightText(keyword,contactList,groupList,noticeList,"contact","","", position,holder);
                bindHighlightText(keyword,contactList,groupList,noticeList,"contact","title","", position,holder);
            }
    	}
		return convertView;
	}
}
