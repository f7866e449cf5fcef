package com.welmerex.mobileark.ui.fragment;

import com.welmerex.mobileark.AppDriver;

/** After sign-in: past the gesture-password question to the workbench, with the required app installed. */
public final class Workbench {

	private Workbench() {
	}

	public static void reach(AppDriver app) {
		// The gesture password may be asked for, before or after the question to install.
		app.waitFor("the required app on the workbench", () -> {
			if (app.find("Skip") != null) {
				app.tap("Skip");
			} else if (app.find("positiveButton") != null && app.find("Claims") == null) {
				app.tap("positiveButton");
			}
			return app.find("Expenses") != null && app.find("Claims") != null;
		}, 30000);
		// Each refresh before the install asked again: a user declines the leftover questions.
		while (app.find("negativeButton") != null) {
			app.tap("negativeButton");
		}
	}
}
