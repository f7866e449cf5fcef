package com.welmerex.common.components.websocket.util;

import com.welmerex.common.components.websocket.exceptions.InvalidDataException;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

/**
 * UTF-8 text of websocket frames; bytes that are not UTF-8 are refused with close code 1007.
 */
public class CharsetUtils {

	public static byte[] utf8Bytes(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	public static String stringUtf8(ByteBuffer bytes) throws InvalidDataException {
		CharsetDecoder decoder = StandardCharsets.UTF_8.newDecoder()
				.onMalformedInput(CodingErrorAction.REPORT)
				.onUnmappableCharacter(CodingErrorAction.REPORT);
		bytes.mark();
		try {
			return decoder.decode(bytes).toString();
		} catch (CharacterCodingException e) {
			throw new InvalidDataException(1007, e);
		} finally {
			bytes.reset();
		}
	}
}
