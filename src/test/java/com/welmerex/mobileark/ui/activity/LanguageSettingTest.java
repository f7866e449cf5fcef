package com.welmerex.mobileark.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.welmerex.mobileark.AppTest;
import com.welmerex.mobileark.pad.MainPadActivity;

import org.junit.Test;

/** Job 8: switch the language; the app starts again signed in, in the chosen language (phone and pad). */
public class LanguageSettingTest extends AppTest {

	private void switchToChinese(String confirm, String signOut) {
		signIn("zhangsan");
		skipGesturePrompt();
		app.tap("More").tap("Language");
		assertTrue(((CheckBox) app.view("en_check")).isChecked());
		app.tap("简体中文");
		assertTrue(((CheckBox) app.view("cn_check")).isChecked());
		app.tap(confirm);
		app.waitFor("the main screen again", () -> app.current() instanceof MainActivity
				|| app.current() instanceof MainPadActivity, 20000);
		app.tap("More");
		assertEquals("退出登录", app.text(signOut));
	}

	@Test
	public void switchesToChinese() {
		switchToChinese("mobark_img_third", "mobark_quit_btn");
	}

	@Test
	public void switchesToChineseOnPad() {
		usePad();
		switchToChinese("mobark_img_third", "tv_more_exit");
		// the More tab's pages show their labels in Chinese too
		assertEquals("消息设置", app.text("tv_more_message"));
		app.tap("tv_more_security");
		assertEquals("更新策略", app.text("tv_more_security_reset"));
		app.tap("tv_more_message");
		assertEquals("清空聊天记录", app.text("delall_label"));
		app.tap("tv_more_about");
		assertEquals("设备信息", app.text("tv_more_about_device"));
		app.tap("person_header");
		assertEquals("我的二维码", app.text("code_label"));
	}
}
