/*
 * Base for pad fragments that drive a master/detail screen. The navigation helpers first call
 * selectRightLayout, which picks the container id from the topmost activity or from the page shown
 * by the main activity. They then add, replace or show a fragment there with
 * commitAllowingStateLoss and remember it as the detail fragment. The activity is captured in
 * onAttach and used to build the HttpSender in onCreate and to host dialogs, toasts and bar
 * lookups. onViewCreated binds the title-bar views, which the setters null-check, requests run on
 * one FragmentRequestThread per call, and pause and resume report the page to MobileArkUAAAgent.
 */
package com.welmerex.mobileark.pad;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.mobileark.config.MenuItem2;
import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.mobileark.net.HttpSender;
import com.welmerex.mobileark.net.event.BaseRequest;
import com.welmerex.mobileark.net.rsp.ResponseMsg;
import com.welmerex.mobileark.pad.activity.app.AppMainPadActivity;
import com.welmerex.mobileark.pad.fragment.AppIndexPadFragment;
import com.welmerex.mobileark.pad.fragment.ContactIndexPadFragment;
import com.welmerex.mobileark.pad.fragment.ContentIndexPadFragment;
import com.welmerex.mobileark.pad.fragment.MessageIndexPadFragment;
import com.welmerex.mobileark.pad.fragment.MoreIndexPadFragment;
import com.welmerex.mobileark.pad.fragment.UserInfoIndexPadFragment;
import com.welmerex.mobileark.uaa.MobileArkUAAAgent;
import com.welmerex.mobileark.ui.widget.DialogUtil;
import com.welmerex.mobileark.ui.widget.LoadingDialog;
import com.welmerex.rtc.service.store.StoreManager;
import com.welmerex.util.ActivityStackManager;
import com.welmerex.util.AppUtils;
import com.welmerex.util.PageTitles;
import com.gzcentaline.mcoaark.R;

import org.apache.commons.lang.StringUtils;

/**
 * 平板公共父类
 * 
 */
public class BasePadFragment extends Fragment {
	protected ImageView secondImage;
	protected View backMenu;
	protected TextView backMenuText;
	protected View backMenuImage;
	public ImageView firstImage;
	protected ImageView thirdImage;
	private TextView mainTitle;
	private ImageView mainTitleImage;
	public TextView rightTitle;
	public TextView titleState;
	protected View topBar;
	/**
	 * Set in onAttach and null before that, so the dialog, toast and background helpers need the
	 * fragment attached.
	 */
	public Activity activity;

    public LoadingDialog progressDialog = null;
    /**
     * Separate from progressDialog: a message dialog with a fixed title, made by showLoading and
     * cancellable by an outside tap.
     */
    public Dialog loadingDialog = null;
    HttpSender netManager;
    
    /**
     * 初始化Handler
     **/
    Handler handler = new FragmentHandler(this);

	/**
	 * Only replaceFragment and setCurrentFragment change it; the other navigation methods leave it
	 * alone.
	 */
	private Fragment currentFragment;
	/**
	 * Stays 0 until selectRightLayout or setContainerId sets it; when selectRightLayout matches no
	 * page, the earlier value stays.
	 */
	private int containerId;
	protected boolean pausedFlag = false;

	private BundleConsumer callback;

	/**
	 * Holds the last fragment passed to showDetailFragment, addFragment or replaceDetailFragment,
	 * even when that fragment was only shown again.
	 */
	private Fragment detailFragment;
	
	public Fragment getCurrentFragment() {
		return currentFragment;
	}

	/**
	 * The view is looked up in the activity, not in this fragment's layout. Radii are 15 pixels:
	 * top and bottom together round all four corners, top alone rounds the two upper ones, and
	 * bottom alone or neither leaves square corners.
	 */
	public void setRoundedBackground(int color, int id, boolean top, boolean bottom) {
		View topbarLayout = activity
				.findViewById(id);
		if (topbarLayout != null) {
			GradientDrawable gradientDrawable = new GradientDrawable();
			gradientDrawable.setColor(color);
			if(top && bottom) 
				gradientDrawable.setCornerRadii(new float[] { 15, 15, 15, 15,
					15, 15, 15, 15 });
			if(top && !bottom)
				gradientDrawable.setCornerRadii(new float[] { 15, 15, 0, 0,
    					0, 0, 0, 0 });
			topbarLayout.setBackgroundDrawable(gradientDrawable);
		}
	}

	public void replaceFragment(int container, Fragment fragment) {
		// Uses commit(), which the support library rejects with IllegalStateException once the
		// activity has saved its state. currentFragment is updated at once, although the commit
		// runs later.
		getFragmentManager().beginTransaction().replace(container, fragment).commit();
	    currentFragment = fragment;
	}

	/**
     * 处理Message
     */
    public void handleMessage(Message msg) {
    }
    
	public void setCurrentFragment(Fragment fragment) {
		currentFragment = fragment;
	}

	public void navigateTo(Fragment fragment, boolean singleTop) {
		selectRightLayout();
		FragmentTransaction fragmentTransaction = getFragmentManager()
				.beginTransaction();
		fragmentTransaction.replace(containerId, fragment);
		
		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		// For singleTop the loop runs count+1 times; for example, 2 entries give i = 2, 1, 0 and
		// three pop requests. These are queued before this commit, so the new page lands on an
		// emptied back stack, and pops past empty do nothing.
		if(singleTop && getFragmentManager().getBackStackEntryCount() > 0){
			for (int i=getFragmentManager().getBackStackEntryCount(); i>=0 ; i--) {
				getFragmentManager().popBackStack();
			}
			
		}
		// Every call pushes an entry, so back undoes this replace and restores what the container
		// held before.
		fragmentTransaction.addToBackStack(null);

		// commitAllowingStateLoss lets navigation happen after state is saved, at the cost of
		// losing it if the activity is recreated.
		fragmentTransaction.commitAllowingStateLoss();
	}

	public void initTopBar(View mainLayout) {
		this.topBar = mainLayout.findViewById(R.id.mobark_topbar_layout);
		if (topBar != null) {
			mainTitle = (TextView) mainLayout
					.findViewById(R.id.mobark_pad_maintitle);
			mainTitleImage = (ImageView) mainLayout
					.findViewById(R.id.mobark_pad_image_maintitle);
			backMenu = mainLayout.findViewById(R.id.mobark_backmenu);
			backMenuText = (TextView) mainLayout
					.findViewById(R.id.mobark_text_backmenu);
			thirdImage = (ImageView) mainLayout
					.findViewById(R.id.mobark_img_third);
			backMenuImage = mainLayout
					.findViewById(R.id.mobark_img_backmenu);
			rightTitle = (TextView) mainLayout
					.findViewById(R.id.mobark_righttitle);
			// The back listener is attached only when both label and arrow exist, and backMenu is
			// then expected to be present too.
			if (backMenuText != null && backMenuImage != null) {
				backMenu.setOnClickListener(new FragmentBackClickListener(this));
			}
			firstImage = (ImageView) mainLayout
					.findViewById(R.id.mobark_img_first);
			secondImage = (ImageView) mainLayout
					.findViewById(R.id.mobark_img_second);
			titleState = (TextView) mainLayout
					.findViewById(R.id.mobark_titlestate);
		}
		// Looked up again outside the check, so secondImage is set even for layouts without a top
		// bar.
		secondImage = (ImageView) mainLayout
				.findViewById(R.id.mobark_img_second);
	}

	public void setTitleItem(MenuItem2 menuItem) {
		// getIdentifier returns 0 when the package has no drawable of that name, so a menu item
		// whose pad icon is not found falls back to its text title.
		int resId = getResources().getIdentifier(menuItem.getPadIcon(),
				"drawable", AppConstant.packageName);
		if(resId != 0) {
			if(mainTitle != null) {
				mainTitle.setVisibility(View.GONE);
			}
			if(mainTitleImage != null) {
				mainTitleImage.setVisibility(View.VISIBLE);
				mainTitleImage.setImageResource(resId);
			}
		} else {
			setMainTitle(menuItem.getTitle());
		}
	}
	
	public void sendRequest(BaseRequest requestEvent, ResponseMsg responseMsg) {
    	 // Passes a null handler to the three-argument form.
    	 sendRequest(requestEvent, responseMsg, null);
	}
	public void sendRequest(BaseRequest requestEvent, ResponseMsg responseMsg, Handler handler) {
		// Exceptions from creating or starting the thread are logged and not rethrown.
		try {
			FragmentRequestThread mThread = new FragmentRequestThread(this,
					requestEvent, responseMsg, handler);
			mThread.start();
		} catch (Exception e) {
			Log.e(this.getClass().getName(), "", e);
		}
	}
	public void setCallback(BundleConsumer callback){
		this.callback = callback;
	}

	public void setRightTitle(String title) {
		if(rightTitle != null) {
			rightTitle.setVisibility(View.VISIBLE);
			rightTitle.setText(title);
		}		
	}
	
	public void showMessage(String title, String msg) {
		
	}

	protected void setBackMenuType(boolean back){
		// Back mode shows the back label and the arrow, and close mode shows the close label and
		// hides the arrow. Nothing happens unless initTopBar found both views.
		if (backMenuText != null && backMenuImage != null) {
            if (back) {
                backMenuText.setText(AppUtils.getString2(R.string.item_back));
                backMenuImage.setVisibility(View.VISIBLE);
            } else {
                backMenuText.setText(AppUtils.getString2(R.string.item_close));
                backMenuImage.setVisibility(View.GONE);
            }
        }
	}
	public void dispatchBundle(Bundle bundle) {
		// The bundle reaches the callback only when both are non-null.
		if(callback != null){
			if(bundle != null){
				callback.restoreState(bundle);
			}
		}
	}
	public Fragment getDetailFragment() {
		return detailFragment;
	}
	public void showDetailFragment(Fragment fragment){
		selectRightLayout();
		FragmentTransaction fragmentTransaction = getFragmentManager()
				.beginTransaction();
		// The first time, the detail is added to the container and this fragment is hidden in one
		// back-stack entry, so back shows this fragment again. A fragment that was already added
		// is just shown, with no new entry.
		if (!fragment.isAdded()) { // 先判断是否被add过
			fragmentTransaction.add(containerId, fragment); // 隐藏当前的fragment，add下一个到Activity中
			fragmentTransaction.hide(BasePadFragment.this);
			fragmentTransaction.addToBackStack(null);
		} else {
			fragmentTransaction.show(fragment); // 已add过则直接显示
		}
		detailFragment = fragment;
		
		fragmentTransaction.commitAllowingStateLoss();
	}
	public void setTitleState(String state) {
		if(titleState != null) {
			titleState.setVisibility(View.VISIBLE);
			titleState.setText(state);
		}
		
	}

	public void setTitleRes(int titleId) {
		this.setMainTitle(getResources().getString(titleId));
	}

	public void setTopBarBackground() {
		if (topBar != null) {
			topBar.setBackgroundResource(R.drawable.mobark_pad_halfcornround_blue);
		}
	}
	
	private void selectRightLayout() {
		// An AppMainPadActivity on top of the stack always uses the app store container, whatever
		// the main activity shows.
		if (ActivityStackManager.getInstance().getTopActivity() instanceof AppMainPadActivity) {
			setContainerId(R.id.app_store_right_layout);
			return;
		}
		
		Activity activity = ActivityStackManager.getInstance()
				.findMainActivity();
		if(activity != null) {
			// The activity from findMainActivity is cast to MainPadActivity. The checks below are
			// separate ifs, so when no page type matches, the container id stays as before.
			Fragment fragment = ((MainPadActivity)activity).getCurrentPageFragment();
			if(fragment != null) {
				if(fragment instanceof MessageIndexPadFragment) {
					setContainerId(R.id.message_right_layout);
				}
				if(fragment instanceof ContactIndexPadFragment) {
					setContainerId(R.id.contact_right_layout);
				}
				if(fragment instanceof AppIndexPadFragment) {
					setContainerId(R.id.app_store_right_layout);
				}
				if(fragment instanceof MoreIndexPadFragment) {
					setContainerId(R.id.more_right_layout);
				}
				if(fragment instanceof UserInfoIndexPadFragment) {
					setContainerId(R.id.userinfo_left_layout);
				}
				if (fragment instanceof ContentIndexPadFragment) {
					setContainerId(R.id.content_right_layout);
				}
			}
		}
	}
	public void addFragment(Fragment fragment) {
		selectRightLayout();
		FragmentTransaction fragmentTransaction = getFragmentManager()
				.beginTransaction();
		if (!fragment.isAdded()) { // 先判断是否被add过
			// Unlike showDetailFragment, this keeps the current fragment visible and adds the open
			// transition.
			fragmentTransaction.add(containerId, fragment);
			
			fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			fragmentTransaction.addToBackStack(null);
		} else {
			fragmentTransaction.show(fragment); // 已add过则直接显示
		}
		detailFragment = fragment;
		fragmentTransaction.commitAllowingStateLoss();
	}

	public void setMainTitle(String title) {
		// Shows the text title and hides the image one, the reverse of setTitleItem when an icon
		// is found.
		if(mainTitle != null) {
			mainTitle.setVisibility(View.VISIBLE);
			mainTitle.setText(title);
		}
		if(mainTitleImage != null) {
			mainTitleImage.setVisibility(View.GONE);
		}
	}

	public void setContainerId(int containerId) {
		this.containerId = containerId;
	}

	public void replaceDetailFragment(Fragment fragment) {
		selectRightLayout();
		FragmentTransaction fragmentTransaction = getFragmentManager()
				.beginTransaction();

		// Clears the whole back stack the same way as navigateTo with singleTop, then replaces, so
		// the stack ends with only this entry.
		if (!fragment.isAdded()) { // 先判断是否被add过
			fragmentTransaction.replace(containerId, fragment);
			fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			if(getFragmentManager().getBackStackEntryCount() > 0) {
				for (int i=getFragmentManager().getBackStackEntryCount(); i>=0 ; i--) {
					getFragmentManager().popBackStack();
				}
			}
			fragmentTransaction.addToBackStack(null);
		} else {
			
			// An already added fragment is shown again without a back-stack entry, and the stack
			// is left alone.
			fragmentTransaction.show(fragment); // 已add过则直接显示
		}
		detailFragment = fragment;
		fragmentTransaction.commitAllowingStateLoss();
	}
	public void showToast(String message) {
        // isAdded is tested before activity is used, so a fragment not yet attached, with activity
        // still null, does not throw.
        if (StringUtils.isNotEmpty(message) && isAdded()
                && !activity.isFinishing()) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }
	
	public void showToastRes(int resId) {
		// getResources throws IllegalStateException when the fragment is not attached, so this
		// call needs attachment before showToast's own check is reached.
		showToast(getResources().getString(resId));
	}
	public boolean popBackStack2() {
		// Returns true only when an entry existed; onBeforePop runs first, and the pop completes
		// before the method returns.
		if (getFragmentManager().getBackStackEntryCount() > 0) {
			onBeforePop();
			getFragmentManager().popBackStackImmediate();
			return true;
		}		
		return false;
	}

	public void onBeforePop() {
		
	}
			
	public void popBackStackSafe() {
		// Also copes with a null fragment manager and swallows pop exceptions, and it reports
		// nothing back.
		if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 0) {
			onBeforePop();
			try {
				getFragmentManager().popBackStackImmediate();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

	public void replaceContent(Fragment fragment) {
		selectRightLayout();
		FragmentTransaction fragmentTransaction = getFragmentManager()
				.beginTransaction();
		// Adds no back-stack entry, so back does not restore the replaced content.
		fragmentTransaction.replace(containerId, fragment);
		fragmentTransaction.commitAllowingStateLoss();
		
	}
	public void showLoading(String msg) {
		 if(loadingDialog == null) {
			 // Created once with a fixed title; an empty msg keeps the previous message.
			 loadingDialog = DialogUtil.createMessageDialog(activity, "正在加载");
	            loadingDialog.setCanceledOnTouchOutside(true);
	        }
	        if(StringUtils.isNotEmpty(msg)) {
	            DialogUtil.setMessage(loadingDialog, msg);
	        }
	        if(!loadingDialog.isShowing() && !activity.isFinishing()) {
	            loadingDialog.show();
	        }
	    }

	protected void hideBackMenu() {
		
		if (backMenuText != null && backMenuImage != null) {
			backMenuText.setVisibility(View.GONE);
        	backMenuImage.setVisibility(View.GONE);
        }
	}
	protected void hideImages(){
		// Acts only when both images exist, so if one is missing, the other is left unchanged.
		if (firstImage != null && secondImage != null) {
			firstImage.setVisibility(View.GONE);
			secondImage.setVisibility(View.GONE);
			
		}
	}
	protected void showImages() {
		if (firstImage != null && secondImage != null) {
			firstImage.setVisibility(View.VISIBLE);
			secondImage.setVisibility(View.VISIBLE);
			
		}
	}
	
	protected void hideRightTitle() {
		if(rightTitle != null) {
			rightTitle.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initTopBar(view);
		// Every fragment starts in close mode; calling setBackMenuType(true) afterwards switches
		// to the back arrow.
		setBackMenuType(false);
	}

	public View getBackMenu() {
		return backMenu;
	}
	
	public Handler getHandler() {
        return handler;
    }
	
	public boolean isProgressShowing() {
		return progressDialog != null && progressDialog.isShowing();
	}
	public void showProgress() {
		if(progressDialog == null) {
            progressDialog = new LoadingDialog(activity);
        }
        if(!progressDialog.isShowing()) {
            progressDialog.show();
        }
		
	}
	/**
     * 关闭progressdialog
     */
    public void dismissDialogs() {
        // Each dialog sits in its own try, so a failure dismissing one still lets the other close.
        try {
            if(progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if(loadingDialog != null && loadingDialog.isShowing()) {
            	loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    
	@Override
    public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Relies on onAttach having set activity, which the lifecycle runs before onCreate.
		netManager = new HttpSender(activity);
		
	}


	@Override
    public void onPause() {
		String pageTitle= PageTitles.getInstance().getTitle(getClass().getSimpleName());
	    // The page is reported on pause only when PageTitles has a non-empty title for the class's
	    // simple name.
	    if(pageTitle != null && pageTitle.length() > 0 ){
	        MobileArkUAAAgent.getInstance(activity).onPause(getClass().getSimpleName(), pageTitle);
	    }
		super.onPause();
	}

	 
	@Override
    public void onResume() {
		// StoreManager failures are swallowed so the resume report still runs, and both happen
		// before super.onResume.
		try {
			StoreManager.instance.onAppForeground();
        } catch (Exception e) {
           
        }
        MobileArkUAAAgent.getInstance(activity).onResume(getClass().getSimpleName());
		super.onResume();
	}
}
