/*
 * Static helpers that move whole files between disk and memory by path. Writes go through
 * createFile, which removes any existing file and creates an empty one, making parent folders on a
 * second try; writeBytes then stores the content in one write. writeString and writeText first
 * encode text with the platform default charset. Reads go through openInputStream, which yields
 * null instead of throwing, and readBytes or readString then pull the whole stream into memory.
 * Failures come back as false or null, or in copyFile are only printed, rather than thrown.
 */
package com.welmerex.loc.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.ByteArrayBuffer;

/**
 * 文件缓存工具类
 */
public class FileUtil {
	
    /**
     * 创建文件<br>
     * 注：每次调用该方法，都会删除旧文件
     * @param filename
     * @return
     */
    public static File createFile(String filename) {
        // A leading "./" is dropped, so "./tmp/a.txt" becomes "tmp/a.txt"; names with or without
        // a leading "/" are turned into a File below.
        if (filename.startsWith("./")) {
            filename = filename.substring(2);
        }
        File rv = null;
        if (filename.startsWith("/")) {
            rv = new File(filename);
        } else {
            rv = new File(filename);
        }
        // Deleting first means the file is always rewritten from empty, never appended to or
        // partly overwritten.
        if (rv.exists()) {
        	rv.delete();
        }
        try {
            // createNewFile throws when the parent folder does not exist; the catch then creates
            // the folders with mkdirs and retries once.
            rv.createNewFile();
        } catch (Exception createException) {
            try {
                String parentFolder = rv.getParent() + "/";
                File pf = new File(parentFolder);
                pf.mkdirs();
                rv.createNewFile();
            } catch (Exception ee) {
                // If the retry fails too, a File with an empty path is returned rather than null.
                rv = new File("");
            }
        }
        return rv;
    }
    /**
     * 读取文件文本内容
     * 
     * @param fileName
     * @param context
     * @return
     */
    public static String readString(String fileName,Context context) {
        String rv = null;
        byte[] b = readBytes(fileName,context);
        if (b != null) {
        	rv=new String(b);
        }
        return rv;
    }
    /**
     * 写文件
     * @param filename
     * @param content
     */
    public static boolean writeString(String filename, String content) {
        // content must not be null; the text is encoded with the platform default charset.
        return writeBytes(filename, content.getBytes());
    }
    /**
     * 写入文件
     * @param filename
     * @param content
     * @return
     */
    public static boolean writeBytes(String filename, byte[] content) {
    	boolean result=false;
        // A null or empty name returns false without touching the disk.
        if (filename != null && filename.length() > 0) {
            try {
                File file = createFile(filename);
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    fos.write(content);
                    fos.flush();
                } finally {
                    // Closing in finally releases the stream even when write fails; that exception
                    // then lands in the outer catch and result stays false.
                    fos.close();
                }
                result=true;
            } catch (Exception e) {
            }
        }
        return result;
    }
    
    public static boolean writeText(String filename,String content){
    	return writeString(filename, content);
    }
    /**
     * 读取文件
     * @param fileName
     * @param context
     * @return
     */
    public static byte[] readBytes(String fileName,Context context) {
        byte[] rv = null;
        // A missing file, a directory or an empty name makes this null, so null is returned
        // without reading.
        InputStream fis = openInputStream(fileName,context);
        if (fis != null) {
            byte[] buffer = new byte[1024];
            int len = 0;
            ByteArrayBuffer bab = new ByteArrayBuffer(1024);
            try {
                // The whole file is gathered in memory in 1024-byte chunks; if a read fails
                // midway, null is returned.
                while ((len = fis.read(buffer)) != -1) {
                    bab.append(buffer, 0, len);
                }
                rv = bab.toByteArray();
            } catch (IOException e) {
            	e.printStackTrace();
            } finally {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }

        return rv;
    }
    /**
     * 读取文件流
     * 
     * @param filename
     * @param context
     * @return
     */
    public static InputStream openInputStream(String filename,Context context) {
        InputStream rv = null;
        if (filename != null && filename.length() != 0) {
            // Doubled slashes are collapsed, so "/sdcard//doc/a.txt" opens "/sdcard/doc/a.txt".
            filename=filename.replace("//", "/");
            File f=null;
            try {
                f=new File(filename);
                if (f.exists()&&!f.isDirectory()) {
                    // The caller owns the returned stream and must close it; readBytes does so in
                    // its finally block.
                    rv = new FileInputStream(f);
                }
            } catch (Exception e) {
            }
        }
        return rv;
    }
    /**
     * 复制文件
     * @param src
     * @param dest
     */
	 public static void copyFile(String src, String dest) {
	   		FileInputStream in = null;
	   		FileOutputStream out = null;
	   		try {
	   			in = new FileInputStream(src);
	   			out = new FileOutputStream(dest);
	   			byte[] buf = new byte[4096];
	   			int len = 0;
	   			while ((len = in.read(buf, 0, buf.length)) != -1) {
	   				out.write(buf, 0, len);
	   			}
	   		} catch (Exception e) {
	   			// Errors are only printed and the caller gets no signal, so dest may be left
	   			// holding a partial copy.
	   			e.printStackTrace();
	   		} finally {
	   			// Each stream is closed in its own try, so a failing close on one does not skip
	   			// the other.
	   			if (in != null) {
	   				try {
	   					in.close();
	   				} catch (IOException e) {
	   				}
	   			}
	   			if (out != null) {
	   				try {
	   					out.close();
	   				} catch (IOException e) {
	   				}
	   			}
	   		}
	   	}
}
