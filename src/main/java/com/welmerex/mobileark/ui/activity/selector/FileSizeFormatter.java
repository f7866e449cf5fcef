package com.welmerex.mobileark.ui.activity.selector;

import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

/**
 * File sizes as text (bytes, KB, MB) and the icon of a file by its extension, for the file
 * lists and the file messages of chat.
 */
public class FileSizeFormatter {

	public static String format(long size) {
		return AppUtils.formatFileSize(size);
	}

	public static String formatSize(long size) {
		return format(size);
	}

	public static String formatFileSize(long size) {
		return format(size);
	}

	/** Case is ignored; an unknown or empty extension gets the plain file icon. */
	public static int getFileIcon(String extension) {
		String e = extension == null ? "" : extension.toLowerCase();
		if (e.equals("doc") || e.equals("docx")) {
			return R.drawable.mobark_info_file_doc;
		} else if (e.equals("xls") || e.equals("xlsx")) {
			return R.drawable.mobark_info_file_xls;
		} else if (e.equals("ppt") || e.equals("pptx")) {
			return R.drawable.mobark_info_file_ppt;
		} else if (e.equals("png") || e.equals("jpg") || e.equals("jpeg") || e.equals("bmp") || e.equals("gif")) {
			return R.drawable.mobark_info_file_img;
		} else if (e.equals("pdf")) {
			return R.drawable.mobark_info_file_pdf;
		} else if (e.equals("txt")) {
			return R.drawable.mobark_info_file_txt;
		} else if (e.equals("zip") || e.equals("rar")) {
			return R.drawable.mobark_info_file_rar;
		} else if (e.equals("dps")) {
			return R.drawable.mobark_info_file_dps;
		} else if (e.matches("mp3|wav|wave|ape|flac|amr|aac|mid")) {
			return R.drawable.mobark_info_file_music;
		} else if (e.matches("mp4|avi|rmvb|rm|mkv|mpg|mpeg|3gp|vob|mov|flv")) {
			return R.drawable.mobark_info_file_vedio;
		}
		return R.drawable.mobark_info_file_file;
	}

	public static int getFileIconResId(String extension) {
		return getFileIcon(extension);
	}

	public static int getFileIconResource(String extension) {
		return getFileIcon(extension);
	}

	public static int getIconResId(String extension) {
		return getFileIcon(extension);
	}
}
