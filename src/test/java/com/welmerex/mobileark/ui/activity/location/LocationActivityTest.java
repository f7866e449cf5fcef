package com.welmerex.mobileark.ui.activity.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.mapapi.model.LatLng;
import com.gzcentaline.mcoaark.R;
import com.baidu.mapapi.search.core.StandinPlaces;
import com.welmerex.mobileark.ImPeer;
import com.welmerex.mobileark.ImTest;
import com.welmerex.mobileark.pad.activity.message.location.LocationPadActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Picking a location in a chat on the map stand-in: the places near the device, a search in its
 * city, sending the chosen one, and showing a location message on its map.
 */
public class LocationActivityTest extends ImTest {

	private ImPeer lisi;

	@Before
	public void places() {
		StandinPlaces.clear();
		StandinPlaces.add("Bund Center", "222 Yan'an East Road", "Shanghai", 31.2335, 121.4844);
		StandinPlaces.add("Peace Hotel", "20 Nanjing East Road", "Shanghai", 31.2407, 121.4871);
	}

	/** The device finds itself next to the Bund Center. */
	private void locatable() {
		app.fix(31.2336, 121.4845, 20);
	}

	/** Li Si asks, and the user opens the chat and its location entry. */
	private void toLocationPicker() {
		lisi = peer("lisi", "Li Si");
		lisi.sendText("zhangsan", "Where are you?");
		app.waitForView("Where are you?");
		app.tap("Where are you?");
		app.waitForView("iv_msg_more");
		app.tap("iv_msg_more").tap("Location");
	}

	@Test
	public void searchesSendsAndShowsAPlace() {
		locatable();
		toMessages("zhangsan");
		toLocationPicker();
		app.current(LocationActivity.class);
		app.waitForView("Bund Center");
		assertEquals("222 Yan'an East Road", app.text("tv_location_list_item_address"));

		app.tap("mobark_img_first");
		app.type("et_search_input", "Hotel").tap("tv_search_ok");
		app.waitForView("Peace Hotel");
		app.tap("Peace Hotel");
		app.current(LocationActivity.class);
		app.waitFor("the chosen place's address", () -> "20 Nanjing East Road".equals(app.text("tv_location_list_item_address")), 10000);
		app.tap("Send");

		assertTrue(lisi.awaitMessage("20 Nanjing East Road", 20000).toString().contains("31.2407"));
		app.waitForView("iv_location_preview");
		app.tap("iv_location_preview");
		LatLng centre = app.current(DetailActivity.class).mapView.getMap().getMapStatus().target;
		assertEquals(31.2407, centre.latitude, 1e-6);
		assertEquals(121.4871, centre.longitude, 1e-6);
	}

	@Test
	public void sendsTheTappedNearbyPlaceOnThePad() {
		usePad();
		locatable();
		toMessages("zhangsan");
		toLocationPicker();
		app.current(LocationPadActivity.class);
		app.waitForView("Peace Hotel");
		app.tap("Bund Center").tap("Send");
		assertTrue(lisi.awaitMessage("Location", 20000).toString().contains("31.2335"));
	}

	@Test
	public void searchesOnlyOnceTheDeviceIsLocated() {
		toMessages("zhangsan");
		toLocationPicker();
		// The search is within the city of the device's fix, and no fix has come.
		app.tap("mobark_img_first");
		assertTrue(ShadowToast.showedToast(app.app().getString(R.string.im_toast_location_nosearch)));
		app.current(LocationActivity.class);
	}
}
