/*
 * Long-press menu for chat messages, shown as a popup sitting over its anchor view. Each show
 * method chooses which items (resend, copy, transmit, download, group notice, revoke) are visible
 * for the kind of message, sets the window width as a multiple of baseWidth, and calls
 * showAsDropDown with a negative y offset. When not centred, a touch near the left edge moves the
 * popup left by the overlap. Item clicks go through small listener classes to the
 * ItemIndexCallback given to setMenuListener. No method resets all items, so visibility and text
 * set by one show call remain for the next call on the same instance.
 */
package com.welmerex.mobileark.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welmerex.contact.util.PreferenceUtil;
import com.welmerex.mobileark.config.MenuUtils;
import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.mobileark.model.Global;
import com.gzcentaline.mcoaark.R;

public class ChatMenuPopup extends PopupWindow {
	protected final int itemMargin = 10;
	/**
	 * Package-private so the item click listeners can read it; while it is null, item clicks do
	 * nothing.
	 */
	ItemIndexCallback menuListener;

	private Context context;
	private TextView copyView;
	private TextView resendText;
	private TextView deleteText;
	private TextView transmitText;
	private TextView downloadText;
	private View reSendIcon;
	private View resendView, deleteView;

	private View transmitView;

	// 撤回
	private View revokeView;

	/**
	 * Screen size is read once, in the constructor, from AppConstant's display info.
	 */
	private int screenWidth;
	private int baseWidth;// 中部菜单，含转发 统一宽度基准
	private int baseHeight;// 中部菜单， 统一高度基准

	private int screenHeight;

	private Rect anchorRect = new Rect();// 锚点矩形区域
	private final int[] location = new int[2];
	private int dropOffset = 48;// 下降偏移

	public ChatMenuPopup(Context context, int baseWidth, int baseHeight) {
		super();
		this.context = context;
		// Focusable with outside touches enabled lets a tap outside close the menu; the
		// BitmapDrawable background set below is what lets PopupWindow react to those outside
		// touches.
		setFocusable(true);
		setTouchable(true);// 响应点击事件
		setOutsideTouchable(true);// 外部区域可点击

		screenWidth = AppConstant.getDisplayInfo(this.context).widthPixels;
		screenHeight = AppConstant.getDisplayInfo(this.context).heightPixels;
		this.baseWidth = baseWidth;
		this.baseHeight = baseHeight;
		this.setWidth(baseWidth);
		this.setHeight(baseHeight);
		// A BitmapDrawable with no bitmap draws nothing, so only the inflated layout is visible.
		this.setBackgroundDrawable(new BitmapDrawable());
		View view = LayoutInflater.from(this.context).inflate(
				R.layout.mobark_popup_chatmsg, null);
		this.setContentView(view);
		initViews(view);
	}

	/**
	 * Looks up every item and wires its click listener: copy reports 0, resend 1 and delete 2 to
	 * menuListener, while transmit, download and revoke each get their own listener class.
	 */
	private void initViews(View view) {

		copyView = (TextView) view.findViewById(R.id.menu_copy);
		resendText = (TextView) view.findViewById(R.id.menu_re_send);
		resendView = view.findViewById(R.id.menu_re_send_view);
		deleteText = (TextView) view.findViewById(R.id.menu_delete);
		deleteView = view.findViewById(R.id.menu_delete_view);
		transmitText = (TextView) view.findViewById(R.id.menu_transmit);
		transmitView = view.findViewById(R.id.menu_transmit_view);
		downloadText = (TextView) view.findViewById(R.id.menu_transdownload);
		reSendIcon = view.findViewById(R.id.re_send);
		revokeView = view.findViewById(R.id.menu_revoke);

		copyView.setOnClickListener(new ChatMenuCopyListener(this));
		resendText.setOnClickListener(new ChatMenuResendListener(this));
		deleteText.setOnClickListener(new ChatMenuDeleteListener(this));

		transmitText.setOnClickListener(new PanelCancelClickListener(this));

		downloadText.setOnClickListener(new ChatMenuDownloadListener(this));

		revokeView.setOnClickListener(new ChatMenuRevokeListener(this));
	}

	/**
	 * 设置撤回菜单显示或隐藏
	 */
	private void setRevokeVisible(boolean visible) {
		if (visible) {
			revokeView.setVisibility(View.VISIBLE);
		} else {
			revokeView.setVisibility(View.GONE);
		}
	}

	/**
	 * 群通知选择菜单
	 * 
	 * @param parent
	 *            锚点布局
	 */
	public void showGroupMenu(View parent, int touchX) {
		// Reuses the resend item to show the group-notice label at 12sp and hides every other
		// item, including delete, the separators and revoke. No other show method sets delete or
		// the separators visible again, and the label text also stays changed.
		resendText.setVisibility(View.VISIBLE);
		resendText.setText(R.string.item_message_group);
		resendText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
		reSendIcon.setVisibility(View.GONE);
		resendView.setVisibility(View.GONE);
		copyView.setVisibility(View.GONE);
		transmitText.setVisibility(View.GONE);
		downloadText.setVisibility(View.GONE);
		deleteText.setVisibility(View.GONE);
		deleteView.setVisibility(View.GONE);
		transmitView.setVisibility(View.GONE);
		revokeView.setVisibility(View.GONE);

		// Example: baseWidth 200 gives a width of 250.
		this.setWidth(baseWidth * 5 / 4);

		// The x offset is measured from the anchor's left edge, so this centres the popup on the
		// screen when the anchor starts at x = 0. Example: screen 1080 and width 250 give 540 -
		// 125 = 415.
		int xoffset = screenWidth / 2 - getWidth() / 2;
		// showAsDropDown puts the popup's top at the anchor's bottom, so subtracting the anchor
		// height and the popup height places the popup right above the anchor. Example: anchor 100
		// and popup 80 give -180.
		int yoffset = -(parent.getHeight() + getHeight()); // 显示在锚点view上方横向居中
		this.showAsDropDown(parent, xoffset, yoffset);
	}

	/**
	 * 文本、语音消息 菜单项目：删除
	 * 
	 * @param showCenter
	 *            : (True)居中显示
	 */
	public void showSimpleMenu(View parent, int touchX, boolean showCenter,
			boolean isOwner) {
		// Revoke is offered only when isOwner is true.
		setRevokeVisible(isOwner);

		resendText.setVisibility(View.GONE);
		reSendIcon.setVisibility(View.GONE);
		copyView.setVisibility(View.GONE); // 复制菜单 隐藏
		transmitText.setVisibility(View.GONE);
		this.setWidth(baseWidth);

		downloadText.setVisibility(View.GONE);
		// This later setWidth replaces the one above, so the menu is half the base width. Example:
		// baseWidth 200 gives 100.
		this.setWidth(baseWidth * 1 / 2);

		int xoffset = 0;
		int yoffset = -(parent.getHeight() + getHeight());
		if (showCenter) {
			this.showAsDropDown(parent, xoffset, yoffset);
		} else {
			// Example: width 100 and touchX 60 give xoffset -40, moving the popup 40px left of the
			// anchor. When touchX is at least the width, xoffset stays 0 and the popup is
			// left-aligned with the anchor.
			if (touchX < this.getWidth()) {
				// 显示在右边，向左偏移
				xoffset = touchX - getWidth();
				this.showAsDropDown(parent, xoffset, yoffset);
			} else {
				this.showAsDropDown(parent, xoffset, yoffset);
			}
		}
	}

	/**
	 * 文本、语音消息
	 * 
	 * @param showCenter
	 *            : (True)居中显示
	 */
	public void showSendMenu(View parent, int touchX, boolean canResend,
			boolean showCenter, boolean isOwner) {
		// 菜单项目：重发/复制
		setRevokeVisible(isOwner);

		// In the resend branch the copy item is left as it was from an earlier call. Example:
		// baseWidth 200 gives 400 with resend and 300 with copy.
		if (canResend) {
			resendText.setVisibility(View.VISIBLE);
			reSendIcon.setVisibility(View.VISIBLE);
			this.setWidth(baseWidth * 2); // 重发菜单宽度为基准的2倍
		} else {
			resendText.setVisibility(View.GONE);
			reSendIcon.setVisibility(View.GONE);
			copyView.setVisibility(View.VISIBLE); // 复制菜单宽度为基准的1.5倍
			this.setWidth(baseWidth * 3 / 2);
		}
		downloadText.setVisibility(View.GONE);

		int xoffset = 0;
		int yoffset = -(parent.getHeight() + getHeight());
		if (showCenter) {
			this.showAsDropDown(parent, xoffset, yoffset);
		} else {
			if (touchX < this.getWidth()) {
				// 显示在右边，向左偏移
				xoffset = touchX - getWidth();
				this.showAsDropDown(parent, xoffset, yoffset);
			} else {
				this.showAsDropDown(parent, xoffset, yoffset);
			}
		}
	}

	/**
	 * 图片、云文件、应用消息弹出菜单
	 * 
	 * @param showCenter
	 *            : (True)居中显示
	 */
	public void showFullMenu(View parent, int touchX, boolean canTransmit,
			boolean canResend, boolean showCenter, boolean isOwner) {
		// For image, cloud-file and app messages. The "content" check, against either a menu item
		// or a module, decides whether download is offered, and the width follows the number of
		// visible items.
		setRevokeVisible(isOwner);

		if (canResend) {
			// 重发菜单项目
			resendText.setVisibility(View.VISIBLE);
			reSendIcon.setVisibility(View.VISIBLE);
			copyView.setVisibility(View.GONE); // 复制隐藏
			transmitText.setVisibility(View.GONE); // 转发隐藏

			if (MenuUtils.containsMenuItem(Global.getInstance().getContext(),
					"content")
					|| MenuUtils.containsModule(Global.getInstance()
							.getContext(),
							"content")) { // 是否启用
											// 转存下载
											// 权限
				downloadText.setVisibility(View.VISIBLE);
				this.setWidth(baseWidth * 5 / 2); // 宽度为基准的2.5倍
			} else {
				downloadText.setVisibility(View.GONE);
				this.setWidth(baseWidth * 4 / 2); // 宽度为基准的2倍
			}

		} else {
			resendText.setVisibility(View.GONE);
			reSendIcon.setVisibility(View.GONE);
			copyView.setVisibility(View.GONE);
			// With no resend, transmit is shown only when canTransmit is true; download is added
			// under the same "content" check. Example: baseWidth 200 gives 400 with both items and
			// 300 with transmit alone.
			if (canTransmit) {
				if (MenuUtils.containsMenuItem(Global.getInstance()
						.getContext(), "content")
						|| MenuUtils.containsModule(Global.getInstance()
								.getContext(),
								"content")) { // 是否启用转存下载权限
					// 宽度为基准的2倍
					transmitText.setVisibility(View.VISIBLE);
					downloadText.setVisibility(View.VISIBLE);
					this.setWidth(baseWidth * 4 / 2);
				} else {
					transmitText.setVisibility(View.VISIBLE);
					downloadText.setVisibility(View.GONE);
					this.setWidth(baseWidth * 3 / 2);
				}
			} else {
				transmitText.setVisibility(View.GONE);
				downloadText.setVisibility(View.GONE);

				// When only delete or revoke can remain, an "en" language setting widens the menu
				// to 2.5 times the base instead of a half. The default "" means a missing setting
				// counts as not English. Example: baseWidth 200 gives 500 or 100.
				if ("en".equals(PreferenceUtil.getString(Global.getInstance().getContext(), "language", "", false))) {
					setWidth(baseWidth * 5 / 2);
				} else {
				this.setWidth(baseWidth * 1 / 2);
				}
			}

		}

		int xoffset = 0;
		int yoffset = -(parent.getHeight() + getHeight());
		if (showCenter) {
			this.showAsDropDown(parent, xoffset, yoffset);
		} else {
			if (touchX < this.getWidth()) {
				// 显示在右边，向左偏移
				xoffset = touchX - getWidth();
				this.showAsDropDown(parent, xoffset, yoffset);
			} else {
				this.showAsDropDown(parent, xoffset, yoffset);
			}
		}
	}

	/**
	 * Replaces any earlier callback; passing null turns item clicks off.
	 */
	public void setMenuListener(ItemIndexCallback listener) {
		menuListener = listener;
	}

	/**
	 * 群通知大字体选择菜单
	 * 
	 * @param parent
	 *            锚点布局
	 */
	public void showGroupMenuLarge(View parent, int touchX) {
		// Same layout as showGroupMenu, but the label is 14sp.
		resendText.setVisibility(View.VISIBLE);
		resendText.setText(R.string.item_message_group);
		resendText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
		reSendIcon.setVisibility(View.GONE);
		resendView.setVisibility(View.GONE);
		copyView.setVisibility(View.GONE);
		transmitText.setVisibility(View.GONE);
		downloadText.setVisibility(View.GONE);
		deleteText.setVisibility(View.GONE);
		deleteView.setVisibility(View.GONE);
		transmitView.setVisibility(View.GONE);
		revokeView.setVisibility(View.GONE);

		this.setWidth(baseWidth * 5 / 4);

		// Centres the popup on half of touchX, measured from the anchor's left edge. Example:
		// touchX 600 and width 250 give 300 - 125 = 175.
		int xoffset = touchX / 2 - getWidth() / 2;
		int yoffset = -(parent.getHeight() + getHeight());
		this.showAsDropDown(parent, xoffset, yoffset);
	}

	/**
	 * 文本、语音消息转发
	 * 
	 * @param showCenter
	 *            : (True)居中显示
	 */
	public void showForwardMenu(View parent, int touchX, boolean canResend,
			boolean showCenter, boolean isOwner) {
		// 菜单项目：重发/转发
		setRevokeVisible(isOwner);

		// Resend hides copy and transmit and uses 1.5 times the base width; otherwise only
		// transmit is shown at the base width. Download is always hidden here.
		if (canResend) {
			resendText.setVisibility(View.VISIBLE);
			reSendIcon.setVisibility(View.VISIBLE);
			copyView.setVisibility(View.GONE);
			transmitText.setVisibility(View.GONE);

			this.setWidth(baseWidth * 3 / 2);
		} else {
			resendText.setVisibility(View.GONE);
			reSendIcon.setVisibility(View.GONE);
			copyView.setVisibility(View.GONE);
			transmitText.setVisibility(View.VISIBLE);// 仅转发菜单，宽度维持基准

			this.setWidth(baseWidth);
		}
		downloadText.setVisibility(View.GONE);

		int xoffset = 0;
		int yoffset = -(parent.getHeight() + getHeight());
		if (showCenter) {
			this.showAsDropDown(parent, xoffset, yoffset);
		} else {
			if (touchX < this.getWidth()) {
				// 显示在右边，向左偏移
				xoffset = touchX - getWidth();
				this.showAsDropDown(parent, xoffset, yoffset);
			} else {
				this.showAsDropDown(parent, xoffset, yoffset);
			}
		}
	}

	/**
	 * 图片、云文件重发或者转发后 弹出菜单
	 * 
	 * @param showCenter
	 *            : (True)居中显示
	 */
	public void showDownloadMenu(View parent, int touchX, boolean canTransmit,
			boolean canResend, boolean showCenter, boolean isOwner) {
		// Follows showFullMenu, except when neither resend nor transmit applies: then transmit
		// keeps its earlier visibility and the width is 2.5 times the base, whatever the language.
		setRevokeVisible(isOwner);

		if (canResend) {
			// 重发菜单项目
			resendText.setVisibility(View.VISIBLE);
			reSendIcon.setVisibility(View.VISIBLE);
			copyView.setVisibility(View.GONE); // 复制隐藏
			transmitText.setVisibility(View.GONE); // 转发隐藏

			if (MenuUtils.containsMenuItem(Global.getInstance().getContext(),
					"content")
					|| MenuUtils.containsModule(Global.getInstance()
							.getContext(),
							"content")) { // 是否启用
											// 转存下载
											// 权限
				downloadText.setVisibility(View.VISIBLE);
				this.setWidth(baseWidth * 5 / 2); // 宽度为基准的2.5倍
			} else {
				downloadText.setVisibility(View.GONE);
				this.setWidth(baseWidth * 4 / 2); // 宽度为基准的2倍
			}

		} else {
			resendText.setVisibility(View.GONE);
			reSendIcon.setVisibility(View.GONE);
			copyView.setVisibility(View.GONE);
			if (canTransmit) {
				if (MenuUtils.containsMenuItem(Global.getInstance()
						.getContext(), "content")
						|| MenuUtils.containsModule(Global.getInstance()
								.getContext(),
								"content")) { // 是否启用转存下载权限
					// 宽度为基准的2倍
					transmitText.setVisibility(View.VISIBLE);
					downloadText.setVisibility(View.VISIBLE);
					this.setWidth(baseWidth * 4 / 2);
				} else {
					transmitText.setVisibility(View.VISIBLE);
					downloadText.setVisibility(View.GONE);
					this.setWidth(baseWidth * 3 / 2);
				}
			} else {
				// Example: baseWidth 200 gives 500 here.
				downloadText.setVisibility(View.GONE);
				this.setWidth(baseWidth * 5 / 2);
			}

		}

		int xoffset = 0;
		int yoffset = -(parent.getHeight() + getHeight());
		if (showCenter) {
			this.showAsDropDown(parent, xoffset, yoffset);
		} else {
			if (touchX < this.getWidth()) {
				// 显示在右边，向左偏移
				xoffset = touchX - getWidth();
				this.showAsDropDown(parent, xoffset, yoffset);
			} else {
				this.showAsDropDown(parent, xoffset, yoffset);
			}
		}
	}
}
