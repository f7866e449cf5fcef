/*
 * Voice metadata read from and written to a JSON object with keys hash, filesize, voiceslices,
 * voicelen and filename. The MediaContent setters fill the same fields that parse does.
 */
package com.welmerex.rtc.service.store.model.content;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class VoiceContent implements MediaContent
{

	public String hash;
	public long fileSize;
	public String voiceSlices;
	/**
	 * Length value that stays 0 when the JSON has no voicelen.
	 */
	public int voiceLen;
	public String fileName;

	public static VoiceContent parse(String content)
	{
		VoiceContent vc = new VoiceContent();

		try
		{
			JsonParser parser = new JsonParser();
			JsonObject obj = parser.parse(content).getAsJsonObject();

			if (obj.has("hash"))
				vc.hash = obj.get("hash").getAsString();
			if (obj.has("filesize"))
				vc.fileSize = obj.get("filesize").getAsLong();
			if (obj.has("voiceslices"))
				vc.voiceSlices = obj.get("voiceslices").getAsString();
			if (obj.has("voicelen"))
				vc.voiceLen = obj.get("voicelen").getAsInt();
			if (obj.has("filename"))
				vc.fileName = obj.get("filename").getAsString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return vc;
	}

	@Override
	public void setFileSize(long fileSize)
	{
		this.fileSize = fileSize;
	}

	@Override
	public void setHash(String md5)
	{
		this.hash = md5;
	}

	@Override
	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}

	@Override
	public void setSlices(String slices)
	{
		this.voiceSlices = slices;
	}

	@Override
	public String toString()
	{
		JsonObject obj = new JsonObject();
		if (hash != null)
			obj.addProperty("hash", hash);
		// fileSize defaults to 0, so filesize is written unless it was set to -1.
		if (fileSize != -1)
			obj.addProperty("filesize", fileSize);
		if (voiceSlices != null)
			obj.addProperty("voiceslices", voiceSlices);
		if (fileName != null)
			obj.addProperty("filename", fileName);
		// voicelen is always written, so parsing JSON without it and printing again adds voicelen
		// 0.
		if (true)
			obj.addProperty("voicelen", voiceLen);
		return obj.toString();
	}
}
