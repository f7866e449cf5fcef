/*
 * Shows one location on a map. readIntent() takes the coordinates and address from the launch
 * extras, and initMap() centres the map there at zoom 16 with a position marker and an info window
 * holding the address. A location client runs alongside: its fixes go to DetailLocationListener,
 * and the locate button asks it for a fresh one. The map view follows the activity's pause, resume
 * and destroy, and the location client is stopped and unhooked on destroy.
 */
package com.welmerex.mobileark.ui.activity.location;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.welmerex.util.DeviceUtil;
import com.gzcentaline.mcoaark.R;

public class DetailActivity extends BaseActivity implements View.OnClickListener {
	private double longitude;
	private double latitude;

	MapView mapView;
	private BaiduMap baiduMap;
	private String address;

	private ImageView locateButton;

	private TextView backText;
	private View backMenu;

	private DetailActivity self = this;

	int mode = 0;

	Marker currentMarker = null;
	BitmapDescriptor currentIcon = BitmapDescriptorFactory.fromResource(R.drawable.mobark_dot_current);

	private BitmapDescriptor positionIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.mobark_position);

	private LocationClient locationClient = null;

	int locateCount = 0;

	/**
	 * The "lat", "lng" and "address" extras are read back in readIntent().
	 */
	public static void start(Context context, double lat, double lng, String address) {
		Intent intent = new Intent(context, DetailActivity.class);
		intent.putExtra("lat", lat);
		intent.putExtra("lng", lng);
		intent.putExtra("address", address);
		context.startActivity(intent);
	}

	// 回到定位中心
	void moveMapTo(LatLng position) {
		// newLatLng changes only the centre, so the current zoom is kept while the map animates.
		baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(position));
	}

	/**
	 * Returns the overlay cast to Marker so a caller can keep or remove it; initMap() ignores the
	 * result.
	 */
	Marker addMarker(LatLng ll, BitmapDescriptor icon) {
		Marker marker = null;
		MarkerOptions markerOptions = new MarkerOptions().position(ll).icon(
				icon);
		marker = (Marker) baiduMap.addOverlay(markerOptions);

		return marker;
	}

	private void initHandler() {
	}

	private void readIntent() {
		Intent intent = getIntent();
		// Missing extras fall back to these fixed coordinates, so the map always has a centre.
		latitude = intent.getDoubleExtra("lat", 32.048177);
		longitude = intent.getDoubleExtra("lng", 118.790650);

		// A missing address leaves this null, and the info window then shows empty text.
		address = intent.getStringExtra("address");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initHandler();
		// readIntent() must run before initMap(), which centres the map and places the marker from
		// the fields readIntent() fills.
		readIntent();
		// setListeners() dereferences locateButton, which initPage() assigns, so initPage() must
		// have run by now.
		setListeners();

		startLocation();
		initMap();
	}

	private void setListeners() {
		locateButton.setOnClickListener(self);
	}

	private void initMap() {
		mapView = (MapView) findViewById(R.id.mv_detail_preview);

		// 设置工具条、比例尺和缩放的效果
		mapView.showScaleControl(false);
		mapView.showZoomControls(false);
		baiduMap = mapView.getMap();
		baiduMap.setMapType(1);

		LatLng ll = new LatLng(latitude, longitude);

		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(ll);
		baiduMap.setMapStatus(msu);

		// The second update repeats the centre and adds zoom level 16, so the map opens zoomed on
		// the point.
		msu = MapStatusUpdateFactory.newLatLngZoom(ll, 16.0f);
		baiduMap.setMapStatus(msu);

		addMarker(ll, positionIcon);

		// The info window anchors a plain TextView holding the address at the marker position.
		TextView tv = new TextView(self);
		tv.setText(address);
		InfoWindow info = new InfoWindow(tv, ll, -108);
		baiduMap.showInfoWindow(info);
	}

	@Override
	public void initPage() {
		// Tablets get their own layout, whose title and back views are wired here by hand; phones
		// use the base class bindViews() and showBackMenu().
		if (DeviceUtil.isPad(this)) {
			setContentView(R.layout.mobark_pad_activity_locationdetail);
		} else {
			setContentView(R.layout.mobark_activity_loactiondetail);
		}
		locateButton = (ImageView) findViewById(R.id.iv_detail_locate);

		if (DeviceUtil.isPad(this)) {
			mainTitle = (TextView) findViewById(R.id.mobark_pad_maintitle);
			mainTitle.setText("位置信息");

			backText = (TextView) findViewById(R.id.mobark_text_backmenu);
			backText.setText("返回");

			backMenu = findViewById(R.id.mobark_backmenu);
			backMenu.setOnClickListener(new DetailBackListener(this));
		} else {
			bindViews();
			mainTitle = (TextView) findViewById(R.id.mobark_maintitle);
			mainTitle.setText("位置信息");
			this.showBackMenu();
		}
	}

	@Override
	protected void onDestroy() {
		// The client is stopped before its listener is removed, and mapView is set to null after
		// its own onDestroy.
		locationClient.stop();
		locationClient.unRegisterLocationListener(locationListener);

		mapView.onDestroy();
		mapView = null;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// MapView needs the activity's pause and resume forwarded to it.
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();

		super.onResume();
	}

	@Override
	public void handleMessage(Message msg) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The fix requested here arrives later through locationListener, not in this method.
		case R.id.iv_detail_locate:
			Toast.makeText(self, "开始定位", Toast.LENGTH_SHORT).show();
			locationClient.requestLocation();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Field initializers run during construction, whatever their position in the class, so this
	 * listener exists before startLocation() registers it.
	 */
	private BDLocationListener locationListener  = new DetailLocationListener(this);


	private void startLocation() {
		locationClient = new LocationClient(self);
		// The listener is registered and the options are set before start(), so the first fix
		// already reaches it with address and direction data.
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(500);
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		locationClient.setLocOption(option);
		locationClient.start();
	}
}
