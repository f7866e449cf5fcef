package com.welmerex.mobiark.mdm.model;

/**
 * A located point to report; the same record as the app's own LocationInfo.
 */
public class LocationInfo extends com.welmerex.mobileark.net.obj.LocationInfo {
}
