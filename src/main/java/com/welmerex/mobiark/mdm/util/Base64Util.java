package com.welmerex.mobiark.mdm.util;

import com.welmerex.util.Base64Codec;

/**
 * Base64 of the MDM code: the app's Base64Codec, unchunked.
 */
public class Base64Util extends Base64Codec {

	public static byte[] encodeBase64(byte[] binaryData) {
		return encode(binaryData);
	}
}
