/*
 * Feeds a list view with contact search results: contacts first, then IM groups, and the first row
 * of each section carries a type header. Callers hand in the two lists and the search term through
 * the setters, and getView reads them each time a row is drawn. For each name, the part matching
 * the term is looked for in three stages: the short pinyin, then the name itself, then the full
 * pinyin aligned character by character with toPinyin. In search mode the found range is coloured.
 * Contact rows also show a photo or a text header and a shortened department path, while group
 * rows show a fixed icon and their count field.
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
import android.widget.ToggleButton;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.response.GetIMGroupResponse;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.contact.util.ContactUtil;
import com.welmerex.mobileark.manager.TreeNode;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.PersonInfo;
import com.welmerex.util.AppUtils;
import com.welmerex.util.DeviceUtil;
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class ContactSearchAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	/**
	 * Contact rows, read as EnterDetailInfo; they take positions 0 to size-1.
	 */
	private ArrayList contacts;
	private ArrayList cache;
	/**
	 * Group rows, read as GetIMGroupResponse.IMGroupInfo; they follow the contacts, so group i
	 * sits at position contacts.size() + i.
	 */
	private ArrayList groups;
	Context context;
	private DisplayImageOptions imageOptions;
	protected ImageLoader imageLoader;
	List searchResults = new ArrayList();
	List pinyinList = new ArrayList();
	List tempList = new ArrayList();
	List filteredList = null;
	List matchList = new ArrayList();
	HashMap indexMap=new HashMap();
	/**
	 * Names are coloured only when this is "search"; the constructor always replaces this default
	 * with its argument.
	 */
	private String searchMode = "add";
	/**
	 * Search term used for highlighting; it is public, so it can also be set directly without
	 * setKeyword.
	 */
	public String keyword = "";
	/**
	 * Taken from the Global singleton when the adapter is built.
	 */
	private PersonInfo personInfo = null;
	private boolean hasSelection = false;

	public ContactSearchAdapter(Context context,String searchMode)
	{
		inflater = LayoutInflater.from(context);
		contacts = new ArrayList();
		cache = new ArrayList();
		groups = new ArrayList();
		this.context = context;
		this.searchMode = searchMode;
		filteredList = new ArrayList();
		// Avatars show the default icon while loading, on failure or with no URL, are cached in
		// memory and on disk, and are drawn as circles.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.mobark_icon_default)
				.showImageOnLoading(R.drawable.mobark_icon_default)
				.showImageOnFail(R.drawable.mobark_icon_default)
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new CircleBitmapDisplayer()).build();
		imageLoader = ImageLoader.getInstance();
		personInfo = Global.getInstance().getPersonInfo();
	}
	
	/**
	 * Builds a lowercase, toneless pinyin string by turning each CJK ideograph in U+4E00 to U+9FA5
	 * into its first listed reading and copying every other character as it is. For example, "张三"
	 * gives "zhangsan" and "A张" gives "Azhang", and WITH_V writes ü as v. If pinyin4j rejects the
	 * format, the exception is printed and the text built so far is returned.
	 */
	public static String toPinyin(String str)
    {
        char[] charArray = str.toCharArray();
        String[] pinyin = new String[charArray.length];
        String pinyinStr = "";
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE); // 小写
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE); // 无音标
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        try
        {
            for (int i = 0, len = charArray.length; i < len; i++)
            {
                /**
                 * 非汉字字符原样拼接，不转为拼音
                 */
                if (Character.toString(charArray[i]).matches("[\\u4E00-\\u9FA5]+"))
                    pinyinStr += PinyinHelper.toHanyuPinyinStringArray(charArray[i], format)[0];
                else
                    pinyinStr += Character.toString(charArray[i]);
            }
        }
        catch (BadHanyuPinyinOutputFormatCombination e)
        {
            e.printStackTrace();
        }
        
        return pinyinStr;
    }

	/**
	 * Only stores the term; rows show it the next time getView draws them.
	 */
	public void setKeyword(String keyword)
	{
		this.keyword = keyword;
	}
	
	/**
	 * Sets holder.nameView to a group name (type "group") or a contact name (type "contact") at
	 * index position of its own list, colouring the part matched by keyword. It runs the same
	 * three match stages as the contact branch of getView, and getView calls it for group rows
	 * with the index inside the group list.
	 */
	public void highlightMatch(String keyword,
			ArrayList contactList, ArrayList groupList,
			String type, int position, ContactSearchViewHolder holder) {
		SpannableStringBuilder style = new SpannableStringBuilder();
		// type must be "group" or "contact": nothing else sets the matcher that the find calls
		// below need.
		if (type.equals("group")) {
			style = new SpannableStringBuilder(
					((GetIMGroupResponse.IMGroupInfo) groupList
							.get(position)).name);
		} else if (type.equals("contact")) {
			style = new SpannableStringBuilder(
					((EnterDetailInfo) contactList.get(position))
							.mName);
		}

		// 正则表达式（关键字按字面匹配）
		Pattern pan = Pattern.compile(Pattern.quote(keyword),
				Pattern.CASE_INSENSITIVE);

		// Stage one searches the group name, or for a contact the lowercased short pinyin; the
		// pattern is quoted and case-insensitive, so a keyword like "a.b" matches only literally.
		Matcher matcher = null;
		if (type.equals("group")) {
			matcher = pan.matcher(((GetIMGroupResponse.IMGroupInfo) groupList
					.get(position)).name.toLowerCase());
		} else if (type.equals("contact")) {
			matcher = pan.matcher(((EnterDetailInfo) contactList
					.get(position)).mShortNamePY
					.toLowerCase());
		}

		// The default range 0 to 1 colours the first character when no stage below finds the
		// keyword.
		int start = 0;
		int end = 1;

		boolean result = false;
		if (keyword != null && keyword.length() == 1) {
			if (matcher.find()) {

				result = true;
				start = matcher.start();
				end = matcher.end();
			}
		} else {
			if (matcher.find()) {

				result = true;
				start = matcher.start();
				end = matcher.end();
			}
		}

		// Stage two, reached only if stage one missed, matches against the lowercased name; the
		// while loop leaves the last occurrence in start and end.
		if (!result) {
			if (type.equals("group")) {
				matcher = pan
						.matcher(((GetIMGroupResponse.IMGroupInfo) groupList
								.get(position)).name.toLowerCase());
			} else if (type.equals("contact")) {
				matcher = pan.matcher(((EnterDetailInfo) contactList
						.get(position)).mName.toLowerCase());
			}

			while (matcher.find()) {
				result = true;
				start = matcher.start();
				end = matcher.end();
			}
		}

		// Stage three maps a hit in the full pinyin back onto name characters. The first character
		// whose own pinyin ends past the keyword's start opens the range, and the first whose
		// pinyin ends at or beyond the keyword's end closes it. For groups the full pinyin is just
		// the name.
		if (!result) {
			String name = "";
			String pinyin = "";

			if (type.equals("group")) {
				name = ((GetIMGroupResponse.IMGroupInfo) groupList
						.get(position)).name;
				pinyin = ((GetIMGroupResponse.IMGroupInfo) groupList
						.get(position)).name;
			} else if (type.equals("contact")) {
				name = ((EnterDetailInfo) contactList.get(
						position)).mName;
				pinyin = ((EnterDetailInfo) contactList
						.get(position)).mPinYin;
			}

			HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
			format.setCaseType(HanyuPinyinCaseType.UPPERCASE); // 大写

			// With name "张三", pinyin "zhangsan" and keyword "gsa", kidx is 4 and kidx2 is 7.
			// "zhang" at 0 ends at 5 > 4, so start is 0; "san" at 5 ends at 8 >= 7, so end is 2.
			// indexOf is case-sensitive, and when the keyword is absent contains fails and start
			// and end stay as they were.
			int kidx = pinyin.indexOf(keyword);
			int kidx2 = kidx + keyword.length();
			boolean matchFlag = false;
			char lastChar = ' ';
			for (int i = 0; i < name.length(); i++) {
				String tempPinyin = toPinyin(
						String.valueOf(name.charAt(i)));
				int idx = pinyin.indexOf(tempPinyin);

				// A character repeating the one before would find the earlier character's pinyin
				// first, so the position moves past it: in "丽丽" with "lili", the second character
				// is placed at 2, not 0.
				if (String.valueOf(lastChar).equals(
						String.valueOf(name.charAt(i)))) {
					idx = pinyin.indexOf(tempPinyin)
							+ tempPinyin.length();
				}
				if (pinyin.contains(keyword)) {
					if (idx + tempPinyin.length() > kidx
							&& !matchFlag) {
						matchFlag = true;
						start = i;
					}
					if (idx + tempPinyin.length() >= kidx2) {
						end = i + 1;
						break;
					}
				}

				lastChar = name.charAt(i);
			}
		}

		// Colours the range only in search mode, and then only when the keyword is not numeric or
		// both keyword and name are numeric; otherwise the plain name is shown.
		if (type.equals("group")) {
			if ("search".equals(searchMode)
					&& ((ContactUtil.isNumeric(
							((GetIMGroupResponse.IMGroupInfo) groupList
									.get(position)).name) && ContactUtil
							.isNumeric(keyword))
					|| !ContactUtil.isNumeric(keyword))) {
				ForegroundColorSpan fs = new ForegroundColorSpan(
						Color.parseColor("#3188ff"));
				style.setSpan(fs, start, end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.nameView.setText(style);
			} else {
				holder.nameView
						.setText(((GetIMGroupResponse.IMGroupInfo) groupList
								.get(position)).name);
			}

		} else if (type.equals("contact")) {
			if ("search".equals(type)
					&& ((ContactUtil.isNumeric(
							((EnterDetailInfo) contactList.get(
									position)).mName) && ContactUtil
							.isNumeric(keyword))
					|| !ContactUtil.isNumeric(keyword))) {
				ForegroundColorSpan fs = new ForegroundColorSpan(
						Color.parseColor("#3188ff"));
				style.setSpan(fs, start, end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.nameView.setText(style);
			} else {
				holder.nameView
						.setText(((EnterDetailInfo) contactList
								.get(position)).mName);
			}

		}

	}

	/**
	 * Keeps the caller's list itself; it must not be null, since getCount reads its size.
	 */
	public void setContacts(ArrayList list)
	{
		contacts = list;
	}

	/**
	 * Keeps the caller's list itself, not a copy. A search that finds no group (a blank key) hands
	 * in null, kept as an empty list.
	 */
	public void setGroups(ArrayList list)
	{
		groups = list != null ? list : new ArrayList();
	}

	@Override
	public int getCount()
	{
		// Contacts and groups share one index space: 3 contacts and 2 groups give 5 rows, and
		// positions 3 and 4 are groups.
		return (contacts.size() + groups.size());
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the position itself, not the contact or group at it.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * Reuses a recycled row's holder when there is one, then binds either a group row (position at
	 * or past contacts.size()) or a contact row. Each branch sets every visibility it relies on,
	 * because a recycled row may last have shown the other kind.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		ContactSearchViewHolder holder;
		// A new row is inflated without a parent, and its subviews are looked up once and stored
		// as the row's tag for reuse.
		if (convertView == null)
		{
			holder = new ContactSearchViewHolder(this);
			convertView = inflater
					.inflate(R.layout.mobark_transform_item, null);
			holder.avatarView = (ImageView) convertView
					.findViewById(R.id.contact_img);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.contact_name);
			holder.searchItemLayout = (RelativeLayout) convertView
					.findViewById(R.id.search_item);

			holder.alphaView = (TextView) convertView
					.findViewById(R.id.contact_alpha);
			holder.headerView = (TextView) convertView
					.findViewById(R.id.contact_header);
			holder.groupNumView = (TextView) convertView
					.findViewById(R.id.group_num);
			holder.structureToggle = (ToggleButton) convertView
					.findViewById(R.id.structrue_tb);
			holder.typeView = (TextView) convertView
					.findViewById(R.id.contact_type);
			holder.typeLayout = (LinearLayout) convertView
					.findViewById(R.id.contact_type_lay);

			holder.departmentView = (TextView) convertView
					.findViewById(R.id.contact_department);
			convertView.setTag(holder);
		} else
		{
			holder = (ContactSearchViewHolder) convertView.getTag();
		}

		// With 3 contacts, position 3 is the first group row and maps to group index 0.
		if (position > contacts.size() - 1)
		{

			// Only the first row of a section shows the type header; later rows hide it, since a
			// recycled row may still show one.
			if (position == contacts.size()) {
				holder.typeLayout.setVisibility(View.VISIBLE);
				holder.typeView.setText("群组");
			} else {
				holder.typeLayout.setVisibility(View.GONE);
			}

			highlightMatch(keyword, contacts,
					groups, "group", position - contacts.size(),
					holder);

			holder.avatarView.setVisibility(View.VISIBLE);
			holder.headerView.setVisibility(View.GONE);
			holder.avatarView.setImageResource(R.drawable.mobark_info_icon_qz);
			holder.groupNumView.setVisibility(View.VISIBLE);
			holder.groupNumView
					.setText(((GetIMGroupResponse.IMGroupInfo) groups
							.get(position - contacts.size())).count);
		} else
		{
			// Position 0 opens the contact section; with no contacts, position 0 is a group and
			// the branch above takes it.
			if (position == 0) {
				holder.typeLayout.setVisibility(View.VISIBLE);
				holder.typeView.setText(AppUtils
						.getString2(R.string.contact_search_contact));
			} else {
				holder.typeLayout.setVisibility(View.GONE);
			}

			holder.groupNumView.setVisibility(View.GONE);
			// The photo URL is stored as the avatar view's tag as well as being loaded.
			holder.avatarView
					.setTag(((EnterDetailInfo) contacts.get(position))
							.mPhoto);
			// With no photo, DeviceUtil.setHeaderText fills the text header from a fresh TreeNode
			// and the image view is hidden; otherwise ImageLoader loads the URL with the
			// constructor's options.
			if (TextUtils.isEmpty(((EnterDetailInfo) contacts
					.get(position)).mPhoto))
			{
				TreeNode root = new TreeNode();
				DeviceUtil.setHeaderText("search", root,
						contacts, position, holder.headerView);
				holder.avatarView.setVisibility(View.GONE);
				holder.headerView.setVisibility(View.VISIBLE);
			} else
			{
				holder.headerView.setVisibility(View.GONE);
				holder.avatarView.setVisibility(View.VISIBLE);
				imageLoader
						.displayImage(
								((EnterDetailInfo) contacts
										.get(position)).mPhoto,
								holder.avatarView, imageOptions);
			}

			// ContactConfig.isDirty picks full_name, which may be empty, over mDepartment. The
			// pattern "\\\\" splits on a single backslash, and paths of more than two levels are
			// cut to their last two, so "A\B\C\D" shows as "C\D" while "A\B" shows whole.
			StringBuffer buff = new StringBuffer();
			if (contacts.get(position) != null) {
				String[] departmentStr = new String[] {};
				if (ContactConfig.isDirty) {
					if (!TextUtils
							.isEmpty(((EnterDetailInfo) contacts
									.get(position)).full_name)) {
						departmentStr = ((EnterDetailInfo) contacts
								.get(position)).full_name.split("\\\\");
					}
				} else {
					departmentStr = ((EnterDetailInfo) contacts
							.get(position)).mDepartment.split("\\\\");
				}
				if (departmentStr.length > 2) {
					buff.append(departmentStr[departmentStr.length - 2]
							+ "\\"
							+ departmentStr[departmentStr.length - 1]);
				} else {
					buff.append(ContactConfig.isDirty ? (TextUtils.isEmpty(((EnterDetailInfo) contacts
							.get(position)).full_name) ? "" : ((EnterDetailInfo) contacts
							.get(position)).full_name)
							: ((EnterDetailInfo) contacts
									.get(position)).mDepartment);
				}
			}
			holder.departmentView.setVisibility(View.VISIBLE);
			holder.departmentView.setText(buff.toString());

			// Same three-stage highlight as highlightMatch, done inline for contacts and only in
			// search mode.
			SpannableStringBuilder style = new SpannableStringBuilder(
					((EnterDetailInfo) contacts.get(position))
							.mName);

			String name = ((EnterDetailInfo) contacts
					.get(position)).mName;
			String pinyin = ((EnterDetailInfo) contacts
					.get(position)).mPinYin;

			// 正则表达式（关键字按字面匹配）
			Pattern pan = Pattern.compile(Pattern.quote(keyword),
					Pattern.CASE_INSENSITIVE);

			int start = 0;
			int end = 1;
			boolean result = false;
			Matcher matcher = null;

			// Offsets found in the short pinyin are used directly as character positions in the
			// name, so they line up only when the short string has one letter per name character.
			if ("search".equals(searchMode)) {

				matcher = pan.matcher(((EnterDetailInfo) contacts
						.get(position)).mShortNamePY
						.toLowerCase());

				// A one-letter keyword keeps its first occurrence; a longer one keeps the last,
				// because the while loop overwrites start and end.
				if (keyword != null && keyword.length() == 1) {
					if (matcher.find()) {

						result = true;
						start = matcher.start();
						end = matcher.end();
					}
				} else {
					while (matcher.find()) {

						result = true;
						start = matcher.start();
						end = matcher.end();
					}
				}

				// The name is matched as it is; the case-insensitive pattern already covers letter
				// case.
				if (!result) {
					matcher = pan
							.matcher(((EnterDetailInfo) contacts
									.get(position)).mName);
					while (matcher.find()) {
						result = true;
						start = matcher.start();
						end = matcher.end();
					}
				}
				// Full-pinyin stage, with the same alignment and worked example as in
				// highlightMatch.
				if (!result) {

					HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
					format.setCaseType(HanyuPinyinCaseType.UPPERCASE); // 大写
					pinyin = ((EnterDetailInfo) contacts
							.get(position)).mPinYin;

					int kidx = pinyin.indexOf(keyword);
					int kidx2 = kidx + keyword.length();
					boolean matchFlag = false;
					char lastChar = ' ';
					for (int i = 0; i < name.length(); i++) {
						String tempPinyin = toPinyin(String.valueOf(name.charAt(i)));
						int idx = pinyin.indexOf(tempPinyin);

						if (String.valueOf(lastChar).equals(String.valueOf(name.charAt(i)))) {
							idx = pinyin.indexOf(tempPinyin) + tempPinyin.length();
						}
						if (pinyin.contains(keyword)) {
							if (idx + tempPinyin.length() > kidx && !matchFlag) {
								matchFlag = true;
								start = i;
							}
							if (idx + tempPinyin.length() >= kidx2) {
								end = i + 1;
								break;
							}
						}
						
						lastChar = name.charAt(i);
					}

				}

			}

			// Besides the numeric rule, start must not pass the name's length, since a
			// short-pinyin offset may exceed it.
			if ("search".equals(searchMode)
					&& start <= ((EnterDetailInfo) contacts
							.get(position)).mName.length()
					&& ((ContactUtil
							.isNumeric(((EnterDetailInfo) contacts
									.get(position)).mName) && ContactUtil
							.isNumeric(keyword))
					|| !ContactUtil.isNumeric(keyword))) {
				ForegroundColorSpan fs = new ForegroundColorSpan(
						Color.parseColor("#3188ff"));
				style.setSpan(fs, start, end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.nameView.setText(style);
			} else {
				holder.nameView
						.setText(((EnterDetailInfo) contacts
								.get(position)).mName);
			}

		}

		return convertView;
	}

}
