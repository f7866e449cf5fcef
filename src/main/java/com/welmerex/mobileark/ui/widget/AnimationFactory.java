package com.welmerex.mobileark.ui.widget;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;

/**
 * Layout animation for a list's first fill: rows fade in and slide down one after another.
 */
public class AnimationFactory {
	private static AnimationFactory instance;

	public static synchronized AnimationFactory getInstance() {
		if (instance == null) {
			instance = new AnimationFactory();
		}
		return instance;
	}

	public LayoutAnimationController createLayoutAnimation(long duration) {
		AnimationSet set = new AnimationSet(true);
		Animation fade = new AlphaAnimation(0f, 1f);
		fade.setDuration(duration);
		set.addAnimation(fade);
		Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
		slide.setDuration(duration);
		set.addAnimation(slide);
		return new LayoutAnimationController(set, 0.5f);
	}

	public LayoutAnimationController create(long duration) {
		return createLayoutAnimation(duration);
	}
}
