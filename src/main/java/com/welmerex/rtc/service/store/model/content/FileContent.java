/*
 * Holds file transfer metadata that is read from or written as a JSON object. It describes the
 * file as sliceNum slices of sliceSize bytes, with 1 MiB as the default slice size.
 */
package com.welmerex.rtc.service.store.model.content;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class FileContent
{

	public String fileId;
	public long fileSize;
	public String fileName;
	/**
	 * The default of 1,048,576 bytes applies unless the JSON gives slicesize.
	 */
	public int sliceSize = 1024 * 1024;
	public int sliceNum;

	public static FileContent parse(String content)
	{
		FileContent fc = new FileContent();

		try
		{
			JsonParser parser = new JsonParser();
			JsonObject obj = parser.parse(content).getAsJsonObject();

			if (obj.has("fileid"))
				fc.fileId = obj.get("fileid").getAsString();
			if (obj.has("filesize"))
				fc.fileSize = obj.get("filesize").getAsLong();
			if (obj.has("filename"))
				fc.fileName = obj.get("filename").getAsString();
			// slicesize is read before the slicenum check, so a computed slice count uses the
			// parsed slice size.
			if (obj.has("slicesize"))
				fc.sliceSize = obj.get("slicesize").getAsInt();
			if (obj.has("slicenum"))
				fc.sliceNum = obj.get("slicenum").getAsInt();
			else
				fc.setFileSize(fc.fileSize);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return fc;
	}

	public void setFileSize(long fileSize)
	{
		this.fileSize = fileSize;

		// Ceiling division: 2,500,000 bytes over 1,048,576 gives 2 with remainder 402,848, so the
		// count becomes 3. A sliceSize of 0 throws ArithmeticException.
		sliceNum = (int) (this.fileSize / sliceSize);
		if (this.fileSize % sliceSize != 0)
			sliceNum++;
	}

	@Override
	public String toString()
	{
		JsonObject obj = new JsonObject();
		if (fileId != null)
			obj.addProperty("fileid", fileId);
		// fileSize defaults to 0, not -1, so filesize is written unless it was set to -1.
		if (fileSize != -1)
			obj.addProperty("filesize", fileSize);
		if (fileName != null)
			obj.addProperty("filename", fileName);
		if (true)
			obj.addProperty("slicesize", sliceSize);
		if (true)
			obj.addProperty("slicenum", sliceNum);
		return obj.toString();
	}

}
