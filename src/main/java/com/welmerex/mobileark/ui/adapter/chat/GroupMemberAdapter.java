/*
 * Feeds a list view of group members, inflating one contact row per member and reusing rows
 * through MemberViewHolder. Row 0 is the group header. In header mode it shows that member's
 * initials and photo; otherwise it shows a composite avatar from bitmaps cached in
 * IMGroupInfoActivity.groupHandlers, falling back to one resource bitmap. Other rows show the
 * name, an alphabet divider when the pinyin initial changes, the initials badge, and the photo
 * once HeaderLoadListener reports it loaded. setMembers swaps the data without notifying the list,
 * so callers refresh it themselves.
 */
package com.welmerex.mobileark.ui.adapter.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.contact.model.IMGroupMemberInfo;
import com.welmerex.contact.util.ContactUtil;
import com.welmerex.mobileark.ui.activity.im.IMGroupInfoActivity;
import com.welmerex.mobileark.ui.widget.CircularImageView;
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.util.ArrayList;

/**
 * Adapter for the group member list.
 */
public class GroupMemberAdapter extends BaseAdapter {
	/**
	 * Raw list of IMGroupMemberInfo that is cast on each use, so any other element type throws
	 * ClassCastException in getView or getMember.
	 */
	private ArrayList members;
	private LayoutInflater inflater;
	private DisplayImageOptions displayOptions;
	protected ImageLoader imageLoader;
	private Bitmap defaultBitmap;
	private String groupId;//群组ImAccount
	/**
	 * Reassigned on every bind of row 0 from groupHandlers for groupId, and is null when no entry
	 * exists for that group.
	 */
	private ArrayList groupAvatars = new ArrayList();//群头像
	/**
	 * Fallback for the composite avatar, holding only the bitmap decoded in the constructor.
	 */
	private ArrayList bitmaps = new ArrayList();//加载头像
	/**
	 * When true, row 0 is drawn like a member row with initials and photo instead of the composite
	 * avatar.
	 */
	private boolean headerMode = false;
	public GroupMemberAdapter(Context context,String groupId) {
		this.inflater = LayoutInflater.from(context);
		this.members = new ArrayList();
		this.groupId = groupId;
		// The same resource drawable shows while loading, for an empty URI and on failure. Results
		// are cached in memory and on disk and drawn as circles.
		displayOptions = new  DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.mobark_icon_default)
		.showImageOnLoading(R.drawable.mobark_icon_default)
		.showImageOnFail(R.drawable.mobark_icon_default)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.displayer(new CircleBitmapDisplayer())
		.build();
		imageLoader = ImageLoader.getInstance();
		defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.mobark_info_icon_qz);
		bitmaps.add(defaultBitmap);
	}
	
	/**
	 * Shows the member's name initials in the header text, colored by a letter of the name.
	 */
	private void bindAvatarLetter(ArrayList list,int position,MemberViewHolder holder) {
		String shortNamePy = "";
		// Starts as a space (32), which matches no letter case, so the default color is used when
		// no valid index into chars is found.
		char letter = 32;
		
		char[] chars;
		// The color key comes from the lowercased short pinyin when present, else from the raw
		// name as is. Uppercase letters then match no case and take the default color.
		if(((IMGroupMemberInfo) list.get(position)).info.mShortNamePY != null){
			shortNamePy = ((IMGroupMemberInfo) list.get(position)).info.mShortNamePY.toLowerCase();
			chars = shortNamePy.toCharArray();
		}else{
			chars = ((IMGroupMemberInfo) list.get(position)).info.mName.toCharArray();
		}
		
		int nameLength = ((IMGroupMemberInfo) list.get(position)).info.mName.length();
		
			String namePre = "";
			// Names with no Chinese characters and no digits get Latin-style initials; all others
			// get their last two characters.
			if (!ContactUtil.containsChinese(((IMGroupMemberInfo) list.get(position)).info.mName.trim())
				&& !ContactUtil.isNumeric(((IMGroupMemberInfo) list.get(position)).info.mName.trim()) 
				&& !ContactUtil.containsDigit(((IMGroupMemberInfo) list.get(position)).info.mName.trim())) {
				if (((IMGroupMemberInfo) list.get(position)).info.mName.trim().contains(" ")) {
					final String preName = ((IMGroupMemberInfo) list.get(position)).info.mName.trim();
					final int len = preName.indexOf(" ");
					// Example: "John Smith" gives space index 4, then "J" plus the first character
					// of "Smith", making "JS".
					namePre = preName.substring(0, 1) + preName.substring(len).trim().substring(0, 1);
				} else {
					if (nameLength > 1) {
						// Example: "Anna" has length 4 and no space, so namePre is "An".
						namePre = ((IMGroupMemberInfo) list.get(position)).info.mName.replaceAll(" ", "").substring(0, 2);
					} else {
						namePre = ((IMGroupMemberInfo) list.get(position)).info.mName;
					}
				}
			} else {
				if (nameLength > 1) {
					// Example: a three-character name yields its characters at 1 and 2.
					namePre = ((IMGroupMemberInfo) list.get(position)).info.mName.substring(nameLength - 2);
				} else {
					namePre = ((IMGroupMemberInfo) list.get(position)).info.mName;
				}

			}
	        // The first field of the comma-separated result, when at least two fields come back,
	        // is parsed as the index into chars. Otherwise the last index of chars is kept. A
	        // non-numeric first field throws NumberFormatException.
	        String[] ret = ContactUtil.joinWithCount(chars.length - 1,
	        		((IMGroupMemberInfo) list.get(position)).info.mName, namePre, nameLength).split(",");
	        int lastIndex = chars.length - 1;
	        if (ret != null && ret.length >= 2) {
	             lastIndex = Integer.parseInt(ret[0]);
	         }
	         // The bounds check keeps the space default for an index outside chars, for example -1
	         // when chars is empty.
	         if(chars != null && lastIndex > -1 && lastIndex < chars.length) {           	  
	              letter = chars[lastIndex];
	         }
	     
			// Letters are bucketed five at a time (a–e, f–j, k–o, p–t, u–y), with z alone. Each
			// bucket sets its own background color and anything else gets the default. Every
			// branch sets the text to namePre.
			switch(letter) {
			case 'a':
			case 'b':
			case 'c':
			case 'd':
			case 'e':
				holder.headerText.setBackgroundColor(Color.parseColor("#53c6fc"));
				holder.headerText.setText(namePre);
				break;
			case 'f':
			case 'g':
			case 'h':
			case 'i':
			case 'j':
				holder.headerText.setBackgroundColor(Color.parseColor("#ffae00"));
				holder.headerText.setText(namePre);
				break;
			case 'k':
			case 'l':
			case 'm':
			case 'n':
			case 'o':
				holder.headerText.setBackgroundColor(Color.parseColor("#3ae3e9"));
				holder.headerText.setText(namePre);
				break;
			case 'p':
			case 'q':
			case 'r':
			case 's':
			case 't':
				holder.headerText.setBackgroundColor(Color.parseColor("#ff6f36"));
				holder.headerText.setText(namePre);
				break;
			case 'u':
			case 'v':
			case 'w':
			case 'x':
			case 'y':
				holder.headerText.setBackgroundColor(Color.parseColor("#cf70f2"));
				holder.headerText.setText(namePre);
				break;
			case 'z':
				holder.headerText.setBackgroundColor(Color.parseColor("#4cd32d"));
				holder.headerText.setText(namePre);
				break;
			default:
				holder.headerText.setBackgroundColor(Color.parseColor("#4587F7"));
				holder.headerText.setText(namePre);
				break;
			}
	}

	/**
	 * Casts without checking, and an index outside 0 to getCount() - 1 throws
	 * IndexOutOfBoundsException.
	 */
	public IMGroupMemberInfo getMember(int position) {
		return (IMGroupMemberInfo) this.members.get(position);
	}

	public ArrayList getMembers() {
		return this.members;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later changes to it show through
	 * getCount and getView. Call notifyDataSetChanged afterwards to redraw.
	 */
	public void setMembers(ArrayList members,boolean headerMode) {
		this.members = members;
		this.headerMode = headerMode;
	}

	@Override
	public int getCount() {
		return this.members.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return (long) position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MemberViewHolder holder;
		// New rows inflate the layout and store their views in a MemberViewHolder set as the tag,
		// while recycled rows read it back. Every branch below must therefore set the visibility
		// of each view it relies on.
		if (convertView == null) {
			holder = new MemberViewHolder(this);
			convertView = this.inflater.inflate(R.layout.mobark_fragment_common_contact, null);// 这里有null参数
			holder.avatar = (CircularImageView) convertView.findViewById(R.id.contact_img_all);
			holder.avatarImage = (ImageView) convertView.findViewById(R.id.contact_img);
			holder.nameText = (TextView) convertView.findViewById(R.id.contact_name);
			holder.alphaText = (TextView) convertView.findViewById(R.id.contact_alpha);
			holder.headerText = (TextView) convertView.findViewById(R.id.contact_header);
			convertView.setTag(holder);
		}else{
			holder = (MemberViewHolder) convertView.getTag();
		}
		if (position == 0) {
			// Reread on each bind so that a list stored later, for example by RecentMembersLoader,
			// is picked up.
			groupAvatars = (ArrayList) IMGroupInfoActivity.groupHandlers.get(this.groupId);
			holder.nameText.setText(((IMGroupMemberInfo) this.members.get(position)).info.mName);
			holder.alphaText.setVisibility(View.GONE);
			if(this.headerMode){
				bindAvatarLetter(this.members, position, holder);
				holder.avatarImage.setVisibility(View.GONE);
				holder.headerText.setVisibility(View.VISIBLE);
				holder.avatar.setVisibility(View.GONE);
				// avatarImage stays hidden until AvatarLoadListener reports completion. With no
				// photo, any pending load on this recycled view is cancelled, so an earlier
				// member's picture cannot appear.
				if(!TextUtils.isEmpty(((IMGroupMemberInfo) this.members.get(position)).info.mPhoto)){
					imageLoader.displayImage(((IMGroupMemberInfo) this.members.get(position)).info.mPhoto, holder.avatarImage, displayOptions, new AvatarLoadListener(this,holder));
				}else{
					imageLoader.cancelDisplayTask(holder.avatarImage);
				}
			}else{
				// The composite is used only for 2 to 5 cached bitmaps. A null list, a single
				// bitmap or more than five falls back to the one decoded bitmap.
				if (this.groupAvatars != null && this.groupAvatars.size() > 1 && this.groupAvatars.size() <= 5) {
					holder.avatar.setImageBitmaps(this.groupAvatars);
					holder.avatar.setVisibility(View.VISIBLE);
					holder.avatarImage.setVisibility(View.GONE);
					holder.headerText.setVisibility(View.GONE);
				} else {
					holder.avatar.setVisibility(View.VISIBLE);
					holder.avatarImage.setVisibility(View.GONE);
					holder.headerText.setVisibility(View.GONE);
					holder.avatar.setImageBitmaps(bitmaps);
				}
			}
		} else {
			holder.avatar.setVisibility(View.GONE);
			String previousPinyin;
			// Row 1 is the first member row and has no previous member to compare against.
			if (1 == position) {
				// Row 1 shows its first pinyin letter whenever mShortNamePY is non-blank.
				if ((this.members.get(position) != null) && ((IMGroupMemberInfo) this.members.get(position)).info.mShortNamePY != null && ((IMGroupMemberInfo) this.members.get(position)).info.mShortNamePY.trim().length() > 0) {
					holder.alphaText.setText(String.valueOf(((IMGroupMemberInfo) this.members.get(position)).info.mShortNamePY.toUpperCase().charAt(0)));
					holder.alphaText.setVisibility(View.VISIBLE);
				} else {
					holder.alphaText.setVisibility(View.GONE);
				}
			} else {
				// The divider shows only when both this row's and the previous row's pinyin are
				// non-blank and their first letters differ ignoring case. For example, "zs" after
				// "ls" shows "Z", while "lw" after "ls" shows nothing.
				previousPinyin = ((IMGroupMemberInfo) this.members.get(position - 1)).info.mShortNamePY;
				if (this.members.get(position) != null && previousPinyin != null && ((IMGroupMemberInfo) this.members.get(position)).info.mShortNamePY != null && (((IMGroupMemberInfo) this.members.get(position)).info.mShortNamePY).trim().length() > 0 && previousPinyin.trim().length() > 0) {
					if (((IMGroupMemberInfo) this.members.get(position)).info.mShortNamePY.toUpperCase().charAt(0) == previousPinyin.toUpperCase().charAt(0)) {
						holder.alphaText.setVisibility(View.GONE);
					} else {
						holder.alphaText.setText(String.valueOf(((IMGroupMemberInfo) this.members.get(position)).info.mShortNamePY.toUpperCase().charAt(0)));
						holder.alphaText.setVisibility(View.VISIBLE);
					}
				} else {
					holder.alphaText.setVisibility(View.GONE);
				}
			}

			holder.nameText.setText(((IMGroupMemberInfo) this.members.get(position)).info.mName);
			// Lists with fewer than 20 members show no dividers at all, overriding the choice
			// above.
			if (this.members.size() < 20) {
				holder.alphaText.setVisibility(View.GONE);
			}
			
			// The initials are set up first and stay visible unless HeaderLoadListener hides them
			// when the photo finishes loading.
			bindAvatarLetter(this.members, position, holder);
			holder.avatarImage.setVisibility(View.GONE);
			holder.headerText.setVisibility(View.VISIBLE);			
			// Same cancel rule as row 0, so a recycled row cannot show another member's photo.
			if(!TextUtils.isEmpty(((IMGroupMemberInfo) this.members.get(position)).info.mPhoto)){
				imageLoader.displayImage(((IMGroupMemberInfo) this.members.get(position)).info.mPhoto, holder.avatarImage, displayOptions, new HeaderLoadListener(this,holder));
			}else{
				imageLoader.cancelDisplayTask(holder.avatarImage);
			}
			
		}
		return convertView;
	}
}
