package com.welmerex.mobileark.pad.fragment.more;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.welmerex.mobileark.common.util.Md5Utils;
import com.welmerex.mobileark.export.MAEngineManager;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.watchdog.service.OnCompleteListener;
import com.welmerex.mobileark.watchdog.service.WatchDogTask;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

/**
 * Handles a finished pattern on the pad gesture screen. Depending on the arguments it sets a new
 * lock (draw twice), changes it (old pattern, then the new one twice), cancels it or verifies it.
 * The opener hears of a new lock through the callback bundle ("HASPWDSET").
 */
class InputPasswordListener implements OnCompleteListener {
  final WatchDogPadFragment fragment;

  InputPasswordListener(WatchDogPadFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onComplete(String pattern) {
    String hash = new Md5Utils().toMd5(pattern, "");
    boolean success = false;
    // An empty stored value means this is the first drawing of a new pattern; the next must match.
    if (fragment.password.length() == 0) {
      fragment.password = hash;
      fragment.passwordView.reset();
      fragment.passwordView.invalidate();
      fragment.timeHintText.setText(R.string.more_watch_draw_next);
      fragment.timeHintText.setTextColor(Color.parseColor("#8e8e8e"));
      fragment.passwordIndicator.setPath(pattern);
    } else if (hash.equals(fragment.password)) {
      fragment.errorCount = 0;
      if (fragment.isModifyingPassword) {
        fragment.isModifyingPassword = false;
        fragment.isSetupPending = true;
      }
      fragment.falseHintText.setVisibility(View.GONE);
      success = true;
    } else {
      fragment.passwordView.showError();
      Animation shake = AnimationUtils.loadAnimation(fragment.activity,
          R.anim.mobark_watchdog_shake);
      if (fragment.fragmentArgs.getBoolean("openHandLock", false) || fragment.isSetupPending
          || fragment.fragmentArgs.getBoolean("IsFirstLogin", false)) {
        // A new pattern that doesn't match its first drawing: offer to start again.
        fragment.timeHintText.setText(R.string.more_watch_draw_error);
        if (!fragment.isModifyingPassword) {
          fragment.setRightTitle(AppUtils.getString2(R.string.more_watch_reset));
        }
      } else {
        // Checking the old pattern: five failures switch the lock off and log out.
        fragment.errorCount++;
        if (fragment.errorCount == 5) {
          fragment.prefs.putBoolean("isOpenHandLock", false);
          if (!MAEngineManager.getInstance().getMdmAgent().isDeviceManaged()) {
            fragment.activity.stopService(fragment.lockServiceIntent);
          }
          Toast.makeText(fragment.activity, R.string.more_watch_error, Toast.LENGTH_LONG).show();
          AppUtils.logout(fragment.activity);
          return;
        }
        fragment.timeHintText.setText(AppUtils.getString2(R.string.more_watch_tip)
            + (5 - fragment.errorCount) + AppUtils.getString2(R.string.more_watch_ci));
        if (fragment.fragmentArgs.getBoolean("modifyHandPw", false)
            && !fragment.isModifyingPassword) {
          fragment.setRightTitle(AppUtils.getString2(R.string.more_watch_reset));
        }
      }
      fragment.timeHintText.setTextColor(Color.parseColor("#ffff695e"));
      fragment.timeHintText.startAnimation(shake);
      if (fragment.personImage.getVisibility() == View.VISIBLE) {
        fragment.personImage.startAnimation(shake);
      }
    }
    if (!success) {
      return;
    }
    if (fragment.fragmentArgs.getBoolean("modifyHandPw", false)) {
      // Step 1 verified the old pattern; step 2 is the new pattern's second drawing.
      fragment.pendingCount++;
      fragment.password = "";
      fragment.passwordView.reset();
      fragment.passwordView.invalidate();
      fragment.timeHintText.setText(R.string.more_watch_draw);
      fragment.timeHintText.setTextColor(Color.parseColor("#8e8e8e"));
      fragment.setTitleRes(R.string.more_watch_set);
      fragment.personImage.setVisibility(View.GONE);
      fragment.passwordIndicator.setVisibility(View.VISIBLE);
      if (fragment.pendingCount == 2) {
        fragment.prefs.putString("password", hash);
        Global.getInstance().changeGesturesPassword(hash);
        fragment.showToastRes(R.string.more_watch_set_success);
        fragment.popBackStackSafe();
      }
    } else if (fragment.fragmentArgs.getBoolean("openHandLock", false)
        || fragment.fragmentArgs.getBoolean("IsFirstLogin", false)) {
      WatchDogTask.isLoginRestart = false;
      fragment.prefs.putString("password", hash);
      fragment.prefs.putBoolean("isOpenHandLock", true);
      fragment.activity.startService(fragment.lockServiceIntent);
      Global.getInstance().changeGesturesPassword(hash);
      fragment.showToastRes(R.string.more_watch_set_success);
      Bundle result = new Bundle();
      result.putBoolean("HASPWDSET", true);
      fragment.dispatchBundle(result);
      fragment.popBackStackSafe();
    } else if (fragment.fragmentArgs.getBoolean("cancelHandLock", false)) {
      fragment.prefs.putString("password", new Md5Utils().toMd5("", ""));
      fragment.prefs.putBoolean("isOpenHandLock", false);
      fragment.popBackStackSafe();
    } else {
      WatchDogTask.isLoginRestart = false;
      fragment.popBackStackSafe();
    }
  }
}
