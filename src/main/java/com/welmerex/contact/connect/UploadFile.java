/*
 * Holds a file to upload and lazily derives its name, bytes and MIME type, caching each on first
 * call so later calls reuse the stored value.
 */
package com.welmerex.contact.connect;

import com.welmerex.contact.connect.util.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class UploadFile {
	private File file;
	private String fileName;
	private String mimeType;
	private byte[] bytes;

	public String getFileName() {
		if ((this.fileName == null) && (this.file != null) && (this.file.exists())) {
			this.fileName = this.file.getName();
		}
		return this.fileName;
	}

	public String getMimeType() throws IOException {
		if (this.mimeType == null) {
			this.mimeType = ImageUtils.getImageMimeType(getBytes());
		}
		return this.mimeType;
	}

	/**
	 * Reads the whole file into memory one byte at a time. Returns null when there is no file or
	 * it does not exist. A read error leaves bytes null, so the next call retries.
	 */
	public byte[] getBytes() throws IOException {
		if ((this.bytes == null) && (this.file != null) && (this.file.exists())) {
			InputStream in = null;
			ByteArrayOutputStream bos = null;
			try {
				in = new FileInputStream(this.file);
				bos = new ByteArrayOutputStream();
				int nByte;
				while ((nByte = in.read()) != -1) {
					bos.write(nByte);
				}
				this.bytes = bos.toByteArray();
			} finally {
				if (bos != null)
					bos.close();
				if (in != null)
					in.close();
			}
		}
		return this.bytes;
	}
}
