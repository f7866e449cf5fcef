/*
 * Maps a message's mime string to a numeric type code. It also parses a message's JSON content
 * into a typed object the first time one is asked for, and caches that object in the message's
 * extra field.
 */
package com.welmerex.rtc.service.store.model.content;

import com.welmerex.imcomm.ChatMessage;

import java.util.HashMap;

public class ContentTypes
{

	// mime type -> numeric type code
	private static HashMap typeCodes = new HashMap();
	static
	{
		typeCodes.put("txt", 1);
		typeCodes.put("image", 2);
		typeCodes.put("loc", 5);
		typeCodes.put("voice", 4);
		typeCodes.put("video", 6);
		typeCodes.put("file", 3);
		typeCodes.put("gif", 7);
		typeCodes.put("notice", 8);
		typeCodes.put("system_readreply", 9);
		typeCodes.put("system_revise", 10);
	}

	public static int getTypeCode(ChatMessage msg)
	{
		Integer typeCode = (Integer) typeCodes.get(msg.mime);
		// A mime that is not in the table, or null, gives 0.
		return typeCode == null ? 0 : typeCode.intValue();
	}

	public static ImageContent getImageContent(ChatMessage msg)
	{
		// Once extra is set it is reused and content is not parsed again. Calling a different
		// getter on the same message, such as getVoiceContent after getImageContent, casts the
		// cached object and throws ClassCastException.
		if (msg.extra == null)
		{
			msg.extra = ImageContent.parse(msg.content);
		}
		return (ImageContent) msg.extra;
	}

	public static VoiceContent getVoiceContent(ChatMessage msg)
	{
		if (msg.extra == null)
		{
			msg.extra = VoiceContent.parse(msg.content);
		}
		return (VoiceContent) msg.extra;
	}

	public static FileContent getFileContent(ChatMessage msg)
	{
		if (msg.extra == null)
		{
			msg.extra = FileContent.parse(msg.content);
		}
		return (FileContent) msg.extra;
	}
}
