/*
 * Left-hand menu of the pad home screen. It builds one tab per configured menu item, shows the
 * user's avatar and name, and offers a work-app button. onAttach stores the host, which must
 * implement MenuItemSelectionListener, and onCreate prepares the image-loader options.
 * onCreateView finds the header views and builds the tabs, and onActivityCreated then fills the
 * avatar, name and button, so it depends on views found earlier. Tabs carry their item alias as a
 * tag so selectTab can click one from outside, while the message and more tabs are kept in fields
 * for their tip dots.
 */
package com.welmerex.mobileark.pad;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.contact.util.ContactUtil;
import com.welmerex.mobileark.config.MenuItem2;
import com.welmerex.mobileark.config.MenuUtils;
import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.ui.widget.CircleView;
import com.welmerex.util.AppUtils;
import com.welmerex.util.ImUtils;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13_.universalimageloader.core.display.widget.CircleDrawable;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

/**
 * 主页的左侧菜单栏Fragment.
 *
 */
public class MenuFragment extends Fragment {
	private static final String TAG = MenuFragment.class.getSimpleName();
	
	private LinearLayout topFaceLayout;
	/**
	 * Filled by ImUtils.loadAvatar from the user's name; hidden when a local face bitmap is shown.
	 */
	CircleView personHeader;
	/**
	 * Shows the local face bitmap, or the remote face image when FACE_IMG_URL is not empty.
	 */
	ImageView topFaceImage;
	private TextView topUnameText ;
	private TextView tabMenuApp; // 工作应用的按钮.
	
	Activity activity;
	/**
	 * Tab of the last enabled menu item seen in setupTabs; a later enabled item overwrites an
	 * earlier one.
	 */
	View selectedTab;
	private View messageTab;
	private View moreTab;
	/**
	 * The host activity itself, cast when attached.
	 */
	MenuItemSelectionListener menuItemListener;
	private DisplayImageOptions displayImageOptions;
	private ImageLoader imageLoader;
	private RadioGroup menuGroup;

	/**
	 * 创建tab页.
	 */
	private View createTabView(ViewGroup container, int position, MenuItem2 menuItem) {
		// Inflated without attaching, because setupTabs adds the view to the group itself.
		View tabView = LayoutInflater.from(activity).inflate(R.layout.mobark_pad_tab_indicator, container, false);
		TextView menuTextView = (TextView) tabView.findViewById(R.id.tab_menu_tem);
		menuTextView.setText(menuItem.getName());
		
		// html5应用、原生应用的菜单图标.
		if ((!menuItem.isHtml5()) && (!menuItem.isNativeApp())) {
			try {
				int resourceId = AppUtils.getResourceId(activity,
						menuItem.getPadIcon());
				menuTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(resourceId), null, null);
			} catch (Exception e) {
				LogUtil.error(TAG, menuItem.getPadIcon());
				e.printStackTrace();
			}
		} else {
			// Other items resolve a normal and a selected icon by drawable name in the app
			// package. getIdentifier returns 0 for an unknown name, which falls back to the
			// default menu icons before the pair is combined into a tab-bar drawable.
			int icon = getResources().getIdentifier(
					menuItem.getIcon(), "drawable", AppConstant.packageName);
			if (icon == 0) {
				icon = R.drawable.pad_mplus_menu_default;
			}
			int iconOn = getResources().getIdentifier(
					menuItem.getSelectedIcon(), "drawable", AppConstant.packageName);
			if (iconOn == 0) {
				iconOn = R.drawable.pad_mplus_menu_default_on;
			}
			Drawable listDrawable = AppConstant.getTabbarDrawable(activity,
					icon, iconOn);

			menuTextView.setCompoundDrawablesWithIntrinsicBounds(null, listDrawable, null, null);
		}

		tabView.setOnClickListener(new MenuItemClickListener(this,menuItem));
		// The id is the item's position in the built list, starting at 0.
		tabView.setId(position);
		// 便于在外部对某个tab进行控制.
		tabView.setTag(menuItem.getAlias());
		return tabView;
	}

	/**
	 * 构建tab页.
	 */
	private void setupTabs(View view) {
		menuGroup = (RadioGroup) view
				.findViewById(R.id.indexf_menugroup);

		// 根据选项组装菜单.
		ArrayList<MenuItem2> menuItems = MenuUtils.buildMenuItems(activity);

		int position = 0;
		for (MenuItem2 menuItem : menuItems) {
			View tabView = createTabView(menuGroup, position, menuItem);
			if ("message".equals(menuItem.getAlias())) {
				messageTab = tabView;
			}
			if ("more".equals(menuItem.getAlias())) {
				moreTab = tabView;
			}
			// Each enabled item is marked selected and stored in selectedTab.
			if (menuItem.isEnabled()) {
				selectedTab = tabView;
				tabView.setSelected(true);
			}
			menuGroup.addView(tabView);
			position++;
		}
	}
	
	/**
	 * 更新头像.
	 */
	public void updateFace() {
		// With a face update flagged, a locally stored bitmap is preferred and drawn as a circle.
		// Without one, or with no update flagged, the generated avatar is drawn and the remote
		// image is requested when a face id exists. The two remote paths differ only in the load
		// listener they pass.
		if (AppConstant.isNeedUpdateFace) {
			Bitmap bitmap = AppConstant.getLocalFace(activity, true); 
			if (bitmap == null) {
				//直接本地生成头像
				String avatatDocId = GlobalSet.FACE_IMG_URL;
				EnterDetailInfo enterDetailInfo = new EnterDetailInfo();
				enterDetailInfo.mName = GlobalSet.USERNAME;
				enterDetailInfo.mShortNamePY = ContactUtil
						.toPinyinInitials(GlobalSet.USERNAME);
				ImUtils.loadAvatar(
						personHeader, 
						enterDetailInfo);
				
				if (StringUtils.isNotEmpty(avatatDocId)) {
					imageLoader.displayImage(Global.getInstance()
							.getImageUrl(avatatDocId), topFaceImage, displayImageOptions,new MenuBannerLoadListener(this));
				}
			} else {
				// Showing the bitmap view hides the generated avatar, so only one of the two is
				// visible.
				topFaceImage.setVisibility(View.VISIBLE);
				personHeader.setVisibility(View.GONE);
				topFaceImage.setImageDrawable(new CircleDrawable(bitmap));
			}
		} else {
			String avatatDocId = GlobalSet.FACE_IMG_URL;
			EnterDetailInfo enterDetailInfo = new EnterDetailInfo();
			enterDetailInfo.mName = GlobalSet.USERNAME;
			enterDetailInfo.mShortNamePY = ContactUtil
					.toPinyinInitials(GlobalSet.USERNAME);
			ImUtils.loadAvatar(
					personHeader, 
					enterDetailInfo);
			
			if (StringUtils.isNotEmpty(avatatDocId)) {
				imageLoader.displayImage(Global.getInstance()
						.getImageUrl(avatatDocId), topFaceImage, displayImageOptions, new MenuIconLoadListener(this));
			}
		}
	}
	
	/**
	 * 当前选中指定为Ta的tab项目.
	 */
	public void selectTab(String tabTag) {
		// Does nothing before onCreateView has built menuGroup. Otherwise the first tab whose
		// alias tag equals tabTag is clicked through performClick, which runs its
		// MenuItemClickListener as a tap would; no match does nothing.
		if (menuGroup != null) {
			int count = menuGroup.getChildCount();
			for (int i=0; i<count; i++) {
				View tabView = menuGroup.getChildAt(i);
				if (tabView != null) {
					Object tag = tabView.getTag();
					if ((tag != null) && (tag instanceof String)) {
						if (tabTag.equals((String)tag)) {
							// 单击指定的按钮. 
							tabView.performClick();
							// 结束.
							break;
						}
					}

				}
			}
		}
	}
	
	/**
	 * 设置消息提醒是否可见.
	 */
	public void setMessageTipVisible(boolean visible) {
		// Does nothing until setupTabs has found a tab aliased message, or if that tab's layout
		// has no tab_menu_tip view.
		if (messageTab != null) {
			View tipView = messageTab.findViewById(R.id.tab_menu_tip);
			if (tipView != null) {
				if (visible) {
					tipView.setVisibility(View.VISIBLE);
				} else {
					tipView.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * 设置更多提醒是否可见.
	 */
	public void setMoreTipVisible(boolean visible) {
		// Same rule as the message tip, for the tab aliased more.
		if (moreTab != null) {
			View tipView = moreTab.findViewById(R.id.tab_menu_tip);
			if (tipView != null) {
				if (visible) {
					tipView.setVisibility(View.VISIBLE);
				} else {
					tipView.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		//更新头像
		updateFace();

		// 个人资料.
		topFaceLayout.setOnClickListener(new MenuClearSelectionListener(this));

		// 显示用户名.
		topUnameText.setText(GlobalSet.USERNAME);
		
		// 显示工作应用按钮.
		if (MenuUtils.containsMenuItem(activity, "worktable")) {
			// The button is shown and given a listener only when the menu configuration contains a
			// worktable item.
			tabMenuApp.setVisibility(View.VISIBLE);
			tabMenuApp.setOnClickListener(new MenuOpenAppListener(this));
		} else {
			tabMenuApp.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAttach(Activity hostActivity) {
		try {
			// The host must implement MenuItemSelectionListener; any other host fails at attach time
			// rather than on the first menu click.
			menuItemListener = (MenuItemSelectionListener)hostActivity;
		} catch (ClassCastException e) {
			throw new ClassCastException(hostActivity.toString()
					+ " must implement MenuOnItemClickListener");
		}
		// Stored before super.onAttach; createTabView, setupTabs and updateFace later use it as
		// their context.
		activity = hostActivity;
		super.onAttach(hostActivity); 
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader = ImageLoader.getInstance();
		// Images are cached in memory and on disk and drawn as circles, with the default icon when
		// the URI is empty.
		displayImageOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.mobark_icon_default)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.displayer(new CircleBitmapDisplayer()).build();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mobark_pad_fragment_menu, container,
				false);
		topFaceLayout = (LinearLayout) view.findViewById(R.id.top_face_layout);
		personHeader = (CircleView) view.findViewById(R.id.person_header);
		topFaceImage = (ImageView) view.findViewById(R.id.top_face_img);
		topUnameText = (TextView) view.findViewById(R.id.top_uname_txt);
		tabMenuApp = (TextView) view.findViewById(R.id.tab_menu_app); 
		// Tabs are built here, before onActivityCreated runs, so selectTab and the tip setters
		// work once the view exists.
		setupTabs(view);
		return view;
	}

}
