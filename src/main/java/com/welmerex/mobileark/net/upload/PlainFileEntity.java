/*
 * Sends a file as an HTTP request body starting at a byte offset, so only the part of the file
 * after the offset is uploaded.
 */
package com.welmerex.mobileark.net.upload;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.entity.AbstractHttpEntity;

public class PlainFileEntity extends AbstractHttpEntity implements Cloneable {

	/**
	 * The content file.
	 */
	protected final File file;

	/**
	 * Number of leading bytes to skip; getContentLength subtracts it, so a 10000-byte file with
	 * offset 2500 reports 7500.
	 */
	private int offset;

	public PlainFileEntity(final File file, int offset, final String contentType) {
		super();
		if (file == null) {
			throw new IllegalArgumentException("File may not be null");
		}
		this.offset = offset;
		this.file = file;
		setContentType(contentType);
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	@Override
	public InputStream getContent() throws IOException {
		// Each call opens a new stream on the file, which is why the entity can report itself as
		// repeatable; the caller must close the returned stream.
		FileInputStream fis = new FileInputStream(this.file);
		BufferedInputStream fILe = new BufferedInputStream(fis);
		fILe.skip(offset);
		return fILe;
	}

	/*
	 * Tries to determine the content length from the file size.
	 */
	@Override
	public long getContentLength() {
		return this.file.length() - offset;
	}

	public boolean isRepeatable() {
		return true;
	}

	public boolean isStreaming() {
		return false;
	}

	@Override
	public void writeTo(final OutputStream outstream) throws IOException {
		if (outstream == null) {
			throw new IllegalArgumentException("Output stream may not be null");
		}
		InputStream instream = getContent();
		// Copies in 100 KB chunks until end of file; the input stream is closed in finally even if
		// a write throws, and the output stream is left open for the caller.
		byte[] buffer = new byte[100 * 1024];
		try {
			int len;
			Log.d(getClass().getSimpleName(), "file upload begin...," + offset);
			while ((len = instream.read(buffer)) != -1) {
				outstream.write(buffer, 0, len);
			}
			outstream.flush();
			Log.d(getClass().getSimpleName(), "file upload end...");
		} finally {
			instream.close();
		}
	}

}
