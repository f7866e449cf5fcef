package com.welmerex.mobiark.mdm.http;

import android.app.enterprise.license.EnterpriseLicenseManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.welmerex.mobiark.mdm.database.MDMDbManager;
import com.welmerex.mobiark.mdm.http.event.ReqDownConfigEvt;
import com.welmerex.mobiark.mdm.http.event.ReqGetMdmCommand;
import com.welmerex.mobiark.mdm.http.event.ReqReportStatusEvt;
import com.welmerex.mobiark.mdm.http.event.RspDownConfigEvt;
import com.welmerex.mobiark.mdm.http.event.RspGetMdmCommand;
import com.welmerex.mobiark.mdm.http.event.RspMDMEvent;
import com.welmerex.mobiark.mdm.http.event.RspSamsungKeyEvt;
import com.welmerex.mobiark.mdm.model.AppStatus;
import com.welmerex.mobiark.mdm.model.HandsetStatus;
import com.welmerex.mobiark.mdm.os.Global;
import com.welmerex.mobiark.mdm.util.LogMDM;
import com.welmerex.mobiark.mdm.util.PushCommandManage;
import com.welmerex.mobiark.mdm.util.Utils;
import com.welmerex.mobileark.export.http.event.MDMEvent;

/**
 * Sends one device-management request (tried twice) off the main thread and acts on the answer:
 * a downloaded policy tells the handler (CONFIG_FILE_WRITE_SUCC_EVENT or _FAIL_EVENT) and reports
 * its command's result; unsent status reports wait in MDMDbManager; a command result's answer is
 * the next command, carried out through PushCommandManage (an unsent result is kept for
 * MdmAgent.getMdmCommand); a licence key goes to the device's licence activation.
 */
public class HttpThread extends Thread {
	private final Handler handler;
	private final MDMEvent event;
	private final Context context;

	public HttpThread(Handler handler, MDMEvent event, Context context) {
		this.handler = handler;
		this.event = event;
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	@Override
	public void run() {
		RspMDMEvent rsp = null;
		try {
			rsp = HttpManager.doPostEvent(event, context);
			if (rsp == null || !rsp.isValidResult()) {
				rsp = HttpManager.doPostEvent(event, context);
			}
		} catch (Exception e) {
			LogMDM.e("HttpThread.run(): " + e.getMessage());
		}
		boolean valid = rsp != null && rsp.isValidResult();
		switch (event.getCmdType()) {
		case 1:
			onConfig((ReqDownConfigEvt) event, valid ? (RspDownConfigEvt) rsp : null);
			break;
		case 2:
			onStatus(valid && "0".equals(rsp.getResultCode()), (ReqReportStatusEvt) event);
			break;
		case 3:
			onCommand((ReqGetMdmCommand) event, valid ? (RspGetMdmCommand) rsp : null);
			break;
		case 4:
			if (valid && "0".equals(rsp.getResultCode())) {
				String key = ((RspSamsungKeyEvt) rsp).getSamsungKey();
				if (key != null && key.length() > 0) {
					EnterpriseLicenseManager.getInstance(context).activateLicense(key);
				}
			} else {
				LogMDM.debugMessage("GETKEYFORSAMSUNG: no licence key, " + (rsp == null ? "" : rsp.getDetailMsg()));
			}
			break;
		default:
			break;
		}
	}

	private void onConfig(ReqDownConfigEvt req, RspDownConfigEvt rsp) {
		boolean ok = rsp != null && rsp.getTaskInfo() != null && rsp.getTaskInfo() == Global.config_;
		if (ok) {
			Utils.savePreference(context, "configdownloadurl", req.downUrl);
		}
		if (handler != null) {
			handler.sendEmptyMessage(ok ? Global.CONFIG_FILE_WRITE_SUCC_EVENT : Global.CONFIG_FILE_WRITE_FAIL_EVENT);
		}
		if (req.commandId != null && req.commandId.length() > 0) {
			new HttpThread(handler, new ReqGetMdmCommand(req.commandId, ok ? "0" : "1", null, null), context).run();
		}
	}

	private void onStatus(boolean sent, ReqReportStatusEvt events) {
		MDMDbManager db = MDMDbManager.getInstance(context);
		if (sent) {
			db.deleteHandsetStatusList(events.handsetStatus);
			db.deleteAppStatusList(events.appStatus);
			return;
		}
		if (events.handsetStatus != null) {
			for (Object status : events.handsetStatus) {
				db.insertHandsetStatusItem((HandsetStatus) status);
			}
		}
		if (events.appStatus != null) {
			for (Object status : events.appStatus) {
				db.insertAppStatusItem((AppStatus) status);
			}
		}
	}

	private void onCommand(ReqGetMdmCommand req, RspGetMdmCommand rsp) {
		if (rsp == null || !"0".equals(rsp.getResultCode())) {
			if (req.commandId.length() > 0) {
				Utils.savePreference(context, PushCommandManage.WHAT_EXCUTINGCOMMAND, req.commandId);
				Utils.savePreference(context, PushCommandManage.COMMAND_RESULT, req.result);
			}
			return;
		}
		final RspGetMdmCommand next = rsp;
		// The command runs on the handler's (main) thread: it may lock, log out or start a location.
		Handler target = handler != null ? handler : new Handler(Looper.getMainLooper());
		target.post(new Runnable() {
			public void run() {
				PushCommandManage.exeMdmCommand(context, next.getCommandid(), next.getCommandtype(), next.getParamvalue());
			}
		});
	}
}
