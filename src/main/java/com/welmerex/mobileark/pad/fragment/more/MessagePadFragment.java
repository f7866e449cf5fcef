/*
 * Maps the stored push notification manner onto two toggles, voice and vibration, and writes it
 * back whenever either toggle changes. onCreateView binds the views and attaches the check
 * listener; onViewCreated then loads the settings and wires the clear-chat row. Saving always
 * builds a fresh PushSetInfo from the current state of both toggles, so the stored manner is one
 * of four combinations.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.welmerex.mobileark.config.MenuUtils;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.setting.PushNotiManner;
import com.welmerex.mobileark.model.setting.PushSetInfo;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.gzcentaline.mcoaark.R;

public class MessagePadFragment extends BasePadFragment implements CompoundButton.OnCheckedChangeListener {

	private final MessagePadFragment self = this;

	private ToggleButton voiceToggle;

	private ToggleButton vibrationToggle;

	private LinearLayout clearAllLayout;

	/**
	 * Last manner loaded or saved; it stays Ring until loadPushSettings or savePushSettings
	 * replaces it.
	 */
	private PushNotiManner pushManner = PushNotiManner.Ring;

	public MessagePadFragment() {
	}

	/**
	 * A factory that returns a new instance with no arguments.
	 */
	public static MessagePadFragment newInstance() {
		return new MessagePadFragment();
	}

	public void onVisible() {
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden && isVisible()) {
			onVisible();
		}

		super.onHiddenChanged(hidden);
	}

	@Override
	public void onResume() {
		if (isVisible()) {
			onVisible();
		}

		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	private void setupClearButton() {
		// The listener receives this fragment; onCreateView hides the row when the im module is
		// absent, but the listener is attached either way.
		clearAllLayout.setOnClickListener(new ClearChatClickListener(this));
	}

	private void loadPushSettings() {
		// The toggles' listeners are already attached, so any setChecked below that changes a
		// toggle's state runs onCheckedChanged and thus savePushSettings.
		PushSetInfo pushSet = Global.getInstance().getPushSet(activity);
		if (pushSet != null) {
			pushManner = pushSet.getPushManner();
			// Each of the four manners sets both toggles; a manner outside these leaves the
			// toggles as they were inflated.
			if (pushManner == PushNotiManner.RingAndVibrate) {
				voiceToggle.setChecked(true);
				vibrationToggle.setChecked(true);
			} else if (pushManner == PushNotiManner.Ring) {
				voiceToggle.setChecked(true);
				vibrationToggle.setChecked(false);
			} else if (pushManner == PushNotiManner.Vibrate) {
				voiceToggle.setChecked(false);
				vibrationToggle.setChecked(true);
			} else if (pushManner == PushNotiManner.Mute) {
				voiceToggle.setChecked(false);
				vibrationToggle.setChecked(false);
			}
		} else {
			pushSet = new PushSetInfo();
			// no saved setting yet: voice and vibration default to on
			voiceToggle.setChecked(true);
			vibrationToggle.setChecked(true);
		}
	}

	private void savePushSettings() {
		// Despite the names, push holds the voice toggle and sound holds the vibration toggle.
		boolean push = voiceToggle.isChecked();
		boolean sound = vibrationToggle.isChecked();
		int iSound = 0;
		if (sound) {
			iSound = 1;
		}
		int iPush = 0;
		if (push) {
			iPush = 1;
		}
		// Voice drives Ring and vibration drives Vibrate, e.g. voice on with vibration off gives
		// iPush 1 and iSound 0, hence Ring.
		if (iPush != 0 && iSound != 0) {
			pushManner = PushNotiManner.RingAndVibrate;
		} else if (iPush == 0 && iSound != 0) {
			pushManner = PushNotiManner.Vibrate;
		} else if (iPush != 0 && iSound == 0) {
			pushManner = PushNotiManner.Ring;
		} else if (iPush == 0 && iSound == 0) {
			pushManner = PushNotiManner.Mute;
		}
		// The new PushSetInfo carries only the manner and replaces whatever was stored.
		PushSetInfo pushSet = new PushSetInfo();
		pushSet.setPushManner(pushManner);
		Global.getInstance().setPushSet(activity, pushSet);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setTitleRes(R.string.more_message_setting);
		loadPushSettings();
		setupClearButton();
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.mobark_pad_fragment_more_message, container, false);

		voiceToggle = (ToggleButton) mainView.findViewById(R.id.tb_more_message_voice);
		vibrationToggle = (ToggleButton) mainView.findViewById(R.id.tb_more_message_vibration);
		clearAllLayout = (LinearLayout) mainView.findViewById(R.id.ll_more_delallmessage_layout);
		// the clear-chat entry is only shown when the im module is present
		if (MenuUtils.containsModule(Global.getInstance().getContext(), "im")) {
			clearAllLayout.setVisibility(View.VISIBLE);
		} else {
			clearAllLayout.setVisibility(View.GONE);
		}
		voiceToggle.setOnCheckedChangeListener(self);
		vibrationToggle.setOnCheckedChangeListener(self);
		return mainView;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Both toggles save the same way, because savePushSettings reads the state of both toggles
		// rather than using isChecked.
		switch (buttonView.getId()) {
		case R.id.tb_more_message_voice:
			savePushSettings();
			break;
		case R.id.tb_more_message_vibration:
			savePushSettings();
			break;
		}
	}
}
