/*
 * Reads and writes zip archives on disk. extractZip walks a ZipFile's entry table, and unzip reads
 * the same kind of archive as a stream through ZipInputStream. Both pass every entry name to
 * checkEntryName, which throws before that entry's file or directory is made if the normalized
 * name is absolute or climbs above the target directory. zipFiles opens one ZipOutputStream and
 * hands each given file to addFileToZip, which recurses into directories and builds entry names
 * from the parent path. No state is shared between calls; each public method opens its own
 * streams.
 */
package com.welmerex.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    /**
     * 解压文件到指定目录
     *
     * zip的名字可能是乱码，这里没有考虑
     */
    @SuppressWarnings("rawtypes")
	public static String extractZip(File destZipFile, String saveFileDir)throws IOException {
    	// try-with-resources closes the archive whether the loop ends normally or an entry throws.
    	try (ZipFile zipFile = new ZipFile(destZipFile)) {
    	String extrFilePath = "";
    	
    	// 枚举出所有压缩文件索引
        Enumeration emu = zipFile.entries();
        while (emu.hasMoreElements()) {
        	ZipEntry entry = (ZipEntry) emu.nextElement();
            // Checking comes first, so a rejected name stops extraction before any file or
            // directory for that entry exists. Entries already written stay on disk.
            checkEntryName(entry.getName());
            // The separator is inserted here, so saveFileDir needs no trailing slash.
            extrFilePath = saveFileDir + File.separator + entry.getName();
            File outFile = new File(extrFilePath);
            if (entry.isDirectory()) {
                outFile.mkdirs();
                continue;
            }
            // Missing parent directories are created first, because FileOutputStream cannot create
            // them.
            if (!outFile.exists()) {
                File fileDir = outFile.getParentFile();
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }
                outFile.createNewFile();
            }
            // Each entry gets its own input and output stream, closed before the next entry is
            // read.
            try (InputStream in = zipFile.getInputStream(entry);
                 OutputStream out = new FileOutputStream(outFile)) {
                byte[] buf1 = new byte[1024 * 1024];
                int len;
                while ((len = in.read(buf1)) > 0) {
                    out.write(buf1, 0, len);
                }
            }
        }
        // This is the path of the last entry in table order, not the target directory. It is ""
        // when the archive has no entries.
        return extrFilePath;
        }
    }

    /**
     * 校验压缩条目名称必须是相对路径且不能跳出解压目录
     */
    private static void checkEntryName(String name) throws IOException {
        Path normalized;
        try {
            // normalize folds "." and "x/.." segments, so "a/../b" becomes "b" and passes, while
            // "a/../../x" becomes "../x" and is rejected.
            normalized = Paths.get(name).normalize();
        } catch (InvalidPathException ipe) {
            throw new IOException("Invalid zip entry: " + name, ipe);
        }
        // getRoot catches names such as "/etc/x", which have a root. The startsWith test compares
        // whole path elements, so "..foo" is still allowed.
        if (normalized.isAbsolute() || normalized.getRoot() != null || normalized.startsWith("..")) {
            throw new IOException("Invalid zip entry: " + name);
        }
    }
	
	/**
     * 递归压缩文件
     */
    private static void addFileToZip(File protoFile,
    		ZipOutputStream zipOut, String dicPath) throws IOException {
    	//如果父目录是空串，那新父目录就是要压缩的文件的名字
    	String dicName = dicPath + (dicPath.trim().length() == 0 ? "" : File.separator) + protoFile.getName();
    	//将名字按UTF-8取字节后再以UTF-8解码
    	dicName = new String(dicName.getBytes("UTF-8"), "UTF-8");

        // Only regular files get an entry, so an empty directory leaves nothing in the archive.
        if (!protoFile.isDirectory()) {
            byte[] buffer = new byte[1024 * 1024];
            BufferedInputStream in = new BufferedInputStream(new FileInputStream(protoFile), 1024 * 1024);
            // The name joins parent names with File.separator, for example "docs" then "docs" +
            // separator + "a.txt".
            zipOut.putNextEntry(new ZipEntry(dicName));
            
            int length;
            while ((length = in.read(buffer)) != -1) {
                zipOut.write(buffer, 0, length);
            }
            in.close();
            zipOut.flush();
            // closeEntry ends this entry, so the next putNextEntry starts a new one in the same
            // stream.
            zipOut.closeEntry();

        } else {

            //如果是一个目录
        	File[] files = protoFile.listFiles();
            // Each child is zipped with this directory's name as its prefix, so nesting depth
            // carries into the entry names.
            for (File file : files) {
            	//递归压缩文件夹
            	addFileToZip(file, zipOut, dicName);
            }
        }
    }
	
	/**
     * <p/>
     * 此方法用来将 待"zip文件" 解压到 “指定目录” 下
     *
     * @param zipFile “zip文件”路径
     * @param dir     “指定目录”路径
     */
    public static void unzip(String zipFile, String dir) throws IOException {
        // These are declared outside the try so that the outer finally can close them.
        ZipInputStream zIn = null;
        BufferedOutputStream bos = null;
        FileInputStream fis = null;

        try {
            fis = new FileInputStream(zipFile);
            zIn = new ZipInputStream(new BufferedInputStream(fis));
            ZipEntry e = null;
            int bufferNo = 4096;
            // This stays true only if getNextEntry never returns an entry, as happens when the
            // input is not zip data.
            boolean empty = true;
            // 读取“zip包“中的一个文件（或目录）
            while ((e = zIn.getNextEntry()) != null) {
                empty = false;
                LogUtil.debug("Unzip: ", "=" + e);
                OutputStream out = null;

                try {
                    // 定义输出文件流
                    out = null;
                    byte[] buffer = new byte[bufferNo];
                    String path = e.getName();
                    // A rejected name throws here, before any file is created, and fails the whole
                    // unzip, as extractZip does.
                    checkEntryName(path);

                    //如果是文件夹
                    if (e.isDirectory()) {
                        // dir and the entry name are joined with no separator, so dir must end in
                        // one for output to land inside it.
                        File file = new File(dir + path);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                    } else {
                        //如果是文件
                        File file = new File(dir + path);
                        // The parent is created first, because FileOutputStream fails when the
                        // directory is missing.
                        File fileDirectory = new File(file.getParent());
                        if (!fileDirectory.exists()) {
                            fileDirectory.mkdirs();
                        }

                        // A new buffered stream wraps each file. bos is reused across entries and
                        // closed in this entry's finally.
                        out = new FileOutputStream(file);
                        bos = new BufferedOutputStream(out, bufferNo);
                        int n = 0;
                        // 读取一个zip文件个入口，并将其写入到我们指定的文件夹中
                        while ((n = zIn.read(buffer, 0, bufferNo)) != -1) {
                            bos.write(buffer, 0, n);
                        }

                        out.flush();
                        bos.flush();
                    }
                } catch (Exception e2) {
                    // A failure in one entry ends the unzip and reaches the caller.
                    e2.printStackTrace();
                    throw e2;
                } finally {
                    // Both the raw stream and its buffer are closed after every entry, so file
                    // handles do not pile up over a large archive.
                    if (null != out) {
                        try {
                            out.close();
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }

                    if (null != bos) {
                        try {
                            bos.close();
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        } finally {
                            // 此处的异常交给外层处理
                            if (null != bos) {
                                bos.close();
                            }
                        }
                    }
                }
            }
            // No entry read: the file is no zip (an error page, say), so nothing was unzipped.
            if (empty) {
                throw new ZipException("Not a zip file: " + zipFile);
            }

        } catch (Exception ioe) {
            ioe.printStackTrace();
            throw ioe;
        } finally {
            // 关闭流
            try {
                fis.close();
            } catch (Exception iie) {
                iie.printStackTrace();
            }

            // zIn.close also closes the buffered stream and fis under it; errors here are ignored.
            try {
                zIn.close();
            } catch (Exception iie) {
            }

            // bos still points at the last entry's stream, which is already closed by now.
            if (null != bos) {
                try {
                    bos.flush();
                } catch (Exception io) {
                }

                try {
                    bos.close();
                } catch (Exception io) {
                }
            }
        }
    }
	
	/**
     * 实现批量文件或文件夹的压缩
     * 
     * @param embryFiles 待压缩的文件或文件夹
     * @param destZipPath 压缩后保存目标
     */
    @SuppressWarnings("rawtypes")
	public static void zipFiles(Collection embryFiles, File destZipPath)throws IOException {
    	// The 1 MB buffer batches small writes to the target file. destZipPath is created or
    	// overwritten.
    	ZipOutputStream zipOut = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(destZipPath), 1024 * 1024)); 
    	File file = null;
        // Each element must be a File, or the cast throws. Entries follow the collection's
        // iteration order.
        for (Iterator iter = embryFiles.iterator(); iter.hasNext();) {
        	file = (File) iter.next();
        	addFileToZip(file, zipOut, "");
        }
        // Closing writes the zip's central directory; without it the archive cannot be read.
        zipOut.close();
    }
}
