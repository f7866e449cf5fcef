package com.welmerex.mobileark.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.google.gson.JsonObject;
import com.gzcentaline.mcoaark.R;
import com.welmerex.mobileark.AppTest;
import com.welmerex.mobileark.pad.MainPadActivity;
import com.welmerex.util.AppUtils;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 1 and 2: the splash routes each start; the first start shows the guide once (phone and pad). */
public class WelcomeTest extends AppTest {

	private void guideOnceThenLogin() {
		launch();
		GuideActivity guide = app.waitFor(GuideActivity.class);
		ViewPager pages = (ViewPager) guide.findViewById(R.id.vp_guide_content);
		assertEquals(Integer.parseInt(app.app().getString(R.string.guide_count)), pages.getAdapter().getCount());
		app.swipe(true).swipe(true).tapMiddle();
		app.waitFor(LoginActivity.class);
		// The next start goes straight to the login screen.
		app.shutdown();
		app.events();
		app.launch();
		app.waitFor(LoginActivity.class);
		assertFalse(app.events().contains("opened GuideActivity"));
	}

	@Test
	public void showsTheGuideOnTheFirstStartOnly() {
		guideOnceThenLogin();
	}

	@Test
	public void showsTheGuideOnTheFirstStartOnlyOnPad() {
		usePad();
		guideOnceThenLogin();
	}

	/** What the last splash showed: the server's scheduled picture, or null for the built-in one. */
	private Drawable splash;

	/** The user leaves the app and starts it again later. */
	private List<String> startAgain() {
		app.shutdown();
		app.events();
		splash = null;
		app.app().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityPostCreated(Activity a, Bundle state) {
				if (a instanceof WelcomeActivity) {
					Drawable d = a.findViewById(R.id.exmobi_splashlayout).getBackground();
					splash = d instanceof BitmapDrawable ? d : null;
				}
			}

			public void onActivityCreated(Activity a, Bundle state) { }
			public void onActivityStarted(Activity a) { }
			public void onActivityResumed(Activity a) { }
			public void onActivityPaused(Activity a) { }
			public void onActivityStopped(Activity a) { }
			public void onActivitySaveInstanceState(Activity a, Bundle state) { }
			public void onActivityDestroyed(Activity a) { }
		});
		app.launch();
		app.waitFor("the start to settle", () -> !(app.current() instanceof WelcomeActivity), 20000);
		return app.events();
	}

	@Test
	public void laterStartsSignInByThemselves() {
		signIn("zhangsan");
		skipGesturePrompt();
		// The main screen fetches the server's splash pictures.
		File picture = new File(AppUtils.getDirectoryPath("loading_img_files"), "start1.jpg");
		app.waitFor("the splash picture", () -> picture.length() > 0, 10000);
		app.settle();
		List<String> events = startAgain();
		assertTrue(app.current() instanceof MainActivity);
		// The splash shows the picture the server scheduled for today (its colour, seed start1).
		assertEquals(0xFFEEEEFF, ((BitmapDrawable) splash).getBitmap().getPixel(0, 0));
		assertFalse(events.contains("opened LoginActivity"));
	}

	@Test
	public void laterStartsSignInByThemselvesOnPad() {
		usePad();
		signIn("zhangsan");
		skipGesturePrompt();
		startAgain();
		assertTrue(app.current() instanceof MainPadActivity);
	}

	@Test
	public void honoursTheServersAutoLoginTime() {
		// The server allows no time at all: the next start asks for the password again.
		JsonObject seed = ReflectionHelpers.getField(server, "seed");
		seed.getAsJsonObject("policies").addProperty("clientAutologinValidtime", "0");
		signIn("zhangsan");
		skipGesturePrompt();
		startAgain();
		assertTrue(app.current() instanceof LoginActivity);
		assertEquals("zhangsan", app.text("LoginID"));
		assertEquals("", app.text("PassWord"));
		// No limit (-1): the start signs in.
		seed.getAsJsonObject("policies").addProperty("clientAutologinValidtime", "-1");
		app.type("PassWord", PASSWORD).tap("ex_emp_ok");
		app.waitFor("the main screen", () -> app.opened(MainActivity.class) != null, 20000);
		skipGesturePrompt();
		startAgain();
		assertTrue(app.current() instanceof MainActivity);
	}
}
