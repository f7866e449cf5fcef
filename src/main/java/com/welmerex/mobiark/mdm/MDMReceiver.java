/*
 * Turns GPS, connectivity, Bluetooth and package install or removal broadcasts that conflict with
 * the loaded policy into status reports, sent on a new HttpThread whose results go to the
 * MobiDMAgent handler. Policy comes from Global.config_, initialized lazily on the first
 * broadcast. A policy value of "0" together with the hardware found on produces a report with
 * status "1". Connectivity events also send the hardware and app statuses queued in MDMDbManager,
 * limited to one send per 5-second gap. Wi-Fi state changes are handled in a separate check that
 * turns Wi-Fi off when the policy restricts it.
 */
package com.welmerex.mobiark.mdm;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.widget.Toast;

import com.welmerex.mobiark.mdm.database.MDMDbManager;
import com.welmerex.mobiark.mdm.http.HttpThread;
import com.welmerex.mobiark.mdm.http.event.ReqReportStatusEvt;
import com.welmerex.mobiark.mdm.model.AppStatus;
import com.welmerex.mobiark.mdm.model.HandsetStatus;
import com.welmerex.mobiark.mdm.os.Global;
import com.welmerex.mobiark.mdm.util.LogMDM;
import com.welmerex.mobiark.mdm.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * <p>
 * 广播接收者类
 * </p>
 * 
 */
public class MDMReceiver extends BroadcastReceiver {

	@SuppressWarnings("unused")
	@Override
	public void onReceive(Context context, Intent intent) {
		// Global.init may still leave config_ null, so every branch below checks it again.
		if (Global.config_ == null) {
			Global.init(context.getApplicationContext());
		}

		String action = intent.getAction();

		if (action != null && action.trim().length() > 0) {

			LogMDM.i("MDMReceiver.onReceive(): receive intent action == "
					+ action);

			if (LocationManager.PROVIDERS_CHANGED_ACTION
					.equalsIgnoreCase(action)) {

				// Only switching GPS on under a "0" policy is reported; turning it off sends
				// nothing.
				if (Global.config_ != null && "0".equals( Global.config_.gpslocation) && Utils.isGpsOpen(context)) {
					LogMDM.debugMessage("告警信息上报(GPS)");

					// gps硬件状态改变，上报状态到服务器
					HandsetStatus evt = new HandsetStatus();
					evt.hardware = "gps";
					evt.status = "1";
					evt.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS")
							.format(System.currentTimeMillis());
					// A one-event list with no app statuses, which are passed as null.
					ArrayList<HandsetStatus> OutboxDataList = new ArrayList<HandsetStatus>(
							1);
					OutboxDataList.add(evt);

					ReqReportStatusEvt reportStatusEvt = new ReqReportStatusEvt(
							OutboxDataList, null);
					new HttpThread(MobiDMAgent.getMobiDMAgent(
							context.getApplicationContext()).getHandler(),
							reportStatusEvt, context).start();
				}

			} else if (ConnectivityManager.CONNECTIVITY_ACTION
					.equalsIgnoreCase(action)) {
				// A connectivity change that leaves the device offline sends nothing and does not
				// touch the stored timestamp.
				if (Global.config_ != null && Utils.isNetworkAvailable( context)) {

					long lastReportTime = Utils.getPreferenceLong(context,
							"connect-time", 0);
					long rightnowtime = System.currentTimeMillis();
					// Example: last event at 10000 ms and this one at 13000 ms gives 3000 < 5000,
					// so the send is skipped but the timestamp still moves to 13000; events spaced
					// under 5 s apart keep being skipped until a gap of 5 s or more.
					if (rightnowtime - lastReportTime < 5000) {// 如果5秒钟内在上报则取消本次上报
						LogMDM.debugMessage("正在上报,取消本次上报");
						Utils.savePreferenceLong(context, "connect-time",
								rightnowtime);
						return;
					}
					Utils.savePreferenceLong(context, "connect-time",
							rightnowtime);

					// Both queues are read in full and the database is closed before anything is
					// sent.
					ArrayList<HandsetStatus> ls = MDMDbManager
							.getInstance(context).queryAllHandsetStatus();
					ArrayList<AppStatus> appstatuslist = MDMDbManager
							.getInstance(context).queryAllAppStatus();
					MDMDbManager.getInstance(context).closeDataBase();

					// Mobile data is checked first, so at most one of the network or wifi events
					// is added, at index 0 so it comes first in the report.
					if("0".equals(Global.config_.mobiledata) && Utils.isNetworkConnect(context)){
						LogMDM.debugMessage("告警信息上报(Network)");
						// network硬件状态改变，上报状态到服务器
						HandsetStatus evt_network = new HandsetStatus();
						evt_network.hardware = "network";
						evt_network.status = "1";
						evt_network.time = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss:SSS")
								.format(System.currentTimeMillis());
						ls.add(0, evt_network);
					}else if ( "0".equals( Global.config_.wifiastrict ) && Utils.isWifiConnect(context)) {
						LogMDM.debugMessage("告警信息上报(Wifi)");
						// wifi硬件状态改变，上报状态到服务器
						HandsetStatus evt_network = new HandsetStatus();
						evt_network.hardware = "wifi";
						evt_network.status = "1";
						evt_network.time = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss:SSS")
								.format(System.currentTimeMillis());
						ls.add(0, evt_network);
					}

					// Sends only when there is at least one hardware or app status to report.
					if( (ls.size()+appstatuslist.size() ) > 0){
						ReqReportStatusEvt reportStatusEvt = new ReqReportStatusEvt(
								ls, appstatuslist);
						new HttpThread(MobiDMAgent.getMobiDMAgent(
								context.getApplicationContext()).getHandler(),
								reportStatusEvt, context).start();
					}
				}
			} else if (BluetoothAdapter.ACTION_STATE_CHANGED
					.equalsIgnoreCase(action)) {

				if (Global.config_ != null && "0".equals( Global.config_.bluetooth) && Utils.isBluetoothOpen(context)) {
					LogMDM.debugMessage("告警信息上报(Bluetooth)");

					// bluetooth硬件状态改变，上报状态到服务器
					HandsetStatus evt_blue = new HandsetStatus();
					evt_blue.hardware = "bluetooth";
					evt_blue.status = "1";
					evt_blue.time = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss:SSS").format(System
							.currentTimeMillis());
					ArrayList<HandsetStatus> OutboxDataList = new ArrayList<HandsetStatus>(
							1);
					OutboxDataList.add(evt_blue);

					ReqReportStatusEvt reportStatusEvt = new ReqReportStatusEvt(
							OutboxDataList, null);
					new HttpThread(MobiDMAgent.getMobiDMAgent(
							context.getApplicationContext()).getHandler(),
							reportStatusEvt, context).start();
				}

			} else if (Intent.ACTION_PACKAGE_ADDED.equalsIgnoreCase(action)) {

				String pkgName = intent.getDataString();

				// Data strings have the form "package:<name>"; the prefix is 8 characters long, so
				// substring(8) leaves just the package name.
				if (pkgName.startsWith("package:")) {
					pkgName = pkgName.substring(8);
				}

				// Only packages listed in the policy's appMaps are reported.
				if (Global.config_ != null && Global.config_.appMaps != null
						&& Global.config_.appMaps.containsKey(pkgName)) {
					LogMDM.debugMessage("告警信息上报(监控应用被安装)");

					// 监控的应用安装后上报状态到服务器
					AppStatus evt = new AppStatus();
					evt.appid = pkgName;
					// Operator "1" marks an install; the removal branch uses "2".
					evt.operator = "1";
					evt.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS")
							.format(System.currentTimeMillis());
					ArrayList<AppStatus> outboxApp = new ArrayList<AppStatus>(1);
					outboxApp.add(evt);

					ReqReportStatusEvt reportStatusEvt = new ReqReportStatusEvt(
							null, outboxApp);
					new HttpThread(MobiDMAgent.getMobiDMAgent(
							context.getApplicationContext()).getHandler(),
							reportStatusEvt, context).start();
				}

			} else if (Intent.ACTION_PACKAGE_REMOVED
					.equalsIgnoreCase(intent.getAction())) {
				String pkgName = intent.getDataString();

				if (pkgName.startsWith("package:")) {
					pkgName = pkgName.substring(8);
				}

				if (Global.config_ != null && Global.config_.appMaps != null
						&& Global.config_.appMaps.containsKey(pkgName)
						&& !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
					LogMDM.debugMessage("告警信息上报(监控应用被卸载)");

					// 监控的应用卸载后上报状态到服务器
					AppStatus evt = new AppStatus();
					evt.appid = pkgName;
					evt.operator = "2";
					evt.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS")
							.format(System.currentTimeMillis());
					ArrayList<AppStatus> outboxApp = new ArrayList<AppStatus>(1);
					outboxApp.add(evt);

					ReqReportStatusEvt reportStatusEvt = new ReqReportStatusEvt(
							null, outboxApp);
					new HttpThread(MobiDMAgent.getMobiDMAgent(
							context.getApplicationContext()).getHandler(),
							reportStatusEvt, context).start();
				}

			}

		}
		
		// Runs after the action chain above for every broadcast; the else branch logs every action
		// other than a Wi-Fi state change, including those already handled.
		if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
			// WIFI正在开启或已开启时，若策略禁止使用wifi则关闭
			int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
			Log.e("wifi状态改变监听", "wifiState"+wifiState);
			if ((wifiState == WifiManager.WIFI_STATE_ENABLING || wifiState == WifiManager.WIFI_STATE_ENABLED)
					&& Global.config_!= null && Global.config_.wifiastrict
					!= null && Global.config_.wifiastrict.equalsIgnoreCase("0")){
				WifiManager wm = (WifiManager)context.getSystemService(Service.WIFI_SERVICE);
				wm.setWifiEnabled(false);
				Toast.makeText(context, "限制策略禁止使用wifi", Toast.LENGTH_LONG).show();
			}
		} else {
			LogMDM.debugMessage("MDMReceiver.onReceive(): 没有处理的事件 ==  "
					+ intent.getAction());
		}

	}

}
