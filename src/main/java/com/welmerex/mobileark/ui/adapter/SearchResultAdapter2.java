/*
 * Shows one combined search-result list of contacts, group chats, chat messages and notices, in
 * that order, as one flat sequence of rows. getCount adds the four list sizes, and getView finds
 * each row's section by comparing its index with the running totals of the earlier lists. Each
 * row's text is built by highlightMatch, which colours the keyword's range in blue. setContacts
 * tags each contact with the first visible field that contains a non-Chinese keyword, and that tag
 * decides which layout the contact row uses. Call setKeyword before setContacts, because
 * setContacts reads keyword.
 */
package com.welmerex.mobileark.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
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

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.response.GetFieldattrsResponse;
import com.welmerex.contact.connect.response.GetIMGroupResponse;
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

public class SearchResultAdapter2 extends BaseAdapter {
	/**
	 * Shared loader for avatar URLs, used with displayOptions for both contact and chat-message
	 * rows.
	 */
	protected ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	/**
	 * Search text that is highlighted, matched against contact fields in setContacts, and quoted
	 * in the chat section header.
	 */
	public String keyword = "";

	/**
	 * Only read by the first contact row, to choose whether to show the "contacts" section header.
	 */
	boolean showContactHeader = true;
	/**
	 * Picks the chat-section header: a fixed label when true, or a sentence with the message count
	 * and the quoted keyword when false.
	 */
	private boolean chatContentMode = false;

	private LayoutInflater inflater;

	/**
	 * The four row sources, in display order; getView indexes them one after another.
	 */
	private ArrayList contacts;
	private ArrayList groups;
	private ArrayList chatMessages;
	private List notices;
	private ContactSyncManager contactSearchManager;
	/**
	 * Scratch slot for setContacts: it holds the contact being scanned so that getFieldValue can
	 * read that contact's fields.
	 */
	private EnterDetailInfo currentContact;

	Context context;
	int[] location;

	/**
	 * Starts every list empty so getCount and getView work before any setter is called.
	 */
	public SearchResultAdapter2(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.contactSearchManager = ContactSyncManager.getInstance();
		this.contacts = new ArrayList();
		this.groups = new ArrayList();
		this.chatMessages = new ArrayList();
		this.notices = new ArrayList();
		this.context = context;

		// Uses the default icon for empty, loading and failed images, caches in memory and on
		// disk, and draws each bitmap as a circle.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.mobark_icon_default)
				.showImageOnLoading(R.drawable.mobark_icon_default)
				.showImageOnFail(R.drawable.mobark_icon_default)
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new CircleBitmapDisplayer()).build();
		imageLoader = ImageLoader.getInstance();
		location = new int[2];
	}

	/**
	 * Builds the row text for one item and writes it, highlighted or plain, into the holder.
	 * contentType is "group", "contact", "notice" or "chatMsg". group "title" selects the name or
	 * title line instead of the content or field line. type "name" is used only for contacts
	 * matched by name. Up to three passes search for the keyword, and each can set the highlight
	 * range [i, j).
	 */
	public static void highlightMatch(String keyword, ArrayList contacts,
			ArrayList groups, List notices, String contentType, String group,
			String type, int position, SearchChatViewHolder h) {
		SpannableStringBuilder style = new SpannableStringBuilder();
		int noticeNameMatchIn = 0;
		int noticeContentMatchIn = 0;
		String mContent = "";
		// Builds the text that will be shown. For notices and chat messages, a match at offset 15
		// or later is cut to "..." plus the text from 10 characters before it. For example, a
		// match at 20 gives "..." + substring(10), so the match sits at 13 in the shown text.
		if (contentType.equals("group")) {
			style = new SpannableStringBuilder(((GetIMGroupResponse.IMGroupInfo)groups.get(position)).name);
		} else if (contentType.equals("contact")) {
			if (group.equals("title")) {
				style = new SpannableStringBuilder(((EnterDetailInfo)contacts.get(position)).mName);
			} else {
				style = new SpannableStringBuilder(((EnterDetailInfo)contacts.get(position)).whatType
						+ ":" + ((EnterDetailInfo)contacts.get(position)).whatTypeValue);
			}
		} else if (contentType.equals("notice")) {
			// A notice with null content is treated as empty text, so the later indexOf and
			// substring calls stay valid.
			if (((Notice) notices.get(position)).getContent() == null) {
				mContent = "";
			} else {
				mContent = ((Notice) notices.get(position)).getContent();
			}
			if (group.equals("title")) {
				noticeNameMatchIn = ((Notice) notices.get(position)).getTitle()
						.indexOf(keyword);
				if (noticeNameMatchIn >= 15) {
					style = new SpannableStringBuilder("..."
							+ ((Notice) notices.get(position)).getTitle()
									.substring(noticeNameMatchIn - 10));
				} else {
					style = new SpannableStringBuilder(((Notice) notices
							.get(position)).getTitle());
				}
			} else {
				noticeContentMatchIn = mContent.indexOf(keyword);
				if (noticeContentMatchIn >= 15) {
					style = new SpannableStringBuilder("..."
							+ mContent.substring(noticeContentMatchIn - 10));
				} else {
					style = new SpannableStringBuilder(mContent);
				}
			}
		} else if (contentType.equals("chatMsg")) {
			// For chat messages the caller passes the message list as contacts. This index is
			// case-insensitive, unlike the case-sensitive notice indexOf calls above.
			noticeContentMatchIn=((EnterDetailInfo)contacts.get(position)).content.toLowerCase().indexOf(keyword.toLowerCase());
			if (noticeContentMatchIn >= 15) {
				style = new SpannableStringBuilder("..."
                        + ((EnterDetailInfo)contacts.get(position)).content
                                .substring(noticeContentMatchIn - 10));
			} else {
				style = new SpannableStringBuilder(((EnterDetailInfo)contacts.get(position)).content);
			}
		}

		// LITERAL makes regex characters in the keyword match as plain text. Lower-casing both the
		// pattern and the text makes the match case-insensitive.
		Pattern p = Pattern.compile(keyword.toLowerCase().toString(),
				Pattern.LITERAL);// 按字面查询匹配关键字
		Matcher m = null;
		// First pass. For notices and chat messages the matched text uses the same "..." cut as
		// the shown text, so the offsets line up with style. For contact titles it matches
		// mShortNamePY instead. If a name is "张三" with short pinyin "zs", the keyword "zs" gives
		// i=0, j=2, and that range is applied to the name's characters.
		if (contentType.equals("group")) {
			m = p.matcher(((GetIMGroupResponse.IMGroupInfo)groups.get(position)).name.toLowerCase());
		} else if (contentType.equals("contact")) {
			if (group.equals("title")) {
				m = p.matcher(((EnterDetailInfo)contacts.get(position)).mShortNamePY.toLowerCase());
			} else {
				// Only the value part is lower-cased here; the whatType label keeps its case.
				m = p.matcher(((EnterDetailInfo)contacts.get(position)).whatType + ":"
						+ ((EnterDetailInfo)contacts.get(position)).whatTypeValue.toLowerCase());
			}
		} else if (contentType.equals("notice")) {
			if (group.equals("title")) {
				if (noticeNameMatchIn >= 15) {
					m = p.matcher("..."
							+ ((Notice) notices.get(position)).getTitle()
									.substring(noticeNameMatchIn - 10).toLowerCase()); // 查找匹配的内容
				} else {
					m = p.matcher(((Notice) notices.get(position)).getTitle()
							.toLowerCase());
				}
			} else {
				if (noticeContentMatchIn >= 15) {
					m = p.matcher("..."
							+ mContent.substring(noticeContentMatchIn - 10).toLowerCase());
				} else {
					m = p.matcher(mContent.toLowerCase());
				}
			}
		} else if (contentType.equals("chatMsg")) {
			if (noticeContentMatchIn >= 15) {
				m = p.matcher("..."
						+ ((EnterDetailInfo)contacts.get(position)).content.toLowerCase()
								.substring(noticeContentMatchIn - 10));
			} else {
				m = p.matcher(((EnterDetailInfo)contacts.get(position)).content.toLowerCase());
			}
		}
		// Default range when no pass matches. Group rows apply the span in every case, so an
		// unmatched group name gets its first character coloured.
		int i = 0;
		int j = 1;
		boolean matched = false;
		if (keyword != null && keyword.length() == 1) {
			if (m.find()) // 判断是否找到匹配
			{
				i = m.start(); // 获取开始索引
				j = m.end(); // 获取结束索引
				matched = true;
			}
		} else {
			if (m.find()) // 判断是否找到匹配
			{
				i = m.start(); // 获取开始索引
				j = m.end(); // 获取结束索引
				matched = true;
			}
		}
		// Second pass, when the first found nothing. It matches the full, uncut text (the real
		// name for contact titles) and keeps the bounds of the last occurrence, because the while
		// loop overwrites i and j on each find.
		if (!matched) {
			if (contentType.equals("group")) {
				m = p.matcher(((GetIMGroupResponse.IMGroupInfo)groups.get(position)).name.toLowerCase());
			} else if (contentType.equals("contact")) {
				if (group.equals("title")) {
					m = p.matcher(((EnterDetailInfo)contacts.get(position)).mName.toLowerCase());
				} else {
					m = p.matcher(((EnterDetailInfo)contacts.get(position)).whatType
							+ ":"
							+ ((EnterDetailInfo)contacts
									.get(position)).whatTypeValue
									.toLowerCase());
				}
			} else if (contentType.equals("notice")) {
				if (group.equals("title")) {
					m = p.matcher(((Notice) notices.get(position))
							.getTitle().toLowerCase());
				} else {
					m = p.matcher(mContent.toLowerCase());
				}
			} else if (contentType.equals("chatMsg")) {
				m = p.matcher(((EnterDetailInfo)contacts.get(position)).content
						.toLowerCase());
			}
			while (m.find()) // 取最后一个匹配
			{
				i = m.start(); // 获取开始索引
				j = m.end(); // 获取结束索引
				matched = true;
			}
		}

		// Third pass, which maps a pinyin match back onto characters. chinese is the shown text
		// and englishSb its full pinyin for contact titles and chat messages. For groups, notices
		// and contact fields both are the same text.
		if (!matched) // 未找到带关键字的内容
		{
			String englishSb = "";
			String chinese = "";
			if (contentType.equals("group")) {
				chinese = ((GetIMGroupResponse.IMGroupInfo)groups.get(position)).name;
				englishSb = ((GetIMGroupResponse.IMGroupInfo)groups.get(position)).name;
			} else if (contentType.equals("contact")) {
				if (group.equals("title")) {
					chinese = ((EnterDetailInfo)contacts.get(position)).mName;
					englishSb = ((EnterDetailInfo)contacts.get(position)).mPinYin;
				} else {
					chinese = ((EnterDetailInfo)contacts.get(position)).whatTypeValue;
					englishSb = ((EnterDetailInfo)contacts.get(position)).whatTypeValue;
				}
			}
			if (contentType.equals("notice")) {
				if (group.equals("title")) {
					chinese = ((Notice) notices.get(position)).getTitle();
					englishSb = ((Notice) notices.get(position)).getTitle();
				} else {
					chinese = englishSb = mContent;
				}
			} else if (contentType.equals("chatMsg")) {
				chinese = ((EnterDetailInfo)contacts.get(position)).content;
				if(((EnterDetailInfo)contacts.get(position)).mPinYin == null) {
					englishSb="";
				}else{
					englishSb = ((EnterDetailInfo)contacts.get(position)).mPinYin;
				}
			}

			HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
			defaultFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
			// Start and exclusive end of the keyword in the pinyin. For example, the keyword "gsa"
			// in "zhangsan" gives 3 and 6. indexOf is case-sensitive here, unlike the regex
			// passes.
			int keywordIndexNameContact = englishSb.indexOf(keyword);
			int keywordLengthNameContact = keywordIndexNameContact
					+ keyword.length();
			boolean isFind = true;
			char strToken = ' ';
			// Walks the characters and finds each one's pinyin in englishSb. i becomes the first
			// character whose pinyin ends after the keyword start; j is set just past the first
			// character whose pinyin reaches the keyword end. For example, if the pinyin of two
			// characters fills 0-5 and 5-8 and the keyword spans 3-6: 5>3 sets i=0, 5<6 goes on,
			// then 8>=6 sets j=2.
			for (int index = 0; index < chinese.length(); index++) {// 遍历查询出的人名
				String temp = ContactListAdapter2.toPinyin(String.valueOf(chinese.charAt(index)));
				int pinyinIndex = englishSb.indexOf(temp);
				// indexOf finds the first occurrence, so a character that repeats the one just
				// before it is placed right after that occurrence. Only the immediately preceding
				// character is tracked.
				if (String.valueOf((strToken)).equals(String.valueOf(chinese.charAt(index)))) {// 当前的字与上一个字相同
					pinyinIndex = englishSb.indexOf(temp) + temp.length();
				}
				// If the pinyin lacks the keyword, the loop never sets matched, and the row is
				// shown without a highlight.
				if (englishSb.contains(keyword)) {// 查询到的人名拼音中有关键字母
					if ((pinyinIndex + temp.length() > keywordIndexNameContact)
							&& isFind) {
						i = index;
						isFind = false;
					}
					if ((pinyinIndex + temp.length()) < keywordLengthNameContact) {// 尚未到达关键字结尾
					} else {
						j = index + 1;
						matched = true;
						break;
					}
				}
				strToken = chinese.charAt(index);
			}
		}
		// Applies the range. Group names are always spanned; the other types fall back to plain
		// text when nothing matched.
		if (contentType.equals("group")) {
			style.setSpan(new ForegroundColorSpan(Color.parseColor("#3188ff")), i, j,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			h.nameText.setText(style);
		} else if (contentType.equals("contact")) {
			// A contact matched only by name writes to nameText. The range is checked against the
			// name's length, and the plain name is shown when the range would overrun it.
			if (type.equals("name")) {
				if (i > (((EnterDetailInfo)contacts.get(position)).mName
						.length())
						|| j > (((EnterDetailInfo)contacts.get(position)).mName
								.length())
						|| (ContactUtil.isNumeric(keyword) == false && ContactUtil
								.isNumeric(keyword) == true)) {// 防止下标越界
					h.nameText.setText(((EnterDetailInfo)contacts.get(position)).mName);
				} else {
					if (matched) {
						style.setSpan(new ForegroundColorSpan(
								Color.parseColor("#3188ff")), i, j,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						h.nameText.setText(style);
					} else {
						h.nameText.setText(((EnterDetailInfo)contacts.get(position)).mName);
					}

				}
			} else {
				// A contact matched by a field writes its name to contentName and its
				// "label:value" line to chatContent.
				if (group.equals("title")) {
					if (i > (((EnterDetailInfo)contacts.get(position)).mName
							.length())
							|| j > (((EnterDetailInfo)contacts.get(position)).mName
									.length())
							|| (ContactUtil
									.isNumeric(((EnterDetailInfo)contacts
											.get(position)).mName) == false && ContactUtil
									.isNumeric(keyword) == true)) {// 防止下标越界
						h.contentName.setText(((EnterDetailInfo)contacts
								.get(position)).mName);
					} else {
						if (matched) {
							style.setSpan(new ForegroundColorSpan(
									Color.parseColor("#3188ff")), i, j,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							h.contentName.setText(style);
						} else {
							h.contentName.setText(((EnterDetailInfo)contacts
									.get(position)).mName);
						}
					}
				} else {
					// With no match, only the bare field value is shown, without its label.
					if (ContactUtil.isNumeric(keyword) == false
							&& ContactUtil.isNumeric(keyword) == true
							|| !matched) {
						h.chatContent.setText(((EnterDetailInfo)contacts
								.get(position)).whatTypeValue);
					} else {
						style.setSpan(new ForegroundColorSpan(Color
								.parseColor("#3188ff")), i, j,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						h.chatContent.setText(style);
					}
				}
			}
		} else if (contentType.equals("notice")) {
			// Notice titles go to contentName and notice content to chatContent, each plain when
			// unmatched.
			if (group.equals("title")) {
				if (ContactUtil.isNumeric(keyword) == false
						&& ContactUtil.isNumeric(keyword) == true || !matched) {
					h.contentName.setText(((Notice) notices.get(position))
							.getTitle());
				} else {
					style.setSpan(new ForegroundColorSpan(Color
							.parseColor("#3188ff")), i, j,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					h.contentName.setText(style);
				}
			} else {
				if (ContactUtil.isNumeric(keyword) == false
						&& ContactUtil.isNumeric(keyword) == true || !matched) {
					h.chatContent.setText(mContent);
				} else {
					style.setSpan(new ForegroundColorSpan(Color
							.parseColor("#3188ff")), i, j,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					h.chatContent.setText(style);
				}
			}
		} else if (contentType.equals("chatMsg")) {
			// A chat row with chatNum above 1 shows its content without a highlight.
			if (ContactUtil.isNumeric(keyword) == false
					&& ContactUtil.isNumeric(keyword) == true
					|| ((EnterDetailInfo)contacts.get(position)).chatNum > 1) {
				h.chatContent
						.setText(((EnterDetailInfo)contacts.get(position)).content);
			} else {
				style.setSpan(new ForegroundColorSpan(
						Color.parseColor("#3188ff")), i, j,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				h.chatContent.setText(style);
			}
		}
	}

	/**
	 * Reads one field value of currentContact by field code. Returns null when there is no contact
	 * or value map, or the code is absent.
	 */
	private String getFieldValue(String fieldcode){
		String valueStr = null;
		if (currentContact!=null && currentContact.valueMap!=null) {
			valueStr = (String) currentContact.valueMap.get(fieldcode);
		}
		return valueStr;
	}

	/**
	 * The getters return the adapter's own list objects, not copies.
	 */
	public List getNotices() {
		return notices;
	}

	public ArrayList getContacts() {
		return contacts;
	}

	public ArrayList getGroups() {
		return groups;
	}

	public ArrayList getChatMessages() {
		return chatMessages;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	/**
	 * Replaces the chat list reference; getCount and getView use the new list from then on.
	 */
	public void setChatMessages(ArrayList chatMessages) {
		this.chatMessages = chatMessages;
	}

	/**
	 * With more than three notices and setAll false, keeps the first three and adds a placeholder
	 * notice with group id "-1" and "more" texts. For example, 5 notices become 4 rows. Otherwise
	 * the given list is stored as it is.
	 */
	public void setNoticeList(List noticesList, boolean setAll) {
		if (noticesList.size() > 3 && !setAll) {
			notices = new ArrayList();
			for (int i = 0; i < 3; i++) {
				notices.add(noticesList.get(i));
			}
			Notice virtualNotice = new Notice();
			virtualNotice.setTitle(AppUtils
					.getString2(R.string.contact_search_notice_more));
			virtualNotice.setGroupId("-1");
			virtualNotice
					.setContent(AppUtils
							.getString2(R.string.contact_search_content_more));
			notices.add(virtualNotice);
		} else {
			this.notices = noticesList;
		}

	}

	public void setChatContentMode(boolean contentMode) {
		this.chatContentMode = contentMode;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setGroups(ArrayList groups) {
		this.groups = groups;
	}

	/**
	 * Stores the list. For a keyword with no Chinese, it scans each contact's field attributes in
	 * getFriendsAll order. Field types "1", "2" and "3" are handled the same way: empty or "null"
	 * values are skipped, and so are fields with fieldpro "1" when the client level is below the
	 * contact's level. The first field whose value contains the lower-cased keyword is recorded as
	 * whatType and whatTypeValue, and the scan moves to the next contact.
	 */
	public void setContacts(ArrayList contacts) {
		List fieldList = contactSearchManager.getFriendsAll();
		this.contacts = contacts;
		int clientLevel = 0;
		int fieldLevel = 0;
		if (!ContactUtil.containsChinese(keyword)) {
			// Unparsable levels default to 10. For example, clientType "3" and contactlevel "5"
			// give 3 < 5, so protected fields are skipped for that contact.
			clientLevel = AppUtils.parseIntOrDefault(ContactConfig.clientType, 10);
			loop: for (int i = 0; i < this.contacts.size(); i++) {
				currentContact = (EnterDetailInfo) this.contacts.get(i);
				fieldLevel = AppUtils.parseIntOrDefault(currentContact.contactlevel, 10);

				for (GetFieldattrsResponse.FieldattrsData item : (ArrayList<GetFieldattrsResponse.FieldattrsData>) fieldList) {
					if ("1".equals(item.fieldattr)) {
						String subString = getFieldValue(item.fieldcode);
						if (TextUtils.isEmpty(subString) || "null".equals(subString)) {
						} else if ("1".equalsIgnoreCase(item.fieldpro) && clientLevel < fieldLevel) {
						} else if (subString.contains(keyword.toLowerCase())) {
							currentContact.whatType = item.fieldname;
							currentContact.whatTypeValue = subString;
							currentContact.isMatchFiled = true;
							continue loop;
						}
					} else if ("2".equals(item.fieldattr)) {
						String subString = getFieldValue(item.fieldcode);
						if (TextUtils.isEmpty(subString) || "null".equals(subString)) {
						} else if ("1".equalsIgnoreCase(item.fieldpro) && clientLevel < fieldLevel) {
						} else if (subString.contains(keyword.toLowerCase())) {
							currentContact.whatType = item.fieldname;
							currentContact.whatTypeValue = subString;
							currentContact.isMatchFiled = true;
							continue loop;
						}
					}

					if ("3".equals(item.fieldattr)) {
						String subString = getFieldValue(item.fieldcode);
						if (TextUtils.isEmpty(subString) || "null".equals(subString)) {
						} else if ("1".equalsIgnoreCase(item.fieldpro) && clientLevel < fieldLevel) {
						} else if (subString.contains(keyword.toLowerCase())) {
							currentContact.whatType = item.fieldname;
							currentContact.whatTypeValue = subString;
							currentContact.isMatchFiled = true;
							continue loop;
						}
					}
				}
			}
		}
	}

	/**
	 * One row per item across all four lists; section headers sit inside the first row of each
	 * section rather than adding rows.
	 */
	@Override
	public int getCount() {
		int count = 0;
		count = contacts.size() + groups.size() + chatMessages.size()
				+ notices.size();
		return count;
	}

	/**
	 * Returns the position itself, not the data item.
	 */
	@Override
	public Object getItem(int i) {

		return i;
	}

	@Override
	public long getItemId(int i) {

		return i;
	}

	/**
	 * Reuses the holder stored in the view's tag and inflates only when no view is recycled. The
	 * section is chosen from the running totals. For example, with 2 contacts, 1 group, 3 messages
	 * and 4 notices: rows 0-1 are contacts, 2 the group, 3-5 messages, and 6-9 notices, so row 7
	 * is notice 7-2-1-3=1.
	 */
	@Override
	public View getView(int index, View contentView, ViewGroup parent) {
		final SearchChatViewHolder h;

		if (contentView == null) {
			h = new SearchChatViewHolder(this);
			contentView = inflater.inflate(R.layout.mobark_search_all_item,
					null);
			h.avatar = (ImageView) contentView.findViewById(R.id.contact_img);
			h.nameText = (TextView) contentView.findViewById(R.id.contact_name);
			h.alphaText = (TextView) contentView
					.findViewById(R.id.contact_alpha);
			h.headerText = (TextView) contentView
					.findViewById(R.id.contact_header);
			h.typeText = (TextView) contentView.findViewById(R.id.contact_type);
			h.typeLayout = (LinearLayout) contentView
					.findViewById(R.id.contact_type_lay);
			h.nameLayout = (RelativeLayout) contentView
					.findViewById(R.id.name_lay);
			h.groupNumText = (TextView) contentView
					.findViewById(R.id.group_search_num);
			h.contentLayout = (RelativeLayout) contentView
					.findViewById(R.id.content_lay);
			h.contentName = (TextView) contentView
					.findViewById(R.id.content_contact_name);
			h.contentImage = (ImageView) contentView
					.findViewById(R.id.content_contact_img);
			h.contentHeadName = (TextView) contentView
					.findViewById(R.id.content_head_contact_name);
			h.chatContent = (TextView) contentView
					.findViewById(R.id.chat_content);
			h.contentTime = (TextView) contentView
					.findViewById(R.id.content_contact_time);
			h.contentDepartment = (TextView) contentView
					.findViewById(R.id.content_contact_department);
			h.contactDepartment = (TextView) contentView
					.findViewById(R.id.contact_department);

			contentView.setTag(h);
		} else {
			h = (SearchChatViewHolder) contentView.getTag();
		}

		// 公告
		if (index > (contacts.size() + groups.size() - 1 + chatMessages.size())) {
			h.nameLayout.setVisibility(View.GONE);
			h.contentLayout.setVisibility(View.VISIBLE);
			h.contentTime.setVisibility(View.GONE);

			// Only a section's first row shows the type header. The divider alphaText is hidden
			// when that first row is row 0.
			if (index != (contacts.size() + groups.size() + chatMessages.size())) {
				h.typeLayout.setVisibility(View.GONE);
				h.alphaText.setVisibility(View.GONE);
			} else {
				if (index == 0) {
					h.alphaText.setVisibility(View.GONE);
				} else {
					h.alphaText.setVisibility(View.VISIBLE);
				}
				h.typeLayout.setVisibility(View.VISIBLE);
				h.typeText.setText(AppUtils
						.getString2(R.string.contact_search_notice));
			}

			// Two calls: the first writes the notice content into chatContent, the second writes
			// the title into contentName. The contacts argument receives the message list, which
			// the notice path does not read.
			highlightMatch(
					this.keyword,
					chatMessages,
					groups,
					notices,
					"notice",
					"",
					"",
					index - contacts.size() - groups.size()
							- chatMessages.size(), h);

			h.contentName.setVisibility(View.VISIBLE);
			highlightMatch(
					this.keyword,
					chatMessages,
					groups,
					notices,
					"notice",
					"title",
					"",
					index - contacts.size() - groups.size()
							- chatMessages.size(), h);
		}
		// 聊天内容
		else if (index > (contacts.size() + groups.size() - 1)) {
			h.nameLayout.setVisibility(View.GONE);
			h.contentLayout.setVisibility(View.VISIBLE);
			h.contentTime.setVisibility(View.VISIBLE);

			if (index != (contacts.size() + groups.size())) {
				h.typeLayout.setVisibility(View.GONE);
				h.alphaText.setVisibility(View.GONE);
			} else {
				if (index == 0) {
					h.alphaText.setVisibility(View.GONE);
				} else {
					h.alphaText.setVisibility(View.VISIBLE);
				}
				h.typeLayout.setVisibility(View.VISIBLE);
				// The header text is either a fixed label or a sentence with the message count and
				// the quoted keyword.
				if (chatContentMode) {
					h.typeText
							.setText(AppUtils
									.getString2(R.string.contact_search_chat_content));
				} else {
					h.typeText
							.setText(AppUtils
									.getString2(R.string.contact_search_altogeher)
									+ chatMessages.size()
									+ AppUtils
											.getString2(R.string.contact_search_with_the)
									+ "\""
									+ keyword
									+ "\""
									+ AppUtils
											.getString2(R.string.contact_search_rela_chat_content));
				}
			}

			// The message list is passed in the contacts slot, because the chatMsg path reads its
			// data from that argument.
			highlightMatch(this.keyword, chatMessages, groups, notices,
					"chatMsg", "", "", index - contacts.size() - groups.size(),
					h);

			h.contentName.setVisibility(View.VISIBLE);
			h.contentName
					.setText(((EnterDetailInfo)chatMessages.get(index
							- contacts.size() - groups.size())).mName);
			String time = ((EnterDetailInfo)chatMessages.get(index
					- contacts.size() - groups.size())).chatTime;
			h.contentTime.setText(time);

			// Group chats get a fixed icon. A chat without a photo URL gets a text avatar in
			// contentHeadName; otherwise the photo is loaded into contentImage.
			if (((EnterDetailInfo)chatMessages.get(index - contacts.size()
					- groups.size())).isGroupChat) {
				h.contentHeadName.setVisibility(View.INVISIBLE);
				h.contentImage.setVisibility(View.VISIBLE);
				h.contentImage.setImageResource(R.drawable.mobark_info_icon_qz);
			} else {
				if (TextUtils
						.isEmpty(((EnterDetailInfo)chatMessages.get(index
								- contacts.size() - groups.size())).mPhoto)) {
					DeviceUtil.setHeaderImage("search", new TreeNode(),
							chatMessages, index - contacts.size() - groups.size(),
							h.contentHeadName);
					h.contentImage.setVisibility(View.INVISIBLE);
					h.contentHeadName.setVisibility(View.VISIBLE);
				} else {
					h.contentHeadName.setVisibility(View.INVISIBLE);
					h.contentImage.setVisibility(View.VISIBLE);
					imageLoader.displayImage(
							((EnterDetailInfo)chatMessages.get(index
									- contacts.size() - groups.size())).mPhoto,
							h.contentImage, displayOptions);
				}
			}
		}
		// 群组信息
		else if (index > (contacts.size() - 1)) {
			h.nameLayout.setVisibility(View.VISIBLE);
			h.contentLayout.setVisibility(View.GONE);

			h.nameText.setTextColor(context.getResources().getColor(
					R.color.m_font_color_normal));
			// Header for the first group row; later group rows hide both header views.
			if (index == contacts.size()) {
				if (index == 0) {
					h.alphaText.setVisibility(View.GONE);
				} else {
					h.alphaText.setVisibility(View.VISIBLE);
				}
				h.typeLayout.setVisibility(View.VISIBLE);
				h.typeText.setText(AppUtils
						.getString2(R.string.contact_group_size));
			} else {
				h.alphaText.setVisibility(View.GONE);
				h.typeLayout.setVisibility(View.GONE);
			}

			highlightMatch(this.keyword, contacts, groups, notices, "group",
					"", "", index - contacts.size(), h);

			h.groupNumText.setVisibility(View.VISIBLE);
			// The group's count field is shown directly as the member-count text.
			h.groupNumText
					.setText(((GetIMGroupResponse.IMGroupInfo)groups.get(index - contacts.size())).count);
			h.avatar.setVisibility(View.VISIBLE);
			h.headerText.setVisibility(View.GONE);
			h.avatar.setImageResource(R.drawable.mobark_info_icon_qz);
		}
		// 联系人信息
		else {
			// The content layout is used only when the keyword has no Chinese and setContacts
			// tagged the contact with a matching field; otherwise the name layout is used.
			if (ContactUtil.containsChinese(keyword)
					|| !((EnterDetailInfo)contacts.get(index)).isMatchFiled) {
				h.nameLayout.setVisibility(View.VISIBLE);
				h.contentLayout.setVisibility(View.GONE);
			} else {
				h.nameLayout.setVisibility(View.GONE);
				h.contentLayout.setVisibility(View.VISIBLE);
			}

			String[] departmentTemp = new String[0];
			StringBuffer departmentBuffer = new StringBuffer();
			// The department path is split on single backslashes, taken from full_name when
			// isDirty is set and from mDepartment otherwise. Paths with more than two parts keep
			// the last two, so "A\B\C\D" shows "C\D"; shorter paths are shown whole.
			if (contacts.get(index) != null) {
				if (ContactConfig.isDirty) {
					if (!TextUtils.isEmpty(((EnterDetailInfo)contacts
							.get(index)).full_name)) {
						departmentTemp = ((EnterDetailInfo)contacts.get(index)).full_name.split("\\\\");
					}
				} else {
					departmentTemp = ((EnterDetailInfo)contacts.get(index)).mDepartment.split("\\\\");
				}
				if (departmentTemp.length > 2) {
					departmentBuffer.append(departmentTemp[departmentTemp.length - 2] + "\\"
							+ departmentTemp[departmentTemp.length - 1]);
				} else {
					if (ContactConfig.isDirty) {
						departmentBuffer.append(TextUtils.isEmpty(((EnterDetailInfo)contacts
								.get(index)).full_name) ? "" : ((EnterDetailInfo)contacts
								.get(index)).full_name);
					} else {
						departmentBuffer
								.append(((EnterDetailInfo)contacts.get(index)).mDepartment);
					}
				}
			}
			h.contentDepartment.setVisibility(View.VISIBLE);
			h.contactDepartment.setVisibility(View.VISIBLE);
			h.groupNumText.setVisibility(View.GONE);

			h.contentDepartment.setText(departmentBuffer.toString());
			h.contactDepartment.setText(departmentBuffer.toString());
			h.nameText.setTextColor(context.getResources().getColor(
					R.color.m_font_color_normal));
			// Only the first contact row can show the "contacts" header, and only when its pinyin
			// is not blank and showContactHeader is set.
			if (index == 0) {
				if (contacts.get(index) != null && ((EnterDetailInfo)contacts.get(index)).mPinYin.trim().length() > 0) {
					h.alphaText.setVisibility(View.GONE);
					if (showContactHeader) {
						h.typeLayout.setVisibility(View.VISIBLE);
						h.typeText
								.setText(AppUtils
										.getString2(R.string.contact_search_contact));
					} else {
						h.typeLayout.setVisibility(View.GONE);
					}
				} else {
					h.alphaText.setVisibility(View.GONE);
				}
			} else {
				h.typeLayout.setVisibility(View.GONE);
				h.alphaText.setVisibility(View.GONE);
			}
			// Without a photo, a text avatar is drawn into whichever layout is visible. With a
			// photo, a field-matched contact loads it into contentImage and hides the name layout;
			// any other contact loads it into avatar.
			if (TextUtils.isEmpty(((EnterDetailInfo)contacts.get(index)).mPhoto)) {
				if (ContactUtil.containsChinese(keyword)
						|| !((EnterDetailInfo)contacts.get(index)).isMatchFiled) {
					h.nameText.setVisibility(View.VISIBLE);
					DeviceUtil.setHeaderImage("search", new TreeNode(),
							contacts, index, h.headerText);
					h.avatar.setVisibility(View.INVISIBLE);
					h.headerText.setVisibility(View.VISIBLE);
				} else {
					DeviceUtil.setHeaderImage("search", new TreeNode(),
							contacts, index, h.contentHeadName);
					h.contentImage.setVisibility(View.INVISIBLE);
					h.contentHeadName.setVisibility(View.VISIBLE);
				}
			} else {
				if (ContactUtil.containsChinese(keyword) == false
						&& ((EnterDetailInfo)contacts.get(index)).isMatchFiled) {
					h.nameLayout.setVisibility(View.GONE);
					h.contentHeadName.setVisibility(View.INVISIBLE);
					h.contentImage.setVisibility(View.VISIBLE);
					h.avatar.setVisibility(View.VISIBLE);
					imageLoader.displayImage(
							((EnterDetailInfo)contacts.get(index)).mPhoto, h.contentImage,
							displayOptions);
				} else {
					h.nameLayout.setVisibility(View.VISIBLE);
					h.contentLayout.setVisibility(View.GONE);
					h.headerText.setVisibility(View.INVISIBLE);
					h.avatar.setVisibility(View.VISIBLE);
					imageLoader.displayImage(
							((EnterDetailInfo)contacts.get(index)).mPhoto, h.avatar,
							displayOptions);
				}
			}

			// A field-matched contact highlights both the field line and the name. Otherwise only
			// the name is highlighted, via type "name".
			if (ContactUtil.containsChinese(keyword) == false
					&& ((EnterDetailInfo)contacts.get(index)).isMatchFiled) {
				highlightMatch(this.keyword, contacts, groups, notices,
						"contact", "", "", index, h);
				highlightMatch(this.keyword, contacts, groups, notices,
						"contact", "title", "", index, h);
			}
			// 未匹配到其他字段时只高亮姓名
			else {
				highlightMatch(this.keyword, contacts, groups, notices,
						"contact", "title", "name", index, h);
			}
		}

		return contentView;
	}

}
