/*
 * Shows a fixed no-network tip on the pad. The layout is inflated as is; once the view exists, its
 * second and third text views get hard-coded guidance: how to join a Wi-Fi hotspot or turn on
 * cellular data, and how to check that a connected hotspot really reaches the internet. It handles
 * no messages and keeps no state.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmerex.mobileark.ui.fragment.BaseFragment;
import com.gzcentaline.mcoaark.R;

/** 
 * pad无网络tip提示的fragment
 */
public class PadNoNetTipFragment extends BaseFragment {
	
	@Override
	public void initHandler(Message msg) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.mobark_pad_fragment_nontettip, container,
				false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		TextView secTextView=(TextView)view.findViewById(R.id.text_two);
		TextView thrTextView=(TextView)view.findViewById(R.id.text_thr);
		// Each text starts with a newline, so it sits one blank line below whatever comes before
		// it in the layout.
		String sec="\n在设备的\"设置\"-\"Wi-Fi网络\"设置面板中选择一个可用的Wi-Fi热点接入。\n在设备的\"设置\"-\"通用\"-\"网络\"设置面板中启用蜂窝数据(启用后运营商可能会收取数据通信费用)。";
		String thr="\n如果您已接入Wi-Fi网络：\n请检查您所连接的Wi-Fi热点是否已经接入互联网，或该热点是否已允许您的设备访问互联网";
		secTextView.setText(sec);
		thrTextView.setText(thr);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
