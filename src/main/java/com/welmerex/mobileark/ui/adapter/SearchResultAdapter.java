/*
 * Builds one sectioned Android search-result list: contacts first, then IM groups, then chat
 * messages, then notices. getCount sums the four list sizes, and getView picks the section for a
 * position by comparing it with running totals. The setters cut each list to a limit and append a
 * "more" sentinel row whose id is "-1". setKeyword should run before setContacts, because
 * setContacts reads keyword to tag each contact with the first profile field that contains it.
 * Each row is then passed to the static bindHighlight, which picks the text, finds the keyword by
 * literal match or by pinyin, and colours that span in the view holder.
 */
package com.welmerex.mobileark.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.mobileark.manager.TreeNode;
import com.welmerex.mobileark.ui.activity.im.IMGroupInfoActivity;
import com.welmerex.mobileark.ui.widget.CircularImageView;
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

public class SearchResultAdapter extends BaseAdapter {

	/**
	 * Holds EnterDetailInfo rows, as getView casts them. After setContacts it may end in a
	 * sentinel with mID "-1". When the keyword has no Chinese, entries also carry whatType,
	 * whatTypeValue and isMatchFiled.
	 */
	private ArrayList contacts; // 联系人
	/**
	 * Holds GetIMGroupResponse.IMGroupInfo rows. A trailing sentinel has group_id "-1", and its
	 * avatar lookup falls back to defaultBitmaps unless groupHandlers has that key.
	 */
	private ArrayList groups; // 群组
	/**
	 * Holds EnterDetailInfo chat hits. content is the highlighted text and mName the summary line;
	 * a chatNum above 1 turns highlighting off for that row.
	 */
	private ArrayList chatMessages; // 聊天记录

	/**
	 * Holds YuntxBaseMsg rows. getSessionname is the title and getText the body, and bindHighlight
	 * treats a null body as empty.
	 */
	private List notices; // 公告

	/**
	 * Supplies the field attribute list (getFriendsAll) that setContacts walks to find which
	 * profile field matched the keyword.
	 */
	private ContactSyncManager contactConfig; // 联系人管理类

	private LayoutInflater inflater;

	/**
	 * Used for every photo load: shows mobark_icon_default while loading, on failure and for empty
	 * URIs, caches in memory and on disk, and draws the result as a circle.
	 */
	private DisplayImageOptions displayOptions;
	/** Load image */
	protected ImageLoader imageLoader;

	int[] cachedSize;

	Context context;
	/**
	 * 关键字
	 */
	public String keyword = "";

	/**
	 * Cursor for setContacts: it points at the contact being tagged so getMatchedFieldValue reads
	 * that contact's valueMap, and it still holds the last contact after the loop ends.
	 */
	private EnterDetailInfo matchInfo;

	/**
	 * 每个分区最多显示的数目
	 */
	private int matchLimit = 0;

	/**
	 * Reused by every group row and overwritten from IMGroupInfoActivity.groupHandlers on each
	 * bind.
	 */
	private ArrayList groupBitmaps = new ArrayList();

	private Bitmap defaultBitmap;
	/**
	 * One-element list wrapping defaultBitmap so it can be handed to setImageBitmaps when a group
	 * has no cached bitmaps.
	 */
	private ArrayList defaultBitmaps = new ArrayList();

	/**
	 * Creates empty section lists, so getCount and getView work before any setter runs. It also
	 * builds the shared image options and takes the ImageLoader singleton.
	 */
	public SearchResultAdapter(Context context) {
		super();
		inflater = LayoutInflater.from(context);
		contacts = new ArrayList();
		groups = new ArrayList();
		chatMessages = new ArrayList();
		notices = new ArrayList();
		contactConfig = ContactSyncManager.getInstance();
		this.context = context;

		displayOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.mobark_icon_default) // 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnLoading(R.drawable.mobark_icon_default) // 设置图片在下载期间显示的图片
		.showImageOnFail(R.drawable.mobark_icon_default) // 设置图片加载或解码过程中发生错误显示的图片
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
		.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
		.displayer(new CircleBitmapDisplayer()) // 设置成圆形图片
		.build();
		imageLoader = ImageLoader.getInstance();
		cachedSize = new int[2];

		// Decoded once here and reused for every group row that has no cached bitmaps.
		defaultBitmap = BitmapFactory.decodeResource(this.context.getResources(),
				R.drawable.mobark_info_icon_qz);
		defaultBitmaps.add(defaultBitmap);

	}

	/**
	 *  功能描述:在搜索结果里高亮文本
	 *  @param searchKey
	 *                 关键字
	 *  @param contacts
	 *                 联系人名单
	 *  @param groups
	 *                 群名单
	 *  @param position
	 *                 当前位置
	 *  @param holder
	 *                 视图持有类
	 */
	public static void bindHighlight(String searchKey, ArrayList contacts,
			ArrayList groups, List notices, String type, String title,
			String fromUser, int position, StructureViewHolder holder) {
		// Works in up to three passes, each running only if the one before found nothing: a
		// literal case-insensitive match in a primary field, the same in a second field, then a
		// mapping from pinyin positions back to characters. start and end default to 0 and 1. type
		// ("group", "contact", "notice", "chatMsg") picks the list and fields, title "title"
		// selects the name or title line, and for contacts fromUser "name" sends the result to
		// nameText. For chatMsg and notice rows, getView passes chatMessages in the contacts slot.
		String keyword = searchKey;
		String name = null;
		SpannableStringBuilder priString = new SpannableStringBuilder();

		int notice_keyWordLocation = 0;
		int chat_keyWordLocation = 0;

		String notice_content = "";
		// Builds the text that will carry the span. For notice and chat bodies with the keyword at
		// index 15 or later, the text is cut to start 10 characters before it, behind "...". With
		// the keyword at 20 the text becomes "..." plus everything from index 10, so the keyword
		// sits at 13 in the shown text.
		if (type.equals("group")) {
			name = ((GetIMGroupResponse.IMGroupInfo) groups.get(position)).name;
			priString = new SpannableStringBuilder(name);
		} else if (type.equals("contact")) {
			if (title.equals("title")) {
				name = ((EnterDetailInfo) contacts.get(position)).mName;
				priString = new SpannableStringBuilder(name);
			} else {
				name = ((EnterDetailInfo) contacts.get(position)).whatType
						+ ":"
						+ ((EnterDetailInfo) contacts.get(position)).whatTypeValue;
				priString = new SpannableStringBuilder(name);
			}

		} else if (type.equals("notice")) {

			if (((YuntxBaseMsg) notices.get(position)).getText() == null) {
				notice_content = "";
			} else {
				notice_content = ((YuntxBaseMsg) notices.get(position)).getText();
			}
			if (title.equals("title")) {
				notice_keyWordLocation = ((YuntxBaseMsg) notices.get(position)).getSessionname().indexOf(
						keyword);
				if (notice_keyWordLocation >= 15) {
					name = "..."
							+ ((YuntxBaseMsg) notices.get(position)).getSessionname().substring(
									notice_keyWordLocation - 10);
					priString = new SpannableStringBuilder(name);
				} else {
					priString = new SpannableStringBuilder(((YuntxBaseMsg) notices.get(position)).getSessionname());
				}
			} else {
				notice_keyWordLocation = notice_content.indexOf(keyword);

				if (notice_keyWordLocation >= 15) {
					name = "..."
							+ notice_content.substring(notice_keyWordLocation - 10);
					priString = new SpannableStringBuilder(name);
				} else {
					priString = new SpannableStringBuilder(notice_content);
				}
			}

		} else if (type.equals("chatMsg")) {
			// The chat index is found case-insensitively, while the notice indices above use
			// indexOf with the keyword's case as given.
			chat_keyWordLocation = ((EnterDetailInfo) contacts.get(position)).content
					.toLowerCase().indexOf(keyword.toLowerCase());
			if (chat_keyWordLocation >= 15) {
				name = "..."
						+ ((EnterDetailInfo) contacts.get(position)).content.substring(
								chat_keyWordLocation - 10);
				priString = new SpannableStringBuilder(name);
			} else {
				name = ((EnterDetailInfo) contacts.get(position)).content;
				priString = new SpannableStringBuilder(name);
			}

		}

		// LITERAL makes characters such as '.' or '+' in the keyword match themselves instead of
		// acting as regex syntax. The pattern is lowercase, which is why the candidates below are
		// lowercased.
		Pattern patter = Pattern.compile(keyword.toLowerCase().toString(),
				Pattern.LITERAL);
		Matcher matcher = null;
		// The first-pass candidates cut notice and chat bodies the same way as above, so the found
		// offsets line up with priString. For a contact title the search runs on mShortNamePY
		// while priString holds mName, so the length checks further down keep those offsets within
		// mName. For the field row only whatTypeValue is lowercased; the "whatType:" prefix keeps
		// its case.
		if (type.equals("group")) {

			matcher = patter.matcher(((GetIMGroupResponse.IMGroupInfo) groups
					.get(position)).name.toLowerCase());
		} else if (type.equals("contact")) {
			if (title.equals("title")) {
				matcher = patter.matcher(((EnterDetailInfo) contacts
						.get(position)).mShortNamePY.toLowerCase());
			} else {
				matcher = patter.matcher(((EnterDetailInfo) contacts
						.get(position)).whatType
						+ ":"
						+ ((EnterDetailInfo) contacts.get(position)).whatTypeValue
								.toLowerCase());
			}

		} else if (type.equals("notice")) {

			if (title.equals("title")) {

				if (notice_keyWordLocation >= 15) {
					matcher = patter.matcher("..."
							+ ((YuntxBaseMsg) notices.get(position)).getSessionname()
									.substring(notice_keyWordLocation - 10).toLowerCase());
				} else {
					matcher = patter.matcher(((YuntxBaseMsg) notices.get(position)).getSessionname()
							.toLowerCase());
				}
			} else {
				if (notice_keyWordLocation >= 15) {
					matcher = patter.matcher("..."
							+ notice_content.substring(notice_keyWordLocation - 10).toLowerCase());
				} else {
					matcher = patter.matcher(notice_content);
				}
			}

		} else if (type.equals("chatMsg")) {

			if (chat_keyWordLocation >= 15) {
				matcher = patter.matcher("..."
						+ ((EnterDetailInfo) contacts.get(position)).content
						.toLowerCase().substring(chat_keyWordLocation - 10));
			} else {
				matcher = patter
						.matcher(((EnterDetailInfo) contacts.get(position)).content
								.toLowerCase());
			}
		}
		int start = 0, end = 1;
		boolean isFinded = false;
		// Both branches keep only the first match.
		if (keyword != null && keyword.length() == 1) {
			while (matcher.find()) {
				start = matcher.start();
				end = matcher.end();
				isFinded = true;
				break;

			}
		} else {
			if (matcher.find()) {
				start = matcher.start();
				end = matcher.end();
				isFinded = true;
			}
		}

		// Second pass: contact titles now search mName instead of the short pinyin, and notice and
		// chat bodies are searched uncut. This loop keeps the last match rather than the first, so
		// a keyword that appears twice highlights its later occurrence.
		if (!isFinded) {

			if (type.equals("group")) {

				matcher = patter
						.matcher(((GetIMGroupResponse.IMGroupInfo) groups
								.get(position)).name.toLowerCase());
			} else if (type.equals("contact")) {

				if (title.equals("title")) {
					matcher = patter
							.matcher(((EnterDetailInfo) contacts.get(position)).mName
									.toLowerCase());
				} else {
					matcher = patter.matcher(((EnterDetailInfo) contacts
							.get(position)).whatType
							+ ":"
							+ ((EnterDetailInfo) contacts.get(position)).whatTypeValue
									.toLowerCase());
				}
			} else if (type.equals("notice")) {
				if (title.equals("title")) {

					matcher = patter.matcher(((YuntxBaseMsg) notices.get(position)).getSessionname()
							.toLowerCase());
				} else {
					matcher = patter.matcher(notice_content.toLowerCase());
				}

			} else if (type.equals("chatMsg")) {
				matcher = patter.matcher(((EnterDetailInfo) contacts
						.get(position)).content.toLowerCase());
			}

			while (matcher.find()) {
				start = matcher.start();
				end = matcher.end();
				isFinded = true;
			}
		}

		// 未直接匹配到时，按拼音定位高亮位置
		if (!isFinded) {
			// Pairs the displayed characters (fullName) with a pinyin string (shorPY). Only the
			// contact title (mName with mPinYin) and chat rows (content with mPinYin, or empty
			// when null) use a separate pinyin string. For groups, contact field rows and notices,
			// both hold the same text.
			String fullName = "";
			String shorPY = "";
			if (type.equals("group")) {
				fullName = ((GetIMGroupResponse.IMGroupInfo) groups.get(position)).name;
				shorPY = ((GetIMGroupResponse.IMGroupInfo) groups.get(position)).name;
			} else if (type.equals("contact")) {

				if (title.equals("title")) {
					fullName = ((EnterDetailInfo) contacts.get(position)).mName;

					shorPY = ((EnterDetailInfo) contacts.get(position)).mPinYin;
				} else {
					fullName = ((EnterDetailInfo) contacts.get(position)).whatTypeValue;

					shorPY = ((EnterDetailInfo) contacts.get(position)).whatTypeValue;
				}
			}

			if (type.equals("notice")) {

				if (title.equals("title")) {
					fullName = ((YuntxBaseMsg) notices.get(position)).getSessionname();

					shorPY = ((YuntxBaseMsg) notices.get(position)).getSessionname();
				} else {
					shorPY = notice_content;
					fullName = notice_content;
				}
			} else if (type.equals("chatMsg")) {
				fullName = ((EnterDetailInfo) contacts.get(position)).content;
				if (((EnterDetailInfo) contacts.get(position)).mPinYin == null) {
					shorPY = "";
				} else {
					shorPY = ((EnterDetailInfo) contacts.get(position)).mPinYin;
				}

			}
			HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
			format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
			// 键盘输入的关键字位置
			int keyWordLocation = shorPY.indexOf(keyword);
			// Marks one past the keyword's last index in shorPY. When shorPY lacks the keyword,
			// the contains check in the loop keeps start and end unchanged.
			int keyWordEndLocation = keyword.length() + keyWordLocation;

			boolean isSetStartLocation = false;

			char previousChar = ' ';
			// For each character, finds where its pinyin sits in shorPY. start becomes the first
			// character whose pinyin ends past the keyword's start, and end the index after the
			// character whose pinyin reaches the keyword's end. Example: shorPY "abcdef", first
			// character "abc" at 0, second "def" at 3, keyword "cd" at 2 with end 4. The first
			// gives 3 > 2, so start = 0; the second gives 6 >= 4, so end = 2, and both characters
			// are highlighted.
			for (int i = 0; i < fullName.length(); i++) {
				// 昵称中某一格字的拼音
				String pinyiChat = ContactListAdapter2.toPinyin(String
						.valueOf(fullName.charAt(i)));
				// 昵称中某一格字的拼音位置在整个拼音中的位置
				int pinyinChatIndexInAllPinyin = shorPY.indexOf(pinyiChat);
				// indexOf returns the first occurrence, so a character equal to the one just
				// before it is moved past that first copy and maps to the next pinyin slot.
				if (String.valueOf(previousChar).equals(String.valueOf(fullName.charAt(i)))) {
					pinyinChatIndexInAllPinyin = shorPY.indexOf(pinyiChat)
							+ pinyiChat.length();
				}

				if (shorPY.contains(keyword)) {
					// 找到全拼的开始
					if (pinyiChat.length()
							+ pinyinChatIndexInAllPinyin > keyWordLocation
							&& !isSetStartLocation) {
						isSetStartLocation = true;
						start = i;
					}
					// 找到全拼的结束
					if (pinyinChatIndexInAllPinyin
							+ pinyiChat.length() >= keyWordEndLocation) {
						end = i + 1;
						isFinded = true;
						break;
					}

				}
				previousChar = fullName.charAt(i);
			}
		}
		// Applies colour #3188ff to [start, end) on the view chosen by type and title.
		// SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted at its edges.
		if (type.equals("group")) {
			priString.setSpan(new ForegroundColorSpan(Color.parseColor("#3188ff")),
					start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.nameText.setText(priString);
		} else if (type.equals("contact")) {
			if (fromUser.equals("name")) {

				// setSpan throws when the range runs past the text's end, so the span is set only
				// when both offsets fit in mName; otherwise the plain name is shown.
				if (start <= ((EnterDetailInfo) contacts.get(position)).mName.length()
						&& end <= ((EnterDetailInfo) contacts.get(position)).mName.length()) {
					if (ContactUtil.isNumeric(keyword)) {
						if (isFinded) {
							priString.setSpan(new ForegroundColorSpan(Color
									.parseColor("#3188ff")), start, end,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							holder.nameText.setText(priString);
						} else {

							holder.nameText
									.setText(((EnterDetailInfo) contacts.get(
											position)).mName);
						}
					} else {
						if (isFinded) {
							priString.setSpan(new ForegroundColorSpan(Color
									.parseColor("#3188ff")), start, end,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							holder.nameText.setText(priString);
						} else {

							holder.nameText
									.setText(((EnterDetailInfo) contacts.get(
											position)).mName);
						}
					}
				} else {

					holder.nameText.setText(((EnterDetailInfo) contacts.get(
							position)).mName);
				}

			} else {
				// The title goes to summaryText. A numeric keyword highlights only when mName is
				// numeric too; with a numeric keyword and a non-numeric name, the plain name is
				// shown.
				if (title.equals("title")) {

					if (start <= ((EnterDetailInfo) contacts.get(position)).mName.length()
							&& end <= ((EnterDetailInfo) contacts.get(position)).mName
									.length()) {
						if (ContactUtil.isNumeric(((EnterDetailInfo) contacts
								.get(position)).mName)
								&& ContactUtil.isNumeric(keyword)) {
							if (isFinded) {
								priString.setSpan(new ForegroundColorSpan(Color
										.parseColor("#3188ff")), start, end,
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								holder.summaryText.setText(priString);
							} else {
								holder.summaryText
										.setText(((EnterDetailInfo) contacts
												.get(position)).mName);
							}
						} else if (!ContactUtil.isNumeric(keyword)) {
							if (isFinded) {
								priString.setSpan(new ForegroundColorSpan(Color
										.parseColor("#3188ff")), start, end,
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								holder.summaryText.setText(priString);
							} else {
								holder.summaryText
								.setText(((EnterDetailInfo) contacts
										.get(position)).mName);
							}
						} else {
							holder.summaryText.setText(((EnterDetailInfo) contacts
									.get(position)).mName);
						}
					} else {
						holder.summaryText.setText(((EnterDetailInfo) contacts
								.get(position)).mName);
					}
				} else {
					// The matched field line goes to timeText: highlighted when any pass found the
					// keyword, otherwise shown as the bare whatTypeValue.
					if (ContactUtil.isNumeric(keyword)) {
						if (isFinded) {
							priString.setSpan(new ForegroundColorSpan(Color
									.parseColor("#3188ff")), start, end,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							holder.timeText.setText(priString);
						} else {
							holder.timeText
									.setText(((EnterDetailInfo) contacts.get(
											position)).whatTypeValue);
						}
					} else if (isFinded) {
						priString.setSpan(new ForegroundColorSpan(Color
								.parseColor("#3188ff")), start, end,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						holder.timeText.setText(priString);
					} else {
						holder.timeText
								.setText(((EnterDetailInfo) contacts.get(position)).whatTypeValue);
					}
				}

			}
		} else if (type.equals("notice")) {

			if (title.equals("title")) {

				// Checks against priString's own length, since for long session names it is the
				// cut, "..."-prefixed text.
				if (start <= priString.length()
						&& end <= priString.length()) {
					if (ContactUtil.isNumeric(keyword)) {
						if (isFinded) {
							priString.setSpan(new ForegroundColorSpan(Color
									.parseColor("#3188ff")), start, end,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							holder.summaryText.setText(priString);
						} else {
							holder.summaryText
									.setText(((YuntxBaseMsg) notices.get(
											position)).getSessionname());
						}
					} else {
						if (isFinded) {
							priString.setSpan(new ForegroundColorSpan(Color
									.parseColor("#3188ff")), start, end,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							holder.summaryText.setText(priString);
						} else {
							holder.summaryText
									.setText(((YuntxBaseMsg) notices.get(
											position)).getSessionname());
						}
					}
				} else {
					holder.summaryText.setText(((YuntxBaseMsg) notices.get(
							position)).getSessionname());
				}

			} else {
				// The body goes to timeText; when no pass found the keyword, the full uncut body
				// is shown.
				if (!ContactUtil.isNumeric(keyword)
						&& ContactUtil.isNumeric(keyword)) {
					holder.timeText.setText(notice_content);
				} else if (isFinded) {
					priString.setSpan(new ForegroundColorSpan(Color
							.parseColor("#3188ff")), (start), (end),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.timeText.setText(priString);
				} else {
					holder.timeText.setText(notice_content);
				}
			}

		} else if (type.equals("chatMsg")) {
			// A chat hit with chatNum above 1 shows its content plain; otherwise start and end
			// from the passes above are applied as they stand.
			if (!ContactUtil.isNumeric(keyword)
					&& ContactUtil.isNumeric(keyword)
					|| ((EnterDetailInfo) contacts.get(position)).chatNum > 1) {
				holder.timeText.setText(((EnterDetailInfo) contacts.get(
						position)).content);
			} else {
				priString.setSpan(new ForegroundColorSpan(Color
						.parseColor("#3188ff")), start, end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.timeText.setText(priString);
			}
		}

	}

	/**
	 * Looks up a field by code in the contact that matchInfo points at. Returns null when there is
	 * no current contact, no valueMap, or no entry for the code. The cast expects the map's values
	 * to be strings.
	 */
	private String getMatchedFieldValue(String code) {
		if (matchInfo != null && matchInfo.valueMap != null) {
			return (String) matchInfo.valueMap.get(code);
		}
		return null;
	}

	/*** 返回数据 ***/

	public ArrayList getContacts() {
		// Returns the adapter's own list, including any "more" sentinel.
		return contacts;
	}

	/**
	 *  功能描述:设置搜索关键字
	 *  @param keyword
	 *                 关键字
	 */
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	/**
	 * Keeps at most matchLimit hits and, when more were given, appends a sentinel whose mName and
	 * content hold the "more" text and whose groupMID is "-1". On a phone, 5 hits become the first
	 * 3 plus the sentinel, 4 rows in all, and getView shows the fourth as the "more" row because 4
	 * > 3. With 3 or fewer hits, the given list is kept as it is, with no sentinel.
	 */
	public void setChatMessages(ArrayList chatMessages) {

		if (DeviceUtil.isPad(context)) {
			matchLimit = 6;
			if (chatMessages.size() > 6) {
				this.chatMessages.clear();
				for (int i = 0; i < 6; i++) {
					this.chatMessages.add(chatMessages.get(i));
				}

				EnterDetailInfo contactInfo = new EnterDetailInfo();
				contactInfo.mName = AppUtils.getString2(R.string.contact_search_chat_content_more);
				contactInfo.groupMID = "-1";
				contactInfo.mShortNamePY = "";
				contactInfo.mPinYin = "";
				contactInfo.content = AppUtils.getString2(R.string.contact_search_chat_content_more);

				this.chatMessages.add(contactInfo);
			} else {
				this.chatMessages = chatMessages;
			}

		} else {
			matchLimit = 3;
			if (chatMessages.size() > 3) {
				this.chatMessages.clear();
				for (int i = 0; i < 3; i++) {
					this.chatMessages.add(chatMessages.get(i));
				}

				EnterDetailInfo contactInfo = new EnterDetailInfo();
				contactInfo.mName = AppUtils.getString2(R.string.contact_search_chat_content_more);
				contactInfo.groupMID = "-1";
				contactInfo.mShortNamePY = "";
				contactInfo.mPinYin = "";
				contactInfo.content = AppUtils.getString2(R.string.contact_search_chat_content_more);

				this.chatMessages.add(contactInfo);
			} else {
				this.chatMessages = chatMessages;
			}

		}

	}

	/**
	 * Uses a fixed limit of 3 whatever the device, and only when isItemMore is false; with
	 * isItemMore true every notice is kept and no sentinel is added. The sentinel has session id
	 * "-1", which getView checks to draw the "more" row. Its name is set twice, and the second
	 * string, contact_search_content_more, is the one kept.
	 */
	public void setNotices(List notices, boolean isItemMore) {

		if (notices.size() > 3 && !isItemMore) {
			this.notices.clear();
			for (int i = 0; i < 3; i++) {
				this.notices.add(notices.get(i));
			}

			YuntxBaseMsg noticeInfo = new YuntxBaseMsg();
			noticeInfo.setSessionname(AppUtils.getString2(R.string.contact_search_notice_more));
			noticeInfo.setSessionid("-1");
			noticeInfo.setSessionname(AppUtils.getString2(R.string.contact_search_content_more));

			this.notices.add(noticeInfo);
		} else {
			this.notices = notices;
		}

	}

	public ArrayList getGroups() {
		return groups;
	}

	/**
	 * Cuts the same way as setChatMessages: 3 groups on a phone or 6 on a pad. When more were
	 * given, it adds a sentinel named from contact_search_group_more with group_id "-1".
	 */
	public void setGroups(ArrayList groups) {

		if (DeviceUtil.isPad(context)) {
			matchLimit = 6;
			if (groups.size() > 6) {
				this.groups.clear();
				for (int i = 0; i < 6; i++) {
					this.groups.add(groups.get(i));
				}
				GetIMGroupResponse.IMGroupInfo groupInfo = new GetIMGroupResponse.IMGroupInfo();
				groupInfo.name = AppUtils.getString2(R.string.contact_search_group_more);
				groupInfo.group_id = "-1";
				this.groups.add(groupInfo);
			} else {
				this.groups = groups;
			}

		} else {
			matchLimit = 3;
			if (groups.size() > 3) {
				this.groups.clear();
				for (int i = 0; i < 3; i++) {
					this.groups.add(groups.get(i));
				}
				GetIMGroupResponse.IMGroupInfo groupInfo = new GetIMGroupResponse.IMGroupInfo();
				groupInfo.name = AppUtils.getString2(R.string.contact_search_group_more);
				groupInfo.group_id = "-1";
				this.groups.add(groupInfo);
			} else {
				this.groups = groups;
			}

		}

	}

	public ArrayList getChatMessages() {
		return chatMessages;
	}

	/**
	 * Cuts the list like the other setters, adding a sentinel with mID "-1". Then, when the
	 * keyword has no Chinese characters, it tags each kept contact with the first visible profile
	 * field whose value contains the lowercased keyword. fieldLst is walked as FieldattrsData;
	 * only entries with fieldattr "1", "2" or "3" are checked.
	 */
	public void setContacts(ArrayList contacts) {
		ArrayList fieldLst = contactConfig.getFriendsAll();

		if (DeviceUtil.isPad(context)) {
			matchLimit = 6;
			if (contacts.size() > 6) {
				this.contacts.clear();
				for (int i = 0; i < 6; i++) {
					this.contacts.add(contacts.get(i));
				}
				EnterDetailInfo contactInfo = new EnterDetailInfo();
				contactInfo.mID = "-1";
				contactInfo.mName = AppUtils.getString2(R.string.contact_search_contact_more);
				contactInfo.full_name = "";
				this.contacts.add(contactInfo);
			} else {
				this.contacts = contacts;
			}

		} else {
			matchLimit = 3;
			if (contacts.size() > 3) {
				// The phone branch replaces the list with a fresh one, while the pad branch clears
				// the existing list in place.
				this.contacts = new ArrayList();
				for (int i = 0; i < 3; i++) {
					this.contacts.add(contacts.get(i));
				}
				EnterDetailInfo contactInfo = new EnterDetailInfo();
				contactInfo.mID = "-1";
				contactInfo.mName = AppUtils.getString2(R.string.contact_search_contact_more);
				contactInfo.full_name = "";
				this.contacts.add(contactInfo);
			} else {
				this.contacts = contacts;
			}
		}
		if (!ContactUtil.containsChinese(keyword)) {
			// Client and contact levels default to 10 when they do not parse. A field with
			// fieldpro "1" is skipped when the client level is below the contact's: client 5
			// against contact 10 hides it, while 10 against 10 shows it.
			int clevel = AppUtils.parseIntOrDefault(ContactConfig.clientType, 10);
			for (int i = 0; i < this.contacts.size(); i++) {
				// matchInfo must be set before getMatchedFieldValue runs, because that method
				// reads it.
				matchInfo = (EnterDetailInfo) this.contacts.get(i);
				int flevel = AppUtils.parseIntOrDefault(matchInfo.contactlevel, 10);
				for (GetFieldattrsResponse.FieldattrsData attr : (ArrayList<GetFieldattrsResponse.FieldattrsData>) fieldLst) {
					if ("1".equals(attr.fieldattr)) {
						String value = this.getMatchedFieldValue(attr.fieldcode);
						if (TextUtils.isEmpty(value) || "null".equals(value)) {
							continue;
						} else if (("1".equalsIgnoreCase(attr.fieldpro)) && clevel < flevel) {
							continue;
						}

						// Only the keyword is lowercased, so a value matches only if it holds that
						// lowercase form; "ABC" does not match keyword "abc".
						if (value
								.contains(keyword.toLowerCase())) {
							matchInfo.whatType = attr.fieldname;
							matchInfo.whatTypeValue = value;
							matchInfo.isMatchFiled = true;
							// Stops at the first matching field, so the order of fieldLst decides
							// which field is shown.
							break;
						}
					} else if ("2".equals(attr.fieldattr)) {
						String value = getMatchedFieldValue(attr.fieldcode);
						if (TextUtils.isEmpty(value)
								|| "null".equals(value) || ("1".equalsIgnoreCase(attr.fieldpro)) && clevel < flevel) {
							continue;
						}

						if (value.contains(keyword.toLowerCase())) {
							matchInfo.whatType = attr.fieldname;
							matchInfo.whatTypeValue = value;
							matchInfo.isMatchFiled = true;
							break;
						}
					}

					// A fieldattr "1" or "2" entry that did not match reaches this point and is
					// skipped, so only fieldattr "3" goes on to the check below.
					if (!"3".equals(attr.fieldattr)) {
						continue;
					}

					String value = getMatchedFieldValue(attr.fieldcode);

					if (TextUtils.isEmpty(value) || "null".equals(value)) {
						continue;
					} else if ("1".equalsIgnoreCase(attr.fieldpro) && clevel < flevel) {
						continue;
					}

					if (value.contains(keyword
								.toLowerCase())) {
						matchInfo.whatType = attr.fieldname;
						matchInfo.whatTypeValue = value;
						matchInfo.isMatchFiled = true;
						break;
					}
				}
			}
		}
	}

	public List getNotices() {
		return notices;
	}

	public String getKeyword() {
		return keyword;
	}

	@Override
	public int getCount() {
		// Sentinels count as rows; each section's header is drawn inside its first row, not as a
		// separate row.
		return contacts.size() + groups.size() + chatMessages.size()
				+ notices.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the row object; the data is reached
		// through the getters' lists.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Reuses the holder stored in a recycled view's tag. A recycled row may come from another
		// section, so each branch below sets the visibility of the views it relies on.
		StructureViewHolder holder = null;
		if (convertView == null) {
			holder = new StructureViewHolder(this);
			convertView = inflater.inflate(R.layout.mobark_search_all_item, null);
			holder.contactImage = (ImageView) convertView
					.findViewById(R.id.contact_img);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.contact_name);
			holder.alphaText = (TextView) convertView
					.findViewById(R.id.contact_alpha);
			holder.departmentText = (TextView) convertView
					.findViewById(R.id.contact_header);
			holder.headerText = (TextView) convertView
					.findViewById(R.id.contact_type);
			holder.contentLayout = (LinearLayout) convertView
					.findViewById(R.id.contact_type_lay);
			holder.searchItem = (RelativeLayout) convertView
					.findViewById(R.id.name_lay);

			holder.extraText = (TextView) convertView
					.findViewById(R.id.group_search_num);

			holder.rowLayout = (RelativeLayout) convertView
					.findViewById(R.id.content_lay);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.content_head_contact_name);
			holder.summaryText = (TextView) convertView
					.findViewById(R.id.content_contact_name);

			holder.iconImage = (ImageView) convertView
					.findViewById(R.id.content_contact_img);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.chat_content);
			holder.countText = (TextView) convertView
					.findViewById(R.id.content_contact_department);

			holder.statusText = (TextView) convertView
					.findViewById(R.id.contact_department);
			holder.avatarImage = (CircularImageView) convertView
					.findViewById(R.id.group_img);

			convertView.setTag(holder);

		} else {

			holder = (StructureViewHolder) convertView.getTag();

		}

		// Finds the section by running totals: with 4 contacts, 2 groups, 0 chats and 3 notices,
		// positions 0-3 are contacts, 4-5 groups and 6-8 notices. A section's first position draws
		// its header, and alphaText is hidden only when that section starts the list at position
		// 0.
		if (position > contacts.size() + groups.size() - 1 + chatMessages.size()) {// 显示公告

			holder.searchItem.setVisibility(View.GONE);
			holder.rowLayout.setVisibility(View.VISIBLE);
			if (position == contacts.size() + groups.size() + chatMessages.size()) {// 显示分组头
				if (position == 0) {
					holder.alphaText.setVisibility(View.GONE);
				} else {
					holder.alphaText.setVisibility(View.VISIBLE);
				}

				holder.contentLayout.setVisibility(View.VISIBLE);

				holder.headerText.setText(AppUtils.getString2(R.string.contact_search_notice));
			} else {
				holder.contentLayout.setVisibility(View.GONE);
				holder.alphaText.setVisibility(View.GONE);
			}

			holder.extraText.setVisibility(View.INVISIBLE);// 隐藏群组数量
			// Binds twice: first the body into timeText, then the session name into summaryText.
			bindHighlight(keyword, chatMessages, groups, notices,
					"notice", "", "", position - contacts.size() - groups.size()
							- chatMessages.size(), holder);// 高亮显示

			holder.summaryText.setVisibility(View.VISIBLE);

			bindHighlight(keyword, chatMessages, groups, notices,
					"notice", "title", "", position - contacts.size()
							- groups.size() - chatMessages.size(), holder);// 高亮显示
			// The last notice row becomes the "more" row only when setNotices added one, marked
			// by session id "-1".
			if (position == contacts.size() + groups.size() - 1
					+ chatMessages.size() +notices.size() && notices.size() > 3
					&& "-1".equals(((YuntxBaseMsg) notices.get(notices.size() - 1)).getSessionid())) {
				holder.searchItem.setVisibility(View.VISIBLE);
				holder.rowLayout.setVisibility(View.GONE);

				holder.departmentText.setVisibility(View.GONE);

				holder.nameText.setText(((YuntxBaseMsg) notices.get(position
						- contacts.size() - groups.size()
						- chatMessages.size())).getSessionname());
				holder.nameText.setTextColor(Color.parseColor("#3188ff"));
				holder.contactImage.setVisibility(View.VISIBLE);
				holder.contactImage.setImageResource(R.drawable.mobark_navbar_search_on);
			} else {
				holder.iconImage.setVisibility(View.VISIBLE);
				holder.iconImage.setImageResource(R.drawable.mobark_info_icon_tz);// 显示公告图标
			}

		} else if (position > contacts.size() + groups.size() - 1) {// 显示聊天记录

			holder.searchItem.setVisibility(View.GONE);
			holder.rowLayout.setVisibility(View.VISIBLE);
			holder.countText.setVisibility(View.GONE);
			holder.statusText.setVisibility(View.GONE);
			holder.extraText.setVisibility(View.GONE);
			if (position == contacts.size() + groups.size()) {// 显示聊天记录分组头
				if (position == 0) {
					holder.alphaText.setVisibility(View.GONE);
				} else {
					holder.alphaText.setVisibility(View.VISIBLE);
				}

				holder.contentLayout.setVisibility(View.VISIBLE);

				holder.headerText.setText(AppUtils.getString2(R.string.contact_search_chat_content));
			} else {
				holder.contentLayout.setVisibility(View.GONE);
				holder.alphaText.setVisibility(View.GONE);
			}

			bindHighlight(keyword, chatMessages, groups, notices,
					"chatMsg", "", "", position - contacts.size()
							- groups.size(), holder);// 高亮显示

			holder.summaryText.setVisibility(View.VISIBLE);
			// Shows the chat's mName, which for the sentinel is the "more" text.
			holder.summaryText
					.setText(((EnterDetailInfo) chatMessages.get(position
							- contacts.size() - groups.size())).mName);

			// The last chat row is drawn as the "more" row when the section is longer than
			// matchLimit.
			if (position == contacts.size() + groups.size() - 1
					+ chatMessages.size() && chatMessages.size() > matchLimit) {
				holder.searchItem.setVisibility(View.VISIBLE);
				holder.rowLayout.setVisibility(View.GONE);

				holder.departmentText.setVisibility(View.GONE);

				holder.nameText.setText(((EnterDetailInfo) chatMessages.get(position
						- contacts.size() - groups.size())).mName);
				holder.nameText.setTextColor(Color.parseColor("#3188ff"));
				holder.countText.setVisibility(View.GONE);
				holder.statusText.setVisibility(View.GONE);
				holder.contactImage.setVisibility(View.VISIBLE);
				holder.contactImage.setImageResource(R.drawable.mobark_navbar_search_on);
			} else {
				// Group chats show the group icon. Single chats show their photo through
				// imageLoader or, with no photo, a name avatar drawn into titleText.
				if (((EnterDetailInfo) chatMessages.get(position - contacts.size()
						- groups.size())).isGroupChat) {
					holder.titleText.setVisibility(View.INVISIBLE);
					holder.countText.setVisibility(View.GONE);
					holder.statusText.setVisibility(View.GONE);
					holder.iconImage.setVisibility(View.VISIBLE);
					holder.iconImage.setImageResource(R.drawable.mobark_info_icon_qz);// 显示群组图标
				} else {
					if (TextUtils.isEmpty(((EnterDetailInfo) chatMessages.get(position
							- contacts.size() - groups.size())).mPhoto)) {
						DeviceUtil.showNameAvatar("search", new TreeNode(), chatMessages,
								position - contacts.size() - groups.size(), holder.titleText);
						holder.iconImage.setVisibility(View.INVISIBLE);
						holder.titleText.setVisibility(View.VISIBLE);
					} else {
						holder.iconImage.setVisibility(View.VISIBLE);
						holder.titleText.setVisibility(View.INVISIBLE);
						imageLoader
								.displayImage(
										((EnterDetailInfo) chatMessages.get(position
												- contacts.size() - groups.size())).mPhoto,
										holder.iconImage, displayOptions);
					}
				}
			}

		} else if (position > contacts.size() - 1) {// 显示群组

			holder.rowLayout.setVisibility(View.GONE);
			holder.searchItem.setVisibility(View.VISIBLE);

			// Resets the text colour, since a recycled view may still carry the blue of a "more"
			// row.
			holder.nameText.setTextColor(context.getResources().getColor(
					R.color.m_font_color_normal));

			if (position == contacts.size()) {// 显示群组分组头
				if (position == 0) {
					holder.alphaText.setVisibility(View.GONE);
				} else {
					holder.alphaText.setVisibility(View.VISIBLE);
				}

				holder.contentLayout.setVisibility(View.VISIBLE);

				holder.headerText.setText(AppUtils.getString2(R.string.contact_group));
			} else {
				holder.alphaText.setVisibility(View.GONE);
				holder.contentLayout.setVisibility(View.GONE);
			}

			holder.countText.setVisibility(View.GONE);
			holder.statusText.setVisibility(View.GONE);
			holder.extraText.setVisibility(View.VISIBLE);// 显示群组数量

			holder.extraText.setText(((GetIMGroupResponse.IMGroupInfo) groups.get(
					position - contacts.size())).count);
			holder.contactImage.setVisibility(View.GONE);

			// 只显示群组名
			holder.departmentText.setVisibility(View.GONE);

			holder.avatarImage.setVisibility(View.VISIBLE);

			// Gets the group's cached avatar bitmaps from IMGroupInfoActivity.groupHandlers, keyed
			// by group_id; when none is cached, the single default bitmap is used.
			groupBitmaps = (ArrayList)IMGroupInfoActivity.groupHandlers
					.get(((GetIMGroupResponse.IMGroupInfo) groups.get(position
							- contacts.size())).group_id);

			if (groupBitmaps != null) {
				holder.avatarImage.setImageBitmaps(groupBitmaps);
			} else {
				holder.avatarImage.setImageBitmaps(defaultBitmaps);
			}
			// The "more" row's name is set as plain blue text without highlight; every other group
			// goes through bindHighlight with type "group".
			if (position == contacts.size() + groups.size() - 1
					&& groups.size() > matchLimit) {
				holder.departmentText.setVisibility(View.INVISIBLE);

				holder.nameText.setTextColor(Color.parseColor("#3188ff"));

				holder.nameText.setText(((GetIMGroupResponse.IMGroupInfo) groups
						.get(position - contacts.size())).name);
				holder.contactImage.setVisibility(View.GONE);

				holder.avatarImage.setVisibility(View.VISIBLE);

				groupBitmaps = (ArrayList)IMGroupInfoActivity.groupHandlers
						.get(((GetIMGroupResponse.IMGroupInfo) groups.get(position
								- contacts.size())).group_id);

				if (groupBitmaps != null) {
					holder.avatarImage.setImageBitmaps(groupBitmaps);
				} else {
					holder.avatarImage.setImageBitmaps(defaultBitmaps);
				}
			} else {

				bindHighlight(keyword, contacts, groups, notices,
						"group", "", "", position - contacts.size(), holder);// 高亮显示
			}

		} else {// 显示好友列表
			holder.avatarImage.setVisibility(View.GONE);
			// Rows whose match came from a profile field (keyword without Chinese, and
			// isMatchFiled set by setContacts) use the two-line rowLayout; the others use the
			// single-line searchItem.
			if (!ContactUtil.containsChinese(keyword)
					&& ((EnterDetailInfo) contacts.get(position)).isMatchFiled) {
				holder.searchItem.setVisibility(View.GONE);
				holder.rowLayout.setVisibility(View.VISIBLE);
				
			} else {
				holder.searchItem.setVisibility(View.VISIBLE);
				holder.rowLayout.setVisibility(View.GONE);
			}

			// Keeps the last two backslash-separated parts, so "A\B\C" shows "B\C"; the split
			// pattern is one literal backslash. With ContactConfig.isDirty it reads full_name,
			// otherwise mDepartment.
			StringBuffer departmentText = new StringBuffer();
			if (contacts.get(position) != null) {
				String[] strs = new String[] {};
				if (ContactConfig.isDirty) {
					if (!TextUtils
							.isEmpty(((EnterDetailInfo) contacts.get(position)).full_name)) {
						strs = ((EnterDetailInfo) contacts.get(position)).full_name
								.split("\\\\");
					}
				} else {
					strs = ((EnterDetailInfo) contacts.get(position)).mDepartment
							.split("\\\\");
				}

				if (strs.length > 2) {
					departmentText.append(strs[strs.length - 2] + "\\"
							+ strs[strs.length - 1]);
				} else {
					departmentText.append(ContactConfig.isDirty ? (TextUtils.isEmpty(((EnterDetailInfo) contacts
							.get(position)).full_name) ? "" : ((EnterDetailInfo) contacts
							.get(position)).full_name) : ((EnterDetailInfo) contacts
							.get(position)).mDepartment);
				}
			}
			holder.countText.setVisibility(View.VISIBLE);
			holder.statusText.setVisibility(View.VISIBLE);

			holder.countText.setText(departmentText.toString());
			holder.statusText.setText(departmentText.toString());

			holder.extraText.setVisibility(View.INVISIBLE);// 隐藏群组数量

			holder.nameText.setTextColor(context.getResources().getColor(
					R.color.m_font_color_normal));
			// Draws the contacts header only at position 0, and only when that contact's mPinYin
			// is not blank.
			if (position == 0) {
				if (contacts.get(position) != null
						&& ((EnterDetailInfo) contacts.get(position)).mPinYin.trim()
								.length() > 0) {
					holder.alphaText.setVisibility(View.GONE);
					holder.contentLayout.setVisibility(View.VISIBLE);
					holder.headerText.setText(AppUtils.getString2(R.string.contact_search_contact));
				} else {
					holder.alphaText.setVisibility(View.GONE);
				}

			} else {
				holder.contentLayout.setVisibility(View.GONE);
				holder.alphaText.setVisibility(View.GONE);
			}
			// Field-match rows draw the name avatar into titleText; other rows draw it into
			// departmentText.
			if (!ContactUtil.containsChinese(keyword)
					&& ((EnterDetailInfo) contacts.get(position)).isMatchFiled) {
				DeviceUtil.showNameAvatar("search", new TreeNode(), contacts, position,
						holder.titleText);
				holder.iconImage.setVisibility(View.INVISIBLE);
				holder.titleText.setVisibility(View.VISIBLE);
			} else {
				DeviceUtil.showNameAvatar("search", new TreeNode(), contacts, position,
						holder.departmentText);
				holder.contactImage.setVisibility(View.INVISIBLE);
				holder.departmentText.setVisibility(View.VISIBLE);
			}
			
			// With a photo, field-match rows load it into iconImage with ThumbnailLoadingListener,
			// and other rows load it into contactImage with BigPhotoLoadingListener; both
			// listeners receive this holder.
			if (!TextUtils.isEmpty(((EnterDetailInfo) contacts.get(position)).mPhoto)) {
				if (!ContactUtil.containsChinese(keyword)
						&& ((EnterDetailInfo) contacts.get(position)).isMatchFiled) {
					holder.departmentText.setVisibility(View.INVISIBLE);
					holder.contactImage.setVisibility(View.VISIBLE);
					imageLoader
							.displayImage(
									((EnterDetailInfo) contacts.get(position)).mPhoto,
									holder.iconImage, displayOptions,
									new ThumbnailLoadingListener(
											SearchResultAdapter.this, holder));
				} else {
					holder.departmentText.setVisibility(View.INVISIBLE);
					holder.contactImage.setVisibility(View.VISIBLE);

					imageLoader
							.displayImage(
									((EnterDetailInfo) contacts.get(position)).mPhoto,
									holder.contactImage, displayOptions,
									new BigPhotoLoadingListener(
											SearchResultAdapter.this, holder));
				}

			}

			// 更多联系人
			if (position == contacts.size() - 1 && contacts.size() > matchLimit) {
				// The "more" row swaps any avatar for the search icon and uses blue text, without
				// highlight.
				holder.departmentText.setVisibility(View.GONE);

				holder.nameText.setTextColor(Color.parseColor("#3188ff"));
				holder.searchItem.setVisibility(View.VISIBLE);
				holder.rowLayout.setVisibility(View.GONE);

				holder.departmentText.setVisibility(View.GONE);
				holder.contactImage.setImageResource(R.drawable.mobark_navbar_search_on);
				holder.contactImage.setVisibility(View.VISIBLE);
				holder.nameText.setText(((EnterDetailInfo) contacts.get(position)).mName);
			} else {
				// Field-match rows bind twice: first the "whatType:value" line into timeText, then
				// the name into summaryText with the keyword lowercased. Other rows highlight the
				// name in nameText.
				if (!ContactUtil.containsChinese(keyword)
						&& ((EnterDetailInfo) contacts.get(position)).isMatchFiled) {
					bindHighlight(keyword, contacts, groups,
							notices, "contact", "", "", position, holder);// 高亮显示

					bindHighlight(keyword.toLowerCase(), contacts, groups,
							notices, "contact", "title", "", position, holder);// 高亮显示
				} else {
					bindHighlight(keyword, contacts, groups,
							notices, "contact", "title", "name", position, holder);// 高亮显示
				}
			}

		}

		return convertView;
	}
}
