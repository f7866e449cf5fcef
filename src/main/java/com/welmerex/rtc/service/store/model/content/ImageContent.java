/*
 * Image metadata read from and written to a JSON object with keys hash, filename, filesize,
 * imageslices, width and height. The MediaContent setters fill the same fields that parse does.
 */
package com.welmerex.rtc.service.store.model.content;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class ImageContent implements MediaContent
{

	public String hash;
	public String fileName;
	public long fileSize;
	public String imageSlices;
	/**
	 * -2 stays in width and height when the JSON lacks them, and is written back out unchanged.
	 */
	public int width = -2;
	public int height = -2;

	public static ImageContent parse(String content)
	{
		ImageContent vc = new ImageContent();

		try
		{
			JsonParser parser = new JsonParser();
			JsonObject obj = parser.parse(content).getAsJsonObject();

			if (obj.has("hash"))
				vc.hash = obj.get("hash").getAsString();
			if (obj.has("filename"))
				vc.fileName = obj.get("filename").getAsString();
			if (obj.has("filesize"))
				vc.fileSize = obj.get("filesize").getAsLong();
			if (obj.has("imageslices"))
				vc.imageSlices = obj.get("imageslices").getAsString();
			if (obj.has("width"))
				vc.width = obj.get("width").getAsInt();
			if (obj.has("height"))
				vc.height = obj.get("height").getAsInt();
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
		this.imageSlices = slices;
	}

	@Override
	public String toString()
	{
		JsonObject obj = new JsonObject();
		if (hash != null)
			obj.addProperty("hash", hash);
		if (fileName != null)
			obj.addProperty("filename", fileName);
		// fileSize defaults to 0, so filesize is written unless it was set to -1.
		if (fileSize != -1)
			obj.addProperty("filesize", fileSize);
		if (imageSlices != null)
			obj.addProperty("imageslices", imageSlices);
		// width and height are always written, so parsing {"hash":"h"} and printing it again adds
		// width -2 and height -2.
		if (true)
			obj.addProperty("width", width);
		if (true)
			obj.addProperty("height", height);
		return obj.toString();
	}

}
