/*
 * Lays out a group avatar of one to five tiles inside a square of side size. For a tile count,
 * getScales gives tile size and spacing, getAngles gives each tile's notch rotation, and
 * getPosition returns each tile's top-left offset from one shape helper per count.
 * GroupAvatarUtils reads all three with the same count, so the rows and helpers must stay aligned.
 */
package com.welmerex.mobileark.ui.widget;

public class AvatarLayout {
	public static final String TAG = AvatarLayout.class.getSimpleName();
	/**
	 * One row per tile count, one entry per tile; GroupAvatarUtils cuts no notch for 360.
	 */
	private static final float ANGLES[][] = {
			{ 360 },/* 1 */
			{ 45, 360 },/* 2 */
			{ 120, 0, -120 },/* 3 */
			{ 90, 180, -90, 0 },/* 4 */
			{ 144, 72, 0, -72, -144 }/* 5 */
	};
	/**
	 * Each row is {tile side / size, origin step / tile side}.
	 */
	private static final float SCALES[][] = { { 0.9f, 0.9f },/* 1 */
	{ .5f, .65f },/* 2 */
	{ .45f, .8f },/* 3 */
	{ .45f, .91f },/* 4 */
	{ .38f, .8f } };/* 5 */

	/**
	 * Must match the row counts of ANGLES and SCALES and the highest count getPosition handles.
	 */
	public static int getLayoutCount() {
		return 5;
	}

	/**
	 * Returns the table row itself, so callers must not write into it; counts outside 1 to 5 give
	 * null.
	 */
	public static float[] getAngles(int count) {
		if (count > 0 && count <= ANGLES.length) {
			return ANGLES[count - 1];
		}
		return null;
	}

	private static float[] getFivePositions(int index, float size,
			float[] scales) {
		float base = scales[0] * size;
		// Negative distance from the figure centre up to the top tile; size 100 with scales {.38,
		// .8} gives base 38 and sum -30.4.
		float sum = -(base * scales[1]);
		// angles in radians: 19°, 18° and 54°
		float x1 = (float) (sum * Math.cos(0.3316125578789226));
		float y1 = (float) (sum * Math.sin(0.3141592653589793));
		float x2 = (float) (sum * Math.cos(0.9424777960769379));
		float y2 = (float) (-sum * Math.sin(0.9424777960769379));
		float x3 = (float) (-sum * Math.cos(0.9424777960769379));
		float y3 = (float) (-sum * Math.sin(0.9424777960769379));
		float x4 = (float) (-sum * Math.cos(0.3316125578789226));
		float y4 = (float) (sum * Math.sin(0.3141592653589793));

		// Makes the top margin (yCenter + sum) equal the bottom one; in the example yCenter is
		// 33.9, so the top tile starts at 3.5 and the lower pair ends at 96.5.
		float yCenter = (size - base - y2 - sum) / 2;
		float xCenter = (size - base) / 2;
		float pos[] = null;
		// Index 0 is the top tile, then 1 on the left, 2 lower left, 3 lower right and 4 on the
		// right.
		switch (index) {
		case 0:
			pos = new float[] { xCenter + 0, yCenter + sum };
			break;
		case 1:
			pos = new float[] { xCenter + x1, yCenter + y1 };
			break;
		case 2:
			pos = new float[] { xCenter + x2, yCenter + y2 };
			break;
		case 3:
			pos = new float[] { xCenter + x3, yCenter + y3 };
			break;
		case 4:
			pos = new float[] { xCenter + x4, yCenter + y4 };
			break;
		default:
			pos = new float[] { 0, 0 };
			break;
		}
		return pos;
	}

	/**
	 * @return [offsetX, offsetY]
	 */
	public static float[] getPosition(int count, int index, float size,
			float[] scales) {
		float pos[] = null;
		// Counts outside 1 to 5 and unknown indexes give {0, 0}; for counts 1 to 5, scales must
		// hold two entries.
		switch (count) {
		case 1:
			pos = getOnePosition(index, size, scales);
			break;
		case 2:
			pos = getTwoPositions(index, size, scales);
			break;
		case 3:
			pos = getThreePositions(index, size, scales);
			break;
		case 4:
			pos = getFourPositions(index, size, scales);
			break;
		case 5:
			pos = getFivePositions(index, size, scales);
			break;
		default:
			pos = new float[] { 0, 0 };
			break;
		}
		return pos;
	}

	public static float[] getScales(int count) {
		if (count > 0 && count <= SCALES.length) {
			return SCALES[count - 1];
		}
		return null;
	}

	private static float[] getFourPositions(int index, float size,
			float[] scales) {
		float base = scales[0] * size;
		float step = scales[1] * base;
		// Centres a 2×2 grid ordered top-left, top-right, bottom-right, bottom-left; size 100 with
		// {.45, .91} gives base 45, step 40.95 and off 7.03, so tiles overlap by 4.05.
		float off = (size - base - step) / 2;
		float pos[] = null;
		switch (index) {
		case 0:
			pos = new float[] { off + 0, off + 0 };
			break;
		case 1:
			pos = new float[] { off + step, off + 0 };
			break;
		case 2:
			pos = new float[] { off + step, off + step };
			break;
		case 3:
			pos = new float[] { off + 0, off + step };
			break;
		default:
			pos = new float[] { 0, 0 };
			break;
		}
		return pos;
	}

	/**
	 * Index 0 sits on top, with 1 and 2 below it; 1.73205 approximates the square root of 3. For
	 * example, size 100 gives base 45 and step 36.
	 */
	private static float[] getThreePositions(int index, float size,
			float[] scales) {
		float base = scales[0] * size;
		float step = scales[1] * base;
		float rowHeight = step * 1;
		float leftX = step - rowHeight / 1.73205f;
		float rightX = 2 * step - leftX;
		float pos[] = null;
		float yCenter = (size - base - rowHeight) / 2;
		// scales[1] * base equals step, so with size 100 the top tile lands at x 27.5 and the
		// lower ones at 6.72 and 48.28, leaving equal side margins.
		float xCenter = (size - base) / 2 - (scales[1] * base);
		switch (index) {
		case 0:
			pos = new float[] { xCenter + step, yCenter + 0 };
			break;
		case 1:
			pos = new float[] { xCenter + leftX, yCenter + rowHeight };
			break;
		case 2:
			pos = new float[] { xCenter + rightX, yCenter + rowHeight };
			break;
		default:
			pos = new float[] { 0, 0 };
			break;
		}
		return pos;
	}

	private static float[] getTwoPositions(int index, float size,
			float[] scales) {
		float base = scales[0] * size;
		float step = scales[1] * base;
		// Places the pair on the diagonal; size 100 with {.5, .65} gives base 50, step 32.5 and
		// tiles at 8.75 and 41.25.
		float off = (size - base - step) / 2;
		float pos[] = null;
		switch (index) {
		case 0:
			pos = new float[] { off + 0, off + 0 };
			break;
		case 1:
			pos = new float[] { off + step, off + step };
			break;
		default:
			pos = new float[] { 0, 0 };
			break;
		}
		return pos;
	}

	/**
	 * Ignores index; size 100 with scale .9 gives a 90-pixel tile at offset 5.
	 */
	private static float[] getOnePosition(int index, float size, float[] scales) {
		float base = scales[0] * size;
		float off = (size - base) / 2;
		return new float[] { off, off };
	}

}
