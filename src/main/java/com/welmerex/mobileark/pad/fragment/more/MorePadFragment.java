package com.welmerex.mobileark.pad.fragment.more;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.mobileark.config.MenuUtils;
import com.welmerex.mobileark.net.event.more.LogoutReqEvent;
import com.welmerex.mobileark.net.rsp.more.LogoutRsp;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.pad.MainPadActivity;
import com.welmerex.mobileark.pad.fragment.message.SysMsgPadFragment;
import com.welmerex.mobileark.ui.widget.LineTextView;
import com.welmerex.mobileark.ui.widget.MessageDialogBuilder;
import com.welmerex.push.db.PushMessageDao;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

/**
 * Pad "more" menu. Each item highlights itself and swaps the detail fragment, while exit asks for
 * confirmation first.
 */
public class MorePadFragment extends BasePadFragment implements View.OnClickListener {

	private LineTextView serverItem;

	private LineTextView messageItem;

	private LineTextView securityItem;

	private LineTextView languageItem;

	private LineTextView aboutItem;

	private LineTextView selectedItem;

	private LineTextView sysmsgItem;

	private TextView sysmsgNum;

	private TextView exitButton;

	private RelativeLayout sysmsgLayout;

	private final MorePadFragment self = this;

	private NotifyReceiver notifyReceiver;

	public MorePadFragment() {
	}

	private void registerNotifyReceiver() {
		IntentFilter notifyFilter = new IntentFilter();
		notifyFilter.addAction("com.fh.notify.new");
		notifyReceiver = new NotifyReceiver(this);
		// Registered on the host activity for "com.fh.notify.new" broadcasts, once per onCreate.
		activity.registerReceiver(notifyReceiver, notifyFilter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		registerNotifyReceiver();
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setRoundedBackground(getResources().getColor(R.color.m_pad_topbar_bgcolor), R.id.mobark_more_pad_layout, true,
				false);
		// Relies on sysmsgLayout from onCreateView. The system message row shows only when no
		// "message" menu item exists, the same condition refreshMessageBadge checks.
		if (MenuUtils.containsMenuItem(activity, "message")) {
			sysmsgLayout.setVisibility(View.GONE);
		} else {
			sysmsgLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * called when the fragment is hidden or shown
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden && isVisible()) {
			requestRefresh();
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onResume() {
		if (isVisible()) {
			requestRefresh();
		}
		super.onResume();
	}

	public void requestRefresh() {
		// Posted rather than called directly; message 100 runs refreshMessageBadge from
		// handleMessage.
		getHandler().sendEmptyMessage(100);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.mobark_pad_fragment_more, container, false);

		serverItem = (LineTextView) view.findViewById(R.id.tv_more_server);
		messageItem = (LineTextView) view.findViewById(R.id.tv_more_message);
		securityItem = (LineTextView) view.findViewById(R.id.tv_more_security);
		languageItem = (LineTextView) view.findViewById(R.id.tv_more_language_setting);
		aboutItem = (LineTextView) view.findViewById(R.id.tv_more_about);
		sysmsgLayout = (RelativeLayout) view.findViewById(R.id.rl_more_sysmsg);
		sysmsgItem = (LineTextView) view.findViewById(R.id.tv_more_sysmsg);
		sysmsgNum = (TextView) view.findViewById(R.id.tv_more_sysmsg_num);
		exitButton = (TextView) view.findViewById(R.id.tv_more_exit);

		serverItem.setOnClickListener(self);
		messageItem.setOnClickListener(self);
		securityItem.setOnClickListener(self);
		languageItem.setOnClickListener(self);
		sysmsgItem.setOnClickListener(self);
		aboutItem.setOnClickListener(self);
		exitButton.setOnClickListener(self);

		// With the "hidserverconfig" module present, the server item is hidden and the message
		// item gets the alternate background.
		if (MenuUtils.containsModule(activity, "hidserverconfig")) {
			serverItem.setVisibility(View.GONE);
			messageItem.setBackgroundResource(R.drawable.mobark_pad_more_item_on_click);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_more_server:
			// Every item branch follows the same steps: clear the previous selection, mark the new
			// item, then replace the detail fragment. Exit changes no selection.
			if (selectedItem != null) {
				selectedItem.setSelected(false);
			}
			selectedItem = serverItem;
			serverItem.setSelected(true);
			replaceDetailFragment(ServerPadFragment.newInstance());
			break;

		case R.id.tv_more_message:
			if (selectedItem != null) {
				selectedItem.setSelected(false);
			}
			selectedItem = messageItem;
			messageItem.setSelected(true);
			replaceDetailFragment(MessagePadFragment.newInstance());
			break;

		case R.id.tv_more_security:
			if (selectedItem != null) {
				selectedItem.setSelected(false);
			}

			selectedItem = securityItem;
			securityItem.setSelected(true);
			replaceDetailFragment(SecurityPadFragment.newInstance());
			break;
		case R.id.tv_more_language_setting:
			if (selectedItem != null) {
				selectedItem.setSelected(false);
			}
			selectedItem = languageItem;
			languageItem.setSelected(true);
			replaceDetailFragment(new LanguageSettingFragment());
			break;
		case R.id.tv_more_exit:
			selectRightLayout();
			break;
		case R.id.tv_more_about:
			if (selectedItem != null) {
				selectedItem.setSelected(false);
			}
			selectedItem = aboutItem;
			aboutItem.setSelected(true);
			replaceDetailFragment(AboutPadFragment.newInstance());
			break;

		case R.id.tv_more_sysmsg:
			if (selectedItem != null) {
				selectedItem.setSelected(false);
			}
			selectedItem = sysmsgItem;
			sysmsgItem.setSelected(true);
			replaceDetailFragment(new SysMsgPadFragment());
			break;
		default:
			break;
		}
	}

	/**
	 * The OK button is handled by ClearCacheListener; the dialog itself sends no request.
	 */
	public void selectRightLayout() {
		new MessageDialogBuilder(activity)
				.setTitle(AppUtils.getString2(R.string.more_exit_title))
				.setPositiveButton(AppUtils.getString2(R.string.more_exit_ok), new ClearCacheListener(this)).create().show();
	}

	/**
	 * selects the system message item
	 */
	public void selectSysMsg() {
		// sysmsgItem is null until onCreateView runs. performClick goes through onClick like a
		// user tap.
		if (sysmsgItem != null)
			sysmsgItem.performClick();
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 100:
			refreshMessageBadge();
			break;
		case 1013:
			if (msg.obj instanceof LogoutRsp) {
			}
			break;
		case 2:
			// Message 2 sends the logout request.
			sendRequest(new LogoutReqEvent(), new LogoutRsp());
			break;
		default:
			break;
		}
	}

	/**
	 * 刷新消息接口角标
	 * */
	final void refreshMessageBadge() {
		// The badge is only maintained while the system message row is shown. Counts above 99 are
		// capped: 150 shows "99+", while 99 shows "99".
		if (!MenuUtils.containsMenuItem(activity, "message")) {
			int unReadNum = PushMessageDao.getInstance(activity).getUnreadCount();
			if (unReadNum > 0) {
				String num = String.valueOf(unReadNum);
				if (unReadNum > 99) {
					num = "99+";
				}
				// The host activity must be a MainPadActivity. Its menu highlight follows whether
				// any message is unread.
				sysmsgNum.setVisibility(View.VISIBLE);
				sysmsgNum.setText(num);
				((MainPadActivity) activity).setMenuHighlight(true);
			} else {
				sysmsgNum.setVisibility(View.GONE);
				((MainPadActivity) activity).setMenuHighlight(false);
			}
		}
	}
}
