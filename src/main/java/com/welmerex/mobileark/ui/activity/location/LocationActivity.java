/*
 * Lets the user pick a place on a Baidu map and returns it to the calling activity. Fixes reach
 * CurrentLocationListener, which marks the device position and asks the GeoCoder for a reverse
 * geocode. GeoCoderListener passes the answer to showReverseResult, which fills the items list
 * shown by LocationAdapter and flags its first entry. Finished map drags reach MapStatusListener,
 * which geocodes the new center unless moveMapTo has paused that through followMap and
 * mapMoveCount. A list tap changes selectedItem, keyword search runs in SearchActivity, and the
 * confirm title sends selectedItem back.
 */
package com.welmerex.mobileark.ui.activity.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LocationActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request code for SearchActivity. Because it is a final field with a constant value, it can
	 * serve as a case label in onActivityResult.
	 */
	private final int requestCode = 101;
	private LocationActivity context = this;
	
	MapView mapView;
	BaiduMap baiduMap;
	
	private ImageView locateView;
	private ListView suggestionList;
	private ProgressBar loadingBar;

	LocationAdapter adapter;
	/**
	 * This is the same list instance LocationAdapter reads, so changes show once
	 * adapter.notifyDataSetChanged runs. After a geocode, entry 0 is the address itself and the
	 * rest are nearby POIs.
	 */
	List items = new ArrayList();
	
	/**
	 * While true, a finished map change reverse geocodes the map center. moveMapTo clears it and
	 * MapStatusListener sets it back.
	 */
	boolean followMap = true;	
	BitmapDescriptor currentIcon = BitmapDescriptorFactory.fromResource(R.drawable.mobark_dot_current);
	BitmapDescriptor selectedIcon = BitmapDescriptorFactory.fromResource(R.drawable.mobark_dot_selected);
	Marker currentMarker = null;
	Marker selectedMarker = null;
	/**
	 * Set from each location fix. The search button refuses to open SearchActivity while it is
	 * null.
	 */
	String city = null;
	/**
	 * The flagged entry that the confirm title returns. It is null until the first geocode result
	 * arrives.
	 */
	SearchLocationItem selectedItem = null;
	
	private GeoCoder geoCoder = null;
	private LocationClient locationClient = null;
	private BDLocationListener locationListener;
	
	/**
	 * Created here so the listener exists before startLocation registers it.
	 */
	public LocationActivity() {
		locationListener = new CurrentLocationListener(this);
	}
	
    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
    	// The map must be set up before startLocation starts location updates, because each fix
    	// adds markers to baiduMap and moves it.
    	super.onCreate(savedInstanceState);
    	setMainTitle(AppUtils.getString2(R.string.tv_location_location));
    	initMap();
    	startLocation();
    	initGeoCoder();
    }
    
    private void initMap() {
		mapView = (MapView) this.findViewById(R.id.mv_location_preview);
		mapView.showScaleControl(false);
		mapView.showZoomControls(false);
		baiduMap = mapView.getMap();  
	    baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
	    
		// Fixed starting center at zoom 16, shown until a location fix moves the map.
		MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(new LatLng(32.048177, 118.790650), 16f);
		baiduMap.setMapStatus(update);
		
		baiduMap.setOnMapStatusChangeListener(new MapStatusListener(this));
    }
    
    private void initGeoCoder() {
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(new GeoCoderListener(this));
    }
    
    /**
     * Fixes arrive in CurrentLocationListener, registered before start so no fix is missed.
     * Addresses and device direction are requested along with the position.
     */
    private void startLocation() {
    	locationClient = new LocationClient(context);
    	locationClient.registerLocationListener(locationListener);
    	LocationClientOption option = new LocationClientOption();
    	option.setOpenGps(true);
    	option.setCoorType("bd09ll");
    	// Fixes keep arriving, and each one goes through CurrentLocationListener, which moves the map
    	// and geocodes again.
    	option.setScanSpan(100);
    	option.setIsNeedAddress(true);
    	option.setNeedDeviceDirect(true);
    	locationClient.setLocOption(option);
    	locationClient.start();
    }
    
	/**
	 * context must be an Activity, or the cast fails. The answer comes back in the caller's
	 * onActivityResult as lat, lng, name and address extras.
	 */
	public static void start(Context context, int requestCode) {
		Intent intent = new Intent(context, LocationActivity.class);
		((Activity) context).startActivityForResult(intent, requestCode);
	}
	
	@Override
	public void initPage() {
	    setContentView(R.layout.mobark_activity_location);
	}

	@Override
	public void bindViews() {
		super.bindViews();
		// A caller-supplied "righttitletext" extra replaces the default confirm label.
		if(getIntent().getStringExtra("righttitletext") != null)
			this.setRightTitle(getIntent().getStringExtra("righttitletext"));
		else
			this.setRightTitle(AppUtils.getString2(R.string.tv_location_comment));
		this.showBackMenu();
		this.showFirst();
		locateView = (ImageView) this.findViewById(R.id.iv_location_locate);
		suggestionList = (ListView) this.findViewById(R.id.lv_location_suggestion);
		loadingBar = (ProgressBar) this.findViewById(R.id.pb_location_loading);
		
		// reverseGeocode and showReverseResult depend on loadingBar and adapter being set here.
		adapter = new LocationAdapter(context, items);
		suggestionList.setAdapter(adapter);
	}

	@Override
	public void bindBackClick() {
		super.bindBackClick();
		this.rightTitle.setOnClickListener(this);
		this.firstImage.setOnClickListener(this);
		locateView.setOnClickListener(this);
		suggestionList.setOnItemClickListener(new ItemClickListener(this));
	}
	
	@Override
	public void onBackPressed() {
		// Backing out always reports RESULT_CANCELED with an empty intent.
		Intent intent = new Intent();
		setResult(Activity.RESULT_CANCELED, intent);
		super.onBackPressed();
	}

	@Override
	public void handleMessage(Message msg) {
		
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.mobark_righttitle:
			// A missing selection or location shows a toast and keeps the picker open.
			if ((selectedItem == null) || (selectedItem.getLocation() == null)) {
				Toast.makeText(context,
						AppUtils.getString2(R.string.im_toast_location_nowhere), Toast.LENGTH_SHORT).show();
				return;
			}
			LatLng selectLatLng = selectedItem.getLocation();
			Intent intent = new Intent();
			intent.putExtra("lat" , selectLatLng.latitude);
			intent.putExtra("lng", selectLatLng.longitude);
			intent.putExtra("name", selectedItem.getName());
			intent.putExtra("address", selectedItem.getAddress());
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		case R.id.mobark_img_first:
			// city stays null until CurrentLocationListener has had a fix, so searching before
			// then only shows a toast.
			if (this.city == null) {
				Toast.makeText(context,
						AppUtils.getString2(R.string.im_toast_location_nosearch) , Toast.LENGTH_SHORT).show();
				return;
			}
			// The range of -1 matches SearchActivity's own default for a missing range.
			SearchActivity.start(this, requestCode, city, -1, 0, 0);
			break;
		case R.id.iv_location_locate:
			Toast.makeText(context, AppUtils.getString2(R.string.im_toast_location_loading), Toast.LENGTH_SHORT).show();
			// The new fix comes back through CurrentLocationListener.
			locationClient.requestLocation();
			break;
		default:
			break;
		}
	}

	/**
	 * Returns the overlay added for pos with the given icon. It returns null when pos is null or
	 * when the map throws while adding. Callers store the result directly, and their null checks
	 * before remove cover both cases.
	 */
	Marker addMarker(LatLng pos, BitmapDescriptor icon) {
		if (pos == null) return null;
				
		MarkerOptions markerOptions = new MarkerOptions().position(pos);
		if (markerOptions == null) return null;
		
		markerOptions = markerOptions.icon(icon);
		if (markerOptions == null) return null;
		
		Marker marker = null;
		try {
			marker = (Marker) baiduMap.addOverlay(markerOptions);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return marker;
	}

	/**
	 * Only RESULT_OK for requestCode is handled. The returned lat/lng, which default to 0 if
	 * missing, recenters the map and is reverse geocoded, which rebuilds the list around it.
	 */
	protected void onActivityResult(int requestCode2, int resultCode, Intent data) {
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode2) {
			case requestCode:
				LatLng l = new LatLng(
						data.getDoubleExtra("lat", 0), data.getDoubleExtra("lng", 0));
				moveMapTo(l);
				reverseGeocode(l);
				break;
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		// Location is stopped and its listener removed before the map is torn down. Clearing
		// mapView makes CurrentLocationListener ignore any fix that still arrives.
		locationClient.stop();
		locationClient.unRegisterLocationListener(locationListener);
		geoCoder.destroy();
		mapView.onDestroy();
		mapView = null;
		super.onDestroy();
	}
	
	// Moving the map programmatically pauses reverse geocoding on map changes
	// until the map status listener has seen two finished changes.
	void moveMapTo(LatLng loc) {
		// Trace: the next finished change makes mapMoveCount 1 and the one after makes it 2.
		// followMap is false at both checks, so neither geocodes. The second also restores
		// followMap, so the third finished change geocodes again.
		followMap = false;
		mapMoveCount = 0;
		baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(loc));
	}
	
	int mapMoveCount = 0;
	
	void reverseGeocode(LatLng location) {
		// The loading bar stays visible until showReverseResult hides it.
		loadingBar.setVisibility(View.VISIBLE);
		ReverseGeoCodeOption option = new ReverseGeoCodeOption();
		option.location(location);
		geoCoder.reverseGeoCode(option);
	}

	void showReverseResult(ReverseGeoCodeResult result) {
		// Rebuilds the list from scratch, dropping the old selection and its marker first, so
		// exactly one entry ends up flagged.
		items.clear();

		if (selectedMarker != null) {
			selectedMarker.remove();
			selectedMarker = null;
		}
		selectedItem = null;
		
		// Entry 0 describes the geocoded point itself and becomes the selection the confirm title
		// returns.
		SearchLocationItem one = new SearchLocationItem();
		one.setFlag(true);
		one.setName(AppUtils.getString2(R.string.tv_location_locationtwo));
		one.setAddress(result.getAddress());
		one.setLocation(result.getLocation());
		items.add(one);
		
		selectedItem = one;
		
		selectedMarker = addMarker(result.getLocation(), selectedIcon);
		
		List poilist = result.getPoiList();
		// With no POI list, only the address entry is shown.
		if (poilist != null) {
			Iterator iterator = poilist.iterator();

			while (iterator.hasNext()) {
				PoiInfo poiinfo = (PoiInfo) iterator.next();
				SearchLocationItem item = new SearchLocationItem();
				item.setFlag(false);
				item.setName(poiinfo.name);
				item.setAddress(poiinfo.address);
				item.setLocation(poiinfo.location);
				items.add(item);
			}
		}
		
		adapter.notifyDataSetChanged();
		loadingBar.setVisibility(View.INVISIBLE);
	}
}
