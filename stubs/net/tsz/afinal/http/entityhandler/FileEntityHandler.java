/*
 * Stand-in for afinal's net.tsz.afinal.http.entityhandler.FileEntityHandler (afinal is not
 * served): writes a reply body to a file. range is the length already on disk when a download
 * resumes; mStop, once set, ends the writing.
 */
package net.tsz.afinal.http.entityhandler;

import java.io.IOException;

import org.apache.http.HttpEntity;

public abstract class FileEntityHandler {
	protected volatile boolean mStop = false;
	protected long range = 0;

	public boolean isStop() {
		return mStop;
	}

	public void setStop(boolean stop) {
		this.mStop = stop;
	}

	public void setRange(long range) {
		this.range = range;
	}

	public abstract Object handleEntity(HttpEntity entity, EntityCallBack callBack,
			String targetFilePath, boolean isResume) throws IOException;
}
