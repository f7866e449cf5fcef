/*
 * Supplies the pages of an image pager: each position gets a zoomable PhotoView for a local path
 * from the shared ImageDataManager, kept in the activity's pageViews map until destroyItem drops
 * it. Existing files get zoom limits and load asynchronously, while missing ones post a delayed
 * message to the activity's handler. Navigation methods build an HttpRequestEvent from the current
 * HTML page and send it only when PageCache cannot serve the page.
 */
package com.welmerex.photoview.ui;

import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.welmerex.gaea.client.base.ClientContext;
import com.welmerex.gaea.client.core.event.EventManager;
import com.welmerex.gaea.client.core.event.HttpRequestEvent;
import com.welmerex.gaea.client.core.view.HtmlPageView;
import com.welmerex.gaea.client.core.view.WindowView;
import com.welmerex.gaea.client.data.ImageDataManager;
import com.welmerex.gaea.client.html.HtmlPage;
import com.welmerex.gaea.client.html.view.ImageSize;
import com.welmerex.gaea.client.html.view.PageRequestHandler;
import com.welmerex.gaea.client.html.view.cache.PageCache;
import com.welmerex.gaea.client.util.BitmapUtil;
import com.welmerex.photoview.PhotoView;
import com.welmerex.xloc.util.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

import android.support.v4.view.PagerAdapter;

class ImagePagerAdapter extends PagerAdapter {
	
	/**
	 * Local image paths, one per pager position; getCount returns their number and createPage
	 * casts the entry to String.
	 */
	ArrayList imagePaths;
	private PageDataListener pageListener;
	ImageDataManager requestManager ;
	final ViewPagerActivity activity;
	
	/**
	 * Replaces the activity's photoList with an empty list and registers a PageDataListener on the
	 * ImageDataManager singleton before reading its path list, so activity must be non-null.
	 */
	ImagePagerAdapter(ViewPagerActivity activity){
		super();
		this.activity = activity;
		requestManager = ImageDataManager.getInstance();
		activity.photoList = new ArrayList();
		pageListener = new PageDataListener(this);
		requestManager.addListener(pageListener);
		imagePaths = requestManager.getImagePaths();
	}
	
	public View createPage(ViewGroup container, int position) {
    	LogUtil.debug("instantiateItem===="+position);
		PhotoView photoView = new PhotoView(container.getContext()); 
		
		File file = new File((String) imagePaths.get(position));
		if(file!=null&&file.exists()){
			
			if(activity.scaleToFit){
				
				DisplayMetrics dm = container.getContext().getResources().getDisplayMetrics();
				int screenWidth = dm.widthPixels;
				int screenHeight = dm.heightPixels;
				ImageSize bitmapInfo =BitmapUtil.getImageSize((String) imagePaths.get(position));
				
				// Screen aspect ratio divided by image aspect ratio: a 1080x1920 screen and a
				// 1000x2000 image give 1080/(1920*1000/2000) = 1080/960 = 1.125, before the
				// orientation factor is applied.
				float scaleY= (float)screenWidth/((float)screenHeight*bitmapInfo.width/ (float)bitmapInfo.height);
				
				if(activity.landscape){
					scaleY =(float)scaleY * activity.landscapeScale ;
				}else{
					scaleY =(float)scaleY * activity.portraitScale ;
				}
				
				photoView.setMinScale(1);
		            
				photoView.setMidScale(scaleY*1.75f);
				photoView.setMaxScale(scaleY*2.5f);
		        
		        // An IllegalStateException from setScale is swallowed so the image still loads and
		        // the page is still added.
		        try{
					photoView.setScale(scaleY,0,0);
		        }catch (IllegalStateException e) {
		        }
			}else{

				photoView.setMinScale(1);
				photoView.setMidScale(1.75f);
				photoView.setMaxScale(2.5f);
		        try{
					photoView.setScale(1,0,0);
		        }catch (IllegalStateException e) {
		        }		
			}
			
			String imagePath = (String) imagePaths.get(position);
			ImageLoader.getInstance().displayImage("file://"+imagePath, photoView);
			
			photoView.setOnPhotoTapListener(new PhotoTapListener(this));
		}else{
			// The file is not there yet: ask the activity to retry this page shortly
			Message msg = new Message();
			// arg2 carries the position and obj the still-empty view, so the handler gets back the
			// exact page created here.
			msg.arg1 = 20001;
			msg.arg2 = position;
			msg.obj = photoView;
			activity.handler.sendMessageDelayed(msg, 200);
			LogUtil.debug("file=file.exists==="+position);
		}
		container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		activity.pageViews.put(position, photoView);
		return photoView;
	
    }
	
	/**
	 * Acts only with more than one page and when not already on page 1; currentPage is set before
	 * the request, even if the page then comes from cache.
	 */
	public void goToFirstPage(){
		
		if(activity.pageCount>1&&activity.currentPage!=1){
			activity.currentPage =1;
			requestPage(1,"1");
		}
	}
	
	/**
	 * Needs more than one page and a positive currentPage; 0 is treated as 1 and indexes outside
	 * 1..pageCount are ignored, e.g. with pageCount 5, index 0 requests page 1 and index 6 does
	 * nothing; currentPage is not changed here.
	 */
	public void goToPage(int index){
		
		if((activity.pageCount>1)&&(activity.currentPage>0)){			
			if(index==0){
				index = 1;
			}
			if((index>0)&&(index<=activity.pageCount)){
				requestPage(index,"1");
			}
		}
	}
	
	public void requestPage(int toPage,String type){
		
		// Hidden first so that a cache hit or an early return leaves no loading line from an
		// earlier request.
		activity.loadingText.setVisibility(View.GONE);
		if ((activity.pageUrl!=null)&&(activity.pageUrl.length()>0)){
			HtmlPageView pageView=((WindowView) EventManager.getInstance().getView(0)).getCurrentPage();
			HtmlPage pageInfo = null;
			if (pageView!=null) {
				pageInfo = pageView.getPage();
			}
			if (pageInfo == null) {
				return;
			}
			
		 	HttpRequestEvent httpSession=new HttpRequestEvent();
		 	
			httpSession.url=activity.pageUrl;
		 	httpSession.target=activity.requestTarget;
			httpSession.appId = pageInfo.appId;
	    	httpSession.referer=pageInfo.url;
			httpSession.pageIndex=toPageString(toPage);
			httpSession.requestType=type;    	
	    	httpSession.synchronous = false;
	    	if(pageInfo.charset!=null&&pageInfo.charset.length()>0)
	    	httpSession.charset = pageInfo.charset;
			
			String tmpPageKey = PageCache.getInstance().getKey(httpSession) ;
	    	
	    	// Only go to the network when the page cannot be served from the cache
	    	if (!PageCache.getInstance().loadFromCache(httpSession, tmpPageKey, ClientContext.getScreen(), activity.requestTarget, "")){
	    		
			    	// The loading line, which includes the page number, appears only when a
			    	// network request follows.
			    	activity.loadingText.setVisibility(View.VISIBLE);
			    	activity.loadingText.setText("\u6b63\u5728\u52a0\u8f7d\u7b2c"+toPage+"\u9875...");
					
		    		EventManager.getInstance().sendEvent(1, httpSession, ClientContext.getScreen());
					// After each network send, the cache's requestHandler is replaced with a new
					// PageRequestHandler built with null.
					PageCache.getInstance().requestHandler=new PageRequestHandler(null);
	    			LogUtil.debug("Morgan$$@@@@@ === sendHttpRequest");
	    	}
		}
	   
	}
	
	/**
	 * Clamps to at least 1 before formatting: -3 and 0 give "1", 4 gives "4".
	 */
	public String toPageString(int toPage){
		String res;
		
		if(toPage<=0) toPage=1;
		res=Integer.toString(toPage);
		
		return res;
	}

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    	Object pageView = activity.pageViews.get(position);
    	activity.pageViews.remove(position);
    	
    	LogUtil.debug("destroyItem===="+position);
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public int getItemPosition(Object object) {
    	// PagerAdapter's default returns POSITION_UNCHANGED, so notifyDataSetChanged keeps
    	// existing pages in place.
    	return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
    	return this.createPage(container, position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
