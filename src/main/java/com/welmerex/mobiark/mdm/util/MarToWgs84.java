/*
 * Converts a coordinate from an offset grid back to WGS84 by fixed-point iteration over lookup
 * tables read from app assets. The grid covers longitude 72 to 137.9 and latitude 10 to 54.9 in
 * 0.1-degree cells, 660 columns by 450 rows. convert reads the flat TableX and TableY arrays.
 * convertWithDeltaTables rebuilds each value through tableValue from a first row plus per-row byte
 * deltas. Both load their tables on first use and share the static tableInit flag, so once either
 * load succeeds neither method loads again.
 */
package com.welmerex.mobiark.mdm.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class MarToWgs84 {
	static boolean tableInit = false;
	final static int TABLESIZE = 660 * 450;
	static int[][] origTable = new int[2][660];
	static byte[][][] deltaTable = new byte[2][450][660];
	static int[] TableX = null;
	static int[] TableY = null;

	/** 表格索引 */
	static int tableIndex(int x, int y) {
		// Row-major index, e.g. column 3 of row 2 is 3 + 2 * 660 = 1323.
		return x + y * 660;
	}

	public MarToWgs84() {
	}

	/** 转换（迭代10次逼近）*/
	public static double[] convert(double mariLon, double mariLat, Context context) {
		if (!tableInit) {
			initXYTables(context);
		}
		double wgsLon = mariLon;
		double wgsLat = mariLat;
		int cnt = 10;
		double[] result = null;
		for (int it = 0; it < cnt; ++it) {
			// If the estimate leaves the grid at any step, null is returned instead of a result.
			if (wgsLon < 72 || wgsLon > 137.9 || wgsLat < 10 || wgsLat > 54.9) {
				return result;
			}
			// Cell of the current estimate, e.g. longitude 116.39 gives (int) (44.39 * 10) = 443.
			int ix = (int) ((wgsLon - 72) * 10);
			int iy = (int) ((wgsLat - 10) * 10);
			double dx00 = (double) (TableX[tableIndex(ix, iy)]) / 100000;
			double dy00 = (double) (TableY[tableIndex(ix, iy)]) / 100000;
			double dx10 = (double) (TableX[tableIndex(ix + 1, iy)]) / 100000;
			double dy10 = (double) (TableY[tableIndex(ix + 1, iy)]) / 100000;
			double dx11 = (double) (TableX[tableIndex(ix + 1, iy + 1)]) / 100000;
			double dy11 = (double) (TableY[tableIndex(ix + 1, iy + 1)]) / 100000;
			double dx01 = (double) (TableX[tableIndex(ix, iy + 1)]) / 100000;
			double dy01 = (double) (TableY[tableIndex(ix, iy + 1)]) / 100000;
			// sita and alfa are the fractional position inside the cell, from 0 up to 1, and serve
			// as bilinear weights for the four corner values.
			double sita = (wgsLon - 72 - 0.1d * (double) ix) * 10;
			double alfa = (wgsLat - 10 - 0.1d * (double) iy) * 10;
			// The interpolated table value minus the estimate is the offset at that point. The new
			// estimate averages the old one with mariLon minus that offset, a damped step repeated
			// for ten rounds.
			wgsLon = ((wgsLon + mariLon)
					- (dx00 * (1 - sita) * (1 - alfa) + dx10 * (1 - alfa)
							* sita + sita * alfa * dx11 + (1 - sita) * alfa
							* dx01 - wgsLon)) / 2;
			wgsLat = ((wgsLat + mariLat)
					- (dy00 * (1 - sita) * (1 - alfa) + dy10 * (1 - alfa)
							* sita + sita * alfa * dy11 + (1 - sita) * alfa
							* dy01 - wgsLat)) / 2;
		}
		result = new double[] { wgsLon, wgsLat };
		return result;
	}


	/** 转换2（迭代10次逼近）*/
	public static double[] convertWithDeltaTables(double mariLon, double mariLat,
			Context context) {
		if (!tableInit) {
			initDeltaTables(context);
		}
		double wgsLon = mariLon;
		double wgsLat = mariLat;
		int cnt = 10;
		double[] result = null;
		for (int it = 0; it < cnt; ++it) {
			if (wgsLon < 72 || wgsLon > 137.9 || wgsLat < 10 || wgsLat > 54.9) {
				return result; // null
			}
			int ix = (int) ((wgsLon - 72) * 10);
			int iy = (int) ((wgsLat - 10) * 10);
			double dx00 = tableValue(0, ix, iy);
			double dy00 = tableValue(1, ix, iy);
			double dx10 = tableValue(0, ix + 1, iy);
			double dy10 = tableValue(1, ix + 1, iy);
			double dx11 = tableValue(0, ix + 1, iy + 1);
			double dy11 = tableValue(1, ix + 1, iy + 1);
			double dx01 = tableValue(0, ix, iy + 1);
			double dy01 = tableValue(1, ix, iy + 1);
			double sita = (wgsLon - 72 - 0.1d * (double) ix) * 10;
			double alfa = (wgsLat - 10 - 0.1d * (double) iy) * 10;
			wgsLon = ((wgsLon + mariLon)
					- (dx00 * (1 - sita) * (1 - alfa) + dx10 * (1 - alfa)
							* sita + sita * alfa * dx11 + (1 - sita) * alfa
							* dx01 - wgsLon)) / 2;
			wgsLat = ((wgsLat + mariLat)
					- (dy00 * (1 - sita) * (1 - alfa) + dy10 * (1 - alfa)
							* sita + sita * alfa * dy11 + (1 - sita) * alfa
							* dy01 - wgsLat)) / 2;
		}
		result = new double[] { wgsLon, wgsLat };
		return result;
	}

	static void initDeltaTables(Context context) {
		InputStream inputStream = null;
		try {
			AssetManager asset = context.getAssets();
			inputStream = asset.open("data/oridx.oos");
			ObjectInputStream in = new ObjectInputStream(inputStream);
			Object[] objs = (Object[]) in.readObject();
			origTable = (int[][]) objs[0];
			deltaTable = (byte[][][]) objs[1];
		} catch (Exception e) {
			// Any read failure leaves tableInit false, so the next call tries again.
			return;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		tableInit = true;
	}

	static void initXYTables(Context context) {
		InputStream inputStream = null;
		try {
			AssetManager asset = context.getAssets();
			inputStream = asset.open("data/x.oos");
			ObjectInputStream in = new ObjectInputStream(inputStream);
			TableX = (int[]) in.readObject();
		} catch (Exception e) {
			return;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		inputStream = null;
		do { 
			try {
				AssetManager asset = context.getAssets();
				inputStream = asset.open("data/y.oos");
				ObjectInputStream in = new ObjectInputStream(inputStream);
				TableY = (int[]) in.readObject();
			} catch (Exception e) {
				// break skips setting tableInit when y.oos fails to load, even though TableX is
				// already assigned.
				break;
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			tableInit = true;
		} while (false);

		return;
	}

	/** 一个表值 */
	public static double tableValue(int xy, int ix, int iy) {
		// Starts from the stored first-row value for column ix and adds one signed byte delta for
		// each row below iy. For latitude each row also adds 10000, which is 0.1 degree in units
		// of 1/100000. Example: xy = 1 and iy = 2 give orig + d0 + d1 + 20000.
		int tmp = origTable[xy][ix];
		for (int index = 0; index < iy; ++index) {
			tmp += (int) (deltaTable[xy][index][ix]);
			if (xy == 1)
				tmp += 10000;
		}

		return ((double) tmp) / 100000;
	}

}
