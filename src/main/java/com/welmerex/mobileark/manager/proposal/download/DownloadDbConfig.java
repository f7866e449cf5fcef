package com.welmerex.mobileark.manager.proposal.download;

public class DownloadDbConfig {

	/** used for doc download task info */
	public  static String docTableName = "doc_download";

	/**
	 * The same database file that ProposalDao opens for its feedback table.
	 */
	public static String dbName = "mobark_download.db";
}
