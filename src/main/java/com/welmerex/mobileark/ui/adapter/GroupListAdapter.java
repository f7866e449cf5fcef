/*
 * Shows the friend groups from FriendRequestManager as rows that can be opened to reveal a delete
 * area, renamed, and reordered by dragging. The openPosition field is shared with the click
 * listeners and is the one open row, or -1 for none. Reordering works on a copy: copyToEdit fills
 * editList from groups, moveItem changes only editList, and commitEdit writes it back into the
 * groups list in place. During a drag, getView slides the rows on one side of dragPosition by
 * slideOffset in the direction set by setAnimDirection.
 */
package com.welmerex.mobileark.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmerex.contact.connect.response.FriendtypeHandleResponse.TypeInfo;
import com.welmerex.im.friend.FriendRequestManager;
import com.welmerex.mobileark.ui.widget.DialogBuilder;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GroupListAdapter extends BaseAdapter {
	
	Context context;
	List groups;
	//在open时分组的位置
	int openPosition = -1;
	
	//正在拖动的分组
	private int dragPosition = -1;

	//是否在动画中
	private boolean animateEnabled = true;

	//是否是拖动模式
	private boolean dragMode = false;

	//编辑时的分组列表
	private ArrayList editList = new ArrayList();

	//是否是排序
	private boolean sortEnabled = true;

	/**
	 * Distance in pixels that getView moves each affected row while a drag animation runs.
	 */
	private int slideOffset;

	//动画的方向{0:down;1:up}
	private int animDirection = -1;

	/**
	 * Its -1 value is given here and no other line shown reads it.
	 */
	private int pendingPosition = -1;
	
	/**
	 * 查询分组
	 */
	public GroupListAdapter(Context context) {
		super();
		this.context = context;
		groups = FriendRequestManager.getInstance(this.context).getFriendList();
	}

	/**
	 * Reads or creates the row's holder, sets the group name, shows the delete area if this row is
	 * the open one, and attaches fresh listeners for this position. Because getView inflates a new
	 * view on every call, the tag is always null here and the holder passed in is the one used.
	 */
	private void bindView(final int position, final View view,GroupItemHolder holder) {
		if (view != null) {
			final View closeLayout;
			final View deleteLayout;
			if (view.getTag() == null) {
				holder.closeLayout = view.findViewById(R.id.drag_item_close_layout);
				holder.deleteLayout = view.findViewById(R.id.drag_item_delete_layout);
				holder.nameView = (TextView) view.findViewById(R.id.et_group_name);
				view.setTag(holder);	
			} else {
				holder = (GroupItemHolder) view.getTag();
			}
			closeLayout = holder.closeLayout;
			deleteLayout = holder.deleteLayout;
			holder.nameView.setText(((TypeInfo) groups.get(position)).typename);
			if (position == openPosition) {
				closeLayout.setVisibility(View.GONE);
				deleteLayout.setVisibility(View.VISIBLE);
			}
			//关闭
			closeLayout.setOnClickListener(new GroupItemClickListener(this,closeLayout,deleteLayout,position));
			//删除分组
			deleteLayout.setOnClickListener(new GroupDeleteClickListener(this,position));
		}
	}

	/**
	 * The X offset stays 0, so the row moves only vertically, from startX to endX in absolute
	 * pixels. It runs for 100 ms, and fillAfter keeps the row at its end offset. The second
	 * setInterpolator replaces the first, so the accelerate interpolator is the one used.
	 */
	private Animation createSlideAnimation(int startX, int endX) {
		TranslateAnimation anim = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.ABSOLUTE, startX,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.ABSOLUTE, endX);
		anim.setInterpolator(new AccelerateDecelerateInterpolator());
		anim.setFillAfter(true);
		anim.setDuration(100);
		anim.setInterpolator(new AccelerateInterpolator());
		return anim;

	}

	/**
	 * 重新加载分组
	 */
	public void reloadGroups() {
		// Fetches the list from the manager again and clears the open row, so a stale open index
		// cannot point into the new list.
		groups = FriendRequestManager.getInstance(this.context).getFriendList();
		openPosition = -1;

		notifyDataSetChanged();

	}

	/**
	 * 设置拖动模式
	 * 
	 * @param dragMode
	 */
	public void setDragMode(boolean dragMode) {
		this.dragMode = dragMode;
	}

	/**
	 * 设置拖动位置
	 * 
	 * @param dragPosition
	 */
	public void setDragPosition(int dragPosition) {
		this.dragPosition = dragPosition;
	}

	/**
	 * 排序分组
	 * 
	 * @param start
	 * @param end
	 */
	public void moveItem(int start, int end) {
		// Works on editList, so copyToEdit must be called first. Example with [A,B,C,D]:
		// moveItem(1,2) inserts B at 3, giving [A,B,C,B,D], then removes index 1, giving
		// [A,C,B,D]. moveItem(2,0) inserts C at 0, giving [C,A,B,C,D], then removes index 3,
		// because the original C has moved up one place, giving [C,A,B,D].
		Object dragObject = getEditItem(start);
		if (start < end) {
			editList.add(end + 1, (TypeInfo) dragObject);
			editList.remove(start);
		} else {
			editList.add(end, (TypeInfo) dragObject);
			editList.remove(start + 1);
		}

		animateEnabled = true;
	}

	/**
	 * 是否排序
	 * @param sortEnabled
	 */
	public void setSortEnabled(boolean sortEnabled) {
		this.sortEnabled = sortEnabled;
	}



	/**
	 * 分组重命名
	 * @param position
	 */
	public void showRenameDialog(int position) {
		// The id and current name are read first so the dialog can be filled with the existing
		// name and the OK listener knows which group to rename.
		final String typeId = ((TypeInfo) groups.get(position)).typeid;
		String etTitle = ((TypeInfo) groups.get(position)).typename;
		// When a row is open, the tap only closes it and no dialog is shown.
		if (getOpenPosition() != -1) {
			setOpenPosition(-1);
			GroupListAdapter.this.notifyDataSetChanged();
			return;
		}
		final DialogBuilder builder = new DialogBuilder(context);
		builder.setTitle(AppUtils.getString2(R.string.mobark_group_rename));
		builder.setEditText(true,etTitle);
		builder.setShowIcon(false);
		// The OK listener keeps the builder so it can read the edited text when the button is
		// pressed.
		builder.setNegativeButtonText(AppUtils.getString2(R.string.cancel), new GroupRenameCancelListener(this))
		.setPositiveButtonText(AppUtils.getString2(R.string.mobileark_ok_string), new GroupRenameOkListener(this,builder,typeId))
		.build2().show();
	}

	/**
	 * Returns false when it had to close an open row, and true when no row was open.
	 */
	public boolean closeOpenItem() {
		if (getOpenPosition() != -1) {
			setOpenPosition(-1);
			GroupListAdapter.this.notifyDataSetChanged();
			return false;
		}
		return true;

	}

	/**
	 * 获取编辑列表中的项
	 * @param position
	 * @return
	 */
	public Object getEditItem(int position) {
		return editList.get(position);
	}

	/**
	 * 复制到编辑列表
	 */
	public void copyToEdit() {
		editList.clear();
		Iterator iterator = groups.iterator();
		while (iterator.hasNext()) {
			Object member = iterator.next();
			editList.add((TypeInfo) member);

		}
	}

	public TypeInfo getGroup(int position) {
		return (TypeInfo) groups.get(position);
	}

	/**
	 * 完成分组列表
	 */
	public void commitEdit() {
		// Clears and refills the same list object that groups refers to, so any other holder of
		// that list sees the new order.
		groups.clear();
		Iterator iterator = editList.iterator();
		while (iterator.hasNext()) {
			Object member = iterator.next();
			groups.add((TypeInfo) member);

		}
	}

	public int getOpenPosition() {
		return openPosition;
	}


	/**
	 * 设置动画方向
	 * @param direction
	 */
	public void setAnimDirection(int direction) {
		this.animDirection = direction;
	}

	/**
	 * 设置偏移量
	 * 
	 * @param offset
	 */
	public void setSlideOffset(int offset) {
		this.slideOffset = offset;
	}

	public void setOpenPosition(int openPosition) {
		this.openPosition = openPosition;
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return getGroup(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever rows are reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Ignores convertView and inflates a new row every time.
		View view = LayoutInflater.from(this.context).inflate(R.layout.drag_list_item, null);
		bindView(position,view,new GroupItemHolder(this));
		if (animateEnabled) {
			// In the normal, non-drag mode, the dragged row is drawn with a transparent background
			// and a hidden close area.
			if (position == dragPosition) {
				if (!dragMode) {
					view.findViewById(R.id.drag_item_layout).setBackgroundColor(Color.TRANSPARENT);
					view.findViewById(R.id.drag_item_close_layout).setVisibility(View.INVISIBLE);
				}
			}
			// animDirection -1 means no animation. With 1, rows after dragPosition slide up by
			// slideOffset. With 0, rows before it slide down. Example: with dragPosition 2 and
			// direction 1, rows 0 to 2 are left alone and row 3 onward animates to -slideOffset.
			if (animDirection != -1) {
				if (animDirection == 1) {
					if (position <= dragPosition) {
						return view;
					} else {
						view.startAnimation(
								createSlideAnimation(0, -slideOffset));
					}
				} else if (animDirection == 0) {
					if (position >= dragPosition) {
						return view;
					} else {
						view.startAnimation(
								createSlideAnimation(0, slideOffset));
					}
				}
			}
		}
		return view;
	}

}
