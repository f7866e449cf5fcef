/*
 * Configures the gesture lock screen for one of five modes, chosen from boolean argument flags
 * checked in order: modify, open, cancel, first login, and otherwise verify. The stored pattern is
 * read from PreferenceHelper under "password". The mode is kept in isVerifyMode and
 * isModifyingPassword for the listeners attached afterward. The user's face comes from a local
 * bitmap or the cached face URL. selectRightLayout runs last in onViewCreated, wiring the forget,
 * pattern-complete and cancel listeners once the mode and views are ready.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.contact.connect.util.StringValidator;
import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.watchdog.service.LockPadIndicator;
import com.welmerex.mobileark.watchdog.service.LockService;
import com.welmerex.mobileark.watchdog.service.LocusPassWordView;
import com.welmerex.mobileark.watchdog.service.PreferenceHelper;
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/**
 * Watch Dog setting.
 */
public class WatchDogPadFragment extends BasePadFragment {

  // true 为验证模式 false为设置密码模式
  public static boolean isVerifyMode = false;

  /**
   * Explicit intent for LockService with a fixed action, built in onViewCreated but not started
   * here.
   */
  Intent lockServiceIntent;

  PreferenceHelper prefs = null;

  Bundle fragmentArgs;

  protected ImageLoader imageLoader;

  private DisplayImageOptions displayOptions;

  LockPadIndicator passwordIndicator;

  /**
   * Stored pattern, or "" when none is saved. Open mode clears it so that a new pattern is set
   * rather than checked.
   */
  String password = null;

  int errorCount = 0;

  int pendingCount = 0;

  /**
   * True only in modify mode, where the old pattern is checked first.
   */
  boolean isModifyingPassword = false;

  boolean isSetupPending = false;

  private final int maxTries = 2;

  LocusPassWordView passwordView;
  // tv_token_time_hint手势锁密码提示
  TextView timeHintText;

  TextView falseHintText;
  // reset忘记密码
  private TextView resetButton;

  ImageView personImage;

  private RelativeLayout topBarLayout;

  /**
   * Must run after onCreateView and after the mode is chosen. rightTitle is inherited from
   * BasePadFragment.
   */
  private void selectRightLayout() {
    resetButton.setOnClickListener(new ForgetClickListener(this));
    passwordView.setOnCompleteListener(new InputPasswordListener(this));
    rightTitle.setOnClickListener(new CancelCheckListener(this));
  }

  /**
   * Only binds views; listeners and mode come in onViewCreated.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    View contentView = inflater.inflate(R.layout.mobark_pad_fragment_more_watchdog,
        container, false);
    passwordView = (LocusPassWordView) contentView.findViewById(R.id.mPassWordView);
    passwordIndicator = (LockPadIndicator) contentView.findViewById(R.id.mPassWordView_small);
    timeHintText = (TextView) contentView.findViewById(R.id.multi_tv_token_time_hint);
    falseHintText = (TextView) contentView.findViewById(R.id.multi_tv_false_hint);

    resetButton = (TextView) contentView.findViewById(R.id.reset);
    personImage = (ImageView) contentView.findViewById(R.id.person_img);
    topBarLayout = (RelativeLayout) contentView.findViewById(R.id.mobark_topbar_layout);
    return contentView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setBackMenuType(true);
    lockServiceIntent = new Intent(activity, LockService.class);
    lockServiceIntent.setAction("com.welmerex.mobileark.watchdog.service.FIRST_SERVICE");
    prefs = PreferenceHelper.getInstance(activity);
    password = prefs.getString("password", "");
    displayOptions = new DisplayImageOptions.Builder()
        .showImageForEmptyUri(R.drawable.mobark_icon_default)
        .cacheInMemory(true).cacheOnDisk(true)
        .displayer(new CircleBitmapDisplayer())
        .build();
    imageLoader = ImageLoader.getInstance();
    fragmentArgs = getArguments();
    // getArguments must be non-null here. The first true flag wins: arguments holding both
    // modifyHandPw and openHandLock take the modify branch.
    if (fragmentArgs.getBoolean("modifyHandPw", false)) {
      timeHintText.setText(R.string.more_watch_old);
      setTitleRes(R.string.more_watch_validate);
      isModifyingPassword = true;
      isVerifyMode = false;
    } else if (fragmentArgs.getBoolean("openHandLock", false)) {
      password = "";
      setTitleRes(R.string.more_watch_set);
      isModifyingPassword = false;
      isVerifyMode = false;
      // Set modes hide the face and show the small indicator that mirrors the pattern being drawn.
      personImage.setVisibility(View.GONE);
      passwordIndicator.setVisibility(View.VISIBLE);
    } else if (fragmentArgs.getBoolean("cancelHandLock", false)) {
      setTitleRes(R.string.more_watch_validate);
      // Cancel mode leaves isModifyingPassword at its previous value, false by default.
      isVerifyMode = false;
    } else if (fragmentArgs.getBoolean("IsFirstLogin", false)) {
      setTitleRes(R.string.more_watch_set);
      if(!GlobalSet.ISPWDFORCED) {
      }
      isModifyingPassword = false;
      isVerifyMode = false;
      personImage.setVisibility(View.GONE);
      passwordIndicator.setVisibility(View.VISIBLE);
    } else {
      // Verify mode hides the top bar and shows the forget button, with isVerifyMode true.
      timeHintText.setText(R.string.more_watch_old);
      topBarLayout.setVisibility(View.INVISIBLE);
      resetButton.setVisibility(View.VISIBLE);
      isVerifyMode = true;
    }

    // After a face change, the local bitmap is preferred and the URL is the fallback when it is
    // missing. Otherwise the URL is used directly. A blank URL leaves the layout's default image.
    if (AppConstant.isNeedUpdateFace) {
      Bitmap face = AppConstant.getLocalFace(activity, true);
      if(face == null) {
        String userFaceImg = GlobalSet.FACE_IMG_URL;
        if ((!StringValidator.isBlank(userFaceImg))) {
          userFaceImg = Global.getInstance().getImageUrl(userFaceImg);
          imageLoader.displayImage(userFaceImg, personImage, displayOptions);
        }
      } else {
        personImage.setImageBitmap(face);
      }
    } else {
      String userFaceImg = GlobalSet.FACE_IMG_URL;
      if ((!StringValidator.isBlank(userFaceImg))) {
        userFaceImg = Global.getInstance().getImageUrl(userFaceImg);
        imageLoader.displayImage(userFaceImg, personImage, displayOptions);
      }
    }

    selectRightLayout();
  }

}
