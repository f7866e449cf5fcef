/*
 * Static helpers for the transfer code: MD5 of bytes and of whole files split into 1 MiB slices,
 * hex encoding, list, array and comma-string conversions, a channel file copy and a network check.
 * computeFileMd5Slices streams the file once and feeds each buffer to both a whole-file digest and
 * a fresh per-slice digest. computeFileMd5Hashes wraps it to keep only the slice hashes. Several
 * helpers catch exceptions and return null, empty or partial results instead of throwing.
 */
package com.welmerex.e.transfer;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonArray;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class FileUtils {
    // 计算空文件MD5
    private static final String EMPTY_MD5 = toHexString(md5(new byte[0]));

    /**
     * Hashes a random UUID's string form, giving a 32-character lowercase hex id that is not
     * derived from any content.
     */
    public static String randomMd5() {
        String val = UUID.randomUUID().toString();
        return toHexString(md5(val.getBytes()));
    }

    /**
     * 计算文件的MD5, 按文件块的长度并获取每块的md5
     */
    public static String computeFileMd5Slices(File file, List slices) {
        // check parameters
        if (!file.exists() || file.isDirectory()) {
            // Missing paths and directories give null. Any later I/O or digest error also gives
            // null, and slices may then already hold the pieces added before the failure.
            return null;
        }
        long fileSize = file.length();
        if (fileSize == 0) {
            // A zero-length file returns the MD5 of empty input, computed once at class load, and
            // adds no slices.
            return EMPTY_MD5;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            final int bufferSize = 4096;
            byte[] buffer = new byte[bufferSize];
            MessageDigest fileDigest = MessageDigest.getInstance("MD5");

            // 1MB 份大小
            int sliceSize = 1024 * 1024;
            // Full slices come from integer division. A 2621440-byte file gives 2 full slices at
            // offsets 0 and 1048576, then a trailing slice at 2097152 of length 524288.
            int slicesCount = (int) (fileSize / sliceSize);

            // 每份分别计算MD5
            for (int i = 0; i < slicesCount; i++) {
                FileSlice slice = new FileSlice();
                slice.offset = (long) i * sliceSize;
                slice.length = sliceSize;
                // Each call continues reading the shared stream, so slices are produced strictly
                // in offset order while the file digest keeps accumulating.
                slice.md5 = readSliceMd5(fis, buffer, sliceSize, fileDigest);
                slices.add(slice);
            }

            // 计算最后一份
            if (fileSize % sliceSize != 0) {
                FileSlice slice = new FileSlice();
                slice.offset = (long) slicesCount * sliceSize;
                slice.length = (int) (fileSize % sliceSize);
                // The limit passed is still the full slice size; the stream ends first, so only
                // the remainder is read.
                slice.md5 = readSliceMd5(fis, buffer, sliceSize, fileDigest);
                slices.add(slice);
            }
            // Every byte passed through fileDigest in file order, so this is the MD5 of the whole
            // file.
            return toHexString(fileDigest.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e1) {
            }
        }
    }

    private static String readSliceMd5(FileInputStream fis, byte[] buffer, int sliceSize, MessageDigest fileDigest)
            throws IOException, NoSuchAlgorithmException {
        int readed;
        int sliceRead = 0;
        MessageDigest sliceDigest = MessageDigest.getInstance("MD5");
        // Reads buffer-sized chunks into both digests until sliceSize bytes are counted or read
        // returns -1. With full 4096-byte reads, 256 reads make one 1048576-byte slice.
        do {
            readed = fis.read(buffer);
            if (readed > 0) {
                fileDigest.update(buffer, 0, readed);
                sliceDigest.update(buffer, 0, readed);
            }
            if (readed > 0) {
                sliceRead += readed;
            }
        } while (readed > 0 && sliceRead < sliceSize);
        return toHexString(sliceDigest.digest());
    }

    // 列表转字符串
    public static String joinWithComma(List names) {
        // A null or empty list gives an empty string; a null element is appended as "null".
        if (names != null && !names.isEmpty()) {
            StringBuilder sb = new StringBuilder(names.size() * 6);
            for (int i = 0; i < names.size(); i++) {
                sb.append(names.get(i));
                if (i != names.size() - 1) {
                    sb.append(',');
                }
            }
            return sb.toString();
        }
        return "";
    }

    /**
     * The list must be non-null with non-null elements, because toString is called on each. For
     * example, [1,2,3] with "-" gives "1-2-3".
     */
    public static String join(List names, String separator) {
        StringBuilder sb = new StringBuilder(128);
        if (!names.isEmpty()) {
            sb.append(names.get(0).toString());
        }
        for (int i = 1; i < names.size(); i++) {
            sb.append(separator);
            sb.append(names.get(i).toString());
        }
        return sb.toString();
    }

    /**
     * {1,2,3} gives "1,2,3"; an empty array gives an empty string.
     */
    public static String joinInts(int[] numList) {
        StringBuilder sb = new StringBuilder(numList.length * 6);
        for (int i = 0; i < numList.length; i++) {
            sb.append(numList[i]);
            if (i != numList.length - 1) {
                sb.append(',');
            }
        }
        return sb.toString();
    }

	/**
	 * 字符串转列表
	 */
	public static List splitToIntList(String str) {
        List intList = new ArrayList<>();
		if (str != null) {
			// Tokens that fail to parse are logged and skipped, so "1,x,3" yields [1,3]. " 2" also
			// fails because parseInt rejects spaces, and a null string gives an empty list.
			for (String item : str.split(",")) {
				try {
                    intList.add(Integer.parseInt(item));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
        return intList;
	}

	/**
	 * The target is created if absent; if creation throws, the copy is abandoned without an
	 * exception reaching the caller.
	 */
	public static void copyFile(File from, File to) {
		try {
			if (!to.exists()) {
				to.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		FileChannel in = null;
		FileChannel out = null;
		try {
			try {
				in = new FileInputStream(from).getChannel();
				// Opening a FileOutputStream truncates any existing target before the copy.
				out = new FileOutputStream(to).getChannel();
				long size = in.size();
				long transferPos = 0;
				// transferFrom may move fewer bytes than requested, so the loop resumes from the
				// advanced position until the source size is reached.
				do {
					transferPos += out.transferFrom(in, transferPos, size - transferPos);
				} while (transferPos < size);
			} finally {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		// Returns false when there is no connectivity service or no active network; otherwise the
		// network's availability flag decides.
		NetworkInfo networkinfo = manager.getActiveNetworkInfo();
		return networkinfo != null && networkinfo.isAvailable();
	}

	// 判断包含元素是否包含相同元素，且顺序也相同
	public static boolean sameElements(List l1, List l2){
		// A null list, or an exception from size, get or equals, yields false instead of
		// propagating.
		try {
			if (l1.size() != l2.size()) {
				return false;
			}
			for (int i = 0; i < l1.size(); i++) {
				// A null element matches only null; other elements compare with equals position by
				// position, so the same elements in another order give false.
				if (l1.get(i) == null ? l2.get(i) != null : !l1.get(i).equals(l2.get(i))) {
					return false;
				}
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean containsInt(int[] l, int n) {
		for (int i = 0; i < l.length; i++) {
			if (l[i] == n) {
				return true;
			}
		}
		return false;
	}

	public static byte[] md5(byte[] data) {
		byte[] d;
		try {
			d = MessageDigest.getInstance("MD5").digest(data);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			// Without an MD5 provider the result is a zero-filled array of digest length, so
			// callers still get 16 bytes.
			d = new byte[16];
		}
		return d;
	}

	/**
	 * Each element must be convertible by Gson's getAsInt; otherwise the call throws and no array
	 * is returned.
	 */
	public static int[] toIntArray(JsonArray values) {
		int[] result = new int[values.size()];
		for (int i = 0; i < result.length; i += 1){
			result[i] = (values.get(i).getAsInt());
		}
		return result;
	}

	/**
	 * Returns the whole-file MD5 and appends the slice MD5s in offset order. When the file hash is
	 * null, any slices made before the failure are still appended.
	 */
	public static String computeFileMd5Hashes(File file, List hashes) {
		List slices = new ArrayList<>();
		String md5 = computeFileMd5Slices(file, slices);
		for (Iterator it = slices.iterator(); it.hasNext();){
			FileSlice slice = (FileSlice)it.next();
			hashes.add(slice.md5);
		}
		return md5;
	}

	public static String toHexString(byte[] bytes){
		// The initial capacity fits a 16-byte digest as 32 hex characters; longer input just grows
		// the builder.
		StringBuilder sb = new StringBuilder(32 + 4);
		for (int i = 0; i < bytes.length; i++) {
			// Adding 0x100 forces three hex digits, so substring(1) keeps a zero-padded pair. Byte
			// 0x0a becomes 0x10a, then "10a", then "0a".
			sb.append(Integer.toString((bytes[i] & 0xff) + 0x100, 16).substring(1));
		}
		return sb.toString().toLowerCase();
	}

	public static List toIntList(int[] values) {
		// A null array gives an empty list; values are boxed to Integer.
		List list = new ArrayList(values != null ? values.length : 0);
		if (values != null) {
			for (int id : values) {
				list.add(id);
			}
		}
		return list;
	}

	/**
	 * The same conversion as toIntArray, but each element goes through getAsLong.
	 */
	public static long[] toLongArray(JsonArray values) {
		long[] result = new long[values.size()];
		for (int i = 0; i < result.length; i += 1){
			result[i] = (values.get(i).getAsLong());
		}
		return result;
	}
}
