/*
 * Handles each finished gesture drawing on WatchDogMySelfActivity, reading and writing that
 * activity's fields directly. A draw made while the hash in activity.password is empty is kept as
 * the candidate, and the next draw must hash to the same value. A match ends the mode chosen by
 * the launch extras (modifyHandPw, openHandLock or IsFirstLogin, cancelHandLock), or under
 * modifyHandPw starts drawing again. A mismatch shows an error and, outside setup or locked
 * states, counts toward a limit of five that turns the hand lock off and shows an exit dialog.
 */
package com.welmerex.mobileark.watchdog.service;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.welmerex.mobileark.common.util.Md5Utils;
import com.welmerex.mobileark.export.MAEngineManager;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.welmerex.mobileark.ui.widget.DialogBuilder;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.util.Calendar;

class GestureVerifyCallback implements OnCompleteListener
{
  /**
   * The activity whose views, counters and preferences this callback changes;
   * ExitDialogClickListener reaches the activity through this field.
   */
  final WatchDogMySelfActivity activity;
  
  GestureVerifyCallback(WatchDogMySelfActivity activity)
  {
    this.activity = activity;
  }
	
  //检查界面
  public void onComplete(String mPassword)
  {
    Md5Utils hasher = new Md5Utils();
    boolean success = false;
    // An empty stored hash marks a first draw: its MD5 becomes the value the next draw is compared
    // with, the pad is cleared and the indicator shows the drawn path.
    if (this.activity.password.length() == 0) {
      this.activity.password = hasher.toMd5(mPassword, "");
      this.activity.passwordView.reset();
      this.activity.passwordView.invalidate();
      this.activity.tokenTimeHint
          .setText(R.string.more_watch_draw_next);
      this.activity.tokenTimeHint
          .setTextColor(Color.parseColor("#8e8e8e"));
      this.activity.lockIndicator.setPath(mPassword);
      this.activity.tokenTimeHint.setTextColor(Color
          .parseColor("#8e8e8e"));
      this.activity.tokenTimeHint.invalidate();
    } else if (hasher.toMd5(mPassword, "").equals(this.activity.password)) {
      // maxAttempts counts mismatches in a row, so a match resets it; a modification in progress
      // ends here and the activity is marked locked.
      this.activity.maxAttempts = 0;
      if (this.activity.isModifyingPassword)
      {
        this.activity.isModifyingPassword = false;
        this.activity.isLocked = true;
      }
      this.activity.falseHint.setVisibility(View.GONE);
      success = true;
    } else {
      // Mismatch: one shake animation is loaded and reused for each hint view that shakes below.
      this.activity.passwordView.showError();
      Animation shakeAnim = AnimationUtils.loadAnimation(
          this.activity, R.anim.mobark_watchdog_shake);
      // In setup or locked states a wrong draw only shows the error and offers the reset title,
      // and does not count toward the limit.
      if (this.activity.launchIntent
          .getBooleanExtra("openHandLock", false)
          || this.activity.isLocked
          || this.activity.launchIntent
              .getBooleanExtra("IsFirstLogin",
                  false)) {
        this.activity.tokenTimeHint
            .setText(R.string.more_watch_draw_error);
        this.activity.tokenTimeHint.setTextColor(Color
            .parseColor("#ffff695e"));
        this.activity.tokenTimeHint.startAnimation(shakeAnim);
        if (!this.activity.isModifyingPassword) {
            this.activity.setRightTitle(AppUtils.getString2(R.string.more_watch_reset));
        }
      } else {
        // Worked example: after the third mismatch maxAttempts is 3, so the hint reads
        // more_watch_tip + 2 + more_watch_ci; at the fifth it equals 5, the limit fires and the
        // hint shows 0.
        this.activity.maxAttempts++;
        if (this.activity.maxAttempts == 5) {
          // Both branches turn the isOpenHandLock preference off; only an unmanaged device also
          // stops the lock service.
          if (MAEngineManager.getInstance().getMdmAgent()
              .isDeviceManaged()) {
            this.activity.preferences.putBoolean(
                "isOpenHandLock", false);
          } else {
            this.activity.preferences.putBoolean(
                "isOpenHandLock", false);
            this.activity.stopService(this.activity.lockServiceIntent);
          }
          // The dialog has a single OK button, and ExitDialogClickListener handles it through this
          // callback.
          DialogBuilder builder = new DialogBuilder(
              this.activity)
              .setShowIcon(false)
              .setMessageResId(R.string.more_watch_error)
              .setMessageGravity(Gravity.CENTER)
              .setPositiveButton(
                  R.string.item_ok,
                  new ExitDialogClickListener(this));
          Dialog dialog = builder.build2();
          dialog.show();

        }
        this.activity.tokenTimeHint
            .setText(AppUtils.getString2(R.string.more_watch_tip)
                + (5 - this.activity.maxAttempts)
                + AppUtils.getString2(R.string.more_watch_ci));
        this.activity.tokenTimeHint.setTextColor(Color
            .parseColor("#ffff695e"));

        if (this.activity.launchIntent
            .getBooleanExtra("modifyHandPw", false)
            && !this.activity.isModifyingPassword) {
        	this.activity.setRightTitle(AppUtils.getString2(R.string.more_watch_reset));
        }
      }

      this.activity.falseHint.setTextColor(Color
          .parseColor("#ffff695e"));
      this.activity.tokenTimeHint.startAnimation(shakeAnim);
      this.activity.falseHint.startAnimation(shakeAnim);
      if (this.activity.personImage.getVisibility() == View.VISIBLE) {
    	  this.activity.personImage.startAnimation(shakeAnim);
      }
    }

    if (success) {
      if (this.activity.launchIntent.getBooleanExtra("modifyHandPw", false))
      {
    	  // failedAttempts counts matches here, not failures: starting from 0, the first match
    	  // makes it 1 and clears the stored hash; once a new pattern is drawn and confirmed it
    	  // reaches 2 and the pattern is saved.
    	  this.activity.failedAttempts++;
    	  this.activity.password = "";
    	  this.activity.passwordView.reset();
    	  this.activity.passwordView.invalidate();
    	  this.activity.tokenTimeHint
            .setText(R.string.more_watch_draw);
        this.activity.setTitle(R.string.more_watch_set);
        
        this.activity.personImage.setVisibility(View.GONE);
        this.activity.lockIndicator.setVisibility(View.VISIBLE);
        this.activity.tokenTimeHint
            .setTextColor(Color.parseColor("#8e8e8e"));
        this.activity.tokenTimeHint.invalidate();

        if (this.activity.failedAttempts == 2) {
          // The hash is written to both preferences and Global so the two copies agree;
          // pendingValue keeps the raw pattern before the activity finishes.
          this.activity.preferences.putString("password",
              hasher.toMd5(mPassword, ""));
          Global.getInstance().changeGesturesPassword(
              hasher.toMd5(mPassword, ""));
          this.activity.showToast(R.string.more_watch_set_success);
          
          this.activity.pendingValue = mPassword;
          this.activity.finish();
        }
      } else {
        // Lock setup (openHandLock or IsFirstLogin) saves the hash and then starts the lock
        // service.
        if (this.activity.launchIntent.getBooleanExtra(
            "openHandLock", false)
            || this.activity.launchIntent.getBooleanExtra(
                "IsFirstLogin", false)) {
          WatchDogTask.isLoginRestart = false;
          this.activity.preferences.putString("password",
              hasher.toMd5(mPassword, ""));
          // When the lock is neither lock-once nor forced, the caller gets a HASPWDSET result;
          // otherwise the isOpenHandLock preference is set instead.
          if (!WatchDogTask.isLockOnce
              && !GlobalSet.ISPWDFORCED) {
            Intent intent = new Intent();
            intent.putExtra("HASPWDSET", true);
            this.activity.setResult(Activity.RESULT_OK, intent);
          } else {
            this.activity.preferences.putBoolean(
                "isOpenHandLock", true);
          }
          this.activity.startService(this.activity.lockServiceIntent);
          BaseActivity.lastExitTime = Calendar.getInstance()
              .getTimeInMillis();
          Global.getInstance().changeGesturesPassword(
              hasher.toMd5(mPassword, ""));
          this.activity.showToast(R.string.more_watch_set_success);
          
          this.activity.pendingValue = mPassword;
          this.activity.finish();
        } else if (this.activity.launchIntent.getBooleanExtra(
            "cancelHandLock", false)) {
          // Cancelling stores the MD5 of an empty pattern instead of removing the key, turns the
          // lock off and returns HASPWDCANCEL true.
          this.activity.preferences.putString("password",
              hasher.toMd5("", ""));
          this.activity.preferences.putBoolean("isOpenHandLock",
              false);
          Intent intent = new Intent();
          intent.putExtra("HASPWDCANCEL", true);
          this.activity.setResult(Activity.RESULT_OK, intent);
          this.activity.finish();
        } else {
          // Any other mode is a plain unlock, so a matching draw just closes the screen.
          WatchDogTask.isLoginRestart = false;
          this.activity.finish();
        }
      }
    }
  }

}
