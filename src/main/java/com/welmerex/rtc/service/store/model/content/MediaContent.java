/*
 * Setters that image and voice content share for the hash, size, name and slice string.
 */
package com.welmerex.rtc.service.store.model.content;

public interface MediaContent
{

	public void setHash(String hash);

	public void setFileSize(long fileSize);

	public void setFileName(String fileName);

	public void setSlices(String slices);

}
