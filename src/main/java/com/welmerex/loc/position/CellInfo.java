/*
 * Data holder for one cell tower as filled by CellInfoCollector; the constructor sets cellId to -1
 * and the strings to empty so unfilled fields are not null.
 */
package com.welmerex.loc.position;

public class CellInfo {
	public int cellId;
	public String mcc;
	public String mnc;
	public int lac;
	public String radioType;
	public long baseStationLatitude;
	public long baseStationLongitude;
	public long latitude;
	public long longitude;
	
	public CellInfo()
	{
		cellId = -1;
		mcc = "";
		mnc = "";
		radioType = "";
		baseStationLatitude = 0;
		baseStationLongitude = 0;
		latitude = 0;
		longitude = 0;
	}
	
	/**
	 * Keeps the CDMA base-station coordinates as given; toString prints latitude and longitude,
	 * not these fields.
	 */
	public void setBaseStationPosition(long latitude, long longitude)
	{
		this.baseStationLatitude = latitude;
		this.baseStationLongitude = longitude;
	}
	
	@Override
	public String toString(){
		String cell_info=null;
		cell_info="  cellId:"+cellId+"  mobileCountryCode:"+mcc
		         +"  mobileNetworkCode:"+mnc+"  locationAreaCode :"
		         +lac+"  radioType :"+radioType+"  latitude :"+latitude+"  Longitude :"+longitude+"\r\n";
		
	    return cell_info;
	}
}
