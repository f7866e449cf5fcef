/*
 * Holds a fixed table from page names to display title strings, plus a set of public static
 * counter label strings. The table lives in a static HashMap that the private constructor fills
 * once, when getInstance first builds the single instance. getTitle then reads that map with an
 * exact-match lookup. Since getTitle is an instance method, callers must go through getInstance,
 * which guarantees the map is filled before any lookup. The label fields do not depend on the map
 * and can be read without an instance.
 */
package com.welmerex.util;

import java.util.HashMap;

/**
 * Maps page class simple names to their display titles.
 */
public class PageTitles {
	/**
	 * Null until the first getInstance call, then holds the one instance for as long as the class
	 * stays loaded.
	 */
	private static PageTitles instance;

	/**
	 * These labels are public, static and not final, so any class can read or reassign them. A
	 * reassignment is seen by every later reader of that field, but not by the alias fields below,
	 * which copied the reference once.
	 */
	public static String statLabel01 = "点对点语音发送次数";
	public static String statLabel02 = "点对点图片发送次数";
	public static String statLabel03 = "点对点文件发送次数";
	public static String statLabel04 = "点对点位置发送次数";
	public static String statLabel05 = "点对点视频发送次数";
	public static String statLabel06 = "点对点语音通话发送次数";

	/**
	 * Labels 07 to 12 are declared next to each other like 01 to 06. statLabel12 is the one that
	 * two of the aliases below point to.
	 */
	public static String statLabel07 = "群组语音发送次数";
	public static String statLabel08 = "群组图片发送次数";
	public static String statLabel09 = "群组文件发送次数";
	public static String statLabel10 = "群组位置发送次数";
	public static String statLabel11 = "群组视频发送次数";
	public static String statLabel12 = "群组创建次数";

	/**
	 * Labels 13 to 15 are each given a second name below, and labels 16 to 20 have only their
	 * numbered name.
	 */
	public static String statLabel13 = "应用安装次数";
	public static String statLabel14 = "应用升级次数";
	public static String statLabel15 = "应用卸载次数";
	public static String statLabel16 = "应用启动次数";
	public static String statLabel17 = "模块启动次数";
	public static String statLabel18 = "待办使用次数";

	public static String statLabel19 = "公告查看次数";
	public static String statLabel20 = "频道内容查看次数";

	/** The same labels under the names some callers use. */
	public static String statLabel = statLabel12;
	/**
	 * Static fields are initialised in the order they appear, and Java rejects a simple-name
	 * forward reference in a static initialiser, so the numbered labels must stay above these
	 * aliases. Both statLabel and groupCreateLabel copy the reference held by statLabel12 at class
	 * load. If code later assigns a new string to statLabel13, installEventLabel still holds the
	 * old one.
	 */
	public static String groupCreateLabel = statLabel12;
	public static String installEventLabel = statLabel13;
	public static String appUpdateLabel = statLabel14;
	public static String uninstallEventLabel = statLabel15;

	/**
	 * A raw HashMap whose keys and values are both Strings, which is why getTitle casts its
	 * result. It is static, so it is shared by the class rather than owned by the instance, but it
	 * is only filled by the constructor.
	 */
	private static HashMap activityTitles = new HashMap();
	private static HashMap secondaryMap = new HashMap();

	/**
	 * Being private, this constructor can only run through getInstance. It fills the title map
	 * before the instance is handed out, so no caller can see an empty map through getTitle.
	 */
	private PageTitles() {
		initActivityTitles();
		initSecondaryMap();
	}

	/**
	 * On the first call this constructs and fills the tables. Every later call returns that same
	 * object without filling the map again.
	 */
	public static PageTitles getInstance() {
		if (instance == null) {
			instance = new PageTitles();
		}
		return instance;
	}

	/**
	 * Each put stores one name-to-title pair. If the same key were put twice, HashMap would keep
	 * only the later value, so the order of these lines would decide which title wins. Many
	 * different keys share one title. For example, AppPadFragment and AppIndexPadFragment both map
	 * to the same string, so the map cannot be turned around into a title-to-name lookup.
	 */
	private void initActivityTitles() {
		// Keys with and without "Pad" in the name are separate entries. AppHtmlPreviewPadActivity
		// here and AppHtmlPreviewActivity further down each need their own line, even though both
		// map to the same title.
		activityTitles.put("AppHtmlPreviewPadActivity", "工作台-广告页");
		activityTitles.put("AppImagesPadActivity", "工作台-应用详情大图");
		activityTitles.put("AppMainPadActivity", "工作台-应用列表");
		activityTitles.put("AppModuleSetPadActivity", "工作台-模块配置");

		// Key names do not follow one suffix pattern: some end in ActivityPad or FragmentPad
		// rather than PadActivity or PadFragment. A lookup only matches the exact string written
		// here.
		activityTitles.put("AddContactActivityPad","即时通讯-创建群组");
		activityTitles.put("GroupManagePadActivity", "通讯录-群组管理");
		activityTitles.put("DocPropertyPadActivity", "文档管理-文档属性");

		activityTitles.put("AlbumPadActivity", "相册组");
		activityTitles.put("PhotoPadActivity", "即时通讯-相册");
		activityTitles.put("PhotoPreviewPadActivity", "即时通讯-相册预览");
		activityTitles.put("ChannelCommentInputPadActivity", "订阅频道-pad输入页面");
		activityTitles.put("LocationPadActivity","即时通讯-位置发送");
		
		activityTitles.put("FolderPadActivity", "文件列表");
		activityTitles.put("HomePadActivity", "文件选择列表");
		activityTitles.put("MyPadActivity", "我的文件");

		// Both the Fragment and Activity forms of the same page name are stored. For example,
		// AppCommentPadFragment and AppCommentPadActivity both map to the same title, so a lookup
		// hits whichever kind of name the caller passes.
		activityTitles.put("AppCommentPadFragment", "工作台-应用评论");
		activityTitles.put("AppDetailPadFragment", "工作台-应用详情");
		activityTitles.put("AppCommentPadActivity", "工作台-应用评论");
		activityTitles.put("AppDetailPadActivity", "工作台-应用详情");
		activityTitles.put("AppDownloadManagePadFragment", "工作台-下载管理");
		activityTitles.put("AppInstalledPadFragment", "工作台-应用已安装列表");
		activityTitles.put("AppModuleSetPadFragment", "工作台-模块配置");
		activityTitles.put("AppPadFragment", "工作台");
		activityTitles.put("AppSearchPadFragment", "工作台-应用搜索");
		activityTitles.put("AppStoreCategoryListPadFragment", "工作台-分类列表");
		activityTitles.put("AppStoreListPadFragment", "工作台-应用列表");
		activityTitles.put("AppIndexPadFragment", "工作台");

		activityTitles.put("AddFriendFragmentPad", "通讯录-添加好友");
		activityTitles.put("AddRelationshipPadFragment", "通讯录-添加关系");
		activityTitles.put("ContactPadFragment", "通讯录-组织架构");
		activityTitles.put("FriendVerifyFragmentPad", "通讯录-添加好友详情");
		activityTitles.put("PersonalInfoPadFragment", "通讯录-人员详情");
		activityTitles.put("SearchMyFriendFragmentPad", "通讯录-搜索好友");
		activityTitles.put("TransformInfoFragment", "即时通讯-转发");

		activityTitles.put("ContentLeftPadFragment", "文档管理");
		activityTitles.put("DocFilePreviewPadFragment", "文档管理-文档预览");
		activityTitles.put("DocSearchPadFragment", "文档管理-文档搜索");
		activityTitles.put("DocsPadFragment", "文档管理-文件夹列表");
		activityTitles.put("DownloadedDocPadFragment", "文档管理-已下载");
		activityTitles.put("EnterpriseSharePadFragment", "文档管理-查看文档分享");
		activityTitles.put("FileTransPadFragment", "文档管理-文件传输");
		activityTitles.put("FolderListPadFragment", "文档管理-文档移动");
		activityTitles.put("McmFxPadFragment", "文档管理-分享");
		activityTitles.put("MCMShareDocPickPadFragment", "文档管理-文档分享密码提取");
		activityTitles.put("McmSharePadFragment", "文档管理-共享");
		activityTitles.put("ShareUserSearchPadFragment", "文档管理-搜索共享用户");

		// AttachPreviewFragment and AttachPreviewActivity are different keys with different
		// titles. Which title a caller gets depends on which of the two names it passes.
		activityTitles.put("AttachPreviewFragment", "附件预览");

		activityTitles.put("ChannelCommentPadFragment", "订阅频道-评论");
		activityTitles.put("ChannelDetailPadFragment", "订阅频道-频道详情");
		activityTitles.put("ChannelPadFragment", "订阅频道-频道列表");
		activityTitles.put("ChannelSearchPadFragment", "订阅频道-搜索");
		activityTitles.put("ContentPadFragment", "订阅频道-内容列表");

		activityTitles.put("IMSelectReplyFragment", "即时通讯-@人员");
		activityTitles.put("MessageChatInfoGroupNamePadFragment", "即时通讯-群组名修改");
		activityTitles.put("MessageChatInfoGroupPadFragment", "即时通讯-群组消息详情");
		activityTitles.put("MessageChatInfoPersonPadFragment", "即时通讯-个人消息详情");
		activityTitles.put("MessageChatPadFragment", "即时通讯-聊天页面");
		activityTitles.put("MessagePadFragment", "消息");

		activityTitles.put("NewFriendsPadFragment", "通讯录-新的好友");

		activityTitles.put("NoticeDetailFragment", "通知公告-详情");
		activityTitles.put("NoticeFragment", "通知公告");

		activityTitles.put("PadNoNetTipFragment", "即时通讯-离线提醒");
		activityTitles.put("PcOnlineFragment", "PC在线通知配置");
		activityTitles.put("RemindUndoPadFragment", "待办提醒");

		activityTitles.put("SysMsgDetailPadFragment", "系统消息-消息预览");
		activityTitles.put("SysMsgPadFragment", "系统消息-消息列表");

		activityTitles.put("WebViewPadFragment", "即时通讯-消息超链接展示");
		activityTitles.put("MessageIndexPadFragment", "意见反馈-会话");

		activityTitles.put("AboutPadFragment", "更多-关于");
		activityTitles.put("CodePadFragment", "更多-个人详情二维码");
		activityTitles.put("DeviceAccordPadFragment", "更多-设备违规信息");
		activityTitles.put("DevicePadFragment", "更多-设备信息");
		activityTitles.put("DevicePolicyPadFragment", "更多-策略信息");
		activityTitles.put("FeedbackContactPadFragment", "意见反馈-列表");
		activityTitles.put("FeedbackMinePadFragment", "意见反馈-我的反馈");
		activityTitles.put("FeedbackPadFragment", "更多-意见反馈");
		activityTitles.put("LanguageSettingFragment", "更多-语言设置");
		activityTitles.put("MorePadFragment", "更多");
		activityTitles.put("PhoneBindPadFragment", "登录-短信验证");
		activityTitles.put("PhoneValidatePadFragment", "短信验证-绑定手机号码");
		activityTitles.put("PluginVersionPadFragment", "更多-插件版本");
		activityTitles.put("ScreenshotPadFragment", "更多-上传截图");
		activityTitles.put("SecurityPadFragment", "更多-安全设置");
		activityTitles.put("SecurityPwdPadFragment", "更多-修改文字密码");
		activityTitles.put("ServerPadFragment", "登录-服务器设置");
		// ServerPadFragment and ServerPadFragmentEx are distinct keys with identical titles.
		// Adding a further variant of a page name requires its own put line.
		activityTitles.put("ServerPadFragmentEx", "登录-服务器设置");
		activityTitles.put("UserInfoModifyPadFragment", "更多-修改个人信息");
		// Values are returned exactly as stored, with no trimming. Any leading space written
		// inside a title string reaches the caller unchanged.
		activityTitles.put("UserInfoPadFragment", " 更多-个人详情");
		activityTitles.put("WatchDogPadFragment", "手势密码");
		activityTitles.put("GesturePadActivity", "更多-手势密码设置");
		activityTitles.put("PhoneBindPadActivity", "登录-验证码登录");
		activityTitles.put("PhoneValidatePadActivity", "短信验证-绑定手机号码");

		// From this point on, the names without "Pad" begin. Many of them repeat the titles given
		// to their Pad counterparts above. For example, AddContactActivity maps to the same title
		// as AddContactActivityPad.
		activityTitles.put("AddContactActivity", "即时通讯-创建群组");
		activityTitles.put("AddFriendActivity", "通讯录-添加好友");
		activityTitles.put("AppCommentActivity", "工作台-应用评论");
		activityTitles.put("AppDetailActivity", "工作台-应用详情");
		activityTitles.put("AppDownloadMActivity", "工作台-下载管理");
		activityTitles.put("AppHtmlPreviewActivity", "工作台-广告页");
		activityTitles.put("AppImagesActivity", "工作台-应用详情大图");
		activityTitles.put("AppSearchActivity", "工作台-应用搜索");
		activityTitles.put("AppStoreActivity", "工作台-应用列表");
		activityTitles.put("AppStoreListActivity", "工作台-分类列表");
		activityTitles.put("ExmobiModuleSetActivity", "工作台-模块配置");
		activityTitles.put("WsActivity", "工作台-离线");
		activityTitles.put("EnlargePhotoActivity", "通讯录-查看人员头像大图");
		activityTitles.put("FriendVerifyActivity", "通讯录-添加好友详情");
		activityTitles.put("GroupManageActivity", "通讯录-群组管理");

		activityTitles.put("ChannelCommentActivity", "订阅频道-评论");
		activityTitles.put("ChannelDetailActivity", "订阅频道-频道详情");
		activityTitles.put("ChannelListActivity", "订阅频道-频道列表");
		activityTitles.put("ChannelSearchActivity", "订阅频道-搜索");
		activityTitles.put("ContentListActivity", "订阅频道-内容列表");
		activityTitles.put("WebViewActivity", "订阅频道-内容详情");

		activityTitles.put("ChatInfoActivity", "即时通讯-个人消息详情");
		activityTitles.put("IMEnlargeActivity", "即时通讯-文本消息放大");
		activityTitles.put("IMGroupInfoActivity", "即时通讯-群组消息详情");
		activityTitles.put("IMGroupInfoSetNameActivity", "即时通讯-群组名修改");
		activityTitles.put("MessageChatActivity", "即时通讯-聊天页面");
		activityTitles.put("NoNetTipActivity", "即时通讯-离线提醒");

		activityTitles.put("AttachPreviewActivity", "通知公告-预览");
		activityTitles.put("NoticeActivity", "通知公告");
		activityTitles.put("NoticeDetailActivity", "通知公告-详情");

		activityTitles.put("PcOnlineActivity", "PC在线通知配置");
		activityTitles.put("RemindUndoActivity", "待办提醒");

		activityTitles.put("SysMsgActivity", "系统消息-消息列表");
		activityTitles.put("SysMsgedetailActivity", "系统消息-消息预览");
		activityTitles.put("ImagePreviewActivity", "图片预览");
		activityTitles.put("LanguageSettingActivity", "更多-语言设置");

		activityTitles.put("DetailActivity", "查看位置");
		activityTitles.put("HtmlLocationActivity", "JS-定位");
		activityTitles.put("LocationActivity", "即时通讯-位置发送");
		activityTitles.put("SearchActivity", "即时通讯-更多搜索页面");
		activityTitles.put("LoginActivity", "登录");
		
		activityTitles.put("DocDownloadedActivity", "文档管理-已下载");
		activityTitles.put("DocFilePreviewActivity", "文档管理-文档预览");
		activityTitles.put("DocFileSearchActivity", "文档管理-文档搜索");
		activityTitles.put("DocPropertyActivity", "文档管理-文档属性");
		activityTitles.put("EnterpriseDocActivity", "文档管理-文件夹列表");
		activityTitles.put("EnterpriseDocShareActivity", "文档管理-查看文档分享");
		activityTitles.put("FileTransActivity", "文档管理-文件传输");
		activityTitles.put("FolderListActivity", "文档管理-文档移动");
		activityTitles.put("McmFxActivity", "文档管理-分享");
		activityTitles.put("McmHomeActivity", "文档管理");
		activityTitles.put("McmShareActivity", "文档管理-共享");
		activityTitles.put("McmShareFilePickActivity", "文档管理-文档分享密码提取");
		activityTitles.put("ShareUserSearchActivity", "文档管理-搜索共享用户");

		activityTitles.put("AboutActivity", "更多-关于");
		activityTitles.put("DeviceInfoActivity", "更多-设备信息");
		activityTitles.put("DevicePolicyListActivity", "更多-策略信息");
		activityTitles.put("FeedbackDetailActivity", "意见反馈-会话");
		activityTitles.put("GesturePwdSetActivity", "更多-手势密码设置");
		activityTitles.put("GetOutlineActivity", "更多-设备违规信息");
		activityTitles.put("MineFeedbackActivity", "意见反馈-我的反馈");
		activityTitles.put("MinePersonInfoActivity", " 更多—个人详情");
		activityTitles.put("MineQrCodeActivity", "更多-个人详情二维码");
		activityTitles.put("ModifyPersonInfoActivity", "更多-修改个人信息");
		activityTitles.put("MsgSettingActivity", "更多-消息设置");
		activityTitles.put("PluginVersionActivity", "更多-插件版本");
		activityTitles.put("ProposaReportActivity", "更多-意见反馈");
		activityTitles.put("PwdModifyActivity", "更多-修改文字密码");
		activityTitles.put("SecuritySettingActivity", "更多-安全设置");
		activityTitles.put("SettingActivity", "登录-服务器设置");
		activityTitles.put("UploadPictureActivity", "更多-上传截图");

		activityTitles.put("NewFriendActivity", "通讯录-新的好友");
		activityTitles.put("PersonalInfoActivity", "通讯录-人员详情");
		activityTitles.put("PhoneBindActivity", "登录-验证码登录");
		activityTitles.put("PhoneValidateActivity", "短信验证-绑定手机号码");
		activityTitles.put("PhotoViewActivity", "相册预览");
		activityTitles.put("SearchAllActivity", "即时通讯-搜索页面");
		activityTitles.put("SearchChatMoreActivity", "即时通讯-搜索聊天内容更多");
		activityTitles.put("SearchMyFriendActivity", "通讯录-搜索好友");

		activityTitles.put("FolderActivity", "文件列表");
		activityTitles.put("HomeActivity", "文件选择列表");
		activityTitles.put("MyActivity", "我的文件");
		activityTitles.put("TransformInfoActivity", "即时通讯-转发");
		
		// These keys end in Fragment without "Pad". Several of them share titles with earlier
		// entries: for example, IMFragment and MessagePadFragment map to the same title.
		activityTitles.put("ContactsFragment", "通讯录-组织架构");
		activityTitles.put("ContentFragment", "文档管理");
		activityTitles.put("DeviceFragment", "更多-设备信息");
		activityTitles.put("Html5Fragment", "HTML5页面");
		activityTitles.put("IMFragment", "消息");
		activityTitles.put("MoreFragment", "更多");
		activityTitles.put("WorkSpackFragment", "工作台");

		activityTitles.put("QRCodeScancerActivity", "JS-扫一扫");
		activityTitles.put("PasswordActivity", "应用黑名单遮罩");
		activityTitles.put("WatchDogMySelfActivity", "手势密码");

		activityTitles.put("AlbumActivity", "相册");
		activityTitles.put("GalleryActivity", "图片预览");
		activityTitles.put("PhotoPreviewActivity", "图片预览");

		activityTitles.put("MyDepartmentActivity", "通讯录-我的部门");
		activityTitles.put("StartGroupChatActivity", "即时通讯-创建群组组织架构");
		activityTitles.put("GroupChatFriendActivity", "即时通讯-创建群组好友架构");
		activityTitles.put("GroupSelectPersonActivity", "即时通讯-创建群组人员确认");
		activityTitles.put("ContactsListActivity", "即时通讯-创建群组人员列表");
		activityTitles.put("SelectPersonInfoActivity", "更多-个人信息选项");
		
		// This is the last group of entries. A new page gets a title only after a put line for its
		// exact name is added to this method.
		activityTitles.put("FolderExplorerActivity", "文档管理-手机文件");
		activityTitles.put("FolderSelectorActivity", "文档管理-上传文件");
		activityTitles.put("IMFileExplorerActivity", "文档管理-我的文件");
		activityTitles.put("VideoExplorerActivity", "文档管理-上传视频");

	}

	private void initSecondaryMap() {
	}

	/**
	 * The lookup is an exact, case-sensitive HashMap get on the given string. For example,
	 * "AppPadFragment" returns its stored title, while "apppadfragment" or any name not put above
	 * returns null. HashMap allows a null key, and none is stored, so passing null also returns
	 * null rather than throwing. Callers must therefore handle a null result.
	 */
	public String getTitle(String activityName) {
		return (String) activityTitles.get(activityName);
	}
}
