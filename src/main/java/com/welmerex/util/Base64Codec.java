/*
 * Converts between raw bytes and Base64 text held in byte arrays, using the standard alphabet with
 * '=' padding. A static initializer fills the encode and decode tables once. encode writes 4
 * characters for each 3-byte group and can add CRLF breaks. decode first strips every byte that is
 * neither an alphabet character nor '=', then rebuilds 3 bytes from each 4-character group.
 */
package com.welmerex.util;

/**
 * Base64编解码类
 */
public class Base64Codec {

	/**
	 * Line break written after every 76 output characters when encoding in chunked mode.
	 */
	static final byte[] CRLF = "\r\n".getBytes();

	/*Base64编码*/
	private static byte[] decodeTable = new byte[255];

	private static byte[] encodeTable = new byte[64];

	static {
		// Every byte outside the alphabet maps to -1, which makes isBase64Char reject it; letters
		// and digits then get values 0-61, e.g. 'C' becomes 2 and '1' becomes 53.
		for (int i = 0; i < 255; ++i) {
			decodeTable[i] = -1;
		}
		for (int i = 'Z'; i >= 'A'; --i) {
			decodeTable[i] = (byte) (i - 'A');
		}
		for (int i = 'z'; i >= 'a'; --i) {
			decodeTable[i] = (byte) (i - 'a' + 26);
		}
		for (int i = '9'; i >= '0'; --i) {
			decodeTable[i] = (byte) (i - '0' + 52);
		}
		decodeTable['+'] = 62;
		decodeTable['/'] = 63;

		for (int i = 0; i <= 25; ++i) {
			encodeTable[i] = (byte) ('A' + i);
		}
		for (int i = 26, j = 0; i <= 51; ++i, ++j) {
			encodeTable[i] = (byte) ('a' + j);
		}
		for (int i = 52, j = 0; i <= 61; ++i, ++j) {
			encodeTable[i] = (byte) ('0' + j);
		}
		encodeTable[62] = '+';
		encodeTable[63] = '/';
	}

	private static boolean isBase64Char(byte octet) {
		// Accepts '=' (61) and any alphabet character; the octet >= 0 test keeps negative bytes
		// from indexing the table.
		return octet == 61 || (octet >= 0 && decodeTable[octet] != -1);
	}

	/**
	 * Encodes a byte array using the Base 64 algorithm. No blanks or line
	 * breaks are inserted.
	 * 
	 * @param binaryData array containing binary data to encode.
	 * @return Base64-encoded string.
	 */
	public static byte[] encode(byte[] binaryData) {
		return encode(binaryData, false);
	}

	/**
	 * 使用Base 64算法对字节数组进行编码
	 * 
	 * @param binaryData 要进行编码的包含二进制数据的字节数组
	 * @param chunked true 每76个字符插入一个换行符 如果为true, 则在每 76 个字符后插入 1 个 CRLF 行接符
	 * @return Base64-encoded string.
	 */
	public static byte[] encode(byte[] binaryData, boolean chunked) {

		if (binaryData == null) {
			return null;
		}

		// Input bits left after whole 24-bit groups: 0, 8 or 16. For 5 bytes, 40 % 24 = 16, so
		// base64Len = (40 / 24 + 1) * 4 = 8 characters.
		int bits24 = binaryData.length * 8 % 24;
		int delta = bits24 == 0 ? 0 : 1;
		int base64Len = binaryData.length * 8 / 24 + delta;
		base64Len *= 4;

		int CRLFNum = 0;
		if (chunked) {
			if (CRLF.length == 0) {
				CRLFNum = 0;
			} else {
				float oldbase64Len = base64Len;
				// One CRLF per started 76-character line: 80 characters give ceil(80 / 76) = 2, so
				// the buffer grows by 4 bytes.
				CRLFNum = (int) Math.ceil(oldbase64Len / 76);
			}

			base64Len += CRLF.length * CRLFNum;
		}

		int max = binaryData.length / 3;
		byte[] results = new byte[base64Len];
		int index = 0;

		int lineIndex = 76;
		int CRLFCount = 0;
		for (int i = 0; i < max; ++i) {
			int i3 = i * 3;
			byte c0 = binaryData[i3];
			byte c1 = binaryData[i3 + 1];
			byte c2 = binaryData[i3 + 2];

			byte b0 = (byte) (c1 & 0xf);
			byte b1 = (byte) (c0 & 0x3);
			// The XOR clears the sign bits that >> copies in for negative bytes, so indexes stay
			// in 0-63; for c0 = (byte) 0xFF, c0 >> 2 is -1 and the XOR leaves 63.
			byte b2 = (c0 & 0xffffff80) == 0 ? (byte) (c0 >> 2) : (byte) ((c0 >> 2) ^ 0xc0);
			byte b3 = (c1 & 0xffffff80) == 0 ? (byte) (c1 >> 4) : (byte) ((c1 >> 4) ^ 0xf0);
			byte b4 = (c2 & 0xffffff80) == 0 ? (byte) (c2 >> 6) : (byte) ((c2 >> 6) ^ 0xfc);

			results[index] = encodeTable[b2];
			results[index + 1] = encodeTable[(b3 | (b1 << 4))];
			results[index + 2] = encodeTable[(b4 | (b0 << 2))];
			results[index + 3] = encodeTable[c2 & 0x3f];

			index += 4;

			if (chunked) {
				// A line is full when index reaches lineIndex; the next limit counts the CRLFs
				// already written, so after the first break it becomes 76 * 2 + 2 = 154.
				if (index == lineIndex) {
					System.arraycopy(CRLF, 0, results, index, CRLF.length);
					++CRLFCount;
					lineIndex = 76 * (1 + CRLFCount) + CRLF.length * CRLFCount;
					index += CRLF.length;
				}
			}
		}

		int i3 = max * 3;
		if (bits24 == 8) {
			byte c0 = binaryData[i3];
			byte b1 = (byte) (c0 & 0x3);
			byte b2 = (c0 & 0xffffff80) == 0 ? (byte) (c0 >> 2) : (byte) ((c0 >> 2) ^ 0xc0);
			results[index] = encodeTable[b2];
			results[index + 1] = encodeTable[b1 << 4];
			results[index + 2] = 61;
			results[index + 3] = 61;
		} else if (bits24 == 16) {
			byte c0 = binaryData[i3];
			byte c1 = binaryData[i3 + 1];
			byte b0 = (byte) (c1 & 0xf);
			byte b1 = (byte) (c0 & 0x3);
			byte b2 = (c0 & 0xffffff80) == 0 ? (byte) (c0 >> 2) : (byte) ((c0 >> 2) ^ 0xc0);
			byte b3 = (c1 & 0xffffff80) == 0 ? (byte) (c1 >> 4) : (byte) ((c1 >> 4) ^ 0xf0);

			results[index] = encodeTable[b2];
			results[index + 1] = encodeTable[(b3 | (b1 << 4))];
			results[index + 2] = encodeTable[b0 << 2];
			results[index + 3] = 61;
		}

		if (chunked) {
			// Adds the CRLF for a last line shorter than 76 characters in the final bytes of the
			// buffer; e.g. 60 bytes give 80 characters, the loop breaks once at 76, and the second
			// CRLF lands at the end.
			if (CRLFCount < CRLFNum) {
				System.arraycopy(CRLF, 0, results, results.length - CRLF.length, CRLF.length);
			}
		}
		return results;
	}

	public static byte[] decode(byte[] base64Data) {

		byte[] decoded;

		// Stripping line breaks and other non-alphabet bytes first lets chunked output decode
		// directly.
		byte[] stripped = stripInvalid(base64Data);
		if (stripped.length == 0) {
			return new byte[0];
		} else {
			int max = stripped.length / 4;

			// 全部为填充符'='时返回空数组
			int end = stripped.length;
			while (stripped[end - 1] == 61 && --end != 0) {
			}
			if (end == 0) {
				return new byte[0];
			}

			// Three output bytes per 4-character group, less one per trailing '='. For example, 8
			// characters give 6 bytes, "YWI=" gives 2.
			int len = stripped.length - max - (stripped.length - end);
			decoded = new byte[len];
			int index = 0;
			for (int i = 0; i < max; ++i) {
				int i4 = i * 4;
				byte c2 = stripped[i4 + 2];
				byte c3 = stripped[i4 + 3];

				// For "TWFu" (values 19, 22, 5, 46) this gives 19 << 2 | 22 >> 4 = 77, (22 & 15)
				// << 4 | 5 >> 2 = 97 and the low byte of 5 << 6 | 46 = 110, i.e. "Man".
				byte b1 = decodeTable[stripped[i4]];
				byte b2 = decodeTable[stripped[i4 + 1]];
				if (c2 != 61 && c3 != 61) {
					byte b3 = decodeTable[c2];
					byte b4 = decodeTable[c3];
					decoded[index] = (byte) (b1 << 2 | b2 >> 4);
					decoded[index + 1] = (byte) ((b2 & 15) << 4 | b3 >> 2 & 15);
					decoded[index + 2] = (byte) (b3 << 6 | b4);
				} else if (c2 == 61) {
					decoded[index] = (byte) (b1 << 2 | b2 >> 4);
				} else if (c3 == 61) {
					byte b3 = decodeTable[c2];
					decoded[index] = (byte) (b1 << 2 | b2 >> 4);
					decoded[index + 1] = (byte) ((b2 & 15) << 4 | b3 >> 2 & 15);
				}
				index += 3;
			}
			return decoded;
		}
	}

	/**
	 * Keeps accepted bytes in a scratch array the size of the input, then trims it to the count
	 * kept.
	 */
	static byte[] stripInvalid(byte[] base64Data) {
		byte[] temp = new byte[base64Data.length];
		int index = 0;
		for (int i = 0; i < base64Data.length; ++i) {
			if (isBase64Char(base64Data[i])) {
				temp[index] = base64Data[i];
				++index;
			}
		}
		byte[] result = new byte[index];
		System.arraycopy(temp, 0, result, 0, index);
		return result;
	}

	/**
	 * Encodes a byte array using the Base 64 algorithm. No blanks or line
	 * breaks are inserted.
	 * 
	 * @param binaryData array containing binary data to encode.
	 * @return Base64-encoded string.
	 */
	public static byte[] encode2(byte[] binaryData) {
		// Same result as the one-argument encode: no line breaks.
		return encode(binaryData, false);
	}
}
