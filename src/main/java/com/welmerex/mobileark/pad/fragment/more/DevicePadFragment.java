/*
 * Fetches a device's basic, network and security details from the server and shows them in one
 * screen. onResume and onHiddenChanged post message 2002 after a short delay. Its handler case
 * calls requestDeviceInfo, which posts 3003; that case shows progress and sends a
 * GetDeviceInfoEvent. A later message with code 262176 that carries a GetDeviceInfoRsp closes the
 * dialogs and passes the reply to bindDeviceInfo. bindDeviceInfo writes into the view fields that
 * onCreateView looks up, so it depends on the view having been created first.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.mobileark.export.MAEngineManager;
import com.welmerex.mobileark.net.event.more.GetDeviceInfoEvent;
import com.welmerex.mobileark.net.obj.DeviceInfo;
import com.welmerex.mobileark.net.obj.NetworkInfo;
import com.welmerex.mobileark.net.obj.SecurityInfo;
import com.welmerex.mobileark.net.rsp.more.GetDeviceInfoRsp;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;
import java.util.Locale;

public class DevicePadFragment extends BasePadFragment {

	/**
	 * The view references below are null until onCreateView assigns them, and bindDeviceInfo
	 * writes to them without checking.
	 */
	private TextView serialNumberText;
	private TextView udidText;
	private TextView esnImeiText;
	private TextView ownerText;
	private TextView remainCapacityText;
	private TextView remainMemoryText;
	private TextView remainSdText;
	private TextView operatorText;
	private TextView cellularTechText;
	private TextView imsiText;
	private TextView dataRoamingText;
	private TextView soundRoamingText;
	private TextView wifiMacText;
	private TextView bluetoothMacText;
	/**
	 * The policy row, its text and its arrow work together: the row only gets a click listener
	 * when there is more than one policy.
	 */
	private RelativeLayout configRow;
	private TextView configNameText;
	private ImageView configArrow;
	private TextView mdmStatusText;
	/**
	 * The compliance row gets a click listener only when the conform rule does not match the
	 * literal tested in bindDeviceInfo.
	 */
	private RelativeLayout accordRow;
	private TextView conformRuleText;
	private ImageView accordArrow;
	private TextView rootStatusText;
	private TextView dataProtectText;
	private TextView screenPasswordText;
	private TextView collectTimeText;
	private TextView handsetModelText;
	private TextView osTypeText;

	/**
	 * Fills the three sections independently, so a reply with only network info still updates the
	 * network rows. A null reply changes nothing. A null section object leaves that section's
	 * views as they were.
	 */
	private void bindDeviceInfo(GetDeviceInfoRsp rsp) {
		if (rsp == null)
			return;
		DeviceInfo deviceInfo = rsp.getDeviceInfo();
		if (deviceInfo != null) {
			collectTimeText.setText(deviceInfo.getCollecttime());
			handsetModelText.setText(deviceInfo.getHandset_model());
			osTypeText.setText(deviceInfo.getOs_type());
			serialNumberText.setText(deviceInfo.getSerialnumber()
					.toUpperCase(Locale.CHINA));
			udidText.setText(deviceInfo.getUdid()
					.toUpperCase(Locale.CHINA));
			esnImeiText.setText(deviceInfo.getEsn_imei());
			ownerText.setText(deviceInfo.getOwner());
			// values arrive as "remaining/total"
			String capacity = deviceInfo.getAvailablecapacity() == null ? ""
					: deviceInfo.getAvailablecapacity();
			// String.split never returns null. For example, "12.5/32" splits into ["12.5","32"]
			// and shows as the remain label + "12.5G|" + the total label + "32G". An empty string
			// gives [""], and "a/b/c" gives three parts. Trailing empty parts are dropped, so
			// "12/" gives one part. Each of these falls through to showing the raw text in upper
			// case.
			String[] parts = capacity.split("/");
			if (parts != null && parts.length == 2) {
				remainCapacityText.setText(AppUtils
						.getString2(R.string.more_device_remain)
						+ parts[0]
						+ "G|"
						+ AppUtils.getString2(R.string.more_device_all)
						+ parts[1] + "G");
			} else {
				remainCapacityText.setText(capacity.toUpperCase());
			}
			String memory = deviceInfo.getAvailablememory() == null ? ""
					: deviceInfo.getAvailablememory();
			parts = memory.split("/");
			if (parts != null && parts.length == 2) {
				remainMemoryText.setText(AppUtils
						.getString2(R.string.more_device_remain)
						+ parts[0]
						+ "G|"
						+ AppUtils.getString2(R.string.more_device_all)
						+ parts[1] + "G");
			} else {
				remainMemoryText.setText(memory.toUpperCase());
			}
			String sd = deviceInfo.getAvailablesd() == null ? ""
					: deviceInfo.getAvailablesd();
			parts = sd.split("/");
			if (parts != null && parts.length == 2) {
				remainSdText.setText(AppUtils
						.getString2(R.string.more_device_remain)
						+ parts[0]
						+ "G|"
						+ AppUtils.getString2(R.string.more_device_all)
						+ parts[1] + "G");
			} else {
				remainSdText.setText(sd.toUpperCase());
			}
			// This check runs after the formatted text is set. It blanks the capacity row to a
			// single space whenever memory or capacity is null or blank, so a missing memory value
			// also hides a valid capacity.
			if ((deviceInfo.getAvailablememory() == null)
					|| (deviceInfo.getAvailablecapacity() == null)
					|| (deviceInfo.getAvailablememory().trim().length() < 1)
					|| (deviceInfo.getAvailablecapacity().trim().length() < 1)) {
				remainCapacityText.setText(" ");
			}
		}
		NetworkInfo networkInfo = rsp.getNetworkInfo();
		if (networkInfo != null) {
			operatorText.setText(networkInfo.getMobileoperator()
					.toUpperCase());
			cellularTechText.setText(networkInfo.getCellulartechnology()
					.toUpperCase());
			imsiText.setText(networkInfo.getImsi().toUpperCase());
			dataRoamingText.setText(networkInfo.getDataroaming());
			soundRoamingText.setText(networkInfo.getSoundroaming());
			wifiMacText.setText(networkInfo.getWifimac().toUpperCase(
					Locale.CHINA));
			bluetoothMacText.setText(networkInfo.getBluetoothmac()
					.toUpperCase(Locale.CHINA));
		}

		SecurityInfo securityInfo = rsp
				.getSecurityInfo();
		if (securityInfo != null) {
			mdmStatusText.setText(securityInfo.getMdm_status());
			// Asks the local MDM agent on every bind, so the managed state shown reflects the
			// device at reply time rather than only the server's view.
			boolean deviceManaged = MAEngineManager.getInstance()
					.getMdmAgent().isDeviceManaged();
			// server reports the device as managed, but the local agent does not
			if (("已受控".equals(securityInfo.getMdm_status()))
					&& !deviceManaged) {
				mdmStatusText
						.setText(AppUtils
								.getString2(R.string.more_device_safe_controstu_no));
			}
			conformRuleText.setText(securityInfo.getConformrule());
			rootStatusText.setText(securityInfo.getIsroot());
			dataProtectText.setText(securityInfo.getDataprotect());
			screenPasswordText.setText(securityInfo.getScreenpasswd());
			// A matching rule hides the arrow. Any other value, including null, shows the arrow
			// and makes the row open the security details through SecurityInfoClickListener.
			if (("合规".equals(securityInfo.getConformrule()))) {
				accordArrow.setVisibility(View.GONE);
			} else {
				accordArrow.setVisibility(View.VISIBLE);
				accordRow
						.setOnClickListener(new SecurityInfoClickListener(this,
								securityInfo));
			}

			// A raw list whose elements are cast to CharSequence when shown, so each entry must be
			// text.
			ArrayList devicePolicy = securityInfo
					.getDevicepolicy();
			if (devicePolicy != null) {
				// With more than one policy, the row shows the list title and opens
				// DevicePolicyClickListener. With exactly one, it shows that name with no arrow.
				// With an empty list, it keeps its previous text and hides the arrow. With null,
				// both the text and the arrow are hidden.
				if (devicePolicy.size() > 1) {
					configNameText
							.setText(AppUtils
									.getString2(R.string.more_device_config_list));
					configArrow.setVisibility(View.VISIBLE);
					configRow.setOnClickListener(new DevicePolicyClickListener(
							this, devicePolicy));
				} else {
					if (devicePolicy.size() > 0) {
						configNameText.setText((CharSequence) devicePolicy.get(0));
					}
					configArrow.setVisibility(View.GONE);
				}

			} else {
				configNameText.setVisibility(View.GONE);
				configArrow.setVisibility(View.GONE);
			}
		}
	}

	public static DevicePadFragment newInstance() {
		return new DevicePadFragment();
	}

	/**
	 * Handles three codes; any other code is ignored. 2002 goes through requestDeviceInfo, which
	 * posts 3003, so the actual request runs on a later pass of the handler.
	 */
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 2002:
			requestDeviceInfo();
			break;
		case 3003:
			showProgress();
			sendRequest(new GetDeviceInfoEvent(), new GetDeviceInfoRsp());
			break;
		case 262176:
			dismissDialogs();
			// Dialogs are dismissed even when the object is not a GetDeviceInfoRsp, and in that
			// case nothing is bound.
			if ((message.obj instanceof GetDeviceInfoRsp)) {
				GetDeviceInfoRsp rsp = (GetDeviceInfoRsp) message.obj;
				if (rsp.isOK()) {
					bindDeviceInfo(rsp);
				} else {
					showToast(rsp.getResultmessage());
				}
				break;
			}
			break;
		}

	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle bundle) {
		// Inflates without attaching to the container, leaving attachment to the fragment
		// framework.
		View view = inflater.inflate(
				R.layout.mobark_pad_fragment_more_device, container,
				false);
		this.configRow = ((RelativeLayout) view
				.findViewById(R.id.rl_more_device_safe_configname));
		this.configNameText = ((TextView) view
				.findViewById(R.id.tv_more_device_safe_configname));
		this.configArrow = ((ImageView) view
				.findViewById(R.id.iv_more_device_safe_configname));
		this.mdmStatusText = ((TextView) view
				.findViewById(R.id.tv_more_device_safe_controstu));
		this.accordRow = ((RelativeLayout) view
				.findViewById(R.id.rl_more_device_safe_accordclass));
		this.conformRuleText = ((TextView) view
				.findViewById(R.id.tv_more_device_safe_accordclass));
		this.accordArrow = ((ImageView) view
				.findViewById(R.id.iv_more_device_safe_accordclass));
		this.rootStatusText = ((TextView) view
				.findViewById(R.id.tv_more_device_safe_jailbreak));
		this.dataProtectText = ((TextView) view
				.findViewById(R.id.tv_more_device_safe_dateprotect));
		this.screenPasswordText = ((TextView) view
				.findViewById(R.id.tv_more_device_safe_passwordprotect));
		this.collectTimeText = ((TextView) view
				.findViewById(R.id.tv_more_device_basic_colecttime));
		this.handsetModelText = ((TextView) view
				.findViewById(R.id.tv_more_device_basic_devicetype));
		this.osTypeText = ((TextView) view
				.findViewById(R.id.tv_more_device_basic_ostype));
		this.serialNumberText = ((TextView) view
				.findViewById(R.id.tv_more_device_basic_sequence));
		this.udidText = ((TextView) view
				.findViewById(R.id.tv_more_device_basic_UDID));
		this.esnImeiText = ((TextView) view
				.findViewById(R.id.tv_more_device_basic_ESN_IMEI));
		this.ownerText = ((TextView) view
				.findViewById(R.id.tv_more_device_basic_devicebelong));
		this.remainCapacityText = ((TextView) view
				.findViewById(R.id.tv_more_device_basic_storecapability));
		this.remainMemoryText = ((TextView) view
				.findViewById(R.id.tv_more_device_basic_storecapability2));
		this.remainSdText = ((TextView) view
				.findViewById(R.id.tv_more_device_basic_SDstorecapability));
		this.operatorText = ((TextView) view
				.findViewById(R.id.tv_more_device_net_netbelong));
		this.cellularTechText = ((TextView) view
				.findViewById(R.id.tv_more_device_net_nettype));
		this.imsiText = ((TextView) view
				.findViewById(R.id.tv_more_device_net_IMSI));
		this.dataRoamingText = ((TextView) view
				.findViewById(R.id.tv_more_device_net_datarambel));
		this.soundRoamingText = ((TextView) view
				.findViewById(R.id.tv_more_device_net_voicerambel));
		this.wifiMacText = ((TextView) view
				.findViewById(R.id.tv_more_device_net_wifiaddress));
		this.bluetoothMacText = ((TextView) view
				.findViewById(R.id.tv_more_device_net_bluetoothaddress));
		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Reloads only when the fragment becomes shown and is actually visible. The 400 ms delay
		// here differs from the 200 ms used in onResume.
		if ((!hidden) && (isVisible()))
			getHandler().sendEmptyMessageDelayed(2002,
					400L);
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onResume() {
		if (isVisible())
			getHandler().sendEmptyMessageDelayed(2002,
					200L);
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onViewCreated(View view, Bundle bundle) {
		super.onViewCreated(view, bundle);
		setTitleRes(R.string.more_about_device);
		setBackMenuType(true);
	}

	/**
	 * Posts 3003 instead of sending the request directly, so progress and the request happen on
	 * the fragment's handler.
	 */
	public void requestDeviceInfo() {
		getHandler().sendEmptyMessage(3003);
	}
}
