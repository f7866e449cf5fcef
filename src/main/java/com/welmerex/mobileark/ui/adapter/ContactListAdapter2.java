/*
 * Binds EnterDetailInfo contacts to list rows for picking or searching. getView shows either the
 * photo or a header text, the last two levels of the department path, the name with the search
 * keyword coloured, and a checkbox whose state comes from checkedIds and the item's State. Each
 * bind gives the checkbox a new ContactCheckListener, which edits the shared selection lists and
 * the chip row passed in through setSelectedViews. It also gives that contact's chip, if present,
 * a SelectedRemoveListener. The setters replace lists by reference, so callers and these listeners
 * work on the same objects. items must hold EnterDetailInfo entries, since every access casts to
 * that type.
 */
package com.welmerex.mobileark.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.welmerex.contact.util.ContactUtil;
import com.welmerex.mobileark.manager.TreeNode;
import com.welmerex.util.DeviceUtil;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.PersonInfo;
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class ContactListAdapter2 extends BaseAdapter {
	private LayoutInflater inflater;
	Context context;
	ArrayList items;
	List groupIds = new ArrayList();
	private String groupType;
	private ArrayList groupItems;

	List selectedViewIds = new ArrayList();
	List cachedList = new ArrayList();
	/**
	 * Created in the constructor and returned as-is by getSelectedIds.
	 */
	List selectedIds = null;

	/**
	 * Drives both the checkboxes and the confirm count; setCheckedIds swaps in the caller's list.
	 */
	List checkedIds = new ArrayList();
	/**
	 * Keyed by row position; ContactCheckListener sets each entry to true or false.
	 */
	SparseArray checkStates = new SparseArray();
	/**
	 * "search" hides the checkbox and turns on keyword highlighting; any other value shows the
	 * checkbox.
	 */
	private String mode = "add";
	public String keyword = "";
	protected ImageLoader imageLoader;

	private PersonInfo personInfo = null;
	TextView confirmText;

	public LinearLayout selectedContainer;
	public HorizontalScrollView selectedScroll;

	private boolean isReady = false;  
	public ContactListAdapter2(Context context, String mode) {
		inflater = LayoutInflater.from(context);
		items = new ArrayList();
		groupItems = new ArrayList();
		this.context = context;
		this.mode = mode;
		this.selectedIds = new ArrayList();
		displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.mobark_icon_default)
				.showImageOnLoading(R.drawable.mobark_icon_default)
				.showImageOnFail(R.drawable.mobark_icon_default)
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new CircleBitmapDisplayer()).build();
		imageLoader = ImageLoader.getInstance();
		personInfo = Global.getInstance().getPersonInfo();
	}

	// 将汉字转换为不带声调的小写拼音，其他字符保持不变
	public static String toPinyin(String str) {
		char[] nameChar = str.toCharArray();
		String[] strArray = new String[nameChar.length];
		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
		defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
		String py = "";
		for (char c : nameChar) {
			try {
				// Only chars in the U+4E00 to U+9FA5 range are converted, using the first reading
				// for chars with several; e.g. "张a" gives "zhanga". On a format error the loop
				// stops and returns the pinyin built so far.
				if (Character.toString(c).matches("[\\u4E00-\\u9FA5]+")) {
					// 汉字转为拼音
					py += PinyinHelper.toHanyuPinyinStringArray(c,
							defaultFormat)[0];
				} else {
					py += Character.toString(c);
				}
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
				break;
			}
		}
		return py;
	}

	/**
	 * e.g. 40dp at density 2.0 gives 80px; the cast truncates any fraction.
	 */
	protected int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}

	/**
	 * Returns the live list that the check listener appends to, not a copy.
	 */
	public ArrayList getSelectedIds() {
		return (ArrayList) selectedIds;
	}

	/**
	 * Replaces the map by reference, so the caller sees the updates that ContactCheckListener
	 * makes.
	 */
	public void setCheckStates(SparseArray states) {
		this.checkStates = states;
	}

	public void setSelectedViews(LinearLayout selectedContainer,
			HorizontalScrollView selectedScroll, TextView confirmText) {
		this.selectedContainer = selectedContainer;
		this.selectedScroll = selectedScroll;
		this.confirmText = confirmText;
	}

	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}

	/**
	 * Does not call notifyDataSetChanged itself.
	 */
	public void setItems(ArrayList items) {
		this.items = items;
	}

	public void setCheckedIds(List ids) {
		this.checkedIds = ids;
	}

	public void setKeyword(String key) {
		this.keyword = key;
	}

	public void setGroupItems(ArrayList groupItems) {
		this.groupItems = groupItems;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the contact; this adapter's own code reads items
		// directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	DisplayImageOptions displayOptions;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		SearchViewHolder holder;
		// The holder is filled once per inflated row, stored as the tag, and reused when the list
		// recycles the view.
		if (convertView == null) {
			holder = new SearchViewHolder(this);
			convertView = inflater.inflate(
					R.layout.mobark_fragment_common_contact, null);

			holder.avatar = (ImageView) convertView
					.findViewById(R.id.contact_img);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.structrue_check);

			holder.nameLayout = (RelativeLayout) convertView
					.findViewById(R.id.search_item);
			holder.typeText = (TextView) convertView
					.findViewById(R.id.contact_header);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.contact_name);
			ImageView image = (ImageView) convertView.findViewById(R.id.image);

			holder.alphaText = (TextView) convertView
					.findViewById(R.id.contact_department);
			holder.headerText = (TextView) convertView
					.findViewById(R.id.contact_alpha);
			holder.toggleButton = (ToggleButton) convertView
					.findViewById(R.id.structrue_tb);

			holder.checkBox = holder.checkBox;
			if (!"search".equals(mode)) {
				holder.checkBox.setVisibility(View.VISIBLE);
			} else {

				holder.checkBox.setFocusable(false);
				holder.checkBox.setVisibility(View.GONE);

			}
			convertView.setTag(holder);
		} else {
			holder = (SearchViewHolder) convertView.getTag();
		}

		holder.avatar.setTag(((com.welmerex.contact.model.EnterDetailInfo) this.items
				.get(position)).mPhoto);

		DeviceUtil.setHeadText("search", new TreeNode(),
				this.items, position, holder.typeText);

		// A recycled row may still have a load running into its avatar; cancelling it stops an
		// earlier row's photo from showing here. With a photo, the avatar is made visible only
		// when ContactImageListener3 sees the load finish.
		if (TextUtils
				.isEmpty(((com.welmerex.contact.model.EnterDetailInfo) this.items
						.get(position)).mPhoto)) {
			holder.avatar.setVisibility(View.GONE);
			holder.typeText.setVisibility(View.VISIBLE);
			imageLoader.cancelDisplayTask(holder.avatar);
		} else {

			imageLoader.displayImage(
					((com.welmerex.contact.model.EnterDetailInfo) this.items
							.get(position)).mPhoto, holder.avatar,
					displayOptions,
					new ContactImageListener3(this, holder, holder));

		}

		StringBuffer sb = new StringBuffer();

		if (items.get(position) != null) {
			String[] levels = new String[]{};
			// The path splits on a single backslash, and paths deeper than two levels keep only
			// the last two; e.g. "A\B\C\D" shows "C\D". When isDirty is set and full_name is
			// empty, levels stays empty and nothing is appended.
			if(com.welmerex.contact.config.ContactConfig.isDirty){
				if (!TextUtils.isEmpty(((com.welmerex.contact.model.EnterDetailInfo) this.items
						.get(position)).full_name)) {
					levels = ((com.welmerex.contact.model.EnterDetailInfo) this.items
							.get(position)).full_name.split("\\\\");
				}
			}else {
			    // mDepartment is split without an empty check, so it must be non-null when isDirty
			    // is off.
			    levels = ((com.welmerex.contact.model.EnterDetailInfo) this.items
		                        .get(position)).mDepartment.split("\\\\");
            }

			if (levels.length > 2) {
				sb.append(levels[levels.length - 2] + "\\" + levels[levels.length - 1]);
			} else {
				sb.append(com.welmerex.contact.config.ContactConfig.isDirty ? (TextUtils.isEmpty(((com.welmerex.contact.model.EnterDetailInfo) this.items
						.get(position)).full_name) ? "" : ((com.welmerex.contact.model.EnterDetailInfo) this.items
						.get(position)).full_name)
						: ((com.welmerex.contact.model.EnterDetailInfo) this.items
								.get(position)).mDepartment);
			}

		}
		holder.alphaText.setVisibility(View.VISIBLE);
		holder.alphaText.setText(sb.toString());

		final SpannableStringBuilder style = new SpannableStringBuilder(
				((com.welmerex.contact.model.EnterDetailInfo) this.items
						.get(position)).mName);
		// 关键字按普通文本匹配
		Pattern p = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE);
		// When nothing matches, these defaults make the span below colour just the first character
		// of the name.
		int start = 0, end = 1;

		if ("search".equals(mode)) {

			Matcher m = p
					.matcher(((com.welmerex.contact.model.EnterDetailInfo) this.items
							.get(position)).mShortNamePY.toLowerCase());
			boolean isFinded = false;
			// A one-character keyword takes its first match in the short pinyin, and a longer one
			// takes its last; e.g. keyword "zs" in "zszs" ends at 2..4. The indices are applied to
			// mName, which lines up when each name character has one initial.
			if (this.keyword != null && this.keyword.length() == 1) {
				if (m.find()) {
					start = m.start();
					end = m.end();
					isFinded = true;
				}
			} else {
				while (m.find()) {
					start = m.start();
					end = m.end();
					isFinded = true;
				}
			}

			// Falls back to matching the raw name, again keeping the last match.
			if (!isFinded) {
				Matcher nameMatcher = p.matcher(((com.welmerex.contact.model.EnterDetailInfo) this.items
						.get(position)).mName);
				while (nameMatcher.find()) {
					start = nameMatcher.start();
					end = nameMatcher.end();
					isFinded = true;
				}
			}

			// 按全拼匹配时，找出关键字覆盖的汉字范围
			if (!isFinded) {
				String name = ((com.welmerex.contact.model.EnterDetailInfo) this.items
						.get(position)).mName;
				HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
				format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
				char curChar = ' ';
				String pinyin = ((com.welmerex.contact.model.EnterDetailInfo) this.items
						.get(position)).mPinYin;
				// indexOf is case-sensitive, unlike the CASE_INSENSITIVE Pattern above. Trace:
				// name "李明", pinyin "liming", keyword "ming" gives keywordWhich 2 and keywordEnd
				// 6. At j=0, "li" begins at 0 and ends at 2, not past 2. At j=1, "ming" begins at
				// 2 and ends at 6, so start 1 and end 2 colour 明.
				int keywordWhich = pinyin.indexOf(this.keyword);
				int keywordEnd = keywordWhich + this.keyword.length();
				boolean selected = false;
				for (int j = 0; j < name.length(); j++) {

					String charPinyin = toPinyin(String.valueOf(name.charAt(j)));

					int charBegin = pinyin.indexOf(charPinyin);
					// When a character repeats the one before it, its pinyin is looked for just
					// past the first occurrence; e.g. the second 张 in "zhangzhang" begins at 5.
					if (String.valueOf(curChar).equals(
							String.valueOf(name.charAt(j)))) {

						charBegin = pinyin.indexOf(charPinyin)
								+ charPinyin.length();
					}

					if (pinyin.contains(this.keyword)) {
						if (charPinyin.length() + charBegin > keywordWhich
								&& !selected) {
							selected = true;
							start = j;
						}

						if ((charBegin + charPinyin.length()) >= keywordEnd) {
							end = j + 1;
							break;
						}
					}
					curChar = name.charAt(j);
				}

			}
		}

		// && binds tighter than ||, so the span is set in search mode when both name and keyword
		// are numeric, or in any mode whenever the keyword is not numeric.
		if ("search".equals(mode)
				&& (ContactUtil
						.isNumeric(((com.welmerex.contact.model.EnterDetailInfo) this.items
								.get(position)).mName) && ContactUtil
						.isNumeric(this.keyword)
				|| !ContactUtil.isNumeric(this.keyword))) {
			style.setSpan(new ForegroundColorSpan(Color.parseColor("#3188ff")),
					start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置指定位置颜色
			holder.nameText.setText(style);
		} else {
			holder.nameText.setText(((com.welmerex.contact.model.EnterDetailInfo) this.items
					.get(position)).mName);
		}

		// The listener is set before setChecked below, so a state change made while binding also
		// runs ContactCheckListener and adds or removes the chip.
		holder.checkBox.setOnCheckedChangeListener(new ContactCheckListener(
				this, position));

		// Rebinding a row re-arms the tap-to-remove listener on that contact's chip, if the chip
		// is in the row.
		if (selectedContainer != null) {
			View selView = selectedContainer
					.findViewWithTag(((com.welmerex.contact.model.EnterDetailInfo) this.items
							.get(position)).mID);
			if (selView != null) {

				selView.setOnClickListener(new SelectedRemoveListener(this,
						selView));
			}
		}

		if (this.checkedIds.contains(((com.welmerex.contact.model.EnterDetailInfo) this.items
				.get(position)).mID)) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}

		// State 0 wins over checkedIds and leaves the box unchecked.
		if (((com.welmerex.contact.model.EnterDetailInfo) this.items
				.get(position)).State == 0) {
			holder.checkBox.setChecked(false);
		}

		holder.checkBox.setEnabled(false);

		// The signed-in user's own row gets the disabled box and cannot be picked.
		if (personInfo.getAccount().equalsIgnoreCase(
				((com.welmerex.contact.model.EnterDetailInfo) this.items
						.get(position)).username)) {

			Drawable bg = context.getResources().getDrawable(
					R.drawable.mobark_checkbox_disable);
			holder.checkBox.setButtonDrawable(bg);
			holder.checkBox.setEnabled(false);

		} else {
			Drawable bg = context.getResources().getDrawable(
					R.drawable.mobark_structure_checkbox);
			holder.checkBox.setButtonDrawable(bg);
			holder.checkBox.setEnabled(true);
		}

		// In group mode, contacts already in groupItems are disabled as well as the user's own
		// row.
		if ("group".equals(groupType)) {

			for (int i = 0; i < groupItems.size(); i++) {
				if (groupItems.get(i) != null) {
					groupIds.add(((com.welmerex.contact.model.EnterDetailInfo) this.groupItems
							.get(i)).mID);
				}
			}

			if (!groupIds
					.contains(((com.welmerex.contact.model.EnterDetailInfo) this.items
							.get(position)).mID)
					&& !personInfo.getAccount().equalsIgnoreCase(
							((com.welmerex.contact.model.EnterDetailInfo) this.items
									.get(position)).username)) {

				Drawable bg = context.getResources().getDrawable(
						R.drawable.mobark_structure_checkbox);
				holder.checkBox.setButtonDrawable(bg);
				holder.checkBox.setEnabled(true);
			} else {

				Drawable bg = context.getResources().getDrawable(
						R.drawable.mobark_checkbox_disable);
				holder.checkBox.setButtonDrawable(bg);
				holder.checkBox.setEnabled(false);

			}

		}

		return convertView;
	}

}
