/*
 * Draws a group avatar by stacking up to five member bitmaps on one canvas. Each bitmap is scaled
 * to a square tile and drawn at its AvatarLayout offset. createCircleBitmap crops each tile to a
 * circle and clears a notch turned by the tile's angle, unless the angle is 360.
 */
package com.welmerex.mobileark.ui.widget;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;

import java.util.List;

public class GroupAvatarUtils {

	/**
	 * Returns a new ARGB_8888 bitmap the size of the source; the circle's diameter is width, it is
	 * centred at (width/2, width/2), and height only sets the rotation pivot.
	 */
	public static final Bitmap createCircleBitmap(Bitmap source, int width,
			int height, int angle, float widthRate) {
		Bitmap output = Bitmap.createBitmap(source.getWidth(),
				source.getHeight(), Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		int radius = Math.round(width / 2.0f);
		int x = radius;
		int y = x;
		canvas.drawCircle(x, y, radius, paint);

		// SRC_IN keeps source pixels only where the circle was painted, leaving the rest
		// transparent.
		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
		canvas.drawBitmap(source, 0, 0, paint);

		if (angle != 360) {
			Matrix matrix = new Matrix();
			matrix.setRotate(angle, width / 2, height / 2);
			canvas.setMatrix(matrix);
			paint.setXfermode(new PorterDuffXfermode(Mode.CLEAR));
			// A same-radius circle at x = width * (1.5 - widthRate); width 40 with widthRate 0.5
			// centres it at 40, clearing the overlapping lens on the right when angle is 0.
			canvas.drawCircle(width * (1.5f - widthRate), y, radius, paint);
		}

		return output;
	}

	public static final void drawGroupAvatar(Canvas canvas, int avatarWidth,
			List<Bitmap> imgs, float widthRate) {
		if (imgs != null) {
			int count = imgs.size();
			count = Math.min(count, AvatarLayout.getLayoutCount());
			float scales[] = AvatarLayout.getScales(count);
			drawAvatarBitmaps(canvas, avatarWidth, imgs.subList(0, count), count, scales,
					widthRate);
		}
	}

	public static final void drawAvatarBitmaps(Canvas canvas, int avatarWidth,
			List<Bitmap> imgs, int count, float[] scales, float widthRate) {
		if (imgs != null) {
			float[] angles = AvatarLayout.getAngles(count);
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			Matrix transform = new Matrix();
			// After each bitmap is scaled to avatarWidth square, this shrinks it by scales[0]: a
			// 200×100 bitmap with avatarWidth 100 and scales[0] .5 ends up 50×50.
			transform.postScale(scales[0], scales[0]);
			canvas.save();
			for (int i = 0; i < imgs.size(); i++) {
				Bitmap bm = imgs.get(i);
				Matrix matrix = new Matrix();
				float screenRate = ((float) avatarWidth) / bm.getWidth();
				matrix.postScale(screenRate,
						((float) avatarWidth) / bm.getHeight());
				// The per-tile save/restore undoes each translate so offsets do not add up; imgs
				// must hold no more than count bitmaps, since angles[i] is read for each image.
				canvas.save();
				matrix.postConcat(transform);
				float[] position = AvatarLayout.getPosition(count, i,
						avatarWidth, scales);
				canvas.translate(position[0], position[1]);
				Bitmap convertImg = Bitmap.createBitmap(bm, 0, 0,
						bm.getWidth(), bm.getHeight(), matrix, true);
				Bitmap circle = createCircleBitmap(convertImg,
						convertImg.getWidth(), convertImg.getHeight(),
						(int) angles[i], widthRate);
				canvas.drawBitmap(circle, 0, 0, paint);
				canvas.restore();
			}
			canvas.restore();
		}
	}
}
