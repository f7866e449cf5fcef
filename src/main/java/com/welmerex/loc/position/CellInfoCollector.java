/*
 * Reads the serving cell from the TelephonyManager and returns it as CellInfo entries, followed by
 * neighbouring cells for GSM. One shared instance reuses a single list that is cleared and
 * refilled on each GSM or CDMA call and returned directly, so callers share it. Null is returned
 * when the telephony service or the cell location is missing, or when a CDMA base-station id is
 * negative.
 */
package com.welmerex.loc.position;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import java.util.ArrayList;
import java.util.List;

public class CellInfoCollector {
	private ArrayList cellList = new ArrayList();
	private static CellInfoCollector instance = new CellInfoCollector();
	private TelephonyManager telephonyManager;
	private int lac;
	private String mcc;
	private String mnc;
	private GsmCellLocation gsmLocation;

	private CdmaCellLocation cdmaLocation;

	public static synchronized CellInfoCollector getInstance()
	{
		return instance;
	}
	
	public ArrayList getCellInfos(Context context)
	{
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager == null) {
			return null;
		}
		CellLocation.requestLocationUpdate();
		CellInfo cell = new CellInfo();
	
		CellLocation cellLocation = telephonyManager.getCellLocation();
		
		if (cellLocation == null) {
			return null;
		}
		if (cellLocation instanceof GsmCellLocation) {
			
			gsmLocation = (GsmCellLocation) cellLocation; 
			lac = gsmLocation.getLac();
			
			String operator = "";
			if (telephonyManager != null) {
				operator = telephonyManager.getNetworkOperator();
			}
			if (operator != null) {
				// The operator string splits as three characters of MCC then two of MNC, so
				// "46000" gives mcc "460" and mnc "00"; a shorter string leaves the values from an
				// earlier call, since mcc and mnc are instance fields.
				if (operator.length() >= 3) {
					mcc = operator.substring(0, 3);
				}
				if (operator.length() >= 5) {
					mnc = operator.substring(3, 5);
				}
			}
			
			cell.cellId = gsmLocation.getCid();
			cell.mcc = mcc;
			cell.mnc = mnc;
			cell.lac = lac;
			cell.radioType = "gsm";
			cellList.clear();
			cellList.add(cell);
			// Neighbouring cells reuse the serving cell's MCC, MNC and LAC and keep an empty
			// radioType.
			List info=telephonyManager.getNeighboringCellInfo();   
		    if(info!=null&&info.size()>0){  
		    	int ncrSize = info.size();
		        for(int i=0;i<ncrSize;i++){                    
		           CellInfo cellinfo=new CellInfo();
		           cellinfo.cellId=((NeighboringCellInfo)info.get(i)).getCid();
		           cellinfo.mcc = mcc;
		           cellinfo.mnc = mnc;
		           cellinfo.lac = lac;
		           cellList.add(cellinfo);
		        }  
			}
		}
		else if (cellLocation instanceof CdmaCellLocation) {
			cdmaLocation = (CdmaCellLocation)cellLocation;
			int systemId = cdmaLocation.getSystemId();//SID;
			int baseStationId = cdmaLocation.getBaseStationId();//BID;
			int networkId = cdmaLocation.getNetworkId();//NID;


			// Returning here leaves the shared list exactly as the previous call filled it.
			if (baseStationId < 0) {
				return null;
			}
			cell = new CellInfo();
			cell.cellId = baseStationId;
			cell.lac = networkId;

			String operator = "";
			if (telephonyManager != null) {
				operator = telephonyManager.getNetworkOperator();
			}
			if (operator != null) {
				if (operator.length() >= 3) {
					mcc = operator.substring(0, 3);
				}
			}
			// MCC is set to 460 for CDMA
			mcc = "460";
			cell.mcc = mcc;
			// System ID (SID) is used as the MNC
			cell.mnc = String.valueOf(systemId);
			cell.radioType = "cdma";
			cell.setBaseStationPosition(cdmaLocation.getBaseStationLatitude(), cdmaLocation.getBaseStationLongitude());
			cellList.clear();
			cellList.add(cell);

		}
		// For a location that is neither GSM nor CDMA the list from the previous call is returned
		// unchanged.
		return cellList;
	}

}
