/*
 * Runs on its own thread and stores the top-used package name on the activity. When the MDM
 * agent's getMobiDMAgent check passes, it also stores the black and white app name lists, then
 * posts code 137 to the activity's messageHandler.
 */
package com.welmerex.mobileark.ui.activity;

import com.welmerex.mobileark.export.MAEngineManager;
import com.welmerex.util.AppUtils;

class AppInitThread extends Thread {
  final BaseFragmentActivity activity;
  AppInitThread(BaseFragmentActivity activity) {
    this.activity = activity;
  };

  @Override
  public void run() {
    // 获取前台应用包名及黑白名单应用
    activity.topUsagePackage = AppUtils.getTopUsagePackage();
    if (MAEngineManager.getInstance().getMdmAgent().getMobiDMAgent()) {
      activity.blackAppNames = MAEngineManager.getInstance().getMdmAgent()
          .getBlackAppName();
      activity.whiteAppNames = MAEngineManager.getInstance().getMdmAgent()
          .getWhiteAppName();
    }

    activity.messageHandler.sendEmptyMessage(137);
  }
}
