/*
 * Encodes bytes as Base64 text in a byte array, using the standard alphabet with '=' padding and,
 * in chunked mode, a CRLF after every 76 characters. A static initializer builds the lookup tables
 * once. encode sizes the output up front, converts each 3-byte group to 4 characters, then handles
 * a 1- or 2-byte tail and a last partial line.
 */
package com.welmerex.util;

public class Base64Encoder {

	/**
	 * Separator written after each full 76-character line and after a shorter final line.
	 */
	static final byte[] CRLF = "\r\n".getBytes();

	/*Base64编码*/
	private static byte[] decodeTable = new byte[255];

	private static byte[] encodeTable = new byte[64];

	static {
		// Bytes outside the alphabet get -1; letters and digits then get their 6-bit values.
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

		for (int i = 0; i <= 25; ++i)
			encodeTable[i] = (byte) ('A' + i);
		for (int i = 26, j = 0; i <= 51; ++i, ++j)
			encodeTable[i] = (byte) ('a' + j);
		for (int i = 52, j = 0; i <= 61; ++i, ++j)
			encodeTable[i] = (byte) ('0' + j);
		encodeTable[62] = '+';
		encodeTable[63] = '/';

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

		// Remainder 0, 8 or 16 decides the tail; 4 bytes give 32 % 24 = 8 and (1 + 1) * 4 = 8
		// characters.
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
				// ceil counts a started line as a whole one, so the buffer holds one CRLF per
				// line.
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
			// For negative bytes the XOR removes copied sign bits, keeping the index within 0-63.
			byte b2 = (c0 & 0xffffff80) == 0 ? (byte) (c0 >> 2) : (byte) ((c0 >> 2) ^ 0xc0);
			byte b3 = (c1 & 0xffffff80) == 0 ? (byte) (c1 >> 4) : (byte) ((c1 >> 4) ^ 0xf0);
			byte b4 = (c2 & 0xffffff80) == 0 ? (byte) (c2 >> 6) : (byte) ((c2 >> 6) ^ 0xfc);

			results[index] = encodeTable[b2];
			results[index + 1] = encodeTable[(b3 | (b1 << 4))];
			results[index + 2] = encodeTable[(b4 | (b0 << 2))];
			results[index + 3] = encodeTable[c2 & 0x3f];

			index += 4;

			if (chunked) {
				// The next limit adds the CRLF bytes already written, so the second break falls at
				// index 154.
				if (index == lineIndex) {
					System.arraycopy(CRLF, 0, results, index, CRLF.length);
					++CRLFCount;
					lineIndex = 76 * (1 + CRLFCount) + CRLF.length * CRLFCount;
					index += CRLF.length;
				}
			}
		}

		int i3 = max * 3;
		// One leftover byte gives two characters and "=="; two give three characters and one "=".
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
			// A last line that did not reach the limit still gets its CRLF, placed in the buffer's
			// final bytes.
			if (CRLFCount < CRLFNum) {
				System.arraycopy(CRLF, 0, results, results.length - CRLF.length, CRLF.length);
			}
		}
		return results;
	}

}
