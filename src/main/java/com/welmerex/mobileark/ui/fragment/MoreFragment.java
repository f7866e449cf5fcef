package com.welmerex.mobileark.ui.fragment;

import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.contact.util.ContactUtil;
import com.welmerex.mobileark.config.MenuUtils;
import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.net.event.more.LogoutReqEvent;
import com.welmerex.mobileark.net.rsp.more.LogoutRsp;
import com.welmerex.mobileark.ui.activity.MainActivity;
import com.welmerex.mobileark.ui.widget.ActionSheetDialog;
import com.welmerex.mobileark.ui.widget.CircleView;
import com.welmerex.push.db.PushMessageDao;
import com.welmerex.util.AppUtils;
import com.welmerex.util.ImUtils;
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13_.universalimageloader.core.display.widget.CircleDrawable;

import org.apache.commons.lang.StringUtils;

/**
 * The "More" tab: user header (avatar, name, department), settings entries, a system-message badge
 * and logout.
 */
public class MoreFragment extends BaseFragment {

	private static final String TAG = MoreFragment.class.getSimpleName();

	ImageView faceImage;
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;
	private TextView nameText;
	private TextView stateText;

	private View personInfoLayout;
	private View userBarButton;
	private View settingLayout;
	private View msgSettingLayout;
	private View securityLayout;
	private LinearLayout languageLayout;
	private View aboutLayout;
	private View quitButton;

	private NotifyReceiver receiver;

	private TextView systemMsgNum;
	private LinearLayout systemMsgLayout;
	private LinearLayout optionalLayout;
	CircleView faceView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate");
		super.onCreate(savedInstanceState);

		// Avatars are drawn as circles and cached in memory and on disk. An empty URI shows the
		// default icon.
		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.mobark_icon_default)
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new CircleBitmapDisplayer()).build();
		// Registered in onCreate and released in onDestroy, so the receiver outlives any
		// recreation of the view.
		registerNotifyReceiver();
	}

	private void registerNotifyReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.fh.notify.new");
		receiver = new NotifyReceiver(this);
		mActivity.registerReceiver(receiver, filter);
	}

	private void bindClickListeners() {
		personInfoLayout.setOnClickListener(new MinePersonInfoClickListener(
				this));
		userBarButton.setOnClickListener(new MineQrCodeClickListener(this));
		settingLayout.setOnClickListener(new SettingClickListener(this));
		msgSettingLayout.setOnClickListener(new MsgSettingClickListener(this));
		securityLayout.setOnClickListener(new SecuritySettingClickListener(
				this));
		languageLayout.setOnClickListener(new LanguageSettingClickListener(this));
		aboutLayout.setOnClickListener(new AboutClickListener(this));
		systemMsgLayout.setOnClickListener(new SysMsgFromMoreClickListener(
				this));
		quitButton.setOnClickListener(new MoreActionClickListener(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");
		View v = inflater.inflate(R.layout.mobark_fragment_more, container,
				false);
		faceImage = (ImageView) v.findViewById(R.id.top_face_img);
		faceView = (CircleView) v.findViewById(R.id.person_header);
		nameText = (TextView) v.findViewById(R.id.top_uname_txt);
		stateText = (TextView) v.findViewById(R.id.top_ustate_txt);

		personInfoLayout = v.findViewById(R.id.mobark_minepersoninfo_layout);
		userBarButton = v.findViewById(R.id.user_barbtn);
		settingLayout = v.findViewById(R.id.setting_layout);
		// When the "hidserverconfig" module is present, the settings entry is hidden.
		if (MenuUtils.containsModule(mActivity, "hidserverconfig")) {
			settingLayout.setVisibility(View.GONE);
		}
		msgSettingLayout = v.findViewById(R.id.msgsetting_layout);
		securityLayout = v.findViewById(R.id.security_layout);
		languageLayout = (LinearLayout) v.findViewById(R.id.language_layout);
		aboutLayout = v.findViewById(R.id.about_layout);
		optionalLayout = (LinearLayout) v.findViewById(R.id.optional_layout);
		systemMsgLayout = (LinearLayout) v.findViewById(R.id.system_msg_layout);
		systemMsgNum = (TextView) v.findViewById(R.id.system_msg_num);
		quitButton = v.findViewById(R.id.mobark_quit_btn);

		// Every view field must be assigned before this, because each one gets a listener.
		bindClickListeners();
		// Fills the header on first creation. onResume refreshes it only if the fragment is
		// already visible.
		refreshUserInfo();
		return v;
	}

	@Override
	public void initHandler(Message msg) {
		int msgId = msg.what;
		switch (msgId) {
		// Posted at the end of refreshUserInfo, so the badge is updated after the header is
		// filled.
		case 100: {
			updateMessageBadge();
			break;
		}
		case 2:
			sendHttpMsg(new LogoutReqEvent(), new LogoutRsp());
			break;
		case 1013:
			if (msg.obj instanceof LogoutRsp) {
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onResume() {
		Log.d(TAG, "onResume");
		Log.d(TAG, "isResumed:" + this.isResumed());
		Log.d(TAG, "visible:" + this.isVisible());
		Log.d(TAG, "hide:" + this.isHidden());
		// Hidden fragments are skipped here. They refresh in onHiddenChanged when shown again.
		if (isVisible()) {
			refreshUserInfo();
		}
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.d(TAG, "onStart visible:" + this.isVisible());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Log.d(TAG, "onViewCreated");
	}

	/**
	 * The badge is handled here only when there is no "message" menu item, which is also when
	 * optionalLayout is shown. Counts above 99 show "99+" (150 gives "99+", 42 gives "42"), and 0
	 * hides the badge and the tab tip. The host activity must be a MainActivity.
	 */
	final void updateMessageBadge() {
		int also = 0;
		if (!MenuUtils.containsMenuItem(mActivity, "message")) {
			also = PushMessageDao.getInstance(mActivity).getUnreadCount();
			if (also > 0) {
				String text = String.valueOf(also);
				if (also > 99) {
					text = "99+";
				}
				systemMsgNum.setVisibility(View.VISIBLE);
				systemMsgNum.setText(text);
				((MainActivity) mActivity).setMoreTipVisible(true);
			} else {
				systemMsgNum.setVisibility(View.GONE);
				((MainActivity) mActivity).setMoreTipVisible(false);
			}
		}
	}

	public void showExitDialog() {

		ActionSheetDialog exitActionSheetDialog = new ActionSheetDialog(
				mActivity);
		exitActionSheetDialog.setTitle(AppUtils
				.getString2(R.string.more_exit_cancel));
		exitActionSheetDialog.setCancelText(AppUtils
				.getString2(R.string.more_exit_title));
		exitActionSheetDialog.addOptions(new String[] { AppUtils
				.getString2(R.string.more_exit_ok) });
		// The callback keeps the dialog so it can act on the sheet once an option is chosen.
		exitActionSheetDialog.setListener(new LogoutConfirmCallback(this,
				exitActionSheetDialog));
		exitActionSheetDialog.setCancelable(true);

		exitActionSheetDialog.showSheet();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		Log.d(TAG, "onHiddenChanged-->hidden:" + hidden + ",isVisible:"
				+ this.isVisible() + ",resumed:" + this.isResumed());
		if (!hidden && this.isVisible()) {
			refreshUserInfo();
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onDestroy() {
		// The receiver is null if onCreate did not reach registration.
		if (mActivity != null) {
			if (receiver != null) {
				mActivity.unregisterReceiver(receiver);
			}
		}
		super.onDestroy();
	}

	public void refreshUserInfo() {
		Log.d(TAG, "onLoad");
		if (MenuUtils.containsMenuItem(mActivity, "message")) {
			optionalLayout.setVisibility(View.GONE);
		} else {

			optionalLayout.setVisibility(View.VISIBLE);
		}
		// If a local face bitmap exists, it is shown instead of the generated avatar. Otherwise an
		// avatar is built from the user name and its pinyin initials, and the remote image is
		// loaded only when a URL is set. The else branch does the same with a different loading
		// listener.
		if (AppConstant.isNeedUpdateFace) {
			Bitmap localFace = AppConstant.getLocalFace(mActivity, false);
			if (localFace == null) {
				String imgUrl = GlobalSet.FACE_IMG_URL;
				EnterDetailInfo empInfo = new EnterDetailInfo();
				empInfo.mName = GlobalSet.USERNAME;
				empInfo.mShortNamePY = ContactUtil
						.toPinyinInitials(GlobalSet.USERNAME);
				ImUtils.loadAvatar(faceView, empInfo);
				if (StringUtils.isNotEmpty(imgUrl)) {
					imageLoader.displayImage(
							Global.getInstance().getImageUrl(imgUrl),
							faceImage, displayOptions,
							new AvatarLoadingListener(this));
				}
			} else {
				faceImage.setVisibility(View.VISIBLE);
				faceView.setVisibility(View.GONE);
				faceImage.setImageDrawable(new CircleDrawable(localFace, 0));
			}
		} else {
			String imgUrl = GlobalSet.FACE_IMG_URL;
			EnterDetailInfo empInfo = new EnterDetailInfo();
			empInfo.mName = GlobalSet.USERNAME;
			empInfo.mShortNamePY = ContactUtil
					.toPinyinInitials(GlobalSet.USERNAME);
			ImUtils.loadAvatar(faceView, empInfo);
			if (StringUtils.isNotEmpty(imgUrl)) {
				imageLoader.displayImage(
						Global.getInstance().getImageUrl(imgUrl), faceImage,
						displayOptions, new SecondAvatarLoadingListener(this));
			}
		}

		nameText.setText(GlobalSet.USERNAME);
		stateText.setText(GlobalSet.DEPARTMENT_NAME);
		// The badge update goes through the handler as message 100 instead of being called
		// directly.
		getmHandler().sendEmptyMessage(100);
	}

}
