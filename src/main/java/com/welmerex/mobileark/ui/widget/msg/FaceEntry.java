package com.welmerex.mobileark.ui.widget.msg;

/**
 * One cell of the emoji grid: the face's drawable and the token ("[name]") that stands for it in
 * message text. The delete key has an empty name.
 */
public class FaceEntry {
	private final int resId;
	private final String name;

	public FaceEntry(int resId, String name) {
		this.resId = resId;
		this.name = name;
	}

	public int getResId() {
		return resId;
	}

	public String getName() {
		return name;
	}
}
