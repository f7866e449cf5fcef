/*
 * Keeps app files in a per-app folder on external storage, named by MD5Util.createDigestStr of the
 * package name, and moves data into and out of it through the crypto interface from
 * CryptoSDKManager. Each name-based method resolves its file as the root folder plus the working
 * directory last saved by createDirectoryPath, or the root alone when none is saved. That one call
 * therefore changes where all later reads, writes, deletes and listings go. Whole-file encryption
 * and decryption stream through the two-argument encryFile and decryptFile, which work chunk by
 * chunk; the single-argument forms derive the stored name and call them.
 */
package com.welmerex.mobileark.crpto.api;

import android.content.Context;
import android.os.Environment;

import com.welmerex.mobileark.crpto.util.CryptoUtil;
import com.welmerex.mobileark.crpto.util.FUtil;
import com.welmerex.mobileark.crpto.util.MD5Util;
import com.welmerex.mobileark.crpto.util.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.util.ByteArrayBuffer;

public class AFileMImpl implements FileMInterface{


		/**
		 * Absolute folder under external storage, set once by init; every stored path is built by
		 * appending to it, and it ends with a slash so names are concatenated directly.
		 */
		private String rootPath;
	/** Context */
	private Context context;
	private static final String MOBIARK = "";

	public AFileMImpl(Context context){
		this.context = context;
		// Must run in the constructor because every other method appends to rootPath.
		init();
	}

	/**
	 * Creates the file at the given path, along with its missing parent directories.
	 */
	private void createF(String path){
		// Rejects null or empty paths; an IOException from createNewFile below is printed and
		// swallowed, and an existing file is left untouched.
		if(!CryptoUtil.isNotEmpty(path)){
			throw new IllegalArgumentException("Your filepath is null or not exists, please check it\u3002");
		}
		
		File file = new File(path);
		if(!file.exists()){
			// Parent folders are made first, since createNewFile does not create missing
			// directories.
			File fileP = file.getParentFile();
			if (!fileP.exists()){
				fileP.mkdirs(); 
			}
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		
	}
	
	/**
	 * Init Data
	 */
	private void init(){
		String dir = context.getPackageName();
		dir = MD5Util.createDigestStr(dir.getBytes());
		// For a package digest D this gives the external storage path, then //D/; the doubled
		// slash comes from the literal before the digest.
		rootPath = Environment.getExternalStorageDirectory().getPath() + "//" +dir+"/";
		
		// A failure to make the folder is printed and does not stop construction.
		try{
			File filePath = new File(rootPath);
			if(!filePath.exists()){
				filePath.mkdirs();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public String copyFile(String filePath) {
		if(!CryptoUtil.isNotEmpty(filePath)){
			throw new IllegalArgumentException("Your filepath is null or not exists, please check it\u3002");
		}
		
		File outFile = new File(filePath);
		if(!outFile.exists()){
			throw new IllegalArgumentException("Your file does not exist\u3002");
		}
		
		String fileName = filePath;
		// The stored name is the digest of everything before the last dot plus the suffix, e.g.
		// /sdcard/doc/a.txt gives digest(/sdcard/doc/a) + .txt, so the same source path always
		// maps to the same stored name. With no dot, or a dot only at index 0, the whole original
		// path is kept as the name; a last dot inside a folder name makes the suffix include the
		// rest of the path.
		int pos = filePath.lastIndexOf(".");
		if(pos > 0){
			String name = filePath.substring(0, pos);
			String sufix = filePath.substring(pos);
			name = MD5Util.createDigestStr(name.getBytes());
			fileName = name+sufix;
		}
		
		String filePathList = getDirectoryPath();
		if(CryptoUtil.isNotEmpty(filePathList)){
			filePathList = rootPath + filePathList+"/"+fileName;
		}else{
			filePathList = rootPath + fileName;
		}
		
		File encryFile = new File(filePathList);
		// An earlier copy of the same source is removed before FUtil.Copy writes the new one.
		if (encryFile.exists()) {
			encryFile.delete();
		}
		FUtil.Copy(outFile, filePathList);
		
		// Returns only the derived name, which the name-based methods accept while the same
		// working directory is set.
		return fileName;
	}

	@Override
	public boolean copyFileItemToPath(String fileName, String directoryPath) {
	
		return false;
	}

	@Override
	public boolean createDirectoryPath(String directoryPath) {
		boolean result= false;
		// Null or empty input returns false and leaves the saved working directory unchanged.
		if(CryptoUtil.isNotEmpty(directoryPath)){
			String dirPath = rootPath + directoryPath;
			try{
				File filePath = new File(dirPath);
				if(!filePath.exists()){
					filePath.mkdirs();
				}
			}catch(Exception e){
				e.printStackTrace();
				return result;
			}
			
			// Saved only after the folder exists, so later calls resolve names inside it.
			Utils.saveWorkDirectory(context, directoryPath);
			result = true;
		}
		return result;
	}

	@Override
	public boolean createFile(String fileName) {
		String dirPath = getDirectoryPath();
		String filePath = "";
		if(CryptoUtil.isNotEmpty(dirPath)){
			filePath = rootPath + dirPath+"/"+fileName;
		}else{
			filePath = rootPath + fileName;
		}
		
		File file = new File(filePath);
		// A folder at that path gives false; an existing file counts as success, so repeated calls
		// return true.
		if(file.isDirectory()){
			return false;
		}
		boolean success = false;
		try {
			if(!file.exists()){
				success=file.createNewFile();
			}else{
				success=true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return success;
	}

	@Override
	public byte[] dataFromEncryptedFile(String fileName) {
		String dirPath = getDirectoryPath();
		String filePath = "";
		if(CryptoUtil.isNotEmpty(dirPath)){
			filePath = rootPath + dirPath+"/"+fileName;
		}else{
			filePath = rootPath + fileName;
		}
		File file = new File(filePath);
		if(file.exists()){
			try {
				// The whole file is read and decrypted in one decryptData call, unlike the chunked
				// decryptFile; a missing file or IOException gives null.
				byte[] encryBt = FUtil.readFileToByteArray(file);
				return CryptoSDKManager.getInstance().getCryptoInterface().decryptData(encryBt);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public String decryptFile(String filePath){
		if(!CryptoUtil.isNotEmpty(filePath)){
			throw new IllegalArgumentException("Your filepath is empty, please check it\u3002");
		}
		String fileName = filePath;
		int pos = filePath.lastIndexOf(".");
		if(pos > 0){
			String name = filePath.substring(0, pos);
			String sufix = filePath.substring(pos);
			name = MD5Util.createDigestStr(name.getBytes());
			fileName = name+sufix;
		}
		
		// temp is the last path segment, e.g. a.txt for /sdcard/doc/a.txt; the plain output goes
		// to the external storage root under that name, replacing any file already there.
		String temp = filePath.substring(filePath.lastIndexOf("/") + 1);
		
		String filePathList = getDirectoryPath();
		if(CryptoUtil.isNotEmpty(filePathList)){
			filePathList = rootPath + filePathList+"/"+fileName;
		}else{
			filePathList = rootPath + fileName;
		}
		
		File outFile = new File(Environment.getExternalStorageDirectory().getPath()+"/"+temp);
		if(outFile.exists()){
			outFile.delete();
		}
		String outPut = outFile.getAbsolutePath();
		// Returns null when decryption fails, otherwise the absolute output path.
		if(!this.decryptFile(filePathList, outPut)){
			return null;
		}
		return outPut;
	}
	
	@Override
	public boolean decryptFile(String inFile, String outFile) {
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		boolean success = false;
		// Makes the output file and its parents, and throws for an empty output path before any
		// stream opens.
		createF(outFile);
		try {
			in = new BufferedInputStream(new FileInputStream(inFile));
			out = new BufferedOutputStream(new FileOutputStream(outFile));
			// Each read of up to 1 MiB + 16 bytes is decrypted on its own and written straight
			// out, so memory stays bounded by one chunk; this buffer is 16 bytes larger than the 1
			// MiB chunk encryFile reads.
			byte[] bs = new byte[1024 * 1024 + 16];
			ByteArrayBuffer baf = new ByteArrayBuffer(1024 * 1024 + 16);
			int num = 0;
			while ((num = in.read(bs)) != -1) {
				baf.append(bs, 0, num);
				byte[] bt = CryptoSDKManager.getInstance().getCryptoInterface().decryptData(baf.toByteArray());
				out.write(bt, 0, bt.length);
				out.flush();
				// Cleared after each chunk so the next decryptData call sees only the newly read
				// bytes.
				baf.clear();
			}
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
			success=false;
		}finally {
			try {
				if(in != null)
					in.close();
				if(out != null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
				// Unlike encryFile, a failure to close either stream turns the result false.
				success = false;
			}	
		}
		return success;
	}

	@Override
	public boolean deleteFileAtPath(String fileName) {
		String dirPath = getDirectoryPath();
		String filePath = "";
		if(CryptoUtil.isNotEmpty(dirPath)){
			filePath = rootPath + dirPath+"/"+fileName;
		}else{
			filePath = rootPath + fileName;
		}
		
		boolean success = false;
		File file = new File(filePath);
		if(file.exists()){
			try {
				success = file.delete();
			} catch (Exception e) {
				e.printStackTrace();
				success = false;
			}
		}else{
			// A missing file counts as deleted, so repeated deletes return true.
			success = true;
		}
		return success;
	}

	@Override
	public boolean encryFile(String filePath) {
		if(!CryptoUtil.isNotEmpty(filePath)){
			throw new IllegalArgumentException("Your filepath is null or not exists, please check it\u3002");
		}
		String fileName = filePath;
		int pos = filePath.lastIndexOf(".");
		if(pos > 0){
			String name = filePath.substring(0, pos);
			String sufix = filePath.substring(pos);
			name = MD5Util.createDigestStr(name.getBytes());
			fileName = name+sufix;
		}
		
		String filePathList = getDirectoryPath();
		if(CryptoUtil.isNotEmpty(filePathList)){
			filePathList = rootPath + filePathList+"/"+fileName;
		}else{
			filePathList = rootPath + fileName;
		}
		
		File encryFile = new File(filePathList);
		if (encryFile.exists()) {
			encryFile.delete();
		}
		// createFile resolves fileName against the same working directory, so it recreates, empty,
		// the file just deleted; the stream copy then overwrites it.
		createFile(fileName);
		return this.encryFile(filePath, filePathList);
	}
	
	@Override
	public boolean encryFile(String inFile, String outFile) {
		BufferedInputStream  in = null;
		BufferedOutputStream out = null;
		boolean success = false;
		createF(outFile);
		try {
			in = new BufferedInputStream(new FileInputStream(inFile));
			out = new BufferedOutputStream(new FileOutputStream(outFile));
			// The plaintext is read in pieces of up to 1 MiB, each passed to encryptData
			// separately, with each result appended to the output in order.
			byte[] bs = new byte[1024 * 1024];
			ByteArrayBuffer baf = new ByteArrayBuffer(1024 * 1024);
			int num = 0;
			while ((num = in.read(bs)) != -1) {
				baf.append(bs, 0, num);
				byte[] bt = CryptoSDKManager.getInstance().getCryptoInterface().encryptData(baf.toByteArray());
				out.write(bt, 0, bt.length);
				out.flush();
				baf.clear();
			}
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		}  finally {
			  try {
				  if(in != null)
					  in.close();
				  if(out != null)
				  	 out.close();
			  } catch (IOException e) {
				  // Close failures are printed but do not change the result.
				  e.printStackTrace();
			  }
		}
		return success;
	}

	@Override
	public boolean encryptDataWriteToFile(String fileName, byte[] value) {
		String dirPath = getDirectoryPath();
		String filePath = "";
		if(CryptoUtil.isNotEmpty(dirPath)){
			filePath = rootPath + dirPath+"/"+fileName;
		}else{
			filePath = rootPath + fileName;
		}
		
		File file = new File(filePath);
		if(file.isDirectory()){
			return false;
		}
		boolean success = false;
		
		// Only a new file is written: an existing file gives false and nothing is overwritten.
		if(!file.exists()){
			try {
				boolean isBB=file.createNewFile();
				if(isBB){
					try {
						byte[] encryBt = CryptoSDKManager.getInstance().getCryptoInterface().encryptData(value);
				    	FUtil.writeByteArrayToFile(file, encryBt);
				    	success = true;
					} catch (Exception e) {
						e.printStackTrace();
						// If encryption or writing fails, the just-created file is removed so no
						// empty or partial file remains.
						file.delete();
						success=false;
					}
				}else{
					success = false;
				}
			} catch (IOException e) {
				e.printStackTrace();
				success = false;
			}
		}else{
			success = false;
		}

		return success;
	}

	@Override
	public String getDirectoryPath() {
		// Returns what createDirectoryPath last saved through Utils; callers treat an empty value
		// as no working directory.
		String path = Utils.getWorkDirectory(context);
		return path;
	}

	@Override
	public File[] getFileList() {
		File[] files = null;
		String directoryPath = getDirectoryPath();
		if(CryptoUtil.isNotEmpty(directoryPath)){
			String dirPath = rootPath + directoryPath;
			File path = new File(dirPath);
			// Returns null when the folder does not exist; otherwise the entries of the working
			// directory, or of rootPath when none is saved.
			if(path.exists()){
				files = path.listFiles();
			}
		}else{
			File filePath = new File(rootPath);
			if(filePath.exists()){
				files = filePath.listFiles();
			}
		}
		return files;
	}

	@Override
	public byte[] readFile(String fileName) {
		String dirPath = getDirectoryPath();
		String filePath = "";
		if(CryptoUtil.isNotEmpty(dirPath)){
			filePath = rootPath + dirPath+"/"+fileName;
		}else{
			filePath = rootPath + fileName;
		}
		
		File file = new File(filePath);
		if(file.exists()){
			try {
				// Returns the stored bytes as they are, without decrypting, unlike
				// dataFromEncryptedFile.
				return FUtil.readFileToByteArray(file);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public boolean renameFile(String preName, String newName) {
		
		return false;
	}

}
