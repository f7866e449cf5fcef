/*
 * Location picker on a Baidu map: it locates the device, reverse-geocodes a point into a list of
 * nearby places, lets the user pick one or search by keyword in the current city, and returns the
 * chosen coordinates and address. initData builds the views and starts LocationClient, GeoCoder
 * and PoiSearch. Their callbacks live in the package's listener classes, which read and write this
 * activity's package-private fields directly. locationItems is the visible list, and allItems
 * keeps the last reverse-geocode list so it can be restored.
 */
package com.welmerex.mobileark.pad.activity.message.location;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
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
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.welmerex.mobileark.pad.BasePadActivity;
import com.welmerex.mobileark.ui.activity.location.LocationAdapter;
import com.welmerex.mobileark.ui.activity.location.SearchLocationItem;
import com.welmerex.mobileark.ui.widget.SearchEditText;
import com.welmerex.mobileark.ui.widget.XListView;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;
import java.util.List;

public class LocationPadActivity extends BasePadActivity {
    /**
     * Adapter over locationItems, which must be notified after every change to that list.
     */
    LocationAdapter adapter;
    // title
    private TextView backText;
    private ImageView backIcon;
    private TextView titleText;
    private ImageView firstIcon;
    private TextView rightTitle;
    private LinearLayout backMenu;
    private LinearLayout rightLayout;

    MapView mapView;
    BaiduMap baiduMap;
    private ImageView locateButton;
    SearchEditText searchEdit;
    XListView listView;
    ProgressBar loadingBar;
    private PoiSearch poiSearch;

    /**
     * Marker icon for the device's own position; selectedDot marks the chosen place.
     */
    BitmapDescriptor currentDot = BitmapDescriptorFactory
	    .fromResource(R.drawable.mobark_dot_current);
    BitmapDescriptor selectedDot = BitmapDescriptorFactory
	    .fromResource(R.drawable.mobark_dot_selected);
    /**
     * Counts finished map moves. moveMapTo resets it to 0 and MapStatusListener increments it.
     */
    int mapChangeCount = 0;
    /**
     * When true, a finished map move reverse-geocodes the new map centre. moveMapTo clears it so
     * that its own animation skips that search once.
     */
    boolean autoRecenter = true;

    private GeoCoder geoCoder = null;
    /** current location result */
    List<SearchLocationItem> locationItems = new ArrayList<SearchLocationItem>();
    /**
     * Copy of the last reverse-geocode list, appended back to the visible list by searchPoi when
     * no city is known.
     */
    private List<SearchLocationItem> allItems = new ArrayList<SearchLocationItem>();
    /**
     * At most one selected-place marker and one current-position marker are kept. Callers remove
     * the old one before storing a new one.
     */
    Marker selectedMarker = null;
    Marker currentMarker = null;
    SearchLocationItem selectedItem = null;

    private LocationClient locationClient = null;
    /**
     * City from the last location fix. Keyword searches are limited to it and are skipped while it
     * is null.
     */
    String city = null;
    private BDLocationListener locationListener = new LocateResultListener(
	    this);

    /**
     * Page index sent to the POI search: SearchTextWatcher resets it to 0 for each new keyword and
     * LoadMoreListener advances it.
     */
    int pageNum = 0;
    /**
     * PoiSearchListener compares each page against the same value 10 to decide hasMore.
     */
    final private int pageSize = 10;
    boolean hasMore = false; // 是否还有下一页

    public LocationPadActivity() {
    }

    @Override
    public void handleMessage(Message msg) {

    }

    /**
     * Adds a marker overlay with the given icon and returns it, or returns null if the map throws
     * while adding it.
     */
    Marker addMarker(LatLng latLng, BitmapDescriptor icon) {
	MarkerOptions markerOptions = new MarkerOptions().position(latLng)
		.icon(icon);

	Marker m = null;

	if (markerOptions != null) {

	    try {
		m = (Marker) baiduMap.addOverlay(markerOptions);
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}

	return m;
    }

    /**
     * Starts this picker for a result with request code 20, so the fragment's onActivityResult
     * receives the extras set by ConfirmLocationClickListener.
     */
    public static void start7(Fragment fm, Context context) {
	Intent intent = new Intent(context, LocationPadActivity.class);
	fm.startActivityForResult(intent, 20);
    }

    /**
     * Search POI around the location.
     * 
     * @param location
     *            The location to reverse-geocode.
     */
    void searchLocation(LatLng location) {
	// Shows the spinner and disables the list until showReverseResult enables them again.
	// Pull-to-load is switched off because hasMore is reset.
	loadingBar.setVisibility(ProgressBar.VISIBLE);
	listView.setEnabled(false);
	hasMore = false;
	listView.stopRefresh();
	listView.setPullLoadEnable(hasMore);
	ReverseGeoCodeOption option = new ReverseGeoCodeOption();
	option.location(location);
	geoCoder.reverseGeoCode(option);
    }

    void showReverseResult(ReverseGeoCodeResult reverseResult) {
	// A result with no location only hides the spinner and re-enables the list, so the previous
	// items stay in place.
	if (reverseResult.getLocation() == null) {
	    loadingBar.setVisibility(ProgressBar.INVISIBLE);
	    listView.setEnabled(true);
	    return;
	}
	// Both lists are emptied and the old selection marker is removed before the list is rebuilt,
	// so no stale row or marker survives.
	allItems.clear();
	locationItems.clear();
	adapter.notifyDataSetChanged();

	// Remove old marker
	if (selectedMarker != null) {
	    selectedMarker.remove();
	    selectedMarker = null;
	}

	selectedItem = null;

	// The first row is always the reverse-geocoded point itself, flagged and marked as the
	// selection, and nearby POIs follow unflagged. Example: a result with three POIs yields four
	// rows, with row 0 selected.
	SearchLocationItem item = new SearchLocationItem();
	item.setFlag(true);
	item.setName(AppUtils.getString2(R.string.tv_location_locationtwo));
	item.setAddress(reverseResult.getAddress());
	item.setLocation(reverseResult.getLocation());
	locationItems.add(item);

	// Select the reverse-geocoded location itself
	selectedItem = item;
	selectedMarker = addMarker(reverseResult.getLocation(), selectedDot);

	List<PoiInfo> poiInfoList = reverseResult.getPoiList();

	if (poiInfoList != null && poiInfoList.size() > 0) {
	    for (PoiInfo poiInfo : poiInfoList) {
		item = new SearchLocationItem();
		item.setFlag(false);
		item.setName(poiInfo.name);
		item.setAddress(poiInfo.address);
		item.setLocation(poiInfo.location);
		locationItems.add(item);
	    }
	}
	// Kept so that searchPoi can restore this list.
	allItems.addAll(locationItems);
	adapter.notifyDataSetChanged();
	loadingBar.setVisibility(ProgressBar.INVISIBLE);
	listView.setEnabled(true);
    }

    /**
     * Animate the center of the map to the given location.
     * 
     * @param location
     *            The location to be moved to.
     */
    final void moveMapTo(LatLng location) {
	// With autoRecenter cleared, the MapStatusListener callback for this animation starts no
	// reverse geocode, and that callback then sets it back to true.
	autoRecenter = false;
	mapChangeCount = 0;
	baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(location));
    }

    private void initTitle() {
	backText = (TextView) findViewById(R.id.mobark_text_backmenu);
	backIcon = (ImageView) findViewById(R.id.mobark_img_backmenu);
	titleText = (TextView) findViewById(R.id.mobark_pad_maintitle);
	firstIcon = (ImageView) findViewById(R.id.mobark_img_first);
	rightTitle = (TextView) findViewById(R.id.mobark_righttitle);
	backMenu = (LinearLayout) findViewById(R.id.mobark_backmenu);
	rightLayout = (LinearLayout) findViewById(R.id.mobark_layout_right);
	backText.setVisibility(TextView.VISIBLE);
	backText.setText(getResources().getString(R.string.tv_location_back));
	backIcon.setVisibility(ImageView.GONE);
	titleText.setText(getResources().getString(R.string.tv_location_title));
	firstIcon.setVisibility(ImageView.GONE);
	rightTitle.setVisibility(ImageView.VISIBLE);
	rightTitle.setText(getResources().getString(R.string.tv_location_comment));
    }

    private void applyRoundedBars() {
	// Set the map
	mapView = (MapView) findViewById(R.id.mv_location_preview);
	mapView.showScaleControl(false);
	mapView.showZoomControls(false);
	baiduMap = mapView.getMap();
	baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
	// 放大地图
	baiduMap.setMapStatus(MapStatusUpdateFactory
		.newLatLngZoom(new LatLng(32.048177, 118.79065), 16));

	// Finished map moves drive reverse geocoding through MapStatusListener, controlled by
	// autoRecenter and mapChangeCount.
	baiduMap.setOnMapStatusChangeListener(new MapStatusListener(this));
    }

    /**
     * Request the current location.
     */
    final void onResumeInit() {
	Toast.makeText(this,
		AppUtils.getString2(R.string.im_toast_location_loading),
		Toast.LENGTH_SHORT).show();
	// The fix arrives asynchronously in LocateResultListener.
	locationClient.requestLocation();
    }

    /**
     * Search POI with the given keywords around current city.
     */
    final void searchPoi() {
	// Without a city the keyword search is skipped, and the saved reverse-geocode list is appended
	// back to the visible list instead.
	if (city != null && searchEdit.getText().toString() != null) {
	    loadingBar.setVisibility(ProgressBar.VISIBLE);
	    listView.setEnabled(false);
	    // PoiSearchListener appends the results, so earlier pages stay visible when pageNum
	    // advances.
	    poiSearch.searchInCity((new PoiCitySearchOption()).city(city)
		    .keyword(searchEdit.getText().toString())
		    .pageCapacity(pageSize).pageNum(pageNum));
	} else {
	    locationItems.addAll(allItems);
	    adapter.notifyDataSetChanged();
	}
    }

    private void initLocationClient() {
	locationClient = new LocationClient(this);
	locationClient.registerLocationListener(locationListener);
	LocationClientOption option = new LocationClientOption();
	option.setOpenGps(true);
	// Requests bd09ll coordinates, the type the Baidu map uses, with address lookup on so that
	// each fix carries the city name stored by LocateResultListener.
	option.setCoorType("bd09ll");
	option.setScanSpan(100);
	option.setIsNeedAddress(true);
	option.setNeedDeviceDirect(true);
	locationClient.setLocOption(option);
	locationClient.start();
    }

    private void initGeoCoder() {
	geoCoder = GeoCoder.newInstance();
	geoCoder.setOnGetGeoCodeResultListener(new GeoCodeListener(this));
    }

    private void initPoiSearch() {
	poiSearch = PoiSearch.newInstance();
	poiSearch.setOnGetPoiSearchResultListener(new PoiSearchListener(this));
    }

    @Override
    public void initData() {
	// Views are looked up before the init helpers run, because those helpers and the listeners
	// read these fields.
	setContentView(R.layout.mobark_pad_activity_location);
	locateButton = (ImageView) findViewById(R.id.iv_location_locate);
	searchEdit = (SearchEditText) findViewById(R.id.et_location_search);
	listView = (XListView) findViewById(R.id.lv_location);
	loadingBar = (ProgressBar) findViewById(R.id.pb_location_loading);
	searchEdit.clearFocus();
	searchEdit.setText("");
	initTitle();
	applyRoundedBars();
	initLocationClient();
	initGeoCoder();
	initPoiSearch();

	adapter = new LocationAdapter(this, locationItems);
	listView.setAdapter(adapter);
	listView.enablePullRefresh();
	listView.setXListViewListener(new LoadMoreListener(this));

	// Requests the first fix. Pull-to-load starts disabled because hasMore is still false.
	onResumeInit();
	listView.stopRefresh();
	listView.setPullLoadEnable(hasMore);
    }

    @Override
    public void initBeforeViews() {
	mapChangeCount = 1;
    }

    @Override
    public void bindBackMenu() {
	super.bindBackMenu();
	listView.setOnItemClickListener(new ItemClickListener(this));
	backMenu.setOnClickListener(new BackClickListener(this));
	rightLayout
		.setOnClickListener(new ConfirmLocationClickListener(this));
	locateButton.setOnClickListener(new LocateClickListener(this));
	searchEdit.addTextChangedListener(new SearchTextWatcher(this));
    }

    @Override
    public void onBackPressed() {
	// Back always reports RESULT_CANCELED with an empty Intent, so the caller receives no
	// location.
	Intent data = new Intent();
	this.setResult(RESULT_CANCELED, data);
	super.onBackPressed();
    }

    @Override
    protected void onDestroy() {

	// Stops the location client and search objects before destroying the map. mapView is set to
	// null so that LocateResultListener ignores later fixes.
	locationClient.stop();
	locationClient.unRegisterLocationListener(locationListener);
	geoCoder.destroy();
	poiSearch.destroy();

	mapView.onDestroy();
	mapView = null;

	super.onDestroy();
    }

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
}
