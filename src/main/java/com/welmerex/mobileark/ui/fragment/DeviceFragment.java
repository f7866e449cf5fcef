/*
 * Shows device, network and security details fetched from the server. onViewCreated binds the
 * views. onResume (when visible or the top bar is hidden) and onHiddenChanged (when shown) post
 * code 2002 after 200 or 400 ms; 2002 calls loadData, which posts 3003. Code 3003 shows the
 * progress dialog and sends a GetDeviceInfoEvent. The response under code 262176 hides the dialog
 * and then either fills the views through showDeviceInfo or toasts the server's message.
 * showDeviceInfo formats the storage strings, overrides the control status when the server and the
 * local MDM agent disagree, and sets up the policy list entry.
 */
package com.welmerex.mobileark.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.mobileark.export.MAEngineManager;
import com.welmerex.mobileark.net.event.more.GetDeviceInfoEvent;
import com.welmerex.mobileark.net.obj.DeviceInfo;
import com.welmerex.mobileark.net.obj.NetworkInfo;
import com.welmerex.mobileark.net.obj.SecurityInfo;
import com.welmerex.mobileark.net.rsp.more.GetDeviceInfoRsp;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

public class DeviceFragment extends BaseFragment {
	private static final String TAG = DeviceFragment.class.getSimpleName();
	/** 顶部bar */
	private View topBarLayout;
	/** 数据采集时间 */
	private TextView collectTimeText;
	/** 设备类型 */
	private TextView deviceTypeText;
	/** 系统类型 */
	private TextView osTypeText;
	/** 设备序列号 */
	private TextView serialNumberText;
	/** 设备编号 */
	private TextView udidText;
	/** Esn/Imei */
	private TextView esnImeiText;
	/** 设备归属 */
	private TextView ownerText;
	/** 存储空间 */
	private TextView storageCapacityText;
	/** 机身存储空间 */
	private TextView storageCapacity2Text;
	/** SD存储空间 */
	private TextView sdStorageText;
	/** 安全配置名称 */
	private TextView configNameText;
	/** 安全配置列表入口 */
	private ImageView configNameButton;
	/**
	 * Row holding the policy name. It is enabled and clickable only when there is more than one
	 * policy.
	 */
	private View configLayout;
	/** 网络运营商 */
	private TextView netOperatorText;
	/** 网络类型 */
	private TextView netTypeText;
	/** 国际移动用户识别码 */
	private TextView imsiText;
	/** 数据漫游 */
	private TextView dataRoamingText;
	/** 语音漫游 */
	private TextView voiceRoamingText;
	/** Wifi地址 */
	private TextView wifiMacText;
	/** 蓝牙地址 */
	private TextView bluetoothMacText;
	/** 管控状态 */
	private TextView controlStatusText;
	/** 是否符合规则 */
	private TextView conformRuleText;
	/** 越狱检测 */
	private TextView jailbreakText;
	/** 数据保护 */
	private TextView dateProtectText;
	/** 屏幕保护密码 */
	private TextView passwordProtectText;
	/** 跳转规则detail */
	private View conformRuleButton;

	/** 显示安全信息 */
	private void showSecurityInfo(SecurityInfo securityInfo) {
		// Non-compliant results show the arrow and link it to the detail screen. Compliant results
		// use INVISIBLE, which hides the arrow but keeps its layout space so the row does not
		// shift.
		boolean compliant = "合规".equals(securityInfo.getConformrule());
		// 是否显示跳转箭头
		conformRuleButton.setVisibility(compliant ? View.INVISIBLE : View.VISIBLE);
		if (!compliant) {
			// 跳转
			conformRuleButton.setOnClickListener(new OpenOutlineListener(this,
					securityInfo));
		}
	}

	/**
	 * 初始化布局中的View
	 */
	private void bindViews(View view) {
		// isStatusBarHidden is only checked here, so hideStatusBar has to be called before
		// onViewCreated.
		topBarLayout = view.findViewById(R.id.mobark_topbar_layout);
		if (isStatusBarHidden) {
			topBarLayout.setVisibility(View.GONE);
		}
		collectTimeText = (TextView) view.findViewById(R.id.colecttime_text);
		// 设备信息
		deviceTypeText = (TextView) view.findViewById(R.id.devicetype_text);
		osTypeText = (TextView) view.findViewById(R.id.ostype_text);
		serialNumberText = (TextView) view.findViewById(R.id.sequence_text);
		udidText = (TextView) view.findViewById(R.id.UDID_text);
		esnImeiText = (TextView) view.findViewById(R.id.ESN_IMEI_text);
		ownerText = (TextView) view.findViewById(R.id.devicebelong_text);
		// 存储空间
		storageCapacityText = (TextView) view
				.findViewById(R.id.storecapability_text);
		// 机身存储空间
		storageCapacity2Text = (TextView) view
				.findViewById(R.id.storecapability2_text);
		// SD存储空间
		sdStorageText = (TextView) view.findViewById(R.id.SDstorecapability_text);
		// 网络信息
		netOperatorText = (TextView) view.findViewById(R.id.netbelong_text);
		netTypeText = (TextView) view.findViewById(R.id.nettype_text);
		imsiText = (TextView) view.findViewById(R.id.IMSI_text);
		dataRoamingText = (TextView) view.findViewById(R.id.data_rambel_text);
		voiceRoamingText = (TextView) view.findViewById(R.id.voice_rambel_text);
		wifiMacText = (TextView) view.findViewById(R.id.wifiaddress_text);
		bluetoothMacText = (TextView) view.findViewById(R.id.bluetouchadd_text);
		// 管控信息
		controlStatusText = (TextView) view.findViewById(R.id.controstu_text);
		conformRuleText = (TextView) view.findViewById(R.id.accordclass_text);
		jailbreakText = (TextView) view.findViewById(R.id.jailbreak_text);
		dateProtectText = (TextView) view.findViewById(R.id.dateprotect_text);
		passwordProtectText = (TextView) view
				.findViewById(R.id.passwordprotect_text);
		configNameText = (TextView) view.findViewById(R.id.config_name_text);
		configNameButton = (ImageView) view.findViewById(R.id.config_name_button);
		configLayout = view.findViewById(R.id.config_layout);

		conformRuleButton = view.findViewById(R.id.accordclass_button);
	}

	/** 显示设备信息 */
	private void showDeviceInfo(GetDeviceInfoRsp rsp) {
		// Each section is filled only when its part of the response is non-null; the other
		// sections keep their previous text.
		if (rsp != null) {
			// 设备信息
			DeviceInfo deviceInfo = rsp.getDeviceInfo();
			if (deviceInfo != null) {
				collectTimeText.setText(deviceInfo.getCollecttime());
				deviceTypeText.setText(deviceInfo.getHandset_model());
				osTypeText.setText(deviceInfo.getOs_type());
				serialNumberText.setText(deviceInfo.getSerialnumber()
						.toUpperCase());
				udidText.setText(deviceInfo.getUdid().toUpperCase());
				esnImeiText.setText(deviceInfo.getEsn_imei());
				ownerText.setText(deviceInfo.getOwner());
				String[] buf;
				// 存储空间
				String capacity = deviceInfo.getAvailablecapacity() == null ? ""
						: deviceInfo.getAvailablecapacity();
				buf = capacity.split("/");
				if (buf != null && buf.length == 2) {
					storageCapacityText.setText(AppUtils
							.getString2(R.string.more_device_remain) + buf[0] + "G|"
							+ AppUtils.getString2(R.string.more_device_all) + buf[1] + "G");
				} else {
					storageCapacityText.setText(capacity.toUpperCase());
				}
				// 机身存储空间
				String memory = deviceInfo.getAvailablememory() == null ? ""
						: deviceInfo.getAvailablememory();
				buf = memory.split("/");
				if (buf != null && buf.length == 2) {
					storageCapacity2Text.setText(AppUtils
							.getString2(R.string.more_device_remain) + buf[0] + "G|"
							+ AppUtils.getString2(R.string.more_device_all) + buf[1] + "G");
				} else {
					storageCapacity2Text.setText(memory.toUpperCase());
				}
				// sd存储空间
				String sd = deviceInfo.getAvailablesd() == null ? ""
						: deviceInfo.getAvailablesd();
				buf = sd.split("/");
				if (buf != null && buf.length == 2) {
					sdStorageText.setText(AppUtils
							.getString2(R.string.more_device_remain) + buf[0] + "G|"
							+ AppUtils.getString2(R.string.more_device_all) + buf[1] + "G");
				} else {
					sdStorageText.setText(sd.toUpperCase());
				}

				// If the memory or capacity value is missing or blank, the overall storage text is
				// replaced with a single space, overriding what was set above.
				if (null == deviceInfo.getAvailablememory()
						|| null == deviceInfo.getAvailablecapacity()
						|| deviceInfo.getAvailablememory().trim().length() < 1
						|| deviceInfo.getAvailablecapacity().trim().length() < 1) {
					storageCapacityText.setText(" ");
				}

			}
			// 网络信息
			NetworkInfo networkInfo = rsp.getNetworkInfo();
			if (networkInfo != null) {
				netOperatorText.setText(networkInfo.getMobileoperator()
						.toUpperCase());
				netTypeText.setText(networkInfo.getCellulartechnology()
						.toUpperCase());
				imsiText.setText(networkInfo.getImsi().toUpperCase());
				dataRoamingText.setText(networkInfo.getDataroaming());
				voiceRoamingText.setText(networkInfo.getSoundroaming());
				wifiMacText.setText(networkInfo.getWifimac().toUpperCase());
				bluetoothMacText.setText(networkInfo.getBluetoothmac()
						.toUpperCase());

			}
			// 管控信息
			SecurityInfo securityInfo = rsp.getSecurityInfo();
			if (securityInfo != null) {
				controlStatusText.setText(securityInfo.getMdm_status());
				/** 进行判断设备是否受控 */
				boolean deviceManaged = MAEngineManager.getInstance().getMdmAgent().isDeviceManaged();
				// When the server reports the device as managed but the local agent says it is
				// not, the local result wins and the not-managed string is shown.
				if ("已受控".equals(securityInfo.getMdm_status()) && !deviceManaged) {
					controlStatusText.setText(AppUtils
							.getString2(R.string.more_device_safe_controstu_no));
				}
				conformRuleText.setText(securityInfo.getConformrule());
				showSecurityInfo(securityInfo);
				// 越狱检测
				jailbreakText.setText(securityInfo.getIsroot());
				dateProtectText.setText(securityInfo.getDataprotect());
				passwordProtectText.setText(securityInfo.getScreenpasswd());
				ArrayList<String> devicepolicy = securityInfo
						.getDevicepolicy();
				// A null policy list leaves the config row as it was.
				if(devicepolicy != null){
					// Examples: 3 policies show the generic list label, enable the row with its
					// arrow and open the list on click. 1 policy shows its name, hides the arrow
					// and disables the row. 0 policies hide the arrow and disable the row, but
					// leave the name unchanged.
					if (devicepolicy.size() > 1) {
						// 配置数>1
						configNameText.setText(AppUtils
								.getString2(R.string.more_device_config_list));
						configLayout.setEnabled(true);
						configNameButton.setVisibility(View.VISIBLE);
						// 点击跳转至列表
						configLayout.setOnClickListener(new OpenPolicyListListener(this, devicepolicy));
					} else {
						configNameButton.setVisibility(View.INVISIBLE);
						// 安全配置名称,终端配置，只有1个
						if (devicepolicy.size() > 0) {
							configNameText.setText(devicepolicy.get(0));
						}
						configLayout.setEnabled(false);
					}
				}
			}
		}
	}

	/** 获取数据 */
	public void loadData() {
		Log.d(TAG, "onLoad");
		// Only posts the request code; the progress dialog is shown when 3003 is handled.
		this.getmHandler().sendEmptyMessage(3003);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");
		View view = inflater.inflate(R.layout.mobark_fragment_device,
				container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Log.d(TAG, "onViewCreated");
		bindViews(view);
	}

	/** 是否隐藏顶部bar */
	boolean isStatusBarHidden = false;

	/**
	 * 隐藏StatusBar
	 */
	public void hideStatusBar() {
		Log.d(TAG, "hideStatusBar");
		isStatusBarHidden = true;
	}

	@Override
	public void onResume() {
		Log.d(TAG, "onResume");
		Log.d(TAG, "visible:" + isVisible());
		// When the top bar is hidden, data is loaded even if isVisible() is false.
		if (isVisible() || isStatusBarHidden) {
			this.getmHandler().sendEmptyMessageDelayed(2002, 200);
		}
		super.onResume();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		Log.d(TAG, "onHiddenChanged," + hidden);
		Log.d(TAG, "onHiddenChanged,isVisible:" + isVisible());
		if (!hidden && isVisible()) {
			// Uses a longer delay than onResume's 200 ms.
			this.getmHandler().sendEmptyMessageDelayed(2002, 400);
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.d(TAG, "onStart visible:" + isVisible());
	}

	@Override
	public void initHandler(Message msg) {
		switch (msg.what) {
		// 加载
		case 2002:
			this.loadData();
			break;
		// 请求设备信息
		case 3003:
			this.showProgressBar();
			this.sendHttpMsg(new GetDeviceInfoEvent(), new GetDeviceInfoRsp());
			break;
		// 设备信息响应
		case 262176:
			// The dialog is hidden before the payload type is checked, so every 262176 message
			// dismisses it, even one with an unexpected payload.
			this.hideProgressBar();
			Object obj = msg.obj;
			if (obj instanceof GetDeviceInfoRsp) {
				GetDeviceInfoRsp rsp = (GetDeviceInfoRsp) obj;
				if (rsp.isOK()) {
					// 成功
					showDeviceInfo(rsp);
				} else {
					// 失败提示
					showToast(rsp.getResultmessage());
				}

			}
			break;
		default:
			break;
		}
	}
}
