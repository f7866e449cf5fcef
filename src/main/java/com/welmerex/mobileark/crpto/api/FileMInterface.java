package com.welmerex.mobileark.crpto.api;

import java.io.File;

/**
 * Files kept encrypted at rest in the crypto SDK's folder (AFileMImpl).
 */
public interface FileMInterface {
	String copyFile(String filePath);

	boolean copyFileItemToPath(String fileName, String directoryPath);

	boolean createDirectoryPath(String directoryPath);

	boolean createFile(String fileName);

	byte[] dataFromEncryptedFile(String fileName);

	String decryptFile(String filePath);

	boolean decryptFile(String inFile, String outFile);

	boolean deleteFileAtPath(String fileName);

	boolean encryFile(String filePath);

	boolean encryFile(String inFile, String outFile);

	boolean encryptDataWriteToFile(String fileName, byte[] value);

	String getDirectoryPath();

	File[] getFileList();

	byte[] readFile(String fileName);

	boolean renameFile(String preName, String newName);
}
