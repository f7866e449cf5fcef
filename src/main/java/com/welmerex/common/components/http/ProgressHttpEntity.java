/*
 * Request entity over a fixed byte array that can be written any number of times; each getContent
 * call returns a fresh stream over the same bytes.
 */
package com.welmerex.common.components.http;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.entity.AbstractHttpEntity;

public class ProgressHttpEntity extends AbstractHttpEntity implements Cloneable {
	protected final byte[] content;
	private OutputStream outputStream;
	private ProgressListener listener;

	public ProgressHttpEntity(final byte[] b, ProgressListener listener) {
		super();
		this.content = b;
		this.listener = listener;
	}

	public boolean isRepeatable() {
		return true;
	}

	public long getContentLength() {
		return this.content.length;
	}

	public InputStream getContent() {
		return new ByteArrayInputStream(this.content, 0, this.content.length);
	}

	/**
	 * Writes in slices of at most 102400 bytes, flushing each and reporting the running total.
	 * 250000 bytes go out as 102400, 102400 and 45200, reporting 102400, 204800 and 250000. An
	 * empty array writes and reports nothing.
	 */
	public void writeTo(final OutputStream outstream) throws IOException {
		this.outputStream = outstream;

		int ptr = 0;
		while (ptr < this.content.length) {
			final int size = Math.min(102400,
					this.content.length - ptr);

			outstream.write(this.content, ptr, size);
			outstream.flush();
			ptr += size;
			if (listener != null) {
				listener.onProgress(ptr);
			}
		}
	}

	public boolean isStreaming() {
		return false;
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
