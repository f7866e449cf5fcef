/*
 * Lets the user pick a place on a map and returns it to the launching fragment. Map movement goes
 * to HtmlMapStatusListener and geocoder replies go to HtmlGeoCoderListener. showGeoResult()
 * rebuilds the shared items list behind the suggestion list, making the geocoded point the default
 * selection and adding nearby points of interest within searchRange. The search icon hands off to
 * SearchActivity, whose result recentres the map and geocodes again, and the right title returns
 * the selection's lat, lng, name and address with RESULT_OK.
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
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.welmerex.mobileark.ui.fragment.Html5Fragment;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;
import java.util.List;

public class HtmlLocationActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Request code passed to SearchActivity; onActivityResult matches it as the literal 101.
	 */
	private final int requestCode = 101;

	private HtmlLocationActivity self = this;

	MapView mapView;
	BaiduMap baiduMap;

	private ImageView locateButton;
	private ListView suggestionList;
	private ProgressBar loadingBar;

	List<SearchLocationItem> items = new ArrayList<SearchLocationItem>();
	LatLng originLatLng;

	boolean autoLocate = true;

	BitmapDescriptor dotIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.mobark_dot_current);

	LocationAdapter suggestionAdapter;

	BitmapDescriptor selectedIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.mobark_dot_selected);
	Marker currentMarker = null;
	Marker selectedMarker = null;

	String searchKeyword = null;

	SearchLocationItem selectedItem = null;

	Marker addMarker(LatLng ll, BitmapDescriptor icon) {
		Marker marker = null;
		MarkerOptions markerOptions = new MarkerOptions().position(ll).icon(
				icon);
		if (markerOptions != null) {
			try {
				// If addOverlay throws, the trace is printed and null is returned; showGeoResult()
				// copes because it null-checks selectedMarker before removing it.
				marker = (Marker) baiduMap.addOverlay(markerOptions);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return marker;
	}

	// 回到定位中心
	void moveMapTo(LatLng position) {
		// Turns autoLocate off and zeroes reverseCount, then animates only the centre, keeping the
		// zoom.
		autoLocate = false;
		reverseCount = 0;
		baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(position));
	}

	private GeoCoder geoCoder = null;

	private LocationClient locationClient = null;

	private void initGeoCoder() {
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(new HtmlGeoCoderListener(this));
	}

	/**
	 * Starts the picker from a fragment, so the result goes to that fragment's onActivityResult.
	 * bindViews() reads both extras, and range must parse as a double or Double.parseDouble throws
	 * NumberFormatException.
	 */
	public static void start17(Context context, Html5Fragment fragment,
			int requestCode,String rightTitleText,String range) {
		Intent intent = new Intent(context, HtmlLocationActivity.class);
		intent.putExtra("righttitletext", rightTitleText);
		intent.putExtra("range", range);
		fragment.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setMainTitle(AppUtils.getString2(R.string.tv_location_location));

		// geoCoder exists only after initGeoCoder(), so reverseGeocode() cannot run before that
		// point.
		initMap();
		startLocation();
		initGeoCoder();

	}

	private BDLocationListener locationListener  = new HtmlLocationListener(this);

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case 101:
				// Missing lat or lng extras default to 0; the point is both shown on the map and
				// reverse geocoded.
				LatLng center = new LatLng(data.getDoubleExtra("lat", 0),
						data.getDoubleExtra("lng", 0));
				moveMapTo(center);
				reverseGeocode(center);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	private void initMap() {
		mapView = (MapView) findViewById(R.id.mv_location_preview);

		mapView.showScaleControl(false);
		mapView.showZoomControls(false);
		baiduMap = mapView.getMap();
		baiduMap.setMapType(1);

		// The map opens at fixed coordinates and zoom 16 before any fix is known.
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(
				new LatLng(32.048177, 118.790650), 16.0f));
		baiduMap.setOnMapStatusChangeListener(new HtmlMapStatusListener(this));

	}

	void reverseGeocode(LatLng latLng) {
		// showGeoResult() hides the loading bar again at both of its exits.
		loadingBar.setVisibility(View.VISIBLE);
		ReverseGeoCodeOption rgco = new ReverseGeoCodeOption();
		rgco.location(latLng);
		geoCoder.reverseGeoCode(rgco);
	}

	int reverseCount = 0;
	// -1 or 0 means no distance filter
	double searchRange = -1;

	void showGeoResult(ReverseGeoCodeResult result) {
		// Every call starts from an empty list with no selection, and the previous selected marker
		// is removed from the map.
		items.clear();

		if (selectedMarker != null) {
			selectedMarker.remove();
			selectedMarker = null;
		}
		selectedItem = null;

		// A reply without a location shows an empty list and leaves nothing selected, so the right
		// title refuses to return.
		if (result.getLocation() == null) {
			suggestionAdapter.notifyDataSetChanged();
			loadingBar.setVisibility(View.INVISIBLE);
			return;
		}

		// The geocoded point itself becomes the first entry, flagged true, and is selected by
		// default with its own marker.
		SearchLocationItem item = new SearchLocationItem();
		item.setFlag(true);
		item.setName(AppUtils.getString2(R.string.tv_location_locationtwo));
		item.setAddress(result.getAddress());
		item.setLocation(result.getLocation());
		items.add(item);

		selectedItem = item;
		selectedMarker = addMarker(result.getLocation(), selectedIcon);

		List<PoiInfo> poiList = result.getPoiList();
		
		if (poiList != null) {
			for (PoiInfo poi : poiList) {
				
				// With searchRange -1 or 0 every point of interest is listed; any other value
				// filters by distance.
				if (searchRange == -1 || searchRange == 0 ) {
					SearchLocationItem normalItem = new SearchLocationItem();
					normalItem.setFlag(false);
					normalItem.setName(poi.name);
					normalItem.setAddress(poi.address);
					normalItem.setLocation(poi.location);
					items.add(normalItem);
					
				}else{
					
					// Distance is measured in metres from originLatLng, which must already hold a
					// position. With range 500, a point 620 m away is skipped and one 300 m away
					// is kept.
					double distance = DistanceUtil.getDistance(originLatLng,
							poi.location);
					if (distance == -1 || distance > searchRange) {
						continue;
					}

					SearchLocationItem normalItem = new SearchLocationItem();
					normalItem.setFlag(false);
					normalItem.setName(poi.name);
					normalItem.setAddress(poi.address);
					normalItem.setLocation(poi.location);
					items.add(normalItem);
				}
				
			}
		}

		// The adapter is notified only after the whole list is rebuilt.
		suggestionAdapter.notifyDataSetChanged();

		loadingBar.setVisibility(View.INVISIBLE);
	}

	private void startLocation() {
		locationClient = new LocationClient(self);
		// The listener is registered before start() so the first fix reaches HtmlLocationListener.
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(100);
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		locationClient.setLocOption(option);
		locationClient.start();
	}

	@Override
	protected void onDestroy() {
		locationClient.stop();
		locationClient.unRegisterLocationListener(locationListener);
		// geoCoder is null-checked because it is created last in onCreate.
		if (geoCoder != null) {
			geoCoder.destroy();
		}
		mapView.onDestroy();
		mapView = null;
		super.onDestroy();
	}

	@Override
	public void initPage() {
		setContentView(R.layout.mobark_activity_location);
	}
	
	@Override
	public void bindViews() {
		super.bindViews();

		// A missing righttitletext extra falls back to the default right title string.
		if(getIntent().getStringExtra("righttitletext")!=null){
			setRightTitle(getIntent().getStringExtra("righttitletext"));
		}else{
			setRightTitle(AppUtils.getString2(R.string.tv_location_comment));
		}
		
		if(getIntent().getStringExtra("range")!=null){
			searchRange = Double.parseDouble(getIntent().getStringExtra("range"));
		}

		showBackMenu();
		showFirst();

		// These views are found here and wired in bindBackClick(), which therefore needs
		// bindViews() to have run first.
		locateButton = (ImageView) findViewById(R.id.iv_location_locate);
		suggestionList = (ListView) findViewById(R.id.lv_location_suggestion);
		loadingBar = (ProgressBar) findViewById(R.id.pb_location_loading);

		// The adapter holds the same items list that showGeoResult() refills, so changes appear
		// after notifyDataSetChanged().
		suggestionAdapter = new LocationAdapter(self, items);
		suggestionList.setAdapter(suggestionAdapter);
	}
	
	@Override
	public void handleMessage(Message msg) {
	}
	
	@Override
	public void bindBackClick() {
		super.bindBackClick();
		rightTitle.setOnClickListener(this);
		firstImage.setOnClickListener(this);
		
		locateButton.setOnClickListener(this);
		suggestionList.setOnItemClickListener(new HtmlItemClickListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_location_locate:
			Toast.makeText(self,
					AppUtils.getString2(R.string.im_toast_location_loading),
					Toast.LENGTH_SHORT).show();
			locationClient.requestLocation();
			break;
		case R.id.mobark_img_first:
			// With no searchKeyword a toast is shown and the search screen is not opened.
			if (searchKeyword == null) {
				Toast.makeText(
						self,
						AppUtils.getString2(R.string.im_toast_location_nosearch),
						Toast.LENGTH_SHORT).show();
				return;
			}

			// Passes the keyword, range and origin to SearchActivity; originLatLng must be
			// non-null here or this line throws.
			SearchActivity.start(self, requestCode, searchKeyword, searchRange,
					originLatLng.latitude, originLatLng.longitude);
			break;
		case R.id.mobark_righttitle:
			// Nothing is returned while no place is selected.
			if (selectedItem == null) {
				Toast.makeText(
						self,
						AppUtils.getString2(R.string.im_toast_location_nowhere),
						Toast.LENGTH_SHORT).show();
				return;
			}

			LatLng center = selectedItem.getLocation();
			Intent intent = new Intent();
			// lat and lng use the same extra names that onActivityResult reads back from
			// SearchActivity.
			intent.putExtra("lat", center.latitude);
			intent.putExtra("lng", center.longitude);
			intent.putExtra("name", selectedItem.getName());
			intent.putExtra("address", selectedItem.getAddress());
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// An explicit empty Intent means the caller's data is not null on cancel.
		setResult(Activity.RESULT_CANCELED, new Intent());
		super.onBackPressed();
	}

}
