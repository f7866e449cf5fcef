/*
 * Serializes a list of location records into the LOCATIONINFO XML body sent to the server.
 * getResult writes a header holding the configured hash key, then a list element whose attributes
 * come from the report fields, then one locationinfo element per kept record. It caches the text
 * in the inherited result field. Cell and GPS records share most child elements, and escapeXml
 * guards the address text.
 */
package com.welmerex.loc.http.event;

import com.welmerex.loc.config.GlobalState;
import com.welmerex.loc.config.LocationRecord;

import java.util.ArrayList;

/**
 * Builds the LOCATIONINFO XML request. Field values are appended verbatim, except the address,
 * which is XML-escaped.
 */
public class ReqLocationInfoEvt extends BaseEvt
{
	
	public String reportType;
	
	private String reportId;
	
	private String taskId;
	
	/**
	 * Raw list of LocationRecord entries; when null, the list element is written with no children.
	 */
	private ArrayList infos;
	@Override
	public String getResult() {
		StringBuffer sb = new StringBuffer();
		sb.append("<location>");

		sb.append("<header>");
		sb.append("<cmd>LOCATIONINFO</cmd>");
		sb.append("<key>"
				+ GlobalState.getConfig().getHashKey()
				+ "</key>");
		sb.append("</header>");
		// Attribute values are written unescaped, and a null value becomes the text null through
		// StringBuffer.append.
		sb.append("<locationinfolist reporttype=\"").append(reportType).append("\"");
		sb.append(" reportid=\"").append(reportId).append("\"");
		sb.append(" taskid=\"").append(taskId).append("\"");
		sb.append(" >");
		if(infos != null)
		{
			LocationRecord lr;
			for(int i = 0 ; i < infos.size() ; i ++)
			{
				lr = (LocationRecord)infos.get(i);
				// Null entries are skipped rather than failing the whole body.
				if(lr == null)
				{
					continue;
				}

				// Type matching ignores case. A gps record is kept only when its longitude is not
				// exactly the text 0.0, so 0 or 0.00 still pass. Any other type produces nothing.
				if("cellid".equalsIgnoreCase(lr.type))
				{
					sb.append("<locationinfo type=\"cellid\">");
					// A non-empty prefix is joined straight onto the id, e.g. prefix A and id 17
					// give <cellid>A17</cellid>; otherwise the id is written alone.
					if(lr.cellIdPrefix != null && lr.cellIdPrefix.length() > 0)
					{
						sb.append("<cellid>").append(lr.cellIdPrefix + lr.cellId)
						.append("</cellid>");
					}
					else
					{
						sb.append("<cellid>").append(lr.cellId).append("</cellid>");
					}
					
					// Optional elements are emitted only for non-null, non-empty values, so absent
					// fields vanish instead of showing as empty tags; updatetime, netopen, gpsopen
					// and ltype are always written.
					if(lr.radioType != null && lr.radioType.length() > 0)
					{
						sb.append("<radiotype>")
						.append(lr.radioType)
						.append("</radiotype>");						
					}

					if(lr.longitude != null && lr.longitude.length() > 0)
					{
						sb.append("<longitude>")
						.append(lr.longitude)
						.append("</longitude>");
					}

					if(lr.latitude != null && lr.latitude.length() > 0)
					{
						sb.append("<latitude>")
						.append(lr.latitude)
						.append("</latitude>");
					}

					if(lr.address != null && lr.address.length() > 0)
					{
						sb.append("<address>")
						.append(escapeXml(lr.address))
						.append("</address>");
					}

					if(lr.accuracy != null && lr.accuracy.length() > 0)
					{
						sb.append("<accuracy>")
						.append(lr.accuracy)
						.append("</accuracy>");
					}

					sb.append("<updatetime>")
					.append(lr.time)
					.append("</updatetime>");

					sb.append("<netopen>")
					.append(lr.netOpen)
					.append("</netopen>");

					sb.append("<gpsopen>")
					.append(lr.gpsOpen)
					.append("</gpsopen>");

					sb.append("<ltype>")
					.append(lr.locationType)
					.append("</ltype>");
					
					sb.append("</locationinfo>");
				}
				else if("gps".equalsIgnoreCase(lr.type) && !"0.0".equalsIgnoreCase(lr.longitude))
				{
					// Same children as the cellid branch, minus cellid and radiotype.
					sb.append("<locationinfo type=\"gps\">");

					if(lr.longitude != null && lr.longitude.length() > 0)
					{
						sb.append("<longitude>")
						.append(lr.longitude)
						.append("</longitude>");
					}

					if(lr.latitude != null && lr.latitude.length() > 0)
					{
						sb.append("<latitude>")
						.append(lr.latitude)
						.append("</latitude>");
					}

					if(lr.address != null && lr.address.length() > 0)
					{
						sb.append("<address>")
						.append(escapeXml(lr.address))
						.append("</address>");
					}

					if(lr.accuracy != null && lr.accuracy.length() > 0)
					{
						sb.append("<accuracy>")
						.append(lr.accuracy)
						.append("</accuracy>");
					}

					sb.append("<updatetime>")
					.append(lr.time)
					.append("</updatetime>");

					sb.append("<netopen>")
					.append(lr.netOpen)
					.append("</netopen>");

					sb.append("<gpsopen>")
					.append(lr.gpsOpen)
					.append("</gpsopen>");

					sb.append("<ltype>")
					.append(lr.locationType)
					.append("</ltype>");
					
					sb.append("</locationinfo>");
				}
			}
		}

		sb.append("</locationinfolist>");
		sb.append("</location>");

		// Each call rebuilds the body and overwrites the cached result.
		result = sb.toString();

		return result;
	}
	/**
	 * Replaces the five XML special characters with entities one char at a time, so a<b & c
	 * becomes a&lt;b &amp; c. The string must be non-null; both callers check first.
	 */
	private static String escapeXml(String s)
	{
		StringBuffer out = new StringBuffer(s.length());
		for(int i = 0 ; i < s.length() ; i ++)
		{
			char c = s.charAt(i);
			switch(c)
			{
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&apos;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}
	/**
	 * The type is 2 (LOCATIONINFO) for this request.
	 */
	protected ReqLocationInfoEvt()
	{
		super(2);
	}
}
