/*
 * Downloads one image with an HTTP GET off the UI thread and sets it as the background of a reply
 * row's image view. doInBackground hands off to loadBitmap, which ignores its parameters and reads
 * the URL given at construction. onPostExecute then passes the result to applyBitmap on the UI
 * thread.
 */
package com.welmerex.mobileark.ui.adapter.channel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class BackgroundImageTask extends AsyncTask{
	final ContentListAdapter adapter;
	final String url;
	final ReplyHolder holder;
	BackgroundImageTask(ContentListAdapter adapter,String loadUrl,ReplyHolder holder){
		this.adapter=adapter;
		this.url=loadUrl;
		this.holder=holder;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * Returns null when the URL is malformed, the connection fails or the response code is not
	 * 200. The connect timeout is 5000 ms, and the finally block closes the stream and disconnects
	 * whether or not loading succeeded.
	 */
	protected Bitmap loadBitmap(String... params){
		Bitmap image=null;
		HttpURLConnection connection=null;
		InputStream in=null;
		try {
			URL u=new URL(url);
			connection=(HttpURLConnection) u.openConnection();
			connection.setConnectTimeout(5000);
			connection.setRequestMethod("GET");
			in=connection.getInputStream();
			if(connection.getResponseCode()==HttpURLConnection.HTTP_OK){
				image=BitmapFactory.decodeStream(in);
			}
		} catch (Exception e) {
			
		} finally {
			try {
				if(in!=null) in.close();
			} catch (Exception e) {
			}
			if(connection!=null) connection.disconnect();
		}
		return image;
	}
	
	/**
	 * The bitmap is null when loading failed; it is still wrapped in a BitmapDrawable and applied
	 * as the background.
	 */
	protected void applyBitmap(Bitmap bitmap){
		super.onPostExecute(bitmap);
		BitmapDrawable  bp =  new BitmapDrawable(adapter.context.getResources(), bitmap);
		holder.replyImage.setBackground(bp);
	}
	
	@Override
	protected Object doInBackground(Object... arg0) {
		// execute receives a String[] as its whole varargs array, so this cast succeeds; the
		// strings themselves are never read.
		return loadBitmap((String[])arg0);
	}
	@Override
	protected void onPostExecute(Object arg0) {
		applyBitmap((Bitmap)arg0);
	}
	
}
