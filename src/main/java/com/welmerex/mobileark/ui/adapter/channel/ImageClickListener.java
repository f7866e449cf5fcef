/*
 * Opens PhotoViewActivity for one image URL.
 */
package com.welmerex.mobileark.ui.adapter.channel;

import android.content.Intent;
import android.view.View;

import com.welmerex.mobileark.ui.activity.PhotoViewActivity;

class ImageClickListener implements View.OnClickListener{
	final ContentListAdapter adapter;
	final String url;
	ImageClickListener(ContentListAdapter adapter,String url){
		this.adapter=adapter;
		this.url=url;
	}
	@Override
	public void onClick(View view){
		Intent intent=new Intent();
		// The same URL is passed as both "imageurl" and "imgPosition", with "fromWhere" set to 1.
		intent.putExtra("fromWhere", 1);
		intent.putExtra("imageurl", url);
		intent.putExtra("imgPosition", url);
		intent.setClass(adapter.context, PhotoViewActivity.class);
		adapter.context.startActivity(intent);
		
	}
}
