package com.welmerex.mobiark.mdm.util;

import android.content.Context;
import android.text.TextUtils;

import com.welmerex.mobiark.mdm.MobiDMAgent;

public class PushCommandManage {
    public static final String COMMAND_RESULT = "command_result";
    public static final String WHAT_EXCUTINGCOMMAND = "what_excutingcommand";
    public static final String IS_EXCUTINGCOMMAND = "is_excutingcommand";

    /**
     * Dispatches a pushed command by name. A non-empty unknown command with a run id reports
     * result "1". Any exception is printed and swallowed, so no result is sent for that command.
     */
    public static void exeMdmCommand(Context mcontext, String runid, String command, String optparam) {
        LogMDM.debugMessage("mdm_PushCommandManage:" + command + "_" + runid);
        MobiDMAgent mobiDMAgent = MobiDMAgent.getMobiDMAgent(mcontext);
        try {
            if (command.equals("idle")) {
                LogMDM.debugMessage("commandType is idle");
            } else if (command.equals("mdm_reloadconf")) {
                String cmdurl = "https://" + Utils.getPreference(mcontext, "settingforip", "") + ":" + Utils.getPreference(mcontext, "settingofport", "") + "/clientdownload?" + optparam;
                mobiDMAgent.mobiReloadconf(runid, cmdurl);
            } else if (command.equals("mdm_lock")) {
                mobiDMAgent.mobiLock(runid);
            } else if (command.equals("mdm_clean")) {
                mobiDMAgent.doBombSyncIncludeSetting();
                mobiDMAgent.mobiClean(runid);
            } else if (command.equals("mdm_location")) {
                mobiDMAgent.mobiLocation(runid, mcontext);
            } else if (command.equals("mdm_report")) {
                mobiDMAgent.mobiReport(runid);
            } else if (command.equals("mdm_removeconf")) {
                mobiDMAgent.mobiRemoveconf(runid);
            } else if (command.equals("mdm_cleanpwd")) {
                mobiDMAgent.cleanPassWord(runid);
            } else if (command.equals("mdm_modifypassword")) {
                // optparam holds the new password in encrypted form and is decrypted before use.
                mobiDMAgent.lockScreenWithpswd(runid, KAesUtil.decrypt(optparam));
            } else if (command.equals("mdm_buzzer")) {
                mobiDMAgent.alarmiabolo(runid);
            } else if (command.equals("mdm_bomb")) {
                // Result "0" is sent before the wipe starts, so it is reported even if the wipe
                // does not finish. An optparam of "1" also clears settings.
                mobiDMAgent.mobiUploadResult(runid, "0");
                LogMDM.debugMessage("commandType" + command + runid + " has tell mobileark,so report result 0");
                if ("1".equals(optparam)) {
                    mobiDMAgent.doBombSyncIncludeSetting();
                } else {
                    mobiDMAgent.doBombSync();
                }
            } else if (!TextUtils.isEmpty(command) && !TextUtils.isEmpty(runid)) {
                mobiDMAgent.mobiUploadResult(runid, "1");
                LogMDM.debugMessage("commandType" + command + runid + " has not do,so report result 1");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
