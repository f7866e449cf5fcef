package com.welmerex.mobileark.ui.widget.msg;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The chat faces: each is written in message text as a token such as "[微笑]" and shown as its
 * drawable. Builds the pages of the emoji panel and turns tokens in text into images.
 */
public class EmojiHelper {
	private static final String[] NAMES = { "[微笑]", "[大笑]", "[难过]", "[生气]", "[惊讶]",
			"[害羞]", "[再见]", "[赞]" };
	private static final int[] DRAWABLES = { R.drawable.mobark_face_01, R.drawable.mobark_face_02,
			R.drawable.mobark_face_03, R.drawable.mobark_face_04, R.drawable.mobark_face_05,
			R.drawable.mobark_face_06, R.drawable.mobark_face_07, R.drawable.mobark_face_08 };
	/** Faces per panel page; a delete key follows them on each page. */
	private static final int PAGE_SIZE = 20;
	private static final Pattern TOKEN = Pattern.compile("\\[[^\\[\\]]+\\]");
	private static EmojiHelper instance;

	private final Context context;
	private final HashMap faces = new HashMap();

	private EmojiHelper(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		for (int i = 0; i < NAMES.length; i++) {
			faces.put(NAMES[i], Integer.valueOf(DRAWABLES[i]));
		}
	}

	public static synchronized EmojiHelper getInstance(Context context) {
		if (instance == null) {
			instance = new EmojiHelper(context);
		}
		return instance;
	}

	/**
	 * Pages of FaceEntry for the emoji panel; each page ends with the delete key.
	 */
	public List getEmojiGroups() {
		List pages = new ArrayList();
		for (int start = 0; start < NAMES.length; start += PAGE_SIZE) {
			List page = new ArrayList();
			for (int i = start; i < Math.min(start + PAGE_SIZE, NAMES.length); i++) {
				page.add(new FaceEntry(DRAWABLES[i], NAMES[i]));
			}
			page.add(new FaceEntry(R.drawable.mobark_face_del_ico_dafeult, ""));
			pages.add(page);
		}
		return pages;
	}

	/**
	 * The token as text carrying its face image, to be inserted into an input field.
	 */
	public SpannableString createFaceSpan(int resId, String name) {
		SpannableString span = new SpannableString(name);
		span.setSpan(new ImageSpan(faceDrawable(resId, 24)), 0, name.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}

	/**
	 * The text with each known face token drawn as its image, size dp high. type tells a chat
	 * bubble (1) from an input or a comment (0); both are drawn alike.
	 */
	public SpannableString toSpannable(String text, int type, int size) {
		SpannableString span = new SpannableString(text == null ? "" : text);
		Matcher m = TOKEN.matcher(span);
		while (m.find()) {
			Integer resId = (Integer) faces.get(m.group());
			if (resId != null) {
				span.setSpan(new ImageSpan(faceDrawable(resId.intValue(), size)), m.start(),
						m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return span;
	}

	private Drawable faceDrawable(int resId, int sizeDp) {
		Drawable d = context.getResources().getDrawable(resId);
		int px = (int) (sizeDp * context.getResources().getDisplayMetrics().density);
		d.setBounds(0, 0, px, px);
		return d;
	}
}
