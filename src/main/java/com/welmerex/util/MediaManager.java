package com.welmerex.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.welmerex.mobileark.model.AlbumInfo;
import com.welmerex.mobileark.model.PhotoInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The pictures on the device (the media store), newest first: all of them, or grouped into
 * albums by their folder, for the pad's photo picker.
 */
public class MediaManager {
	private static MediaManager instance;
	private final Context context;

	private MediaManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized MediaManager getInstance(Context context) {
		if (instance == null) {
			instance = new MediaManager(context);
		}
		return instance;
	}

	/** Every picture, newest first. */
	public ArrayList getPhotos() {
		ArrayList photos = new ArrayList();
		for (Object[] row : query()) {
			photos.add((PhotoInfo) row[0]);
		}
		return photos;
	}

	/** The pictures grouped by folder, in the order the folders' newest pictures come. */
	public ArrayList<AlbumInfo> getAlbums() {
		LinkedHashMap<String, AlbumInfo> albums = new LinkedHashMap<String, AlbumInfo>();
		for (Object[] row : query()) {
			String bucket = (String) row[1];
			AlbumInfo album = albums.get(bucket);
			if (album == null) {
				album = new AlbumInfo();
				album.setName(bucket);
				album.setPhotos(new ArrayList());
				albums.put(bucket, album);
			}
			album.addPhoto((PhotoInfo) row[0]);
			album.setCount(album.getPhotos().size());
		}
		return new ArrayList<AlbumInfo>(albums.values());
	}

	private ArrayList<Object[]> query() {
		ArrayList<Object[]> rows = new ArrayList<Object[]>();
		String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					columns, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
			while (cursor != null && cursor.moveToNext()) {
				PhotoInfo photo = new PhotoInfo();
				photo.setId(cursor.getString(0));
				photo.setPath(cursor.getString(1));
				String bucket = cursor.getString(2);
				rows.add(new Object[] { photo, bucket == null ? "" : bucket });
			}
		} catch (RuntimeException e) {
			LogUtil.warn("MediaManager", "no pictures: " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return rows;
	}
}
