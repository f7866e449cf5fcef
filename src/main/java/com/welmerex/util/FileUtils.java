/*
 * Static file helpers for the app's storage: writing text or bytes, reading text, copying,
 * deleting and clearing trees, hashing, size formatting and loading drawables. Relative paths are
 * resolved against AppConstant.getFileRootPath, and reading falls back to the packaged assets when
 * a file is absent on disk, so openFileStream and getOrCreateFile share the same path rules. Most
 * methods catch exceptions, print them and report failure through a false or null return instead
 * of throwing; fileSha1 throws for a missing file.
 */
package com.welmerex.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.welmerex.mobileark.model.AppConstant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import org.apache.commons.codec.binary.Hex;

public class FileUtils {
	
    /**
     * Encodes with the platform default charset; a null name or text returns false without
     * touching the disk.
     */
    public static boolean writeText(String fileName, String text, Context context) {
    	if (fileName == null || text == null) {
    		return false;
    	}
    	
    	byte[] byteArray = text.getBytes();
    	return  writeBytes(fileName, byteArray, context);
    }

    public static boolean writeBytes(String fileName, byte[] byteArray, Context context) {
        boolean ret = false;
        try {
        	if (fileName == null || fileName.length() <= 0 || byteArray == null) {
        		return false;
        	}

        	// getOrCreateFile removes any existing file and creates missing parents, so the write
        	// replaces old content; a relative name such as "cfg/a.txt" lands under the file root.
        	File file = getOrCreateFile(fileName, context); 
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(byteArray);
                out.flush();
            } finally {
                // Closing in finally releases the stream even when write fails; that exception
                // still reaches the outer catch and false is returned.
                out.close();
            }
            ret = true;
        } catch (Exception e) {
        	ret = false;
            e.printStackTrace();
        }

        return ret;
    }
    
    public static String readFileText(String filename, Context context) {
    	return readTextFromPath(filename, context);
    }

    /**
     * Directories are copied recursively, each destination level made with mkdir, which needs the
     * destination's parent to exist already; a file is copied with one channel transfer.
     */
    public static void copyFile(File src, File dst) {
    	if (src.isDirectory()) {
            if (!dst.exists()) {
            	dst.mkdir();
            }
            
            String[] children = src.list();    // all children of current directory
            for (String child : children) {
                copyFile(new File(src, child), new File(dst, child));
            }
    	} else {
    		FileChannel sourceChannel = null;
        	FileChannel destinationChannel = null;
        	try {
        		sourceChannel = new FileInputStream(src).getChannel();
        		destinationChannel = new FileOutputStream(dst).getChannel();
        		// Copies up to sourceChannel.size() bytes into the destination starting at
        		// position 0; an IOException is printed and the destination is left as far as the
        		// copy got.
        		destinationChannel.transferFrom(sourceChannel, 0, sourceChannel.size());
        	} catch (IOException e) {
        		e.printStackTrace();
        	} finally {
        		// close both channels
        		try {
        			if (sourceChannel != null) {
        				sourceChannel.close();
        			}
        			if (destinationChannel != null) {
        				destinationChannel.close();
        			}
        		} catch (IOException e) {
        			e.printStackTrace();
        		}
        	}
    	}
    }
    
    /**
     * Always returns a File object, even when creation failed; missing parent directories are made
     * first, and any existing file at the path is deleted and replaced with an empty one.
     */
    public static File createFile(String fileName) {
    	File file = new File(fileName);
    	
    	try {
    		if (!file.getParentFile().exists()) {
    			file.getParentFile().mkdirs();
    		}
    		
    		if (file.exists()) {
    			file.delete();
    		}
    		
    		file.createNewFile();
    	} catch (IOException e) {
    		Log.e("FileUtils", e.getMessage());
    	}
    	
    	return file;
    }
    
    /**
     * Renames the target to a sibling named by the current milliseconds, then deletes that name;
     * for a directory only its direct entries are deleted before the directory itself, and the
     * return value is the result of that last delete.
     */
    static public boolean deleteFile(File file) {
    	boolean ret = false;
    	if (file != null) {
    		// Rename to a temporary name first, then delete
    		String tempPath = file.getParent() + File.separator + System.currentTimeMillis();
    		File tempFile = new File(tempPath);
    		file.renameTo(tempFile);
    		if (tempFile.isDirectory()) {		
    			File[] files = tempFile.listFiles();
    			if (files != null) {
    				for (File f : files) {
    					f.delete();
    				}
    			}
    			
    			ret = tempFile.delete();
    		} else {
    			ret = tempFile.delete();
    		}
    	}
    	
    	return ret;
    }

    /**
     * Picks the unit by the thresholds 1024, 1048576 and 1073741824 and formats with "#.00" in the
     * default locale, for example 1536 gives "1.50K", 512 gives "512.00B" and 0.5 gives ".50B".
     */
    public static String formatFileSize(double fileS) {
        DecimalFormat df = new DecimalFormat("#.00"); 
        String fileSizeString = "";
        if (fileS < 1024) {
            fileSizeString = df.format(fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format(fileS / 1024) + "K";
        } else if (fileS < 1073741824) {
        	 fileSizeString = df.format(fileS / 1048576) + "M";
        } else {
        	 fileSizeString = df.format(fileS / 1073741824) + "G";
        }
        return fileSizeString;
    }
    
    /**
     * Rounds half-up with BigDecimal to round places, then formats through a US-locale
     * NumberFormat with grouping off so the text parses back into BigDecimal; for example 1.125
     * with round 2 gives 1.13.
     */
    static public double roundDouble(double dbvalue/* 原数值 */, int round/* 四舍五入位数 */) {
		NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
		nf.setGroupingUsed(false);
		nf.setMaximumFractionDigits(round);
		nf.setMinimumFractionDigits(round);
		BigDecimal bg = new BigDecimal(dbvalue).setScale(round, BigDecimal.ROUND_HALF_UP);
		bg = new BigDecimal(nf.format(bg.doubleValue()));
		return bg.doubleValue();
	}
    
    static public String toFileSizeText(double size) {
    	return formatFileSize(size);
    }
    
    /**
     * Converts bytes to kilobytes rounded to two places, for example 1536 gives 1.5.
     */
    static public double toKilobytes(double size) {
        return roundDouble(size / 1024.0, 2);
    }

    /**
     * Reads the file in 8 KB chunks into an MD5 digest and returns it as lowercase hex; any
     * failure, including a missing file, returns null.
     */
    static public String fileMd5(String filePath) {
		MessageDigest md5 = null;
		File file = null;
		FileInputStream fis = null;
		try {
			file = new File(filePath);
			md5 = MessageDigest.getInstance("MD5");
			fis = new FileInputStream(file);
			byte[] dataBytes = new byte[1024 * 8];

			int nread = 0;
			while ((nread = fis.read(dataBytes)) != -1) {
				md5.update(dataBytes, 0, nread);
			}
			byte[] digest = md5.digest();
			char[] hexChars = Hex.encodeHex(digest);
			return new String(hexChars);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return null;
	}
    
    /**
     * Unlike fileMd5, a null or missing file raises IllegalArgumentException; other failures are
     * printed and return null. Each call allocates a 10 MB read buffer and returns lowercase hex.
     */
    static public String fileSha1(File file) {
        if (file == null || !file.exists()) {
            throw new IllegalArgumentException("the input file path is illegal");
        }
        
        String ret = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            byte[] buffer = new byte[10 * 1024 * 1024];
            int len = 0;
            while ((len = in.read(buffer)) > 0) {	
            	messageDigest.update(buffer, 0, len);
            }		
            byte[] digest = messageDigest.digest();
            char[] hexChars = Hex.encodeHex(digest);
            ret = String.valueOf(hexChars);	
        } catch (Exception e) {
        	e.printStackTrace();
        	return ret;
        } finally {
        	if (in != null) {
        		try {
                    in.close();
                } catch (IOException e) {
                	e.printStackTrace();
                }
        	}
        }

        return ret;
    }

    /**
     * Sizes the buffer from available(), then reads until it is full or the stream ends, decoding
     * only the bytes actually read as UTF-8; returns null when no stream opens or reading throws.
     */
    public static String readTextFromPath(String path, Context context) {
        String content = null;
        try {
        	InputStream inputStream = openFileStream(path, context);
        	if (inputStream != null) {
        		try {
         			byte[] buf = new byte[inputStream.available()];
        			int off = 0;
        			int n;
        			while (off < buf.length && (n = inputStream.read(buf, off, buf.length - off)) > 0) {
        				off += n;
        			}
        			content = new String(buf, 0, off, "UTF-8");
        		} finally {
        			inputStream.close();
        		}
        	}
        } catch (Exception e) {
        	e.printStackTrace();
        }

        return content;
    }
    
    /**
     * Resolves a path in order: an "assets:/" prefix opens that asset directly; any other path not
     * under "/data/data/" or the SD card path and not existing on disk is made relative to the
     * file root; an existing regular file is then opened; failing that, a path under the root is
     * retried as an asset. Returns null for a null or empty path and when nothing opens.
     */
    public static InputStream openFileStream(String path, Context context) {
    	if (path == null || path.length() == 0) {
    		return null;
    	}
    	
    	InputStream is = null;
    	try {
    		// Backslashes become slashes so the prefix checks below also match Windows-style
    		// paths.
    		path = path.replace('\\', '/');
    		File pathFile = new File(path);
        	if (path.startsWith("assets:/")) {
        		path = path.substring("assets:/".length());
        		is = context.getAssets().open(path);
        	} else {
        		if (!path.startsWith("/data/data/")
        				&& !path.startsWith(AppUtils.getReadableSdCardPath()) && !pathFile.exists()) {
        			// For example both "./www/a.html" and "/www/a.html" become root +
        			// "www/a.html".
        			if (path.startsWith("./")) {
        				path = path.substring(2);
        			} else if (path.startsWith("/")) {
        				path = path.substring(1);
        			}
        			path = AppConstant.getFileRootPath(context) + path;
        		}

                String root = AppConstant.getFileRootPath(context);
                try {
                    File f = new File(path);
                    if (f.exists() && !f.isDirectory()) {
                    	return new FileInputStream(f);
                    }
                } catch (Exception e) {
                	e.printStackTrace();
                }

        		// Fall back to the assets, relative to the file root
        		if (root != null && path.startsWith(root)) {
        			// Only a path that begins with root is tried. Example: root + "www/a.html" opens the asset
        			// "www/a.html".
        			String assetsRelatedPath = path.substring(root.length());
        			if (assetsRelatedPath != null && context != null) {
        				is = context.getAssets().open(assetsRelatedPath);
        			}
        		}
        	}
        } catch (IOException e) {
            e.printStackTrace();
        }
    	
    	return is;
    }
    
    /**
     * Resolves "./x" and "x" against the file root and "/x" as absolute, deletes any existing
     * file, then creates an empty one. If creation throws, the parent directories are made and
     * creation is retried; when that also fails, new File("") is returned, so the result is never
     * null.
     */
    static public File getOrCreateFile(String fileName, Context context) {
    	String rootpath = AppConstant.getFileRootPath(context);
    	if (fileName.startsWith("./")) {
    		fileName = fileName.substring(2);
    	}
    	File file = null;
    	if (fileName.startsWith("/")) {	// fileName is the absolute path
    		file = new File(fileName);
    	} else {	// fileName is the relative path
    		file = new File(rootpath + fileName);
    	}
    	
    	if (file.exists()) {
    		file.delete();
    	}

    	try {
    		Log.d("test", file.exists() + "");
    		file.createNewFile();
    	} catch(Exception ex) {
    		try {
    			String path = file.getParent();
    			File tempFile = new File(path);
    			tempFile.mkdirs();
    			file.createNewFile();
    		} catch (Exception e) {
    			file = new File("");
    		}
    	}
    	return file;
    }
    
    /**
     * Empties the directory but keeps it; a file argument is left untouched, and the result is
     * true whatever deletions fail.
     */
    static public boolean clearDirectory(File directory){
        if (!directory.isFile()) {
            File[] files = directory.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        deleteRecursively(file);
                    } else {
                        file.delete();
                    }
                }
            }
        }
        
        return true;
    }
    
    /**
     * Deletes depth first: subdirectories recurse and files go through deleteFile's
     * rename-then-delete; the result reflects only the final delete of the given path.
     */
    static public boolean deleteRecursively(File directory){
        boolean ret = false;
        if (directory.isFile()) {
            ret = directory.delete();
        } else {
            File[] files = directory.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        deleteRecursively(file);
                    } else {
                        deleteFile(file);
                    }
                }
            }
            ret = directory.delete();
        }
        
        return ret;
    }
    
    /**
     * Uses the same path rules as getOrCreateFile, but an existing directory or file is removed
     * recursively first, so its contents are lost. Returns null only when the fallback creation
     * throws.
     */
    static public File createDirectoryAt(String directory, Context context) {
    	String rootpath = AppConstant.getFileRootPath(context);
    	if (directory.startsWith("./")) {
    		directory = directory.substring(2);
    	}
    	File file = null;
    	if (directory.startsWith("/")) {	// directory is the absolute path
    		file = new File(directory);
    	} else {	// directory is the relative path
    		file = new File(rootpath + directory);
    	}
    	
    	if (file.exists()) {
    		deleteRecursively(file);
    	}

    	try {
    		Log.d("test", file.exists() + "");
    		String path = file.getParent();
    		File parentFile = new File(path);
			if (parentFile.exists() && parentFile.isDirectory()) {
    			file.mkdir();
    		} else {
    			// Recursing on the missing parent climbs until an existing directory is found, and
    			// each level is made with mkdir on the way back.
    			createDirectoryAt(path, context);
    			file.mkdir();
    		}
    	} catch(Exception ex) {
    		try {
    			String path = file.getParent();
    			File tempFile = new File(path);
    			tempFile.mkdir();
    			file.mkdir();
    		} catch (Exception e) {
    			file = null;
    		}
    	}
    	return file;
    }
     
    /**
     * Maps the path to a location and loads either a drawable resource packaged with the app or a
     * bitmap file; returns null for a blank path and on failure.
     */
    public static Drawable loadDrawable(String path, Context context) {
        Drawable ret = null;
        
        if (path == null || path.trim().length() <= 0) {
            return ret;
        }

        // Both "/data/x.png" and "./data/x.png" become root + "data/x.png", since everything after
        // the first slash is kept.
        if (path.startsWith("./data") || path.startsWith("/data")) {
        	String dataPath = path.substring(path.indexOf("/") + 1);
            String rootPath = AppConstant.getFileRootPath(context);
            path = rootPath + dataPath;
        }
 
		if (path.startsWith("file:SD")) {
        	path = path.replace("file:SD", AppUtils.getReadableSdCardPath());
        }
		
		// For example "apps/a/icon.png" becomes the SD card path + "/" + workspace +
		// "/apps/a/icon.png".
		if (path.startsWith("apps") || path.startsWith("nativeapps")) {
			path = AppUtils.getReadableSdCardPath() + "/" + AppConstant.getWorkSpace(context) + "/" + path;
		}
        
        // Only an existing file under the SD card path counts as local; every other path with a
        // dot is looked up as a resource first.
        boolean isFromLocalDisk = false;
        if (path.startsWith(AppUtils.getReadableSdCardPath())) {
        	if (new File(path).exists()) {
        		isFromLocalDisk = true;
        	}
        }
        
        // A path with no dot skips the resource lookup and goes straight to bitmap decoding.
        if (path.lastIndexOf(".") != -1) {
	        // Decode image from local resources
	        try {
	        	path = path.replace("\\", "/");
	            if (path.startsWith("./image/") || !isFromLocalDisk 
	                    || path.startsWith("/image/") || path.startsWith("./img/") 
	                    || path.startsWith("/img/") || path.startsWith("sys:res/image/")) {
	                // The file name without its extension becomes the resource name, for example
	                // "./image/logo.png" looks up the drawable "logo" in the app package; when
	                // none matches, null is returned without trying the file.
	                String imgRes = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
	                Resources resources = context.getResources();
	                int imgId = resources.getIdentifier(imgRes, "drawable", context.getPackageName());
	                if (imgId != 0) {
	                	try {
	                		return resources.getDrawable(imgId);
	                	} catch (Resources.NotFoundException e) {
	                		e.printStackTrace();
	                		return null;
	                	}
	                }
	                return ret;
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
        }
        
        try {
            // Reached for local files, paths without a dot, or after the resource branch throws;
            // the bitmap is scaled to the display density, and a failed decode or OutOfMemoryError
            // is logged and leaves the result null.
            BitmapDrawable bitmapDrawable = new BitmapDrawable(path);
            if (bitmapDrawable != null && bitmapDrawable.getBitmap() != null) {
                bitmapDrawable.setTargetDensity(AppConstant.getDisplayInfo(context).densityDpi);
                ret = bitmapDrawable;
            } else {
                Log.d("FileUtils", "getDrawable(): decode bitmap failed! " + path);
            }
        } catch (Exception e) {
            Log.d("FileUtils", "getDrawable(): " + e.getMessage());
        } catch (OutOfMemoryError e) {
            Log.d("FileUtils", "getDrawable(): " + e.getMessage());
            System.gc();
        }       

        return ret;
    }

}
